/*
 * Wraps one VisitSchoolBean as result.school. Its nested VisitSchoolInfo is a different class from
 * the one in VisitSchoolListModel, so code using both must qualify it by outer class.
 */
package com.evvilio.model.school;

import com.evvilio.model.BasicDataModel;

public class VisitSchoolModel extends BasicDataModel {

	public VisitSchoolInfo result;

    public static class VisitSchoolInfo {
        public VisitSchoolBean school;
    }

}
