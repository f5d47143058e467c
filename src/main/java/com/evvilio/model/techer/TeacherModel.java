/*
 * The public result field holds a TeacherInfo, a nested plain holder whose public fields are
 * filled directly, with no accessors or checks. A TeacherInfo left unassigned leaves result null.
 */
package com.evvilio.model.techer;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.school.MenuInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Teacher login/profile response: the teacher, its classes, and the school's name, pictures and menus.
 */
public class TeacherModel extends BasicDataModel {
	private static final long serialVersionUID = 1L;
	public TeacherInfo result;

	public static class TeacherInfo {
		public String idnum;
		public TeacherBean teacherinfo;
		public ArrayList<TeacherClassBean> classlist;
		/**
		 * VideoFlg is a boxed Integer, so it may be null and takes any integer value.
		 */
		public Integer videoFlg;
		public String schoolName;
		public String iconUrl;
		public String guochangPic;
		public String themesUrl;
		/**
		 * Menu data appears both as this raw String and as the two parsed MenuInfoBean lists; this
		 * class keeps them independent and does not sync them.
		 */
		public String menuinfo;
		public List<MenuInfoBean> leftMenuList;
		public List<MenuInfoBean> rightMenuList;
		public String bookUrl;
	}
}
