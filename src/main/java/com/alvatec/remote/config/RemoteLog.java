/*
 * Forwards to android.util.Log only when BuildConfig.DEBUG is true; while it is false, both
 * methods log nothing.
 */
package com.alvatec.remote.config;

import android.util.Log;

public class RemoteLog {

	public static void debug(String tag, String message){
	    if(BuildConfig.DEBUG){
			Log.d(tag, message);
		}	
	};
	
	public static void error(String tag, String message){
	    if(BuildConfig.DEBUG){
			Log.e(tag, message);
		}
	}

}
