/*
 * Action name constants, each prefixed with the app package, for events such as count and status
 * changes, picture and school selection, dynamic and growth edits, chat login and refresh, and
 * recipes. The sending side and the receiving side must use the same constant.
 */
package com.evvilio.util;

public class ActionConfig {
	/**
	 * The value is what gets matched at runtime, so renaming the field is harmless but changing
	 * the string splits sender from receiver.
	 */
	public static final String NOSINGIN_NUM_CHANGE_ACTION = "com.evvilio.action.NoSinginNumChange";
	public static final String SINGIN_NUM_CHANGE_ACTION = "com.evvilio.action.SinginNumChnage";
	public static final String QINGJIA_NUM_CHANGE_ACTION = "com.evvilio.action.QingjiaNumChange";
	public static final String SING_STAT_CHANGE_ACTION = "com.evvilio.action.SingStatChange";
	public static final String SEL_PIC_ACTION = "com.evvilio.action.SelPic";
	public static final String EDIT_DYNAMIC_ACTION = "com.evvilio.action.EditDynamicAction";
	public static final String DEL_DYNAMIC_ACTION = "com.evvilio.action.DelDynamic";
	public static final String CHAT_LOGIN_ACTION = "com.evvilio.action.ChatLoginAction";
	public static final String CHAT_REFRESH_ACTION = "com.evvilio.action.ChatRefreshAction";
	public static final String BOOK_DOWN_ACTION = "com.evvilio.action.BookDownAction";
	/**
	 * Its value ends in Notification rather than following the Action suffix used elsewhere.
	 */
	public static final String HAD_NOT_ACTION = "com.evvilio.action.Notification";
	//成长记录
	public static final String ADD_GROWTH_ACTION = "com.evvilio.action.AddGrowthAction";
	public static final String DEL_GROWTH_ACTION = "com.evvilio.action.DelGrowthAction";
	public static final String EDIT_GROWTH_ACTION = "com.evvilio.action.EditGrowthAction";
	/**
	 * Theme selection shares the growth group's naming.
	 */
	public static final String SEL_THEMES_ACTION = "com.evvilio.action.SelThemesAction";
	//单选学校
	public static final String SEL_SCHOOL_ACTION = "com.evvilio.action.SelSchoolAction";
	/**
	 * Recipe additions.
	 */
	public static final String ADD_RECIPES_ACTION = "com.evvilio.action.AddRecipes";
}
