/*
 * Serializable holder of a child's id, class id and name, all public.
 */
package com.evvilio.model.growth;

import java.io.Serializable;

public class ChildInfoBean implements Serializable{
	public Integer childId;			//小朋友ID
	public Integer classId;			//小朋友所在班级ID
	public String childName;		//小朋友名字
}
