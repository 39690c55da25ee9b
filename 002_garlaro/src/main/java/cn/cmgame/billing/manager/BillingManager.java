/*
 * Runs an in-game billing SDK through static entry points on a single BillingManager instance.
 * Initialization decrypts Charge.xml and ConsumeCodeInfo.xml from assets with signer.cer, overlays
 * charge and pay-confirm rules cached in Prefs, and then starts the service layer, network
 * receiver, user and order managers, launch logging and the login flow. A purchase runs pay, then
 * canBill, then either a confirm or offline view, or payWithConfig, prepareBilling and
 * showCompactBilling, and results go to the static pay callback. Purchase state is the OR of five
 * separate stores. Most static methods dereference getInstance2(), so one of the initialize
 * variants must run first.
 */
package cn.cmgame.billing.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.SoIR;
import cn.cmgame.billing.dynamic.DynamicLoader;
import cn.cmgame.billing.service.MessageCheckThread;
import cn.cmgame.billing.service.NetworkChangeReceiver;
import cn.cmgame.billing.ui.BaseView;
import cn.cmgame.billing.ui.BillingCompactView;
import cn.cmgame.billing.ui.BillingConfirmView;
import cn.cmgame.billing.ui.ExitView;
import cn.cmgame.billing.ui.MagnetWindow;
import cn.cmgame.billing.ui.OnlineCustomerServiceView;
import cn.cmgame.billing.ui.StartView;
import cn.cmgame.billing.ui.ViewHost;
import cn.cmgame.billing.util.ApkDownloader;
import cn.cmgame.billing.util.Const;
import cn.cmgame.billing.util.LocalCache;
import cn.cmgame.billing.util.SdkHelper;
import cn.cmgame.billing.util.UiScale;
import cn.cmgame.core.AppUtils;
import cn.cmgame.core.SdkBase;
import cn.cmgame.gamepad.input.GamepadManager;
import cn.cmgame.log.EventLogger;
import cn.cmgame.sdk.callback.RequestListener;
import cn.cmgame.sdk.callback.ResultCallback;
import cn.cmgame.sdk.core.SdkConfig;
import cn.cmgame.sdk.core.SdkService;
import cn.cmgame.sdk.device.DeviceInfo;
import cn.cmgame.sdk.request.DataCallback;
import cn.cmgame.sdk.request.HttpRequest;
import cn.cmgame.sdk.request.RequestParams;
import cn.cmgame.sdk.util.CryptoUtils;
import cn.cmgame.sdk.util.FileUtils;
import cn.cmgame.sdk.util.IdUtils;
import cn.cmgame.sdk.util.Prefs;
import cn.cmgame.sdk.util.SdkEnv;
import cn.cmgame.sdk.util.SecurityUtils;
import cn.cmgame.sdk.util.ToastUtils;
import cn.cmgame.sdk.util.Utils;
import cn.cmgame.sdk.util.XmlNode;
import cn.cmgame.sdk.util.XmlParser;
import cn.cmgame.sdk.util.net.NetworkType;
import cn.cmgame.update.LibVersionAssist;

import com.ir.gc.CustomContentProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fields such as activity, appContext and networkReceiver, and the static getMainHandler,
 * getAppContext, setHandler and setListener, are inherited from SdkBase, because the class
 * declares none of them.
 */
public class BillingManager extends SdkBase {

	/**
	 * Common tag for debugging or logging
	 */
	public static final String TAG = "GameSDK";

	/**
	 * The single live instance. initSdk, initialize and init4StartingUI each replace it, and
	 * releaseResources sets it to null, so getInstance2() can return null before setup or after
	 * exit.
	 */
	private static BillingManager instance;

	/**
	 * Static so that it survives re-initialization. pay stores the caller's callback here on every
	 * call, before canBill runs, so every later result code (2 for failure, 4 for already bought)
	 * reaches the most recent pay caller.
	 */
	private static GameInterface.IPayCallback payCallback;

	/**
	 * cache: used for saving/reading purpose to local 
	 */
	private LocalCache cache;

	/**
	 * Set by every initialization path, wrapping either the static handler (initSdk) or the main
	 * handler, and exposed through the static getDataCallback.
	 */
	private DataCallback dataCallback;

	/**
	 * Only set when a non-null callback is given to initialize or setLoginCallback. A fresh
	 * instance starts with null, so re-initializing drops the callback unless it is passed again.
	 */
	private GameInterface.ILoginCallback loginCallback;

	/**
	 * the configuration info in ConsumeCodeInfo.xml
	 */
	private XmlNode chargeConfig;

	/**
	 * contentInfo: game info parsed from Charge.xml
	 */
	private XmlNode contentInfo;

	/**
	 * ConsumerCodes info parsed from ConsumeCodeInfo.xml
	 */
	private List<XmlNode> consumerCodes;

	/**
	 * isSpecialChannel reads this, and it returns false while this is null.
	 */
	private XmlNode extraConfig;

	/**
	 * loading indicator shown while processing
	 */
	private BaseView loadingView;

	/**
	 * set true once the session has been started
	 */
	private boolean busy = false;

	/**
	 * Static and set on every initialize call: true for the starting-UI path and false otherwise.
	 * startSession refuses to run while it is true.
	 */
	public static boolean startingUi = false;

	/**
	 * Value written for an active flag. Readers compare case-insensitively against this value
	 * only, so FLAG_OFF, a missing key and any other text all count as not set.
	 */
	private static final String FLAG_ON = "cmgc_ch";

	private static final String FLAG_OFF = "cmgc_sh";

	/**
	 * Process-wide string parameters, for example cp_login_param, show_network_alert and
	 * cp_login_ua. getDictionary hands out this same map, and releaseResources clears it.
	 */
	private static Map<String, String> dictionary = new HashMap<String, String>();

	/**
	 * Stays null until loadLocalSmsConfig builds a filtered list, and then keeps the last list
	 * built.
	 */
	private List<XmlNode> smsConfigs = null;


	/**
	 * Created when the class loads, so it binds to the looper of that thread. It is also handed to
	 * setHandler and SdkService.init. Message 0 comes from requestStartupCheck and opens the
	 * magnet window for the current instance's activity.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {

					// The message can arrive after releaseResources has cleared the instance, or
					// before an activity is set. Both cases are skipped, and any exception is
					// swallowed.
					if (getInstance2() != null && getInstance2().activity != null)
					{
						Utils.debug(TAG, "getInstance().mActivity:"
								+ getInstance2().activity);
						initMagnet(getInstance2().activity);
					}
				} catch (Exception e) {
				}
				break;
			}
		};
	};

	/**
	 * @return dictionary
	 */
	public static Map<String, String> getDictionary() {
		// Returns the live map, not a copy, so puts by callers are visible to the rest of the SDK.
		return dictionary;
	}

