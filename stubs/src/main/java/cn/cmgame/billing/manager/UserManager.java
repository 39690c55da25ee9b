// Stand-in for cn.cmgame.billing.manager.UserManager, the carrier billing SDK's user store. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; there is no user and no SMS info.
package cn.cmgame.billing.manager;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.cmgame.sdk.callback.RequestListener;
import cn.cmgame.sdk.callback.ResultCallback;
import cn.cmgame.sdk.util.XmlNode;

public class UserManager {
	private static UserManager instance;

	public UserManager(Context context, XmlNode chargeConfig, XmlNode contentInfo, String imsi) {
		instance = this;
	}

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager(null, null, null, null);
		}
		return instance;
	}

	public static XmlNode getSmsInfo() {
		return null;
	}

	/** Today as yyyyMMdd, or yyyyMMddHHmmss with the time. */
	public static String getDate(boolean dayOnly) {
		return new SimpleDateFormat(dayOnly ? "yyyyMMdd" : "yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	public static boolean shouldConfirm(Context context) {
		return false;
	}

	public static void syncConfig(RequestListener listener) {
	}

	public String getLastUid() {
		return "";
	}

	public String getSavedTel() {
		return "";
	}

	public String getTel() {
		return "";
	}

	public String getUid() {
		return "";
	}

	public XmlNode getOfficialUserInfo() {
		return null;
	}

	public XmlNode getUserInfo() {
		return null;
	}

	public boolean isExpired(XmlNode info) {
		return true;
	}

	public boolean isSpecialUser() {
		return false;
	}

	public void fetchOfficialUserInfo(Context context, ResultCallback callback) {
		callback.onFailure("", "not available");
	}

	public void fetchUserInfo(ResultCallback callback) {
		callback.onFailure("", "not available");
	}

	public void login() {
	}

	public void onOffline() {
	}

	public void onSessionStart() {
	}

	public void setLaunchUid(String uid) {
	}

	public void setOfficialUserInfo(XmlNode info) {
	}

	public void setSavedTel(String tel) {
	}

	public void setUserInfo(XmlNode info) {
	}

	public void updateUserInfo(XmlNode info, boolean save, Object extra) {
	}
}
