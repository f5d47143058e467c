package com.evvilio.model.user;

import com.evvilio.model.BasicDataModel;
import com.evvilio.model.school.MenuInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent login response: the parent, its children's classes, and the school's name, pictures and menus.
 */
public class UserModel extends BasicDataModel {
	/**
	 * The fixed serialVersionUID keeps serialized copies readable while fields are only added.
	 */
	private static final long serialVersionUID = 1L;
	public UserInfo result;

	/**
	 * Static nested class, so it can be created without an outer UserModel instance.
	 */
	public static class UserInfo {
		public UserBean userinfo;
		public ArrayList<UserClassBean> classlist;
		public Integer issueDynamicFlg;
		public String schoolName;
		public String iconUrl;
		public String guochangPic;
		public String themesUrl;
		public String menuinfo;
		public List<MenuInfoBean> leftMenuList;
		public List<MenuInfoBean> rightMenuList;
		public String bookUrl;
	}
}