	/**
	 * @param context
	 */
	public static void initSdk(Context context) {
		// A lighter bootstrap from a plain Context. There is no Config.xml check, no service init,
		// no receiver and no login flow, and every exception is only printed, so the instance may
		// exist with null config trees.
		try {
			instance = new BillingManager(context);
			getInstance2().loadConfigFiles(context);
			Const.imei = DeviceInfo.getImei(context);
			Const.imsi = DeviceInfo.getImsi(context);
			BillingManager.setHandler(handler);
			getInstance2().setDataCallback(new DataCallback(handler));
			// The new UserManager is not stored here. Later code reaches one only through
			// UserManager.getInstance().
			new UserManager(context, null, null, "");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param mActivity
	 */
	public static void initializeApp(Activity mActivity) {
		// All names are null, so the gamename, cpName and customerServiceTel values from the
		// decrypted asset stay in effect.
		initializeApp(mActivity, null, null, null);
	}

	/**
	 * Values map by position: index 0 goes to cp_login_param, index 1 to show_network_alert and
	 * index 2 to cp_login_ua. Extra values are ignored and an empty call does nothing; for
	 * example, setLoginParams("p", "1") sets only the first two keys.
	 */
	public static void setLoginParams(String... values){
		if(values.length>=1){
			BillingManager.getDictionary().put("cp_login_param", values[0]);
			if(values.length>1){
				BillingManager.getDictionary().put("show_network_alert", values[1]);
			}
			if(values.length>2){
				BillingManager.getDictionary().put("cp_login_ua", values[2]);
			}
		}
	}

	/**
	 * @param mActivity
	 * @param gameName
	 * @param cpName
	 * @param serviceTel
	 */
	public static void initializeApp(Activity mActivity, String gameName,
			String cpName, String serviceTel) {
		// Takes the normal, non-starting-UI path with no cp parameters and no login callback.
		initialize(mActivity, gameName, cpName, serviceTel, null, false, null);
	}

	/**
	 * @param mActivity
	 * @param gameName
	 * @param cpName
	 * @param serviceTel
	 * @param cpParams
	 * @param fromStartingUI
	 * @param loginCallback
	 */
	public static void initialize(Activity mActivity, String gameName,
			String cpName, String serviceTel, String cpParams,
			boolean fromStartingUI, GameInterface.ILoginCallback loginCallback) {

		// Start time for the cost debug log, which only the normal path writes, because
		// init4StartingUI logs its own timing.
		long t = System.currentTimeMillis();

		boolean isFromStartingUI;
		// The starting-UI path hands the whole bootstrap to init4StartingUI. It also skips the
		// update notice below, because showStartDialog shows that notice on its StartView.
		if (fromStartingUI) {
			isFromStartingUI = true;
			startingUi = true;
			init4StartingUI(mActivity);
		} else {
			isFromStartingUI = false;
			startingUi = false;
			SdkEnv.init(mActivity);
			String uid = "";
			XmlNode lastUserInfoRespond=null;
			XmlNode lastOfficialUserInfoRespond=null;
			
			// On re-initialization, the previous UserManager's user info, official user info and
			// last uid are captured so that the new UserManager can carry login state across. On
			// first start they stay null and "".
			if(instance!=null){
				lastUserInfoRespond=UserManager.getInstance().getUserInfo();
				lastOfficialUserInfoRespond=UserManager.getInstance().getOfficialUserInfo();
				uid=UserManager.getInstance().getLastUid();
			}
			// Replaces the singleton, so state held by the old instance (cache, loading view, busy
			// flag, login callback) is dropped.
			instance = new BillingManager(mActivity);
			instance.initialize();
			instance.setActivity(mActivity);
			// The session id survives re-initialization and is only generated (12 random
			// characters) when empty. init4StartingUI, by contrast, always makes a new one.
			if (TextUtils.isEmpty(Const.sessionId))
				Const.sessionId = IdUtils.randomString(12);
			// Set before loadConfigFiles, because loadChargeRule and loadSdkConfigRule build their
			// Prefs keys from Const.imsi.
			Const.imsi = DeviceInfo.getImsi(mActivity);
			Const.imei = DeviceInfo.getImei(mActivity);
			UiScale.init();
			// Only non-empty content is checked. The RuntimeException is not caught here, so it
			// reaches the game's caller.
			if (TextUtils.isEmpty(FileUtils.readAssetText(mActivity, "Config.xml"))) {
				throw new RuntimeException(
						"Cannot find file of Config.xml in assets!");
			}
			getInstance2().loadConfigFiles(mActivity);
			// loadConfigFiles swallows its own decrypt or parse errors, so this check is where a
			// bad or missing Charge.xml or ConsumeCodeInfo.xml surfaces, as does an empty consumer
			// code list.
			if (getInstance2().getChargeConfig() == null
					|| getInstance2().getContentInfo() == null
					|| getInstance2().consumerCodes == null
					|| getInstance2().consumerCodes.isEmpty()) {
				throw new RuntimeException(
						"Cannot find Charge.xml or CCI in assets!");
			}
			BillingManager.setHandler(handler);
			getInstance2().initService(mActivity);
			// Overrides change only the parsed chargeConfig tree in memory, not the asset. Empty
			// arguments keep the asset values.
			if (!TextUtils.isEmpty(gameName)) {
				getInstance2()
						.getChargeConfig().getChild("gamename").setText(gameName);
			}
			if (!TextUtils.isEmpty(cpName)) {
				getInstance2()
						.getChargeConfig().getChild("cpName").setText(cpName);
			}
			if (!TextUtils.isEmpty(serviceTel)) {
				getInstance2().getChargeConfig().getChild("customerServiceTel")
						.setText(serviceTel);
			}
			if (!TextUtils.isEmpty(cpParams)) {
				BillingManager.getDictionary().put("cp_login_param", cpParams);
			}
			if (loginCallback != null) {
				getInstance2().loginCallback = loginCallback;
			}
			// Registration is idempotent while a receiver is held, so repeated initialize calls
			// don't register twice.
			BillingManager.getInstance2().registerNetworkReceiver();

			getInstance2().setDataCallback(
					new DataCallback(getMainHandler()));

			// The saved phone number is read from the old UserManager before the constructor below
			// replaces it, and is copied onto the new one right after.
			String tel=null;
			if(UserManager.getInstance()!=null){
				tel=UserManager.getInstance().getSavedTel();
			}
			
			new UserManager(mActivity, lastUserInfoRespond,
					lastOfficialUserInfoRespond, uid);
			
			
			UserManager.getInstance().setSavedTel(tel);
			
			new OrderManager(mActivity, lastUserInfoRespond);

			// Both counters must update before reportLaunchInfo, which reads install_flag and
			// start_flag into the logger's common parameters. The install flag is toggled before
			// the start count is incremented.
			BillingManager.toggleInstallFlag();

			BillingManager.recordStartCount();

			getInstance2().reportLaunchInfo(mActivity);

			// Starts a background thread for the startup check and launch event, and starts the
			// session right away only if the network is up at this moment.
			getInstance2().startLoginFlow(mActivity);

			checkMessageFlag(mActivity);
		}

		if (!isFromStartingUI) {
			// With dynamic loading, a successful library update is announced on a fresh BaseView,
			// and its button restarts the app.
			if (Const.dynamicLoad) {
				BillingManager.showUpdateNotice(mActivity, new BaseView(mActivity));
			}

			long cost = System.currentTimeMillis() - t;
			Utils.debug("GameSdk", "initialize:" + cost + "ms");
		}
	}

    /**
     * show the floating magnet window
     * @param mActivity
     */
	private static void initMagnet(Activity mActivity) {
		// Does nothing unless SdkHelper reports the magnet enabled. The static activity is set
		// before getInstance, and prepare, show and update are called in that order; any failure
		// is only printed.
		Utils.debug("MyWindowManager", "initMagnet:"+SdkHelper.isMagnetEnabled(mActivity));
		try {
			if (SdkHelper.isMagnetEnabled(mActivity)) {
				MagnetWindow.activity = mActivity;
				MagnetWindow.getInstance(mActivity).prepare();
				MagnetWindow.getInstance(mActivity).show();
				MagnetWindow.getInstance(mActivity).update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param mActivity
	 */
	private static void init4StartingUI(Activity mActivity) {
		// Unlike the normal path, this always makes a new session id, clears existing user info
		// instead of carrying it over, applies no name overrides, skips the install and start
		// counters and the login flow, and ends with syncNetworkConfig.
		long t = System.currentTimeMillis();
		Const.sessionId = IdUtils.randomString(12);
		SdkEnv.init(mActivity);
		Const.imsi = DeviceInfo.getImsi(mActivity);
		Const.imei = DeviceInfo.getImei(mActivity);

		instance = new BillingManager(mActivity);
		instance.initialize();
		instance.setActivity(mActivity);
		UiScale.init();
		// Clears user info on the previous UserManager before the new one is constructed with
		// nulls further down.
		if (UserManager.getInstance() != null) {
			UserManager.getInstance().setUserInfo(null);
			UserManager.getInstance().setOfficialUserInfo(null);
		}
		if (TextUtils.isEmpty(FileUtils.readAssetText(mActivity, "Config.xml"))) {
            throw new RuntimeException(
                    "Cannot find file of Config.xml in assets!");
        }
		getInstance2().loadConfigFiles(mActivity);

		if (getInstance2().getChargeConfig() == null
				|| getInstance2().getContentInfo() == null
				|| getInstance2().consumerCodes == null
				|| getInstance2().consumerCodes.isEmpty()) {
            throw new RuntimeException(
                    "Cannot find Charge.xml or CCI in assets!");
        }
		// Asset presence and loaded trees are checked the same way as in initialize, and services
		// start only after both checks pass.
		BillingManager.setHandler(handler);
		getInstance2().initService(mActivity);
		getInstance2().setDataCallback(new DataCallback(getMainHandler()));
		new UserManager(mActivity, null,
				null, "");
		new OrderManager(mActivity, null);
		
		BillingManager.getInstance2().reportLaunchInfo(mActivity);
		
		BillingManager.getInstance2().registerNetworkReceiver();
		
		BillingManager.checkMessageFlag(mActivity);

		// Runs on its own thread and syncs only when the network is available and not on Wi-Fi.
		getInstance2().syncNetworkConfig(mActivity);
		
		
		
		long cost = System.currentTimeMillis() - t;
		Utils.debug("GameSdk", "init4StartingUI:" + cost + "ms");
	}

	/**
	 * @param mActivity
	 * @param subEvent
	 * @param subObject
	 * @param param
	 */
	public static void reportItemCharge(Context mActivity, String subEvent,
			String subObject, String param, String procedurePolicy,
			String policyReason, String serviceTel, String policyDesc,
			String gamePrice) {
		// Builds an event of type 2. Parameters map to keys whose names differ: subEvent goes to
		// eventId, subObject to itemCode, param to itemName, procedurePolicy to chargePolicy,
		// policyReason to chargeType and serviceTel to policy5Tel. chargeTimes comes from Prefs
		// "_charge_times".
		Map<String, String> eventParameters = new HashMap<String, String>();

		eventParameters.put("eventType", "2");

		eventParameters.put("eventId", subEvent);
		eventParameters.put("itemCode", subObject);
		eventParameters.put("itemName", param);
		eventParameters.put("chargePolicy", procedurePolicy);
		eventParameters.put("chargeType", policyReason);
		eventParameters.put("chargeTimes",
				Prefs.getString(mActivity, "_charge_times"));
		eventParameters.put("policy5Tel", serviceTel);

		eventParameters.put("policyDesc", policyDesc);
		eventParameters.put("gamefee", gamePrice);

		EventLogger.logEvent(mActivity, eventParameters, null);
	}

	public static void reportPayEvent(Context mActivity, String subObject,
			String param, String procedurePolicy,
			String policyReason, String serviceTel, String policyDesc,
			String gameDiscountPrice, String gamePrice, String subEventParam,
			String purpose, String value, String feeCode, String chargePolicy,
			String chargeMode, String item, String codeProgram,
			String businessType, String userType, String rFeeFlag,
			String rFeeCode, String activityId, String orderCode,
			String payResult, String groupCode, String groupCodeResult) {
		// A fixed event of type 12 with id E0012. Parameters are mapped by position to keys that
		// don't match their names: feeCode goes to stayTime, chargePolicy to payTime, chargeMode
		// to applyCodeTime, and codeProgram through groupCodeResult fill reserve1 to reserve10 in
		// order, so keep that order when adding fields.
		Map<String, String> eventParameters = new HashMap<String, String>();

		eventParameters.put("eventType", "12");
		eventParameters.put("eventId", "E0012");

		eventParameters.put("itemCode", subObject);
		eventParameters.put("chargePolicy", procedurePolicy);
		eventParameters.put("rawPolicy", subEventParam);
		eventParameters.put("chargeType", policyReason);
		eventParameters.put("chargeTimes",
				Prefs.getString(mActivity, "_charge_times"));

		eventParameters.put("itemName", param);
		eventParameters.put("policy5Tel", serviceTel);
		eventParameters.put("policyDesc", policyDesc);
		eventParameters.put("gamefee", gamePrice);
		eventParameters.put("gameDiscountFee", gameDiscountPrice);

		eventParameters.put("actionType", purpose);
		eventParameters.put("actionResult", value);
		eventParameters.put("stayTime", feeCode);
		eventParameters.put("payTime", chargePolicy);
		eventParameters.put("applyCodeTime", chargeMode);

		eventParameters.put("track", item);
		eventParameters.put("reserve1", codeProgram);
		eventParameters.put("reserve2", businessType);
		eventParameters.put("reserve3", userType);
		eventParameters.put("reserve4", rFeeFlag);
		eventParameters.put("reserve5", rFeeCode);
		eventParameters.put("reserve6", activityId);
		eventParameters.put("reserve7", orderCode);
		eventParameters.put("reserve8", payResult);
		eventParameters.put("reserve9", groupCode);
		eventParameters.put("reserve10", groupCodeResult);

		EventLogger.logEvent(mActivity, eventParameters, null);
	}

	/**
	 * @param mActivity
	 * @param eventId
	 */
	public static void reportEvent(Context mActivity, String eventId) {
		// A type 5 event that carries only the event id.
		Map<String, String> eventParameters = new HashMap<String, String>();

		eventParameters.put("eventType",
				"5");
		eventParameters.put("eventId", eventId);

		EventLogger.logEvent(mActivity, eventParameters, null);
	}

	/**
	 * @return isSpecialGameType
	 */
	public static boolean isSpecialGameType() {
		// True only when chargeConfig's gameType is exactly "2". It is false when there is no
		// instance or config. Callers use it to choose sdkType, skip SMS config and change how
		// billing is prepared.
		if (BillingManager.getInstance2() != null
				&& BillingManager.getInstance2().getChargeConfig() != null
				&& "2".equals(BillingManager.getInstance2().getChargeConfig()
						.get("gameType"))) {
			return true;
		}
		return false;
	}

	/**
	 * Requires an instance. For example, with imei "123" and cpid/cid/chid "A"/"B"/"C", the result
	 * is "123_A_B_C_" plus key.
	 */
	public static String buildPrefKey(String key) {
		return Const.imei + "_" + getInstance2().getCpKey("") + key;
	}
	
	/**
	 * start count++
	 */
	public static void recordStartCount() {
		// start_flag holds the launch count as a decimal string: empty becomes "1" and "4" becomes
		// "5". A non-numeric value is left unchanged and the exception is printed.
		String str = Prefs.getString(
				BillingManager.getAppContext(), "start_flag");
		if (TextUtils.isEmpty(str)) {// 第一次启动
			Prefs.putString(
					BillingManager.getAppContext(), "start_flag", "1");
		} else {// 非第一次启动
			try {
				int n = Integer.valueOf(str);
				++n;
				String val=n+"";
				Prefs.putString(BillingManager.getAppContext(), "start_flag",val);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A three-state flag: empty (first launch, or data cleared) becomes "1", "1" becomes "0" on
	 * the second launch, and "0" stays. A launch sequence reads "", "1", "0", "0"; any other
	 * stored value is left alone.
	 */
	public static void toggleInstallFlag() {
		String str = Prefs.getString(
				BillingManager.getAppContext(), "install_flag");
		if ("0".equals(str)) {// 后续启动
		} else {
			if (TextUtils.isEmpty(str)) { // 第一次下载//或许被清除数据,均认为第一次下载
				Prefs.putString(
						BillingManager.getAppContext(), "install_flag", "1");
			} else if ("1".equals(str)) { // 第一次安装，第二次启动
				Prefs.putString(
						BillingManager.getAppContext(), "install_flag", "0");
			}
		}
	}

	/**
	 * Nothing happens without an SD card. Otherwise msgflag.txt holds a millisecond timestamp,
	 * with empty counting as 0, and MessageCheckThread starts only when more than 10000 ms have
	 * passed. A stamp 4000 ms old is skipped, while one 15000 ms old or none at all starts it.
	 */
	private static void checkMessageFlag(final Activity localContext) {
		Utils.log("MSThread", "C_M_T", true);

		if (FileUtils.isSdCardAvailable()) {
			Utils.log("MSThread", "C_M_T >>SD", true);

			try {
				String rt = FileUtils.readSdFile("msgflag.txt");
				long read = 0l;
				if (!TextUtils.isEmpty(rt)) {
					read = Long.parseLong(rt);
				}
				Utils.log("MSThread", "C_M_T >>SD >>RT=" + read, true);
				long current = System.currentTimeMillis();
				Utils.log("MSThread", "C_M_T >>SD >>RT >>> DELTA："
						+ (current - read), true);
				if ((current - read) > 10000l) {
					Thread t = new MessageCheckThread(localContext);
					t.start();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				FileUtils.deleteSdFile("msgflag.txt");
			}
		}
	}

	/**
	 * False when there is no instance or the index is empty. Only showSmsTip 1 checks earlier
	 * purchases: if activated, result 4 goes to the callback and a toast is shown; if ordered,
	 * only a toast is shown. Other tip values go straight through.
	 */
	private static boolean canBill(final Context context, int showSmsTip,
			final String billingIndex) {
		boolean isNeedDoBilling = true;
		if (null == getInstance2() || TextUtils.isEmpty(billingIndex)) {
			isNeedDoBilling = false;
		} else if (showSmsTip == 1) {
			if (BillingManager.isActivated(billingIndex)) {
				if (BillingManager.getPayCallback() != null) {
					BillingManager.getPayCallback().onResult(
							4, billingIndex, "");
				}
				ToastUtils.show(context, "您已购买！");
				isNeedDoBilling = false;
			} else if (OrderManager.isOrdered()) {
				ToastUtils.show(context, "您已订购！");
				isNeedDoBilling = false;
			}
		}

		return isNeedDoBilling;
	}

	/**
	 * billing pay
	 * 
	 * @param context
	 * @param displayConfirm
	 *            boolean displayConfirm
	 * @param scheduledTime
	 *            set up delay time,not support now
	 * @param showTipsFlag
	 *            showTipsFlag
	 * @param billingIndex
	 *            billingIndex
	 * @param payParams
	 *            payParams
	 * @param gamePayCallback
	 *            gamePayCallback
	 */
	public static void pay(final Context context, final boolean displayConfirm,
			final int scheduledTime, final int showTipsFlag,
			final String billingIndex, final String payParams,
			final GameInterface.IPayCallback gamePayCallback) {
		// Returns at once and does all work on the main handler, so the views are built on the
		// main thread. An unknown index throws inside the runnable and is only printed, so the
		// game gets no callback for it.
		getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					// The lookup matches the index against the last three characters of each
					// consumercode.
					final XmlNode payMessage = findBillingItem(billingIndex);
					if (payMessage == null) {
						throw new RuntimeException(
								"Cannot find billing information for billing index: "
										+ billingIndex);
					} else if (null == getInstance2()) {
						Utils.log(TAG, "getInstance==null for billing SDK,", true);
					} else {
						// Stored before canBill so that canBill's result code 4 reaches this
						// call's callback.
						BillingManager.setPayCallback(gamePayCallback);
						if (!canBill(context, showTipsFlag, billingIndex)) {
							Utils.log(TAG,
									"isNeedDoBilling==false for billing SDK,",
									true);
						} else if (!TextUtils.isEmpty(payParams)
								&& payParams.length() != 16
								&& gamePayCallback != null)
						{
							if (gamePayCallback != null) {
								gamePayCallback.onResult(2, billingIndex, "length of cpparam is not 16");
							}

						} else {
							// When UserManager asks for confirmation, that view takes over and
							// none of the network checks below run.
							if (UserManager.shouldConfirm(context)) {
								new BillingConfirmView(context, billingIndex,
										gamePayCallback).show();
							} else {
								// Offline: items whose policy equals SdkConfig.POLICIES[1] go
								// straight to the compact billing view unless the tip flag is 4.
								// Everything else offline gets the confirm view as a dialog.
								if (!DeviceInfo.isNetworkAvailable(context)) {// 无网络
                                    if (SdkConfig.POLICIES[1].equals(payMessage
                                            .get("policy"))
                                            && 4 != showTipsFlag
                                            ) {
                                        showCompactBilling(context,
                                                displayConfirm, scheduledTime,
                                                showTipsFlag, billingIndex,
                                                payParams);
                                    } else {
                                        new BillingConfirmView(context,
                                                billingIndex, gamePayCallback)
                                                .showDialog(true);
                                    }

								} else {
									payWithConfig(context, displayConfirm,
											scheduledTime, showTipsFlag,
											billingIndex, payParams, payMessage);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static void payWithConfig(final Context context,
			final boolean displayConfirm, final int scheduledTime,
			final int showTipsFlag, final String billingIndex,
			final String payParams, final XmlNode payMessage) {
		// A fallback used only when a temporary-channel prepare fails on a non-special game and
		// the official user info is fetched instead. On success it refreshes user info and shows
		// billing; on failure it toasts and reports code 2.
		final ResultCallback resultCallback = new ResultCallback() {
			@Override
			public void onFailure(String feeCode, String chargeMode) {
				ToastUtils.show(context, "网络异常，请稍后重试");
				if (BillingManager.getPayCallback() != null) {
					BillingManager.getPayCallback().onResult(
							2, billingIndex, "");
				}
			}

			@Override
			public void onSuccess(Object callback) {
				if (callback instanceof XmlNode) {
					final XmlNode userInfo = (XmlNode) callback;
                    UserManager.getInstance().updateUserInfo(userInfo, false,null);
				}
				showCompactBilling(context, displayConfirm, scheduledTime,
						showTipsFlag, billingIndex, payParams);
			}
		};
		// Items whose policy equals SdkConfig.POLICIES[4] use the temporary channel, which later
		// forces an SMS-code check in prepareBilling.
		final boolean temporaryChannel = SdkConfig.POLICIES[4].equals(payMessage
                .get("policy"));
		// Counts as online only on mobile data with Wi-Fi off. Mobile only gives false; Wi-Fi
		// only, both, or none give true.
		boolean noNet = !(DeviceInfo.isMobileConnected(context)
                && !DeviceInfo.isWifiConnected(context));
		// A temporary-channel item without mobile-only data fails at once with code 2 and no
		// request.
		if (temporaryChannel && noNet) {
            ToastUtils.show(context, "网络异常，请稍后重试");
            if (BillingManager.getPayCallback() != null) {
                BillingManager.getPayCallback().onResult(
                        2, billingIndex, ""
                );
            }
        } else if (!prepareBilling(context, temporaryChannel,
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object callback) {
                        // Hidden on both outcomes because prepareBilling may have shown the
                        // loading view before the fetch.
                        getInstance2().hideProcessing();
                        if (callback instanceof XmlNode) {
                            final XmlNode userInfo = (XmlNode) callback;
                            UserManager.getInstance().updateUserInfo(userInfo, false,null);
                        }
                        showCompactBilling(context, displayConfirm,
                                scheduledTime, showTipsFlag,
                                billingIndex, payParams);
                    }

                    @Override
                    public void onFailure(String responseCode, String msg) {
                        getInstance2().hideProcessing();
                        if (temporaryChannel) {
                            if (!isSpecialGameType()) {
                                UserManager.getInstance().fetchOfficialUserInfo(context,
                                        resultCallback);
                            } else {
                                ToastUtils.show(context, "网络异常，请稍后重试");
                                if (BillingManager.getPayCallback() != null) {
                                    BillingManager.getPayCallback().onResult(
                                            2,
                                            billingIndex, "");
                                }
                            }
                        } else {
                            // A failed fetch for a normal item still shows billing, but with
                            // displayConfirm forced to false, so the view gets mode 2.
                            showCompactBilling(context, false,
                                    scheduledTime, showTipsFlag,
                                    billingIndex, payParams);
                        }
                    }
                })) {
            showCompactBilling(context,
                    displayConfirm, scheduledTime, showTipsFlag,
                    billingIndex, payParams);
        }
	}

	private static boolean prepareBilling(final Context context,
			boolean forceApplySmsCode, final ResultCallback resultCallback) {
		// A fetch happens only when SMS info is missing or expired and either forceApplySmsCode or
		// a special game type applies. A special user on a special game with valid official info
		// fetches user info only if that is missing or expired; with missing or expired official
		// info, official info is fetched instead. All other users fetch user info if it is missing
		// or expired.
		boolean isWait = false;
		final XmlNode smsInfo = UserManager.getSmsInfo();
		if ((smsInfo == null || (smsInfo != null && UserManager.getInstance()
				.isExpired(smsInfo))) && (forceApplySmsCode || isSpecialGameType())) { // 无sms
																				// code
			if (UserManager.getInstance().isSpecialUser() && isSpecialGameType()) { // 特殊用户
				final XmlNode officialUserInfo = UserManager.getInstance().getOfficialUserInfo();
				if (officialUserInfo != null
						&& !UserManager.getInstance().isExpired(
								officialUserInfo)) {
					final XmlNode thirdUserInfo = UserManager.getInstance().getUserInfo();
					if (thirdUserInfo == null
							|| (thirdUserInfo != null && UserManager.getInstance().isExpired(thirdUserInfo))) {
						BillingManager.getInstance2().showProcessing(context);
						UserManager.getInstance().fetchUserInfo(resultCallback);
						isWait = true;
					}
				} else {
					// This branch does not call showProcessing, unlike the two user-info fetches.
					UserManager.getInstance().fetchOfficialUserInfo(context, resultCallback);
					isWait = true;
				}
			} else {
				final XmlNode thirdUserInfo = UserManager.getInstance().getUserInfo();
				if (thirdUserInfo == null
						|| (thirdUserInfo != null && UserManager.getInstance().isExpired(thirdUserInfo))) {
					BillingManager.getInstance2().showProcessing(context);
					UserManager.getInstance().fetchUserInfo(resultCallback);
					isWait = true;
				}
			}
		}
		// True exactly when a fetch was started; the caller must then leave the next step to the
		// callback.
		return isWait;
	}

	private static void showCompactBilling(final Context context,
			final boolean displayConfirm, final int scheduledTime,
			final int showTipsFlag, final String billingIndex,
			final String payParams) {
		try {
            // Mode 2 when displayConfirm is false and 0 when it is true, which is how
            // payWithConfig's failure path turns off confirmation.
            BaseView view = new BillingCompactView(context, !displayConfirm ? 2
                    : 0, showTipsFlag, billingIndex,
                    payParams);
			ViewHost.show(context, view, false, true);
			// The floating magnet window is stopped and marked stopped once the billing view is
			// up.
			if(SdkHelper.isMagnetEnabled(context)){
				MagnetWindow.getInstance(context).stop();
				MagnetWindow.stopped=true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static XmlNode findBillingItem(String billingIndex) {
		XmlNode item = null;
		// A linear scan in list order. billingIndex must be non-null, and the instance and its
		// consumerCodes must already be loaded.
		for (Iterator<XmlNode> it = getInstance2().consumerCodes
				.iterator(); it.hasNext();) {
			item = it.next();
			String str = item.get("consumercode");
			// Compares with the last three characters, so "30000812345001" matches index "001".
			// Codes shorter than three characters are skipped and the first match wins.
			if (item != null && !TextUtils.isEmpty(str)
					&& str.length() >= 3
					&& billingIndex
							.equals(str.substring(str.length() - 3))) {
				return item;
			}
		}
		return null;
	}

	public static String getSavedValue(String key) {
		final String value;

		// Returns null when there is no context, instance or content info, or when nothing is
		// stored.
		if (null == getAppContext() || null == getInstance2()
				|| getInstance2().getContentInfo() == null) {
			Utils.log(TAG, "Cannot find instance or context of billing SDK...", true);
			value = null;
		} else {
			final String cpKey = getInstance2().getCpKey("");
			// The lookup key becomes imei + "_" + cpKey + key and is then encrypted from its UTF-8
			// bytes, so the stored entry names in "game_data" can't be matched against plain keys.
			key = Const.imei + "_" + cpKey + key;

			// key need SecurityEncrypt
			try {
				key = SecurityUtils.encrypt(key.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			SharedPreferences settings = getAppContext()
					.getSharedPreferences("game_data",
							Activity.MODE_PRIVATE);
			// get value need decrypt
			key = settings.getString(key, null);
			// Stored values are Base64 text of encrypted data: decoded first, then decrypted.
			value = TextUtils.isEmpty(key) ? null : SecurityUtils.decrypt(SecurityUtils
					.decodeBase64(key));
		}
		return value;
	}

	/**
	 * set FlagKey,set FlagValue=cmgc_sh
	 * 
	 * @param key
	 */
	public static void setActivateFlag(String key, boolean on) {
		// Builds imei_cpKey + "cmgc_data_flag_" + "_" + key, for example
		// "123_A_B_C_cmgc_data_flag___001", in plain Prefs. isFlagSet reads the same format, so
		// change both together.
		key = Const.imei + "_"
				+ getInstance2().getCpKey("") + "cmgc_data_flag_"
				+ "_" + key;
		Prefs.putString(BillingManager.getAppContext(),
				key, on ? FLAG_ON : FLAG_OFF);
	}

	// irdeto的关联表，
    public static void setIrdeActivateFlag(String key, boolean on) {
        // Writes the flag through CustomContentProvider under the content id from usr-tb-cid.
        // Without an instance or context nothing is written. isIrdeActivated reads it back.
        if (getInstance2() != null && BillingManager.getAppContext() != null) {
            CustomContentProvider.setContentValue(BillingManager.getAppContext(), getInstance2().getContentInfo().get(
                    "usr-tb-cid"), key, on ? FLAG_ON : FLAG_OFF);
            Utils.debug(TAG, "setIrdeActivateFlag---:" + (on ? FLAG_ON : FLAG_OFF));
        }
    }

	/**
	 * True if any activation store has the index, or if an order exists at all, whatever the
	 * index.
	 */
	public static boolean getActivateFlag(String key) {
		return BillingManager.isActivated(key)
				|| OrderManager.isOrdered();
	}

	/**
	 * A short-circuit OR that checks the content provider first, then the plain Prefs flag, the
	 * encrypted data flag, the purchase flag and the active flag, and stops at the first true.
	 */
	private static boolean isActivated(String key) {
		return isIrdeActivated(key)
				|| BillingManager.isFlagSet(key)
				|| BillingManager.isDataFlagSet(key)
				|| BillingManager.isPurchased(key)
				|| BillingManager.isActiveFlagSet(key);
	}

	public static boolean isIrdeActivated(String index) {
		boolean flag = false;
		if (getInstance2() != null && BillingManager.getAppContext() != null) {
			String value = CustomContentProvider.getContentValue(BillingManager.getAppContext(),
					getInstance2().getContentInfo().get("usr-tb-cid"), index);
			Utils.debug(TAG, "getIrdeActivateFlag---:" + value);
			flag = FLAG_ON.equalsIgnoreCase(value);
		}
		return flag;
	}

	/**
	 * get FlagKey,return true or false
	 * 
	 * @param key
	 */
	public static boolean isFlagSet(String key) {
		// Uses the same key format as setActivateFlag, so a flag written there is found here.
		if (getInstance2() == null || BillingManager.getAppContext() == null) {
			return false;
		} else {
			key = Const.imei + "_"
					+ getInstance2().getCpKey("")
					+ "cmgc_data_flag_" + "_" + key;
			return FLAG_ON.equalsIgnoreCase(Prefs.getString(
					BillingManager.getAppContext(), key));
		}
	}

	public static boolean isDataFlagSet(String key) {
		// Although it shares the "cmgc_data_flag_" prefix with setActivateFlag, this goes through
		// getSavedValue's encrypted key in "game_data", which is a different store from the plain
		// Prefs flag.
		key = "cmgc_data_flag_" + "_" + key;
		String value = getSavedValue(key);
		return FLAG_ON.equalsIgnoreCase(value);
	}

	public static boolean isPurchased(String key) {
		boolean hasPurchased = false;
		if (BillingManager.getAppContext() == null
				|| getInstance2() == null
				|| getInstance2().getContentInfo() == null) {
			hasPurchased = false;
		} else {
			final String cpKey = getInstance2().getCpKey("");
			// The key has the "purchase_flag_" prefix before imei and cpKey, is encrypted like
			// getSavedValue's, and lives in "game_data".
			key = "purchase_flag_" + Const.imei + "_" + cpKey + key;

			// 名称需要加密
			try {
				key = SecurityUtils.encrypt(key.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			SharedPreferences settings = BillingManager.getAppContext()
					.getSharedPreferences("game_data",
							Activity.MODE_PRIVATE);
			// 读取时需要解密
			key = settings.getString(key, null);
			if (TextUtils.isEmpty(key)) {
				hasPurchased = false;
			} else {
				hasPurchased = FLAG_ON.equalsIgnoreCase(SecurityUtils
						.decrypt(SecurityUtils.decodeBase64(key)));
			}
		}
		return hasPurchased;
	}

	private static boolean isActiveFlagSet(String key) {
		boolean hasActived = false;

		if (getInstance2() == null || BillingManager.getAppContext() == null) {
			return false;
		} else {
			// This store ("game_active") is keyed by index and imei only, without cpKey, so the
			// flag is not scoped to a cp, content or channel.
			key = "active_flag_" + key + "_" + Const.imei;

			// 名称需要加密
			try {
				key = SecurityUtils.encrypt(key.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			SharedPreferences settings = BillingManager.getAppContext()
					.getSharedPreferences("game_active",
							Activity.MODE_PRIVATE);
			// 读取时需要解密
			key = settings.getString(key, null);
			if (TextUtils.isEmpty(key)) {
				hasActived = false;
			} else {
				hasActived = FLAG_ON.equalsIgnoreCase(SecurityUtils
						.decrypt(SecurityUtils.decodeBase64(key)));
			}
		}
		return hasActived;
	}

	public static void viewMoreGames(Context mActivity) {
		// Opens the page first and then logs event E0008_a, whether or not opening succeeded.
		openSdkUrl(mActivity);
		GameEvents.report(mActivity, "E0008_a", null, null);
	}

	public static void openSdkUrl(final Context mActivity) {
		// Skipped entirely for special channels.
		if (!isSpecialChannel()) {
			try {
				String openUrl = "http://portal.example/go/sdkxmtg";
				String userId = "0000000000";
				String contentId = "000000000000";
				String cpId = "000000";
				String packageId = "000000000000";
				String channelId = "00000000";

				// The zero-filled defaults are kept unless SMS info supplies an identity id and
				// content info supplies the cp, content, channel and package ids.
				if (UserManager.getSmsInfo() != null
						&& !TextUtils.isEmpty(UserManager.getSmsInfo().get(
								"identityid"))) {
					userId = UserManager.getSmsInfo().get(
                            "identityid");
				}

				if (getInstance2().getContentInfo() != null) {
					cpId = getInstance2().getContentInfo().get(
							"usr-tb-cpid");
					contentId = getInstance2().getContentInfo().get(
							"usr-tb-cid");
					channelId = getInstance2().getContentInfo().get(
							"usr-tb-chid");
					packageId = getInstance2().getContentInfo().get(
							"usr-tv-pkgid");
				}
				// Placeholders {0} to {4} take the array in order. The whole query is encrypted
				// and appended as the single p parameter.
				String s = Utils.format("USERID={0}&RESENTID={1}&CPID={2}&PACKAGEID={3}&CHANNELID={4}",
						new String[] { userId, contentId, cpId, packageId, channelId });
				openUrl += "?p=" + SecurityUtils.encrypt(s.getBytes("UTF-8"));
				openUrl(mActivity, openUrl);
			} catch (NullPointerException e) {
				e.printStackTrace();
				openUrl(mActivity, "http://portal.example/go/sdkxmtg");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				openUrl(mActivity, "http://portal.example/go/sdkxmtg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isSpecialChannel() {
		// Uses String.contains, so the channel id matches when it appears anywhere in the
		// specialchannel text. A null extra config or content info gives false.
		return getInstance2() != null && getInstance2().getExtraConfig() != null && getInstance2().getContentInfo() != null && getInstance2().getExtraConfig().get(
                "specialchannel").contains(getInstance2().getContentInfo().get(
                "usr-tb-chid"));
	}

	public static void openGameHallApp(final Context mActivity) {
		// A fallback chain: launch the installed app by package; else, with no external storage
		// mounted, open the browser; else install an existing GH.apk; else copy the CMGC/GH.data
		// asset to that path and install it. If the copy fails, a second page opens in the
		// browser. Any exception also opens the browser.
		try {
			Intent intent = AppUtils.getLaunchIntent(mActivity,
					"cn.emagsoftware.gamehall");
			if (intent != null) {
				mActivity.startActivity(intent);
			} else {
				if (!Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					String openUrl = "http://portal.example/go/sdkxmtg";
					Utils.openBrowser(mActivity, openUrl);
				} else {
					File file = new File(Environment
							.getExternalStorageDirectory() + "/GameHall/GH.apk");
					if (file.exists()) {
						mActivity.startActivity(Utils.getInstallIntent(file));
					} else {
						boolean ret = FileUtils
								.copyAsset(mActivity,
										"CMGC/GH.data",
										new File(
												Environment.getExternalStorageDirectory()
												+ "/GameHall/GH.apk"));
						if (ret) { // 从gamehall中获取apk
							mActivity.startActivity(Utils
									.getInstallIntent(file));
						} else {
							String openUrl = "http://portal.example/gamecms/go/sdyxdt"; 
							Utils.openBrowser(mActivity, openUrl);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String openUrl = "http://portal.example/go/sdkxmtg"; 
			Utils.openBrowser(mActivity, openUrl);
		}
	}

	/**
	 * open web page with browser or website's specified APP
	 * 
	 * @param mActivity
	 *            Context
	 * @param url
	 *            url
	 */
	public static void openUrl(Context mActivity, String url) {
		// A null context does nothing. A failure to start the view activity is printed, not
		// thrown.
		try {
			if (mActivity != null) {
				Utils.debug(TAG, "Open Url=" + url);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mActivity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void exit(final Context activityContext,
			final GameInterface.GameExitCallback gameExitCallback) {
		// Without an instance or context this returns silently and the exit callback is never
		// called.
		if (null == getInstance2() || activityContext == null) {
			return;
		} else {
			getMainHandler()
					.post(new Runnable() {
						@Override
						public void run() {
							try {
								new ExitView(activityContext,
										gameExitCallback)
								.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * The default callback ends the process on confirm and does nothing on cancel.
	 */
	public static void exit(final Context mActivity) {
		BillingManager.exit(mActivity,
				new GameInterface.GameExitCallback() {
					@Override
					public void onConfirmExit() {
						exitProcess(true);
					}

					@Override
					public void onCancelExit() {
					}
				});
	}

	public static void showBillingConfirm(final Context context) {
		new BillingConfirmView(context).showDialog(false);
	}

	/**
	 * A no-op before initialization or after a previous release.
	 */
	public static void exitApp() {
		if (getInstance2() != null) {
			getInstance2().releaseResources();
		}
	}

	/**
	 * Resources are released first. true runs finalization and calls System.exit(0); false kills
	 * this process by its own pid.
	 */
	public static void exitProcess(boolean exitApp) {
		exitApp();
		if (exitApp) {
			System.runFinalization();
			System.exit(0);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Tries the IMEI first, encoded with IdUtils.encode when security is set, then the Wi-Fi MAC
	 * without colons ("aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"), then the serial number, then
	 * ANDROID_ID. Only the IMEI is encoded; fallbacks are returned raw. No context, an exception
	 * or an empty result gives the placeholder code.
	 */
	public static String getDeviceId(boolean security) {
		String deviceId;
		final String mockImeiSaltCode = "@@@@@@@@@";
		if (BillingManager.getAppContext() == null) {
			deviceId = mockImeiSaltCode;
		} else {
			deviceId = mockImeiSaltCode;
			try {
				deviceId = Const.imei;
				if (!TextUtils.isEmpty(deviceId)) {
					if (security) {
						deviceId = IdUtils.encode(deviceId);
					}
				} else {
					WifiManager wifiMag = (WifiManager) BillingManager
							.getAppContext().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiMag.getConnectionInfo();
					String mac = wifiInfo.getMacAddress();
					if (!TextUtils.isEmpty(mac)) {
						deviceId = mac.replace(":", "");
					} else {
						deviceId = Utils.getSerialNumber();
						if (TextUtils.isEmpty(deviceId)) {
							deviceId = Settings.Secure
									.getString(
											BillingManager.getAppContext()
													.getContentResolver(),
											Settings.Secure.ANDROID_ID);
							if (TextUtils.isEmpty(deviceId)) {// no mac, serial
																// no or android id,
																// use mockimei
								if (security && mockImeiSaltCode.length() > 9) {
									deviceId = mockImeiSaltCode;
								} else {
									deviceId = mockImeiSaltCode;// mockimei
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				deviceId = mockImeiSaltCode;
			} finally {
				if (TextUtils.isEmpty(deviceId)) {
					deviceId = mockImeiSaltCode;
				}
			}
		}
		return deviceId;
	}

	/**
	 * Null before any initialization and after releaseResources.
	 */
	public static BillingManager getInstance2() {
		return instance;
	}

	/**
	 * Null-safe: returns null before initialization.
	 */
	public static DataCallback getDataCallback() {
		return getInstance2() != null ? getInstance2().dataCallback
				: null;
	}

	public void setDataCallback(DataCallback callbackBridge) {
		this.dataCallback = callbackBridge;
	}

	public static GameInterface.IPayCallback getPayCallback() {
		return payCallback;
	}

	public static void setPayCallback(GameInterface.IPayCallback payCallback) {
		BillingManager.payCallback = payCallback;
	}

	/**
	 * Posts the content, package, version, channel and model with clientType "2" and forwards both
	 * outcomes unchanged. A null callback is allowed.
	 */
	public static void checkUpdate(String ua, String packageName,
			String versionCode, String contentId, String channelId,
			final ResultCallback callback) {
		final long startTime = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.put("contentId", contentId);
		params.put("ua", ua);
		params.put("versionCode", versionCode);
		params.put("channelId", channelId);
		params.put("packageName", packageName);
		params.put("clientType", "2");

		new HttpRequest(params) {

			@Override
			public void onFailure(String feeCode, String chargeMode) {
				if (null != callback) {
					callback.onFailure(feeCode, chargeMode);
				}
			}

			@Override
			public String getUrl() {
				return "http://service.example/egsb/verification/getUpdateUrl";
			}

			@Override
			public String getMethod() {
				return "POST";
			}

			@Override
			public void onSuccess(Object buffer) {
				if (null != callback) {
					callback.onSuccess(buffer);
				}
			}
		}.execute();
	}

	public static void querySmsConfig() {

		// Skipped without an instance, without content info, or for special game types.
		if (BillingManager.getInstance2() != null && getInstance2().getContentInfo() != null && !isSpecialGameType()) {
			String lastUpdateDate = Prefs.getValue(appContext,
					"last_get_sms_config_" + Const.imsi);
			// Fetches at most once per day per IMSI. When the stored date equals today's date from
			// UserManager.getDate(true), only the local copy is reloaded.
			String currentDate = UserManager.getDate(true);

			if (!TextUtils.isEmpty(lastUpdateDate)
					&& lastUpdateDate.equals(currentDate)) {
					// 本地获取，不用获取
					getInstance2().loadLocalSmsConfig();
			} else {
				Thread reclaim = new Thread() {
					@Override
					public void run() {
						HttpRequest smsConf = new HttpRequest() {

							@Override
							public void onFailure(String feeCode, String chargeMode) {
							}

							@Override
							public String getMethod() {
								return "POST";
							}

							@Override
							public String getUrl() {
								return "http://service.example/egsb/otherPay/querySMSInterceptorConf";
							}

							@Override
							public void onSuccess(Object content) {
								if (content != null
										&& content instanceof XmlNode) {
									final XmlNode chargeMessage = (XmlNode) content;
									final XmlNode smsList = chargeMessage
											.getChild("smsinterceptorconflist");

									// The date is saved only after a reply arrives, and it is
									// saved even when the reply has no list.
									String currentDate = UserManager.getDate(true);
									Prefs.putValue(BillingManager.appContext,
											"last_get_sms_config_" + Const.imsi,
											currentDate);

									// A reply without smsinterceptorconflist removes the local
									// copy but does not reload, so smsConfigs keeps its previous
									// list.
									if (smsList == null) {
										Prefs
												.remove(
														BillingManager.appContext,
														"local_sms_config"
																+ Const.imsi);
									} else {
										Prefs
												.putValue(
														BillingManager.appContext,
														"local_sms_config"
																+ Const.imsi,
														XmlParser.toXml(
																smsList, true));
										getInstance2().loadLocalSmsConfig();
									}
								}
							}
						};
						
						smsConf.execute();
					}
				};
				reclaim.start();
			}

		}
	}

	public static void showStartDialog(Context context, boolean musicFlag, boolean soundFlag, String uid, final GameInterface.ILaunchCallback mLaunchCallback) {
		
		// Contexts that are not an Activity are ignored. Any failure during setup finishes the
		// activity.
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			try {
				
				// Uses the starting-UI path, so startingUi is set and startSession will not run
				// for this instance.
				initialize (activity, null, null, null, null, true, null);

				UserManager.getInstance().setLaunchUid(uid);
				StartView startView = new StartView(context, musicFlag, soundFlag, mLaunchCallback);
				
				ViewHost.show(context, startView, true);
				startView.setMusicOn(musicFlag);
				if (Const.dynamicLoad) {
					BillingManager.showUpdateNotice(context, startView);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	public static void doScreenShotShare(Context localContext,
			Uri localUri) {
		SdkHelper.doScreenShotShare(localContext, localUri);
	}

	public static void setUserId(String userId) {
		// Stored in a static field that OnlineCustomerServiceView reads.
		OnlineCustomerServiceView.userIdInGame = userId;
	}

	protected static void showUpdateNotice(final Context context, BaseView bv) {
		final String flag1 = "sdk_update_state";
		final String flag2 = "sdk_so_update_state";
		String status1 = Prefs.getString(context, flag1);
		String status2 = Prefs.getString(context, flag2);
		// The notice appears when either update state is non-empty and not "0". Its button resets
		// the update state and restarts the app.
		boolean show1 = !TextUtils.isEmpty(status1)
				&& !"0".equals(status1);
		boolean show2 = !TextUtils.isEmpty(status2)
				&& !"0".equals(status2);
		if (show1 || show2) {

			TextView notice = new TextView(context);
			notice.setText("新的升级包已经升级成功，重启后生效");
			notice.setTextColor(Color.DKGRAY);
			// Padding is two UI units on each side, so it scales with UiScale.init.
			notice.setPadding(UiScale.unit * 2, UiScale.unit * 2,
					UiScale.unit * 2, UiScale.unit * 2);

			LinearLayout content = new LinearLayout(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			content.setGravity(Gravity.CENTER);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setPadding(0, 0, 0, 0);
			content.setLayoutParams(params);

			content.addView(notice);

			bv.createOneButtonDialog("提示", "确定",
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LibVersionAssist.resetUpdateState(context);
							restartApp(context);
						}
					}, content).show();
		}
	}

	public static void restartApp(Context context) {
		// The launch intent is started before exitProcess, so the relaunch is already queued when
		// the process ends.
		Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
		exitProcess(true);
	}

	/**
	 * load planDetail info into memory
	 * 
	 * @param context
	 */
	private void loadConfigFiles(final Context context) {
		// Both assets are decrypted with the signer.cer bytes. Charge.xml becomes contentInfo and
		// ConsumeCodeInfo.xml becomes chargeConfig and its consumerCodeList children, then the
		// cached server rules are applied on top. Errors are only printed, so fields can be left
		// null or partly set.
		try {
			final byte[] encryptedChargeContent = FileUtils.readAssetBytes(context, "Charge.xml");
			final byte[] encryptedCCIContent = FileUtils.readAssetBytes(context,
					"ConsumeCodeInfo.xml");
			final byte encryptCer[] = FileUtils.readAssetBytes(context, "signer.cer");
			byte[] decryptedCCIContent = CryptoUtils.decrypt(context,
					encryptCer, encryptedCCIContent);
			byte[] decryptedChargeContent = CryptoUtils.decrypt(context,
					encryptCer, encryptedChargeContent);

			// Raw ampersands are escaped before parsing so that the XML parser accepts the
			// decrypted text.
			contentInfo = XmlParser.parse(new String(decryptedChargeContent).replace("&", "&amp;"));
			chargeConfig = XmlParser.parse(new String(decryptedCCIContent));
			consumerCodes = chargeConfig.getChild("consumerCodeList").getChildren();
			loadChargeRule();
			loadSdkConfigRule();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载已下配置
	 */
	public void loadChargeRule() {
		// Reads the last server charge rules saved under "charge_rule_" plus the IMSI. Parse
		// failures are printed, and the asset policies stay in effect.
		try {
			final XmlNode rules = XmlParser
					.parse(Prefs.getString(getAppContext(), "charge_rule_"
							+ Const.imsi));
			applyChargeRules(rules); // form server
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the rules under "sdk_config_rule_" plus the IMSI, which can only change chargeConfig's
	 * payconfirm.
	 */
	public void loadSdkConfigRule() {
		try {
			final XmlNode rules = XmlParser
					.parse(Prefs.getString(getAppContext(),
							"sdk_config_rule_" + Const.imsi));
			applyPayConfirm(rules); // form server
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing until both trees are loaded. Every policy is cleared first so that nothing from
	 * an earlier rule set survives.
	 */
	public void applyChargeRules(XmlNode rules) {
		if (chargeConfig == null || consumerCodes == null) {
			return;
		} else {
			for (XmlNode consumer : consumerCodes) {
				consumer.set("policy", "");
			}
			applyPolicyRules(rules); // form server

			// Codes still empty get the global charge_policy and isUpdated "false". Any non-empty
			// policy counts as updated, including the ones applyPolicyRules itself filled from
			// charge_policy.
			for (XmlNode consumer : consumerCodes) {
				if (TextUtils.isEmpty(consumer.get("policy"))) {
					consumer.set("policy", chargeConfig.get("charge_policy"));
					consumer.set("isUpdated", "false");
				} else {
					consumer.set("isUpdated", "true");
				}
			}
		}
	}

	/**
	 * A null rules tree leaves every policy empty here, so applyChargeRules fills all of them with
	 * the default.
	 */
	private void applyPolicyRules(final XmlNode rules) {
		if (rules == null) {
			return;
		} else {
			// scr replaces the global charge_policy and safe_level, which all later fallbacks then
			// use.
			final XmlNode scr = rules.getChild("scr");
			if (scr != null) {
				chargeConfig.set("charge_policy", scr
						.get("cpolicy"));
				chargeConfig.set("safe_level", scr.get("sleve"));
			}
			final XmlNode srules = rules.getChild("srules");
			String common_policy = null;
			if (srules != null && srules.getChildren() != null) {
				for (Iterator<XmlNode> it = srules.getChildren()
						.iterator(); it.hasNext();) {
					XmlNode rule = it.next();
					// A rule with chpid "-1" is the common policy, and only the first such rule
					// counts.
					if ("-1".equals(rule.get("chpid"))) {
						common_policy = rule.get("cpolicy");
						break;
					}
				}
			}
			if (!TextUtils.isEmpty(common_policy)) {
				for (XmlNode consumerCode : consumerCodes) {
					consumerCode.set("policy", common_policy);
				}
			}
			// A rule whose chpid equals the full consumercode overrides that code's policy, and
			// the last matching rule wins. For example, with a common policy "1" and a rule for
			// this code with "3", the code ends with "3" and the others with "1".
			for (XmlNode consumerCode : consumerCodes) {
				boolean finished = false;
				if (srules != null && srules.getChildren() != null) {
					for (Iterator<XmlNode> it = srules
							.getChildren().iterator(); it.hasNext();) {
						XmlNode rule = it.next();
						if (consumerCode != null && rule != null
								&& consumerCode.get("consumercode")
										.equals(rule.get("chpid"))) {
							consumerCode.set("policy", rule.get("cpolicy"));
							finished = true;
						}
					}
				}
				// Codes without their own rule keep the common policy, or fall back to
				// charge_policy when there is none.
				if (!finished) {
					if (!TextUtils.isEmpty(common_policy)) {
					} else {
						if (consumerCode != null) {
							consumerCode.set("policy",
									chargeConfig.get("charge_policy"));
						}
					}
				}
			}
		}
	}

	/**
	 * Walks gerrules, skipping leaf entries, rules whose gerrule is empty and rules without cfgs.
	 * Each cfg keyed "isConfirmPay" writes its cfg value to chargeConfig's payconfirm, and later
	 * matches overwrite earlier ones.
	 */
	public void applyPayConfirm(XmlNode rules) {
		if (rules == null || rules.isLeaf()) {
			return;
		} else {
			final XmlNode gerRules = rules.getChild("gerrules");
			if (gerRules == null || gerRules.isLeaf()) {
				return;
			} else {
				for (XmlNode rule : gerRules
						.getChildren()) {
					if (rule == null || rule.isLeaf()) {
						continue;
					}
					final XmlNode gerRule = rule
							.getChild("gerrule");
					if (gerRule == null || gerRule.getChildren().isEmpty()) {
						continue;
					}
					final XmlNode cfgs = rule.getChild("cfgs");
					if (cfgs == null || cfgs.isLeaf()) {
						continue;
					}
					for (XmlNode cfg : cfgs
							.getChildren()) {
						if (cfg == null) {
							continue;
						}
						if ("isConfirmPay".equals(cfg.get("key"))) {
							chargeConfig.set("payconfirm", cfg
									.get("cfg"));
						}
					}
				}

			}
		}
	}

	/**
	 * Needs both trees loaded, which initialize checks beforehand. The cp, content, channel,
	 * security-url, package and packer values, plus the game type, are copied into a "service"
	 * node for SdkService.
	 */
	private void initService(final Context context) {
		final boolean isLowVersion = Utils.getFlag("gc_billing_islow_version");

		final XmlNode serviceInfo = new XmlNode("service");
		serviceInfo
				.set("usr-tb-cid", contentInfo.get("usr-tb-cid"));
		serviceInfo.set("usr-tb-cpid", contentInfo
                .get("usr-tb-cpid"));
		serviceInfo.set("usr-tb-chid", contentInfo
                .get("usr-tb-chid"));
		serviceInfo
				.set("usr-buy-security-url", contentInfo
						.get("usr-buy-security-url"));
		serviceInfo.set("usr-tv-pkgid", contentInfo
                .get("usr-tv-pkgid"));
		serviceInfo.set("game_type", chargeConfig.get("gameType"));
		serviceInfo.set("packer", contentInfo.get("packer"));

		// The logger mode is set before SdkService.init, which receives the static handler.
		EventLogger.logMode = Const.logMode;
		SdkService.init(context, isLowVersion, handler, serviceInfo);
	}
	
	private void startLoginFlow(final Context h) {
		
		// The network state is sampled once. The thread and the session decision below both use
		// this snapshot.
		final boolean connected = DeviceInfo.isNetworkAvailable(h);
		final Thread th = new Thread(new Runnable() {

				@Override
		public void run() {
			
					// The cache is created off the main thread, and last_start_flag is set to
					// "-1"; releaseResources removes it again.
					instance.getCache();
				Prefs.putValue(h,
						"last_start_flag", "-1");

			// Always leads to handler message 0 and the magnet window, then logs the launch event.
			// Offline, UserManager is also told.
			requestStartupCheck(h);

			reportLaunchEvent(h);
			if (!connected) {
						UserManager.getInstance()
								.onOffline();

			}
		}
		});
		th.start();

		if (!connected) {
			ToastUtils.show(h, "网络不可用，开启网络才能享受和游戏的会员权益");
		} else {
			// The session starts only when the network was available at init. Offline, the user
			// only sees a toast.
			this.startSession();
		}

	}
	
	private void syncNetworkConfig(final Context h) {
	
		final Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (DeviceInfo.isNetworkAvailable(h)&&SdkService.getNetworkType()!=NetworkType.WIFI)
					{
						// Passes a null listener, so the result is not reported back.
						UserManager.syncConfig((RequestListener) null);
					}
				}catch (NullPointerException ex) {
					ex.printStackTrace();
				} 
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		th.start();
	}
	
	private void requestStartupCheck(final Context localContext) {
		Utils.debug(TAG, "getInstance().context:" + localContext);
		// All three outcomes send message 0, so the magnet window opens after a check succeeds or
		// fails, or at once when no check is needed.
		if (SdkHelper.needsStartupCheck(localContext)) {
			SdkHelper.runStartupCheck(localContext, new ResultCallback() {
				
				@Override
				public void onFailure(String feeCode, String chargeMode) {
					BillingManager.getMainHandler().sendEmptyMessage(0);
				}
				
				@Override
				public void onSuccess(Object callback) {
					BillingManager.getMainHandler().sendEmptyMessage(0);
				}
			});

		} else {
			getMainHandler().sendEmptyMessage(0);
		}
	}

	/**
	 * Sets the common parameters for all later events. It needs UserManager constructed and the
	 * install and start flags updated, and it reads chargeConfig directly.
	 */
	private void reportLaunchInfo(Context mActivity) {
		Map<String, String> eventParameters = new HashMap<String, String>();

		eventParameters.put("sdkSessionId", Const.sessionId);
		eventParameters.put("tel", UserManager.getInstance().getTel());
		eventParameters.put("uid", UserManager.getInstance().getUid());
		eventParameters.put("sdkType",
				isSpecialGameType() ? "2" : "1");
		eventParameters.put("sdkVer", Const.sdkVersion);
		// logVer is "2.1" when the content provider call works and "2.0" on any exception or
		// Error, such as a class missing at run time, which is why Throwable is caught as well.
		try{
			CustomContentProvider.getBLD("testCode");
		eventParameters.put("logVer", "2.1");
		}catch (Exception e) {
			eventParameters.put("logVer", "2.0");
		}catch (Throwable t) {
			eventParameters.put("logVer", "2.0");
		}
		eventParameters.put("serviceType", chargeConfig != null ? chargeConfig
				.get("gameType") : "");
		if (contentInfo != null) {
			eventParameters.put("cpId", contentInfo
					.get("usr-tb-cpid"));
			eventParameters.put("contentId", contentInfo
					.get("usr-tb-cid"));
			eventParameters.put("channelId", contentInfo
					.get("usr-tb-chid"));
		}
		eventParameters.put("installFlag", Prefs
				.getString(mActivity, "install_flag"));
		eventParameters.put("startFlag", Prefs
				.getString(mActivity, "start_flag"));
		eventParameters.put("packer", chargeConfig.get("packer"));
		EventLogger.configure(mActivity, eventParameters, Utils.DEBUG ? true
				: false);

	}

	private void reportLaunchEvent(Context context) {
		Map<String, String> eventParameters = new HashMap<String, String>();

		eventParameters.put("eventType", "1");
		eventParameters.put("eventId",
				"E0001");

		EventLogger.logEvent(context, eventParameters, null);
	}

	public void startSession() {
		// Runs once per instance: busy is set here and not cleared, so later calls return early
		// unless setBusy(false) is called. It also needs an activity and refuses the starting-UI
		// mode.
		if (getInstance2() != null && !isBusy() && !startingUi) {
			try {
				if(activity!=null){
					setBusy(true);
					// Logs are flushed and session helpers prepared before resources load, either
					// statically or through DynamicLoader when dynamic loading is on.
					EventLogger.flushLogs();
					SessionHelper.init(activity, null);
					SessionHelper.prepare(activity);
					SessionHelper.refresh(activity);
					if(!Const.dynamicLoad){
					ResourceLoader.load(activity);
					}else{
						DynamicLoader.load(activity);
					}
				
					UserManager.getInstance().onSessionStart();
					
					querySmsConfig();

					// Login and then the game-version check run on their own thread. The version
					// check is skipped in debug builds.
					Thread getUserInfoInfo = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								UserManager.getInstance().login();

								if (!Utils.DEBUG) {
									getInstance2()
											.checkGameVersion();
								}
							} catch (NullPointerException ex) {
								ex.printStackTrace();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
					getUserInfoInfo.start();

					
		}
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Gives "cpid_cid_chid_" plus separator, for example "A_B_C_" for an empty separator, and ""
	 * when no content info is loaded, so keys built before loading lose their cp part.
	 */
	public String getCpKey(String separator) {
		return contentInfo == null ? "" : contentInfo
				.get("usr-tb-cpid")
				+ "_"
				+ contentInfo.get("usr-tb-cid")
				+ "_"
				+ contentInfo.get("usr-tb-chid")
				+ "_" + separator;
	}

	public BillingManager(Activity localContext) {
		super(localContext);
	}

	public BillingManager(Context context) {
		super(context);
	}

	/**
	 * release resources
	 */
	private void releaseResources() {
		// Order matters. The dictionary is cleared, the magnet window is stopped and the activity
		// finished, last_start_flag is removed before Prefs is released, the receiver is
		// unregistered, the static hooks are cleared and finally the instance is set to null. An
		// exception skips every remaining step.
		try {
			getDictionary().clear();
			if (activity != null
					&& !activity.isFinishing()) {
				if(SdkHelper.isMagnetEnabled(activity)){
					MagnetWindow.getInstance(activity).stop();
					MagnetWindow.stopped=true;
					MagnetWindow.instance=null;
				}
				activity.finish();
			}
			Prefs.remove(activity,
					"last_start_flag");

		GamepadManager.release();
			
		LocalCache.release();
			
		Prefs.release();
			
		unregisterNetworkReceiver();
			
			BillingManager.setListener(null);
			
			BillingManager.setHandler(null);
			
			BillingManager.setPayCallback(null);
			
		instance = null;
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void registerNetworkReceiver() {
		// Idempotent while a receiver is held. It listens for connectivity changes and for closing
		// system dialogs, and registers on the application context so the receiver outlives the
		// activity.
		if (null == networkReceiver && getAppContext() != null) {
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mFilter
					.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			networkReceiver = new NetworkChangeReceiver();
			getAppContext().getApplicationContext()
					.registerReceiver(networkReceiver, mFilter);
		}

	}

	public void unregisterNetworkReceiver() {
		// Unregisters from the same application context that registerNetworkReceiver used, and
		// clears the field so that registering again works.
		if (null != networkReceiver && getAppContext() != null) {
			getAppContext().getApplicationContext()
					.unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}

	}

	/**
	 * @return the contentInfo
	 */
	public final XmlNode getContentInfo() {
		return contentInfo;
	}

	/**
	 * @return the cache
	 */
	public LocalCache getCache() {
		// Created lazily, once per instance. It prefers the live activity and falls back to the
		// application context when the activity is missing or finishing.
		if (cache == null) {
			if (activity != null
					&& !activity.isFinishing()) {
				cache = new LocalCache(activity);
			} else {
				cache = new LocalCache(getAppContext());
			}
		}
		return cache;
	}

	public void checkGameVersion() {
	// Only runs when SoIR.a returns "0" for the content id formatted by SdkConfig.formatId.
	if (appContext != null && getContentInfo() != null) {
			
			final String contentId = SdkConfig.formatId(
					getContentInfo().get("usr-tb-cid"), 12, false);
			if (SoIR.a(activity, contentId)
					.equals("0")) {
				final String lastTime = Prefs.getString(
						getAppContext(), buildPrefKey("last_check_game_time_"));
			final String lastFlag = Prefs.getString(
						getAppContext(), buildPrefKey("last_check_game_flag_"));
			
				final String currentday = UserManager.getDate(true);
				
				String version = "";
				if (Utils.getPackageInfo(appContext) != null) {
					version = Utils.getPackageInfo(appContext).versionCode
							+ "";
				}
				// Checks once per day, but every time when the last stored flag was "2", the
				// forced level.
				if (TextUtils.isEmpty(lastTime)
						|| !lastTime.equals(currentday)
						|| lastFlag.equals("2")) {
					String pkgname = appContext.getPackageName();
					checkUpdate(Build.MODEL, pkgname, version,
							contentId, getContentInfo().get("usr-tb-chid"),
							new ResultCallback() {
								@Override
								public void onFailure(String feeCode,
										String chargeMode) {
								}

								@Override
								public void onSuccess(Object callback) {
										final XmlNode chargeMessage = (XmlNode) callback;
										String updateflag = chargeMessage
												.get("updateflag");// 0无需升级
																	// 1可以升级
																	// 2必须升级
									final String updateurl = chargeMessage
												.get("updateurl");
									// With flag "0" or no URL it returns before saving the date,
									// so a later call checks the server again the same day.
									if ("0".equals(updateflag)
												|| TextUtils
														.isEmpty(updateurl)) {
										return;
									}
									Prefs.putString(
											BillingManager.getAppContext(), BillingManager.buildPrefKey("last_check_game_time_"),
										currentday);
									Prefs.putString(
											BillingManager.getAppContext(), BillingManager.buildPrefKey("last_check_game_flag_"),
										updateflag + "");
									// Flag "2" turns the dialog into a forced one: the positive
									// button exits the process. Otherwise that button only closes
									// the dialog. The dialog can't be cancelled with the back
									// button.
									final boolean isForce = "2"
											.equals(updateflag);

									try {
									String msg = isForce ? "游戏有新版本，请进行更新，否则将退出游戏！" : "检测到新版本，是否升级？";
									AlertDialog dialog = new AlertDialog.Builder(
											BillingManager.this.activity)
											.setTitle("提示")
											.setMessage(msg)
											.setPositiveButton(
													isForce ? "退出" : "以后再说",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															if (isForce) {
																dialog.cancel();
																exitProcess(true);
															} else {
																dialog.cancel();
															}
														}
													})
											.setNegativeButton(
													isForce ? "更新" : "现在升级",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															// 指定下载地址
														if (Build.VERSION.SDK_INT >= 9) {
																new ApkDownloader(
																		BillingManager.this.activity,
																		updateurl);
															} else {
																Utils
																		.openBrowser(
																				BillingManager.this.activity,
																				updateurl);
															}
														}
													}).create();
									dialog.setCancelable(false);
									dialog.show();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							});
				}
			}
		}
	}

	/**
	 * An empty saved config leaves smsConfigs unchanged. Otherwise only entries whose packagename
	 * matches an installed package are kept, in saved order.
	 */
	private void loadLocalSmsConfig() {
		final String localSmsConfig = Prefs.getValue(appContext,
				"local_sms_config" + Const.imsi);
		if (!TextUtils.isEmpty(localSmsConfig)) {
			XmlNode smsConfig = XmlParser
					.parse(localSmsConfig);
			final List<XmlNode> smsList = smsConfig
					.getChildren();
			final List<XmlNode> filterSmsList = new ArrayList<XmlNode>();
			final List<String> packageList = Utils.getInstalledPackages(appContext);
			for (XmlNode smsConfigItem : smsList) {
				final String reservedPackageName = smsConfigItem
						.get("packagename");
				for (String filterPackageName : packageList) {
					if (reservedPackageName.equals(filterPackageName)) {
						filterSmsList.add(smsConfigItem);
					}
				}

			}
			setSmsConfigs(filterSmsList);
		}
	}

	/**
	 * @return the chargeConfig
	 */
	public XmlNode getChargeConfig() {
		return chargeConfig;
	}

	/**
	 * @return extraConfig
	 */
	public XmlNode getExtraConfig() {
		return extraConfig;
	}

	/**
	 * display processing
	 * 
	 * @param context
	 */
	public void showProcessing(final Context context) {
		// One loading view per instance, built with the first context passed, and later calls
		// reuse it.
		if (loadingView == null) {
			loadingView = new BaseView(context);
		}
		loadingView.showLoading("正在处理...", false);
	}

	/**
	 * hide processing
	 */
	public void hideProcessing() {
		// Safe to call when nothing was shown, because a never-created view is skipped.
		if (loadingView != null) {
			loadingView.dismissLoading();
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public GameInterface.ILoginCallback getLoginCallback() {
		return loginCallback;
	}

	public static void setLoginCallback(
			GameInterface.ILoginCallback loginCallback) {
		// Does nothing before initialization, and a later initialize drops this callback unless it
		// is passed again.
		if (instance != null) {
			instance.loginCallback = loginCallback;
		}
	}

	public List<XmlNode> getSmsConfigs() {
		return smsConfigs;
	}

	public void setSmsConfigs(List<XmlNode> smsConfigs) {
		this.smsConfigs = smsConfigs;
	}

	/**
	 * SMS channels (status 1-4) for BillingCompactView. No channel list comes with these
	 * machines (no carrier service), so there is none.
	 */
	public List<XmlNode> getChannelList() {
		return null;
	}

	/**
	 * @return the isBusy
	 */
	public boolean isBusy() {
		return busy;
	}

	/**
	 * @param isBusy
	 *            the isBusy to set
	 */
	public void setBusy(boolean isBusy) {
		// Clearing this allows startSession to run again on the same instance.
		this.busy = isBusy;
	}
}
