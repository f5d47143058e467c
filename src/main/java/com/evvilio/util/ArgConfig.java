/*
 * Key names for arguments handed from one component to another. A put and its matching get must
 * use the same constant.
 */
package com.evvilio.util;

public class ArgConfig {
	/**
	 * Keys with the same meaning elsewhere must reuse these constants rather than literal strings.
	 */
	public final static String ARG_POSITION = "arg_position";
	public final static String ARG_ID = "arg_id";
	public final static String ARG_DAY_VAL = "arg_day_val";
	public final static String ARG_BASIC_URL = "arg_basic_url";
	public final static String ARG_SAMPLE_SIZE = "arg_sample_size";
	public final static String ARG_PIC_URL = "arg_pic_url";
	public final static String ARG_TYPE = "arg_type";
	public final static String ARG_FROM_TYPE = "arg_from_type";
	/**
	 * ARG_BEAN and ARG_CHILD_BEAN are separate keys, so a parent and a child object can travel
	 * together.
	 */
	public final static String ARG_BEAN = "arg_bean";
	public final static String ARG_CHILD_BEAN = "arg_child_bean";
	public static final String ARG_FILE_PATH = "arg_file_path";
	public static final String ARG_LIST = "arg_list";
	public static final String ARG_THEMES_ID = "arg_themes_id";
	public static final String ARG_TID = "arg_tid";
	public final static String ARG_UID = "arg_uid";
	public final static String ARG_ZYTY_ID = "arg_zyty_id";
	public final static String ARG_DYNAMIC_ID = "arg_dynamic_id";
	public final static String ARG_CHILD_ID = "arg_child_id";
	public final static String ARG_STUDENT_CP_ID = "arg_student_cp_id";
	public final static String ARG_FOLDER_PATH = "arg_folder_path";
	public final static String ARG_CLASS_NAME = "arg_class_name";
	/**
	 * A separate key from ARG_TID, so both ids can be passed at once.
	 */
	public static final String ARG_TARGET_TID = "arg_target_tid";
	
}
