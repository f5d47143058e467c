/*
 * Carries a list of VisitSchoolBean items under result, read as result.list. There is no paging
 * base class.
 */
package com.evvilio.model.school;

import com.evvilio.model.BasicDataModel;

import java.util.ArrayList;

public class VisitSchoolListModel extends BasicDataModel {

	public VisitSchoolInfo result;

    public static class VisitSchoolInfo {
        public ArrayList<VisitSchoolBean> list;
    }

}
