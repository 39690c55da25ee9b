// Stand-in for cn.cmgame.billing.core.PayRequest, the carrier billing SDK's charge requests. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; every request fails with "not available"; nothing is sent.
package cn.cmgame.billing.core;

import android.content.Context;

import cn.cmgame.sdk.callback.RequestCallback;
import cn.cmgame.sdk.config.SdkConfig;

/**
 * Sends nothing: both build methods return empty strings, applySession and the two encode methods
 * hand back the request unchanged, and every call that takes a callback fails with "not available"
 * at once, on the caller's thread.
 */
public class PayRequest {
	public static String applySession(Context context, String request, String session) {
		return request;
	}

	public static String buildHttpRequest(Context context, String policy, String phone, String code,
			String propsId, String session, String id) {
		return "";
	}

	public static String buildSmsRequest(Context context, String policy, String propsId, String session,
			String id) {
		return "";
	}

	public static String encodeRequest(Context context, String request, String type) {
		return request;
	}

	public static String encodeSessionRequest(Context context, String request, String session) {
		return request;
	}

	public static void charge(String request, RequestCallback callback) {
		callback.onError("", "not available");
	}

	public static void queryPropertyRights(String a, String b, String c, String d, RequestCallback callback) {
		callback.onError("", "not available");
	}

	public static void receiveFreeProps(String a, String b, String c, String d, String e,
			RequestCallback callback) {
		callback.onError("", "not available");
	}

	public static void requestGamepadCharge(String a, String b, String c, String d, RequestCallback callback) {
		callback.onError("", "not available");
	}

	public static void requestPicCode(String id, Object extra, SdkConfig.PicCodeCallback callback) {
		callback.onFailure("not available");
	}

	public static void requestSession(String a, String b, Object extra, SdkConfig.SessionCallback callback) {
		callback.onFailure("not available");
	}

	public static void requestSmsCode(String phone, String id, RequestCallback callback, String type,
			Object extra) {
		callback.onError("", "not available");
	}

	public static void verifyPicCode(String a, String b, String c, RequestCallback callback) {
		callback.onError("", "not available");
	}
}
