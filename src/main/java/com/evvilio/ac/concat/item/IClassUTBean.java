/*
 * Lets list items expose the user bean or teacher bean they show.
 */
package com.evvilio.ac.concat.item;

import com.evvilio.model.concat.ClassTeacherBean;
import com.evvilio.model.concat.ClassUserBean;

public interface IClassUTBean {

	public ClassUserBean getClassUserBean();

	public ClassTeacherBean getClassTeacherBean();
}
