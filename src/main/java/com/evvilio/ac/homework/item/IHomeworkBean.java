/*
 * Lets list items expose the homework record they display.
 */
package com.evvilio.ac.homework.item;

import com.evvilio.model.homework.HomeworkBean;

public interface IHomeworkBean {
	HomeworkBean getHomeworkBean();
}
