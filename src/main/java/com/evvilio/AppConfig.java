package com.evvilio;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltavik.framework.util.MobileConfig;

public class AppConfig {
	private static SharedPreferences sharedPreferences;
	public static boolean IsFirstStart(Context context) {
		String key =  "FirstStart_" + (new MobileConfig(context)).getPkgVerCode();
		boolean isFirst = getSharedPreference(context).getBoolean(key, true);
		SharedPreferences.Editor editor = getSharedPreference(context).edit();  
		editor.putBoolean(key,false);  
		editor.commit();//提交 
		return isFirst;
	}
	private static  SharedPreferences getSharedPreference(Context context){
		if(sharedPreferences==null){
			synchronized(AppConfig.class){
				if(sharedPreferences==null)
					sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);  
			}
		}
		return sharedPreferences;
	}
}
