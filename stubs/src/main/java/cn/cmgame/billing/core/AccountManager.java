// Stand-in for cn.cmgame.billing.core.AccountManager, the carrier billing SDK's account store.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call; it has no account: no user, nothing saved.
package cn.cmgame.billing.core;

import cn.cmgame.sdk.callback.RequestCallback;
import cn.cmgame.sdk.callback.ResultCallback;
import cn.cmgame.sdk.util.XmlNode;

/**
 * Holds no account: the user getters give null, the string getters give empty strings or "0",
 * isExpired and isGuestMode give true, the saves and clears do nothing, and each request fails at
 * once on the caller's thread.
 */
public class AccountManager {
	public static String channelId = "";
	public static String sdkVersion = "";
	private static final AccountManager instance = new AccountManager();

	public static AccountManager getInstance() {
		return instance;
	}

	public static XmlNode getLoginUser() {
		return null;
	}

	public static void fetchNetworkToken(ResultCallback callback) {
		callback.onFailure("not available");
	}

	public XmlNode getBoundUser() {
		return null;
	}

	public XmlNode getSelectedUser() {
		return null;
	}

	public XmlNode getSmsLimitData() {
		return null;
	}

	public String getCurrentTel() {
		return "";
	}

	public String getLocalSmsMoney(boolean online) {
		return "0";
	}

	public String getNetworkToken() {
		return "";
	}

	public String getPwdPayState() {
		return "";
	}

	public String getSavedPassword() {
		return "";
	}

	public String getSavedPhone() {
		return "";
	}

	public boolean isExpired(XmlNode user) {
		return true;
	}

	public boolean isGuestMode() {
		return true;
	}

	public void clearLoginInfo() {
	}

	public void clearSavedPassword() {
	}

	public void clearSavedPhone() {
	}

	public void clearUserCache() {
	}

	public void login(String user, String password, boolean remember, RequestCallback callback) {
		callback.onError("", "not available");
	}

	public void queryUser(RequestCallback callback) {
		callback.onError("", "not available");
	}

	public void saveLocalSmsMoney(String money, boolean online) {
	}

	public void savePassword(String password) {
	}

	public void savePhone(String phone) {
	}

	public void saveUser(XmlNode user, boolean remember, RequestCallback callback) {
		callback.onError("", "not available");
	}

	public void setLoginUser(XmlNode user) {
	}
}
