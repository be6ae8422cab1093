/*
 * Persists and reads back login data in private SharedPreferences, with each value in its own
 * preferences file named after its key. init must set the static context before any other call.
 * getLoginInfo reads only the security key and returns null when it is missing or empty; the
 * stored account is written but not read here.
 */
package com.valvirex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginInfoUtil {

	
	private static String SECURITY_KEY = "security_key";
	private static String ACCOUNT = "account";
	private static Context context;
	
	private static void storeSK(String sk ){
		SharedPreferences sp = context.getSharedPreferences(SECURITY_KEY,Context.MODE_PRIVATE);//SharedPreferences以xml的形式保存数据，
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SECURITY_KEY, sk);
		editor.commit();
	}
	
	private static void storeAccount(String account){
		SharedPreferences sp = context.getSharedPreferences(ACCOUNT,Context.MODE_PRIVATE);//SharedPreferences以xml的形式保存数据，
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ACCOUNT, account);
		editor.commit();
	}
	
	public static LoginInfo getLoginInfo(){
		LoginInfo info = null;
		SharedPreferences sp = context.getSharedPreferences(SECURITY_KEY,Context.MODE_PRIVATE);
		String sk = sp.getString(SECURITY_KEY, null);
		if(sk != null && !sk.isEmpty()){
			info = new LoginInfo();
			info.setSecurityKey(sk);
		}
		return info;
	}

	/**
	 * 设置Context
	 * @param acontext
     */
	public static void init(Context acontext) {
		context = acontext;
	}

	public static void storeLoginInfo(String securityKey, String account) {
		// Null, empty or whitespace-only keys are dropped, and then the account is not stored
		// either.
		if( null==securityKey || securityKey.trim().length()<=0 ){
			return;
		}

		storeSK(securityKey);
		storeAccount(account);
	}

}
