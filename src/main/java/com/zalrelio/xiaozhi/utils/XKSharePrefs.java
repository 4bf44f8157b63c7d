/*
 * Reads and writes small app settings through Android SharedPreferences, mostly in the private
 * file named by QQCREDIT_SP. Some methods take a Context and others reach the file through
 * MyApplication.getInstance(), so those need the application instance to exist first. Every write
 * uses commit(), so it is saved synchronously before the method returns. Structured values are
 * kept as JSON text: string sets as a JSONArray, and Config and UserInfo through the shared Gson
 * instance, with fresh objects when nothing is stored. setInt and getInt use a separate file named
 * after the package, so the other getters do not see those ints.
 */
package com.zalrelio.xiaozhi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalrelio.xiaozhi.application.MyApplication;
import com.zalrelio.xiaozhi.entitys.Config;
import com.zalrelio.xiaozhi.entitys.UserInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;

public class XKSharePrefs {

	/**
	 * Preferences file used by every method here except setInt and getInt.
	 */
	public final static String QQCREDIT_SP = "QQCredit_SP";

	/**
	 * One Gson instance shared by getConfig and getUserInfo.
	 */
	public static final Gson gson = new Gson();

	/**
	 * Preference keys used by setKEY/getKEY and setTOKEN/getTOKEN.
	 */
	public final static String key="key";
	public final static String token="token";


	public static void setPublicListValue(Context context, String key, Set<String> list) {
		SharedPreferences sp = context.getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null or empty set still stores "[]", so getPublicListValue then returns an empty set
		// rather than null.
		JSONArray ja = new JSONArray();
		try{
			if(list != null && list.size() >0){
				Iterator<String> it = list.iterator();
				while(it.hasNext()){
					ja.put(it.next());
				}
			}
		}catch(Exception e){
		}
		// Here the parameter key shadows the static field, so the caller's key is used.
		editor.putString(key,ja.toString());
		editor.commit();
	}

	public static Set<String> getPublicListValue(Context context, String key) {
		// Stays null only when the key was never written; stored text that is not a JSON array is
		// caught, leaving an empty or partly filled set.
		Set<String> result = null;
		SharedPreferences sp = context.getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		String jsonStr = sp.getString(key, null);
		if(jsonStr != null){
			result = new HashSet<String>();
			try {
				JSONArray ja = new JSONArray(jsonStr);
				if(ja.length() > 0){
					for(int i=0;i<ja.length();i++){
						result.add(ja.getString(i));
					}
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static Config getConfig(){
		// With the "" default, Gson returns null, which the check below replaces with a new
		// Config. Text that is not valid JSON for Config makes fromJson throw, and this method
		// does not catch it.
		String configStr = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE).getString("config", "");
		Config config = gson.fromJson(configStr, Config.class);
		if(config == null){
			config = new Config();
		}
		return config;
	}

	public static void setString(String key,String str){
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key,str);
		editor.commit();
	}

	public static String getString(String key,String defString){
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		return sp.getString(key, defString);
	}

	public static void setInt(String key,int value){
		// Ints go to the file named by the package name, and getInt reads that same file.
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(MyApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key,value);
		editor.commit();
	}

	public static int getInt(String key,int defInt){
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(MyApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
		return sp.getInt(key, defInt);
	}
	/**
	 * 设置登录标识符
	 * */
	public static void setTOKEN(String data) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(token,data);
		editor.commit();
	}

	/**
	 * 获取登录标识符
	 * */
	public static String getTOKEN() {
		// Returns "" when no token has been stored, so callers should test for empty, not null.
		return MyApplication.getInstance().getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE).getString(token,"");
	}


	/**
	 * 首次打开设置
	 * */
	public static void setIsFirstOpen() {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only ever stores false; getIsFirstOpen returns true until this has been called once.
		editor.putBoolean("IsOnePpen",false);
		editor.commit();
	}

	/**
	 * 首次打开获取
	 * */
	public static boolean getIsFirstOpen() {
		return MyApplication.getInstance().getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE).getBoolean("IsOnePpen",true);
	}

	/**
	 * 设置key
	 * */
	public static void setKEY(String data) {
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// This method has no key parameter, so the static field "key" names the entry.
		editor.putString(key,data);
		editor.commit();
	}

	/**
	 * 获取key
	 * */
	public static String getKEY() {
		return MyApplication.getInstance().getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE).getString(key,"");
	}

	/**
	 * Plain string write; the caller's key decides what is stored, exactly as in setLoginDate.
	 */
	public static void setIsEmployee(Context ctx, String key,String data) {
		// Uses the caller's Context but the same QQCREDIT_SP file, so getString and getIsEmployee
		// see this value.
		SharedPreferences sp = ctx.getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key,data);
		editor.commit();
	}

	public static UserInfo getUserInfo(){
		// Stored under "jsonUserData". An empty default makes Gson return null, and the check
		// below replaces that with an empty UserInfo.
		String userInfoStr = MyApplication.getInstance().getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE).getString("jsonUserData", "");
		UserInfo userInfo = gson.fromJson(userInfoStr, UserInfo.class);
		if(userInfo == null){
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public static void setLoginDate(Context ctx, String key,String data) {
		SharedPreferences sp = ctx.getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key,data);
		editor.commit();
	}

	public static String getLoginDate(Context ctx,String key,String defString){
		SharedPreferences sp = ctx.getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE);
		// Same file and lookup as getString, getPublicStringValue and getIsEmployee; they differ
		// only in where the Context comes from.
		return sp.getString(key, defString);
	}

	public static String getPublicStringValue(Context context, String key, String default_value) {
		SharedPreferences sp = context.getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		return sp.getString(key, default_value);
	}

	public static String getIsEmployee(Context ctx,String key,String defString){
		SharedPreferences sp = ctx.getSharedPreferences(XKSharePrefs.QQCREDIT_SP, Context.MODE_PRIVATE);
		return sp.getString(key, defString);
	}

	public static void setPublicBoolValue(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getPublicBoolValue(Context context, String key, boolean default_value) {
		SharedPreferences sp = context.getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		return sp.getBoolean(key, default_value);
	}

	public static void setBoolean(String key,boolean value){
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(String key,boolean defBool){
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);

		return sp.getBoolean(key, defBool);
	}

	public static void del(String key){
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(QQCREDIT_SP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// After removal, getters return their defaults; for example, after del("token") getTOKEN
		// returns "".
		editor.remove(key);
		editor.commit();
	}

}
