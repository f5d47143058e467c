package com.evvilio.db;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.caltavik.framework.util.GsonUtil;
import com.evvilio.R;
import com.evvilio.model.school.MenuInfoBean;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.model.techer.TeacherClassBean;
import com.evvilio.model.user.UserBean;
import com.evvilio.model.user.UserClassBean;
import com.evvilio.service.DownPicService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class Store {
	public static final String LOGIN_FLG = "login_flg";//是否登录
	public static final String PASSW_LOCK_FLG = "passw_lock_flg";//是否启用口令
	public static final String USER_INFO = "user_info";//用户信息
	public static final String USER_CLASS_LIST = "user_class_list";//家长班级信息
	public static final String TEACHER_CLASS_LIST = "teacher_class_list";//老师班级信息
	public static final String CHILD_IDS_ARR = "child_ids_arr";//小孩ID数组
	public static final String CLASS_IDS_ARR = "class_ids_arr";//班级ID数组
	public static final String TEACHER_INFO = "teacher_info";//老师信息
	public static final String ID_NUM = "id_num";//身份证号
	public static final String DYNAMIC_NOT_NUM = "dynamic_not_num";//未读校讯通数量
	public static final String SCHOOL_DYNAMIC_NOT_NUM = "school_dynamic_not_num";//未读校园动态数量
	public static final String GROWTH_NOT_NUM = "growth_not_num";//未读成长点滴数量
	public static final String HOMEWORK_NOT_NUM = "homework_not_num";//作业未读数量
	public static final String ANNO_NOT_NUM = "anno_not_num";//通知未读数量
	public static final String RECEIPES_NOT_NUM = "receipes_not_num";//菜谱未读数量
	public static final String SING_NOT_NUM = "sing_not_num";//晨检未读数量
	public static final String PERIO_NOT_NUM = "perio_not_num";//老师启事未读数量
	public static final String SERVER_URL = "server_url";//服务器地址
	public static final String SCHOOL_NAME = "school_name";//学校名称
	public static final String MENU_INFO_STR = "menu_info_str";//菜单名称
	public static final String MENU_INFO = "menu_info";//菜单信息
	public static final String MENU_INFO_COLOR = "menu_info_color";//菜单颜色
	public static final String ICON_URL = "icon_url";//学校LOGO文件路径
	public static final String GUOCHANG_PIC = "guochang_pic";//过渡图片文件路径
	public static final String THEMES_URL = "themes_url";//学校主题文件路径
	public static final String END_TIME = "end_time";//缴费截止时间
	public static final String START_TIME = "start_time";//缴费开始时间
	public static final String ISSUE_DYNAMIC_FLG = "issue_dynamic_flg";//老师发布权限
	public static final String ISSUE_VIDEO_FLG = "issue_video_flg";//老师视频权限
	public static final String VISIT_MENU_INFO = "visit_menu_info";//30秒休眠的菜单
	public static final String LEFT_MENU_LIST = "left_menu_list";//左侧菜单列表
	public static final String RIGHT_MENU_LIST = "right_menu_list";//右侧菜单列表
	public static final String WURAO_OPEN_FLG = "wurao_open_flg";//无扰模式是否开启
	public static final String BOOK_URL = "book_url";//书籍类地址
	
	
	//七牛及MQTT参数
	public static final String QINIU_TOKEN = "qiniu_token";
	public static final String QINIU_DOMAIN = "qiniu_domain";
	public static final String MQTT_USERNAME = "mqtt_username";
	public static final String MQTT_PASSWORD = "mqtt_password";
	public static final String MQTT_PORT = "mqtt_port";
	public static final String MQTT_HOST = "mqtt_host";

	private Store() {
	}

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
	}

	public static void puts(Context context, String key, String val) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		sharedPreferences.edit().putString(key, val).commit();
	}

	public static String gets(Context context, String key, String defVal) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		return sharedPreferences.getString(key, defVal);
	}

	public synchronized static boolean saveObject(Context context, String key, Object data) throws IOException {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(data);
			String objectStr = new String(Base64.encodeBase64(baos.toByteArray()));
			// 将base64的字符保存到SharedPreferences中
			editor.putString(key, objectStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null)
				oos.close();
			if (baos != null)
				baos.close();
		}
		return editor.commit();
	}

	public static Object getObject(Context context, String key) throws IOException {
		Object obj = null;
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		String objectStr = sharedPreferences.getString(key, "");
		// 将base64字符解码后读取出对象
		try {
			byte[] buffer = Base64.decodeBase64(objectStr.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			ObjectInputStream ois = new ObjectInputStream(bais);
			obj = ois.readObject();
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}

	/**
	 * 从SharedPreferences中删除Object
	 */
	public static void remove(Context context, String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.commit();
	}

	public static void addNum(Context context, String key) {
		try {
			Integer num = Integer.parseInt(gets(context, key, "0"));
			puts(context, key, (num + 1) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void subNum(Context context, String key) {
		try {
			Integer num = Integer.parseInt(gets(context, key, "0"));
			puts(context, key, (num - 1 > 0 ? num - 1 : 0) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearNum(Context context, String key) {
		puts(context, key, "0");
	}

	public static void clearAll(Context context) {
		clearNum(context, DYNAMIC_NOT_NUM);
		clearNum(context, HOMEWORK_NOT_NUM);
		clearNum(context, ANNO_NOT_NUM);
		clearNum(context, RECEIPES_NOT_NUM);
		clearNum(context, SING_NOT_NUM);
		clearNum(context, PERIO_NOT_NUM);
		clearNum(context, Store.SCHOOL_DYNAMIC_NOT_NUM);
		clearNum(context, Store.GROWTH_NOT_NUM);
	}

	public static synchronized String getVal(Context context, String key) {
		SharedPreferences preferences = getSharedPreferences(context);
		return preferences.getString(key, "");
	}

	public synchronized static boolean saveObject(Context context, String key, Object data, Class<?> clazz) throws IOException {
		if (data == null)
			return false;

		Gson gson = GsonUtil.getGson();
		saveVal(context, key, gson.toJson(data, clazz));

		return true;
	}

	public synchronized static void saveVal(Context context, String key, String val) {
		SharedPreferences preferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static Object getObject(Context context, String key, Class<?> clazz) throws IOException, ClassNotFoundException {
		String txt = getVal(context, key);
		Object data = null;

		Gson gson = GsonUtil.getGson();
		data = gson.fromJson(txt, clazz);

		return data;
	}

	public static void saveSchoolInfo(Context context, String schoolName, String iconUrl, String guochangPic, String themesUrl, String visitMenuInfo
			, Integer issueDynamicFlg, Integer videoFlg, List<MenuInfoBean> leftMenuList, List<MenuInfoBean> rightMenuList,String bookUrl) {
		saveVal(context, SCHOOL_NAME, schoolName);
		saveVal(context, ICON_URL, iconUrl);
		saveVal(context, GUOCHANG_PIC, guochangPic);
		saveVal(context, THEMES_URL, themesUrl);
		saveVal(context, VISIT_MENU_INFO, visitMenuInfo);
		saveVal(context, ISSUE_DYNAMIC_FLG, (issueDynamicFlg == null ? 0 : issueDynamicFlg) + "");
		saveVal(context, ISSUE_VIDEO_FLG, (videoFlg != null ? videoFlg : 0) + "");	
		saveVal(context, BOOK_URL, bookUrl);
		try {
			saveObject(context, LEFT_MENU_LIST, leftMenuList);
			saveObject(context, RIGHT_MENU_LIST, rightMenuList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMenuChangeBroad(context);
	}

	public static void saveUserInfo(Context context, UserBean bean, ArrayList<UserClassBean> classlist, String schoolName, String iconUrl,
			String guochangPic, String themesUrl,
			Integer issueDynamicFlg, List<MenuInfoBean> leftMenuList, List<MenuInfoBean> rightMenuList,String bookUrl)  {
		try {
			saveObject(context, USER_INFO, bean);
			saveObject(context, USER_CLASS_LIST, classlist);

			StringBuffer childIdsSb = new StringBuffer();
			StringBuffer classIdsSb = new StringBuffer();
			int i = 0;
			for (UserClassBean ucbean : classlist) {
				if (i > 0) {
					childIdsSb.append("|");
					classIdsSb.append("|");
				}
				classIdsSb.append(ucbean.getClassid());
				childIdsSb.append(ucbean.getChildId());
				i++;
			}
			saveVal(context, CHILD_IDS_ARR, childIdsSb.toString());
			saveVal(context, CLASS_IDS_ARR, classIdsSb.toString());
			saveSchoolInfo(context, schoolName, iconUrl, guochangPic, themesUrl, "",
					issueDynamicFlg, 0, leftMenuList, rightMenuList,bookUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearUserInfo(Context context) {
		try {
			saveVal(context, ID_NUM, "");
			saveObject(context, USER_INFO, null);
			saveObject(context, USER_CLASS_LIST, null);
			saveVal(context, CHILD_IDS_ARR, "");
			saveVal(context, CLASS_IDS_ARR, "");
			clearSchoolInfo(context);
			sendMenuChangeBroad(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clearSchoolInfo(Context context) throws IOException {
		saveVal(context, SCHOOL_NAME, "");
		saveVal(context, ICON_URL, "");
		saveVal(context, GUOCHANG_PIC, "");
		saveVal(context, THEMES_URL, "");
		saveVal(context, VISIT_MENU_INFO, "");
		saveVal(context, ISSUE_DYNAMIC_FLG, "");
		saveObject(context, LEFT_MENU_LIST, null);
		saveObject(context, RIGHT_MENU_LIST, null);
	}

	public static void clearTeacherInfo(Context context) {
		try {
			saveVal(context, ID_NUM, "");
			saveObject(context, Store.TEACHER_INFO, null);
			saveObject(context, Store.TEACHER_CLASS_LIST, null);
			saveVal(context, CLASS_IDS_ARR, "");
			clearSchoolInfo(context);
			sendMenuChangeBroad(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void sendMenuChangeBroad(Context context) {
		Intent intent = new Intent(context.getResources().getString(R.string.menu_change_action));
		context.sendBroadcast(intent);
		// 处理闪屏页下载图片
		DownPicService.downService(context);
	}

	public static void saveTeacherInfo(Context context, TeacherBean teacherBean, ArrayList<TeacherClassBean> classlist, String schooleName, String iconUrl,
			String guochangPic, String themesUrl,
			Integer videoFlg, List<MenuInfoBean> leftMenuList, List<MenuInfoBean> rightMenuList,String bookUrl) {
		try {
			saveObject(context, Store.TEACHER_INFO, teacherBean);
			saveObject(context, Store.TEACHER_CLASS_LIST, classlist);

			StringBuffer classIdsSb = new StringBuffer();
			int i = 0;
			for (TeacherClassBean tcbean : classlist) {
				if (i > 0)
					classIdsSb.append("|");
				classIdsSb.append(tcbean.getClassId());
				i++;
			}
			saveVal(context, Store.CLASS_IDS_ARR, classIdsSb.toString());
			saveSchoolInfo(context, schooleName, iconUrl, guochangPic, themesUrl, "",
					0, videoFlg, leftMenuList, rightMenuList,bookUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
