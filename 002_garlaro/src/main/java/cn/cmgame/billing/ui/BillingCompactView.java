package cn.cmgame.billing.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.core.AccountManager;
import cn.cmgame.billing.manager.BillingManager;
import cn.cmgame.billing.core.MarketManager;
import cn.cmgame.billing.core.PayRequest;
import cn.cmgame.billing.core.PromotionManager;
import cn.cmgame.billing.util.Const;
import cn.cmgame.billing.util.Dimens;
import cn.cmgame.billing.util.FeatureSwitch;
import cn.cmgame.billing.util.SmsCodeTimer;
import cn.cmgame.common.CommonUtil;
import cn.cmgame.gamepad.core.GamepadManager;
import cn.cmgame.log.DeviceInfo;
import cn.cmgame.log.env.RootChecker;
import cn.cmgame.sdk.callback.RequestCallback;
import cn.cmgame.sdk.callback.ResultCallback;
import cn.cmgame.sdk.config.SdkConfig;
import cn.cmgame.sdk.config.SdkEnv;
import cn.cmgame.sdk.network.NetworkUtil;
import cn.cmgame.sdk.sms.SmsSendCallback;
import cn.cmgame.sdk.sms.SmsSender;
import cn.cmgame.sdk.util.XmlNode;
import cn.cmgame.sdk.util.XmlParser;
import cn.cmgame.sdk.util.NetworkState;
import cn.cmgame.sdk.util.PrefsUtil;
import cn.cmgame.sdk.util.SdkUtil;
import cn.cmgame.sdk.util.ToastUtil;
import cn.cmgame.sdk.widget.LayoutHelper;
import cn.cmgame.sdk.widget.LinkSpan;

import java.util.List;

/**
 * Payment panel that also acts as its own result router: layout methods read the same policy and
 * equity fields that the charge paths change, so any change to policy or payMode must be followed
 * by refreshLayout for the inputs to match.
 */
public class BillingCompactView extends BaseView {
    /**
     * Broadcast action listened for by LoginStateChangeReceiver, which is registered in the
     * constructor; each broadcast makes mHandler re-read the account and rebuild the panel.
     */
    public static final String ACTION_LOGIN_STATE_CHANGE = "action_login_state_change";
    private String id;// 请求ID
    private String billingIndex;// 计费点
    private XmlNode billingItem;
    /**
     * Fallback gamepad session when none is stored in preferences, and the suffix of the "@@"
     * session placeholder that SMS requests are built with before a real session exists.
     */
    private static final String DEFAULT_SESSION = "00000000";
    private String TAG = "BillingCompactView";
    /**
     * Holds either the picture-code session returned by loadPicCode or the gamepad session read in
     * payByGamepad; the picture-code policy only proceeds when this is exactly 6 characters long.
     */
    private String sessionCode = DEFAULT_SESSION;
    private String userName;// 用户名
    /**
     * Number used for phone payment. It is set when a verification code is requested, cleared when
     * friend pay is chosen, compared with currentTel by needPhoneConfirm and sent with every
     * report.
     */
    private String phone = ""; // 手机号
    /**
     * Kept across relayouts because the whole view tree is rebuilt each time; createDetailSection
     * and layoutLandscape read it to restore the expanded or collapsed state.
     */
    private boolean detailExpanded = false;// 是否展开明细
    private XmlNode marketInfo;// 营销
    private List<String> friends = null;// 通讯录
    private XmlNode discountInfo;
    /**
     * Discounted price text made by updateAdvicePrice from discountInfo's adviceprice divided by
     * 100; shown in the title and added to the local SMS total when hasDiscount is true.
     */
    private String adviceFee;// 推荐价
    private boolean isFriendPay = false;// 是否好友代付
    /**
     * Becomes true in applyDiscountInfo when the discount reply carries a valid discount or
     * promotion id; the title, the discount row and recordLocalSmsMoney then use adviceFee instead
     * of the list price.
     */
    private boolean hasDiscount = false; // 是否有低价计费
    private XmlNode currentUser;
    /**
     * Passed in by the caller. Value 1 ties the item to the one-time activate flag in
     * BillingManager, and value 4 turns on the package-equity paths (return to game, package order
     * mode, the "no equity" toast).
     */
    private int billingType;
    /**
     * Message codes handled in mHandler's switch; WHAT_QUERY_POINT_OK has no case there and falls
     * into the default branch.
     */
    public static final int WHAT_QUERY_POINT_OK = 1000;
    public static final int WHAT_USER_LOGOUT = 1003;
    public static final int WHAT_PROPS_RIGHTS = 1004;
    public static final int WHAT_USER_RELOGIN = 1005;
    public static final int WHAT_PWD_PAY = 1006;
    public static final int WHAT_QUERY_ACCOUNT_OK = 1009;
    public static final int WHAT_SETTING_PWD_OK = 1010;
    public static final int WHAT_PACKAGE_ORDER = 1011;
    public static final int WHAT_GAMEPAD_PAY = 1012;
    /**
     * Static, so it holds the consumer code of the most recently constructed panel; it is reused
     * as the props id in every request, report and props match.
     */
    public static String mPropsId;
    private XmlNode propsInfo;
    private XmlNode packageInfo;
    private XmlNode campInfo;
    private boolean isCouponed;
    private BaseView userCenterView;
    /**
     * Window in milliseconds during which a second back press cancels the payment; onBackPressed
     * clears isExit after this delay.
     */
    private int exitDelay = 3000;
    private boolean isExit = false;
    /**
     * Together with picCodeBitmap, this lets createPicCodeSection reuse the last picture after a
     * relayout instead of requesting a new one, which would also replace sessionCode.
     */
    private boolean picCodeLoaded = false;
    private Bitmap picCodeBitmap = null;
    private LinearLayout contentLayout;
    private ScrollView detailScroll;
    private ImageView toggleIcon;
    private LinearLayout smsRow;
    private EditText phoneInput;// 手机号
    /**
     * Set from the user's registermode in loadUserInfo ("0" means true). When false under the
     * password policy, the pay button becomes "设置密码" and opens SecuritySetView.
     */
    private boolean passwordSet = true;// 是否设置过密码。false表示否
    private EditText passwordInput;// 密码
    /**
     * Source marker sent with reports. The constructor and updatePayPolicy set "0" to "5" and "7",
     * friend pay sets "6", and SMS failure fallback sets "8".
     */
    private String payFlag = ""; // 支付来源标记，随上报一起发送
    /**
     * Pay mode values: 1 selects HTTP charging and 2 selects phone-number charging, as routed in
     * doPay; 0 is SMS and MODE_GAMEPAD is the gamepad.
     */
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the view. Async callbacks post here (WHAT_PROPS_RIGHTS, WHAT_USER_RELOGIN) to
     * rebuild the panel on that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Logout from the user center: report action "1" as a cancel, clear the session,
                // open the login view and tell the game the payment was cancelled (code 3).
                case WHAT_USER_LOGOUT:
                    // 登出
                    actionResult = 1 + "";
                    reportPay("1");
                    logout();
                    if (payCallback != null) {
                        payCallback.onResult(3,
                                billingIndex, "User canceled billing action.");
                    }
                    break;
                // After a new login, payMode returns to its SMS or HTTP default before
                // updatePayPolicy runs, so a phone or password choice made for the old user does
                // not carry over.
                case WHAT_USER_RELOGIN:
                    // 重新登录后刷新
                    currentUser = AccountManager.getLoginUser();
                    payMode = SdkEnv.isHttpPayPreferred() ? VALUE_ONE
                            : 0;
                    loadUserInfo();
                    updatePayPolicy();
                    refreshLayout();
                    refreshAsync();
                    break;
                // Posted by refreshPackage once equity data has arrived. For a package-type
                // billing point (4) whose package is not subscribed, the policy switches to
                // POLICIES[1] before the relayout.
                case WHAT_PROPS_RIGHTS:
                    // 包月权益信息已查询
                    if (isSubscribedNoFree() && (billingType == 4)) {
                        policy = SdkConfig.POLICIES[1];
                    }
                    refreshLayout();
                    break;

                case WHAT_PWD_PAY:
                    currentUser = AccountManager.getLoginUser();
                    updatePayPolicy();
                    refreshLayout();
                    break;
                // Gamepad flow result. payTime and actionResult come from the GamepadView bundle,
                // and the report action is "4" after the confirm dialog (chargeType 2) and "3"
                // otherwise.
                case WHAT_GAMEPAD_PAY:// 手柄支付流程完成
                    Bundle b = msg.getData();
                    payTime = b.getString("payTime");
                    actionResult = b.getString("actionResult");
                    if (chargeType == 2) {
                        reportPay("4");
                    } else if (chargeType == 1) {
                        reportPay("3");
                    } else {
                        reportPay("3");
                    }
                    break;
                // The account query in the user center finished; only currentUser is re-read, so
                // policy stays as it was.
                case WHAT_QUERY_ACCOUNT_OK:
                    currentUser = AccountManager.getLoginUser();
                    refreshLayout();
                    break;
                case WHAT_SETTING_PWD_OK:
                    // 密码设置成功
                    passwordSet = true;
                    refreshLayout();
                    break;
                // Package subscription result from SubscribeView, reported as action "7" with the
                // timing and result it supplied.
                case WHAT_PACKAGE_ORDER:
                    // 包月订购返回
                    Bundle b2 = msg.getData();
                    payTime = b2.getString("payTime");
                    actionResult = b2.getString("actionResult");
                    reportPay("7");
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Start of the last user or discount query; isFastResponse takes responseTime minus this, and
     * a value of 0 means no query was made.
     */
    private long requestTime = 0;// 查询用户时刻
    private long responseTime = 0;// 返回时刻
    private GameInterface.IPayCallback payCallback;
    /**
     * Blocks double submission. Charge paths set it before a request and each success, failure or
     * exception callback clears it, but chargeByRules and chargeByHttp return early while it is
     * true.
     */
    private boolean paying = false;
    private Dialog dialog;
    /**
     * Limit period in hours as a string, overwritten by isOverLimit from the matching limit entry
     * and shown in the over-limit message.
     */
    private String limitCycle = "0"; // 限额周期(小时)
    private TextView getCodeButton;//获取验证码按钮
    private EditText smsCodeInput;//短信验证码
    private boolean rememberPhone;
    private SmsCodeTimer smsTimer;//验证码计时器
    /**
     * Set when a short-channel SMS times out and is treated as success; the success listener then
     * passes the Integer 10 instead of the success text to the game callback.
     */
    private boolean smsTimeout = false;
    private String currentTel;
    private EditText picCodeInput;
    private ImageView picCodeImage;
    private TextView toggleText;
    private boolean rememberPassword;
    private BillingCompactView.LoginStateChangeReceiver loginReceiver = null;
    /**
     * 1 means charging started directly, 2 means it started from the confirm dialog, and 0 means
     * reset. Reports use action "4" only for 2.
     */
    private int chargeType = 0;// 0-1-2
    /**
     * Set when a long-channel SMS times out and the timeout is turned into a failure, so
     * onSendFailure records actionResult 22 instead of 21.
     */
    private boolean retrying = false;//判断是否是短信重发
    /**
     * Result code sent with reportPay: 1 for cancel or return, 20 to 22 for SMS outcomes, 23 to 25
     * for HTTP outcomes and 26 for free props.
     */
    private String actionResult = "";// 调用结果
    private String stayTime = "";// 页面停留总时间
    private String payTime = "";//支付时间
    private String applyCodeTime = "";//申请时间
    /**
     * Time the panel opened (reset by resetPayState); stayTime and applyCodeTime are measured from
     * it.
     */
    private long startTime;// 界面打开时刻
    /**
     * Pay mode for gamepad charging; set only in the constructor, when gamepadReady and hasNetwork
     * are both true.
     */
    private static final int MODE_GAMEPAD = -4;
    private String policy;
    private int payMode;
    private GamepadView gamepadView;
    private List<XmlNode> campaignList;
    /**
     * Stores payFlag when friend pay is chosen, so that "本机支付" can restore it.
     */
    private String savedPayFlag;

    /**
     * Order matters here: the receiver is registered first, the billing item must exist (otherwise
     * a RuntimeException is thrown), then payFlag and payMode are set before loadUserInfo and
     * updatePayPolicy refine them.
     */
    public BillingCompactView(Context context, int modeCode, int billingType, String billingIndex, String requestId) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        startTime = System.currentTimeMillis();
        registerLoginReceiver();

        this.billingType = billingType;
        this.billingIndex = billingIndex;
        this.id = requestId;
        this.billingItem = BillingManager.findBillingItem(this.billingIndex);
        if (billingItem == null) {
            throw new RuntimeException("Cannot find billing information for billing index: " + this.billingIndex);
        }
        this.mPropsId = billingItem.get("consumercode");

        // True when no SIM is available or airplane mode is on; despite the name, this flag pushes
        // the panel toward phone or gamepad payment instead of SMS.
        boolean hasNetwork = (!NetworkUtil.isSimAvailable(context) || NetworkUtil.isAirplaneMode(mContext)) ? true : false;
        // payFlag derivation: modeCode 2 gives "0"; otherwise the flag above gives "1"; otherwise
        // an item whose isUpdated is "false" gives "7"; otherwise it stays "". Example: modeCode
        // 1, SIM present and isUpdated "false" gives "7".
        this.payFlag = modeCode == VALUE_TWO ? "0" : payFlag;
        this.payFlag = hasNetwork && TextUtils.isEmpty(payFlag) ? "1" : payFlag;
        this.payFlag = TextUtils.isEmpty(payFlag) ? (billingItem.get("isUpdated").equals("false") ? "7" : "") : payFlag;
        // Phone mode (2) when the caller asked for modeCode 2 or the flag above is true; otherwise
        // 1 if HTTP payment is preferred, else 0 for SMS.
        this.payMode = ((modeCode != VALUE_TWO) && (!hasNetwork)) ? (SdkEnv.isHttpPayPreferred() ? VALUE_ONE
                : 0) : VALUE_TWO;

        // loadUserInfo has to come first, because it sets currentUser, currentTel and passwordSet,
        // which updatePayPolicy and needPasswordSetup read.
        loadUserInfo();
        updatePayPolicy();
        // Gamepad overrides whatever updatePayPolicy picked, using POLICIES[6]; the GamepadView is
        // created once and given mHandler so it can post WHAT_GAMEPAD_PAY.
        if (hasNetwork && GamepadManager.isGamepadReady(mContext)) {
            this.payMode = MODE_GAMEPAD;
            this.policy = SdkConfig.POLICIES[6];
            if (this.gamepadView == null) {
                this.gamepadView = new GamepadView(this.mContext, this);
                this.gamepadView.setHandler(this.mHandler);
            }
        }
        // 加载营销信息
        loadMarketInfo();
        initContent();
        SdkUtil.log(TAG, "RULE[" + this.billingIndex + "]>>>" + this.billingItem.get("policy") + ">>>" + this.policy, true);
        reportClick("E0002_0");
    }

    /**
     * Registers on mContext; unregisterLoginReceiver, called from finish, is the matching release.
     */
    private void registerLoginReceiver() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction(ACTION_LOGIN_STATE_CHANGE);

        loginReceiver = new LoginStateChangeReceiver();
        mContext.registerReceiver(loginReceiver, loginFilter);
    }

    /**
     * Clearing the field makes a second finish call skip the unregister.
     */
    private void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            mContext.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    /**
     * Does nothing when the BillingManager instance is gone, because the layout builders read its
     * charge config and content info.
     */
    private void refreshLayout() {
        if (BillingManager.getInstance2() == null) {
            return;
        }
        layout();
    }

    /**
     * Builds the two listeners and then either short-circuits an already activated one-time item
     * or draws the panel and starts the user-data load.
     */
    private void initContent() {
        // Final stage after the countdown dialog: forwards the result to the game callback from
        // BillingManager and may show the after-pay dialog.
        final ResultCallback sendSmsListener = new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                SdkUtil.debug(TAG, "onSuccess()" + result);
                // A successful one-time billing point (type 1) is marked activated, so the next
                // panel for it reports success at once without charging.
                if (1 == billingType) {
                    BillingManager.setIrdeActivateFlag(billingIndex, true);
                }
                if (BillingManager.getPayCallback() != null) {
                    SdkUtil.debug(TAG, "EXTRA_SENDSMS--：" + ((smsTimeout) ? 10 : "Sending billing request success."));
                    BillingManager.getPayCallback().onResult(1, result,
                            (smsTimeout) ? 10 : "Sending billing request success.");
                    showDialogIfNeeded();
                }
            }

            @Override
            public void onFailure(String result) {
                SdkUtil.debug(TAG, "onFailure()" + result);
                if (BillingManager.getPayCallback() != null) {
                    BillingManager.getPayCallback().onResult(2, result,
                            "Sending billing request failed.");
                    showDialogIfNeeded();
                }
            }
        };
        // Internal result sink for every charge path. Code 1 finishes at once with report "6" for
        // free-entitlement props, otherwise it shows the countdown. Code 2 shows the countdown
        // unless the props are free. Code 3 finishes and forwards the cancel.
        payCallback = new GameInterface.IPayCallback() {

            @Override
            public void onResult(int returnCode, String index, Object returnMsg) {
                switch (returnCode) {
                    case 1:
                        SdkUtil.debug(TAG, "SUCCESS");
                        if (hasFreeEntitlement()) {
                            BillingCompactView.this.reportPay("6");
                            BillingCompactView.this.finish();
                        } else {
                            showCountdownDialog("尊敬的用户，您的支付请求已成功发送，扣费成功后将下发计费提醒短信告知您。",
                                    returnCode, index, sendSmsListener);
                        }
                        break;
                    case 2:
                        if (!hasFreeEntitlement()) {
                            SdkUtil.debug(TAG, "FAILED");
                            showCountdownDialog("抱歉，您的支付请求发送失败。", returnCode, index, sendSmsListener);
                        }
                        break;
                    case 3:
                        SdkUtil.debug(TAG, "CANCELLED");
                        BillingCompactView.this.finish();
                        if (BillingManager.getPayCallback() != null) {
                            BillingManager.getPayCallback().onResult(returnCode, index,
                                    "User canceled billing action.");
                            showDialogIfNeeded();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Already activated one-time item: campaign data is not loaded yet, so hasFreeEntitlement
        // is false and the success countdown dialog is shown without any layout.
        if (this.billingType == 1
                && BillingManager.getActivateFlag(this.billingIndex)) {
            // 一次性计费点已经计费成功
            this.payCallback.onResult(1, this.billingIndex, "Has been payed or subscribed");
        } else {
            // 显示布局
            layout();
            loadUserData();
            SdkUtil.debug(TAG, "initContent() end");
        }
    }

    /**
     * Prefers the user selected in the account manager over the one bound to this device. If
     * neither exists, currentUser keeps its previous value.
     */
    private void loadUserInfo() {
        XmlNode u = AccountManager.getInstance().getBoundUser();
        XmlNode target = AccountManager.getInstance().getSelectedUser();
        if (target != null) {
            currentUser = target;
        } else if (u != null) {
            currentUser = AccountManager.getInstance().getBoundUser();
        }

        // The display name comes from currentUser when it is the device's own user or no bound
        // user exists; otherwise the bound user's name is shown.
        userName = currentUser != null ? (isCurrentUser() || u == null) ? currentUser.get("name") : u
                .get("name") : "";
        if (currentUser != null) {
            passwordSet = "0".equals(currentUser.get("registermode"));
        }
        currentTel = AccountManager.getInstance().getCurrentTel();
    }

    /**
     * Recomputes policy from the billing item's own policy each time, then overrides it. Because
     * policy is reset first, needPasswordSetup here only returns false for items whose base policy
     * is POLICIES[4].
     */
    private void updatePayPolicy() {
        this.policy = this.billingItem.get("policy");

        // SMS mode with a usable short channel but no password-pay setup switches to phone payment
        // (POLICIES[5], mode 2, flag "3").
        if (payMode == 0 && hasSmsChannel(false) && needPasswordSetup()) {
            this.policy = SdkConfig.POLICIES[5];
            this.payMode = VALUE_TWO;
            this.payFlag = "3";
        } else if (AccountManager.getInstance().isGuestMode()
                && AccountManager.getLoginUser() == null
                && needPasswordSetup()) {
            this.policy = SdkConfig.POLICIES[5];
            this.payMode = VALUE_TWO;
            this.payFlag = "4";
        } else {
            SdkUtil.debug(TAG, "mUser:" + currentUser + ";isCurrentUser():" + isCurrentUser());
            // A selected user other than the device's own cannot pay by SMS on this phone: phone
            // payment (flag "2") if password pay is not set up, else password payment
            // (POLICIES[4], flag "5").
            if (currentUser != null && !isCurrentUser()) {
                if (needPasswordSetup()) {
                    this.policy = SdkConfig.POLICIES[5];
                    this.payMode = VALUE_TWO;
                    this.payFlag = "2";
                } else {
                    policy = SdkConfig.POLICIES[4];
                    payFlag = "5";
                }

            } else if (currentUser != null && isCurrentUser()
                    && "1".equals(AccountManager.getInstance().getPwdPayState())) {
                this.policy = SdkConfig.POLICIES[4];
                this.payFlag = "5";
            } else if (payMode == VALUE_TWO && needPasswordSetup()) {
                this.policy = SdkConfig.POLICIES[5];
            }
        }
    }

    /**
     * True unless a bound user exists, currentTel is known and the bound user's pwdpay is "1"; it
     * is always false while policy is POLICIES[4]. Example: bound pwdpay "0" and policy
     * POLICIES[1] gives true.
     */
    private boolean needPasswordSetup() {
        boolean result = (AccountManager.getInstance().getBoundUser() == null || TextUtils.isEmpty(currentTel)
                || !"1".equals((AccountManager.getInstance().getBoundUser().get("pwdpay"))))
                && !SdkConfig.POLICIES[4].equals(policy);
        return result;
    }

    /**
     * Decides whether the selected user is this device's user: no users gives false; a bound user
     * only gives true; a selected user only matches on currentTel; both compare their "tel"
     * values. Returns false when the billing manager is gone.
     */
    private boolean isCurrentUser() {
        boolean result = false;
        if (BillingManager.getInstance2() == null) {
            return result;
        }

        XmlNode u = AccountManager.getInstance().getBoundUser();
        XmlNode target = AccountManager.getInstance().getSelectedUser();
        // 都为空，则返回false
        if (u == null && target == null) {
            return result;
        }

        // 本机绑定不为空，选择用户为空，则返回true
        if (u != null && target == null) {
            return true;
        }

        // 本机绑定为空,选择的用户不为空
        if (u == null) {
            if (!TextUtils.isEmpty(currentTel) && currentTel.equals(target.get("tel"))) {
                return true;
            }
        } else {
            // 本机绑定的和选择的用户手机相同，则返回true
            return u.get("tel").equals(target.get("tel"));
        }
        return result;
    }

    // =========================================================================================初始化视图
    @Override
    public void layoutLandscape() {
        SdkUtil.debug(TAG, "onCreateLand....start");
        this.removeAllViews();
        // 屏幕
        LinearLayout screenLay = createRow(true, true, Gravity.CENTER, 0);
        LinearLayout.LayoutParams screenParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        screenLay.setLayoutParams(screenParams);

        // 内容区
        LinearLayout.LayoutParams row1Params;
        LinearLayout row1 = createRow(true, true, Gravity.LEFT, 0);
        row1Params = (LinearLayout.LayoutParams) row1.getLayoutParams();
        row1Params.height = LayoutParams.WRAP_CONTENT;
        // Card width is 90% of the shorter screen side; for example 1080 by 1920 gives 972 px, so
        // the card fits in both orientations.
        row1Params.width = Math.min(Dimens.screenWidth, Dimens.screenHeight) * 90 / 100;
        row1.setBackgroundDrawable(createRoundBackground());

        // 标题与优惠区
        LinearLayout phoneInputRow = createRow(true, true, Gravity.LEFT, 0);
        phoneInputRow.setPadding(Dimens.paddingMedium, Dimens.paddingMedium, Dimens.paddingMedium, 0);
        phoneInputRow.addView(createTitleRow());
        phoneInputRow.addView(createRowWithSize(true, 0, Dimens.paddingSmall));
        phoneInputRow.addView(createDiscountRow());
        phoneInputRow.addView(createRowWithSize(true, 0, Dimens.paddingSmall));
        row1.addView(phoneInputRow);

        ScrollView scrolView = this.createFullScrollView();
        this.contentLayout = createRow(true, true, Gravity.LEFT, 0);
        // Bottom padding follows detailExpanded so a relayout looks the same as toggleDetail's
        // result.
        this.contentLayout.setPadding(Dimens.paddingMedium, Dimens.paddingMedium, Dimens.paddingMedium,
                this.detailExpanded ? Dimens.paddingMedium : Dimens.paddingSmall);
        // Return to game is tested first, so a package-type item with exhausted equity never shows
        // the order or input blocks; without props it shows only the button row.
        if (this.isReturnToGame()) {
            if (this.hasProps()) {
                this.contentLayout.addView(this.createSubscribedFullTip());
                this.contentLayout.addView(createRowWithSize(true, 0, Dimens.paddingMedium));
            }
        } else if (this.isPackageOrderMode()) {
            this.contentLayout.addView(createEquityTip());
            this.contentLayout.addView(createRowWithSize(true, 0, Dimens.paddingMedium));
        } else if (this.hasFreeEntitlement()) {
            this.contentLayout.addView(createSubscribedTip());
            this.contentLayout.addView(createRowWithSize(true, 0, Dimens.paddingMedium));
        } else {
            this.contentLayout.addView(createCodeSection());
            this.contentLayout.addView(createRowWithSize(true, 0, Dimens.paddingMedium));
            this.contentLayout.addView(createFriendPayRow());
        }

        this.contentLayout.addView(createPayButtonRow());
        this.contentLayout.addView(createDetailSection());

        // 横屏且需要输入时放入滚动视图
        boolean on = landscape && (SdkConfig.POLICIES[3].equals(policy)
                || SdkConfig.POLICIES[4].equals(policy)
                || SdkConfig.POLICIES[5].equals(policy));
        if (on) {
            setPadding(0, Dimens.paddingLarge, 0, Dimens.paddingLarge);
            scrolView.addView(contentLayout);
            row1.addView(scrolView);
        } else {
            row1.addView(contentLayout);
        }

        screenLay.addView(row1);
        addView(screenLay);
        SdkUtil.debug(TAG, "onCreateLand....end");
    }

    @Override
    public void layoutPortrait() {
        this.removeAllViews();
        this.layoutLandscape();
    }

    /**
     * Title row: the item or package name with a marquee on the left, and the price plus the close
     * icon on the right.
     */
    private LinearLayout createTitleRow() {
        LinearLayout row1 = createRow(false, true, Gravity.CENTER_VERTICAL, 0);

        // 名称区
        LinearLayout row1_1;
        row1_1 = createRow(false, true, Gravity.LEFT, 0);
        LinearLayout.LayoutParams row1_1Params = (LinearLayout.LayoutParams) row1_1
                .getLayoutParams();
        row1_1Params.weight = 1.0f;

        LinearLayout linesBack = createRow(false, false, Gravity.CENTER_VERTICAL, 0);
        ImageView title_exit = createSizedImage("gc_title_exit", Dimens.iconSize, Dimens.iconSize);
        // Closing by the icon counts as a cancel: report "1", finish, then pass code 3 with an
        // empty message to the game.
        title_exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                actionResult = 1 + "";
                reportPay("1");
                BillingCompactView.this.finish();
                if (payCallback != null) {
                    payCallback.onResult(3,
                            billingIndex, "");
                }
                reportClick("E0002_3");
            }
        });
        String name = this.billingItem.get("consumername");
        // Shows adviceFee when a discount applies and the payer is this phone. Example: price
        // "200" with a discount gives adviceFee "1.5" (not needPhoneConfirm) but 2.00 via
        // formatPrice (friend number).
        String price = hasDiscount ? (needPhoneConfirm() ? CommonUtil.formatPrice(Float
                .valueOf(this.billingItem.get("price"))) : adviceFee)
                : CommonUtil.formatPrice(Float.valueOf(this.billingItem
                .get("price")));
        // In package order mode the title shows the package instead of the item; for example
        // packageprice "10元" becomes "10/月".
        if (isPackageOrderMode()) {
            String isOrder = (packageInfo != null) ? packageInfo.get("issubscribed") : null;
            String pkgName = this.packageInfo.get("packagename");
            String pkgPrice = this.packageInfo.get("packageprice");

            if ("1".equals(isOrder)) {
                price = hasFreeEntitlement() ? "0.0" : price;
            } else {
                price = pkgPrice.replace("元", "") + "/月";
                name = pkgName;
            }
        }
        // Names of 10 or more characters use the large size instead of extra large for both name
        // and price, so the row fits.
        boolean a = !TextUtils.isEmpty(name) && name.length() >= 10;
        TextView nameText = createText(name, Dimens.colorTitle, a ? Dimens.textSizeLarge : Dimens.textSizeXLarge);
        // A marquee only scrolls when the text is single-line and focused, which is why focus is
        // enabled and then requested on its parent.
        nameText.setSingleLine();//不换行
        nameText.setFocusable(true);                    //获取焦点
        nameText.setFocusableInTouchMode(true);            //获取焦点触摸事件
        nameText.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));//跑马灯

        row1_1.addView(nameText);
        row1_1.requestFocus();  //获取焦点  --跑马灯
        linesBack.addView(createText("￥" + price, Dimens.colorTitle,
                        a ? Dimens.textSizeLarge : Dimens.textSizeXLarge));
        linesBack.addView(createRowWithSize(false, 0, Dimens.paddingMedium));
        linesBack.addView(title_exit);
        row1.addView(row1_1);
        row1.addView(linesBack);
        return row1;
    }

    /**
     * Discount row: an empty layout in package-order or free-entitlement mode; otherwise two
     * labels that stay empty unless a discount applies to this phone's own user.
     */
    private LinearLayout createDiscountRow() {
        LinearLayout row1Params;
        if (this.isPackageOrderMode() || this.hasFreeEntitlement()) {
            row1Params = new LinearLayout(this.mContext);
        } else {
            row1Params = createRow(false, true, Gravity.CENTER_VERTICAL, 0);

            LinearLayout linearOldPrice = createRow(false, false, Gravity.LEFT, 0);
            final LinearLayout linearDesc = createRow(false, true, Gravity.RIGHT, 0);
            LinearLayout.LayoutParams rowParams2 = (LinearLayout.LayoutParams) linearDesc.getLayoutParams();
            rowParams2.weight = 1.0f;
            rowParams2.leftMargin = Dimens.paddingTiny;
            // 原价

            final TextView textViewPrice = createText("", Dimens.colorSecondary, Dimens.textSizeNormal);
            textViewPrice.setSingleLine();
            // 描述
            final TextView textView1 = createText("", Dimens.colorTitle, Dimens.textSizeNormal);

            linearDesc.addView(textView1);

            linearOldPrice.addView(textViewPrice);
            row1Params.addView(linearOldPrice);
            row1Params.addView(linearDesc);

            // Returns the empty labels when the billing manager is gone, before any account
            // lookups are made.
            if (BillingManager.getInstance2() == null) {
                return row1Params;
            }

            // A local boolean (not the payFlag field): true only when a user, the device number
            // and a bound user all exist, the same check used before discount queries.
            boolean payFlag = currentUser != null && !TextUtils.isEmpty(currentTel)
                    && (AccountManager.getInstance().getBoundUser() != null);
            if (hasDiscount && payFlag && !hasFreeEntitlement() && !needPhoneConfirm()) {
                String desc = discountInfo.get("adviceMsg");
                float originalPrice = Float.valueOf(billingItem.get("price"));

                SdkUtil.debug(TAG, "originalPrice:" + originalPrice);
                textViewPrice.setText("￥" + CommonUtil.formatPrice(originalPrice));
                // The original price is struck through next to the discount description, for
                // example "￥2.00" beside adviceMsg.
                textViewPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                textView1.setText(desc);
            }
        }
        return row1Params;
    }

    /**
     * Pay button row. Label priority: "免费领取" for free props, then "立即订购" in package order mode,
     * then "设置密码", "返回游戏" or "确认支付". The flags are captured as finals, so a relayout is needed for
     * the click behaviour to change.
     */
    private LinearLayout createPayButtonRow() {
        LinearLayout linearPay = createRow(false, true, Gravity.BOTTOM, 0);

        // 温馨提示
        Drawable logoDrawable = getDrawable("gc_compact_logo");
        TextView logoText = createText("", Dimens.colorTitle, Dimens.textSizeSmall);
        if (logoDrawable != null) {
            logoText.setBackgroundDrawable(logoDrawable);
        } else {
            logoText.setText("温馨提示");
        }
        // The logo (or "温馨提示" text when no drawable exists) works as a second toggle for the
        // detail section.
        logoText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggleDetail();
            }
        });
        // 确认支付
        String btnText = "确认支付";
        final boolean isReturok = isReturnToGame();
        if (isReturok) {
            btnText = "返回游戏";
        }
        // 是否设置密码
        boolean isSetting = (!passwordSet && SdkConfig.POLICIES[4]
                .equals(policy));
        String setText = isSetting ? "设置密码" : btnText;

        final boolean isOrder = isPackageOrderMode();
        String orderText = isOrder ? "立即订购" : setText;
        final boolean isFree = hasFreeEntitlement();
        final boolean isSetPwd = isSetting;
        Button payButton = createSizedButton(isFree ? "免费领取" : orderText, true, 0.4F, new OnClickListener() {
            public void onClick(View v) {
                SdkUtil.debug(TAG, "BillingView.Pay");
                // Order mode opens SubscribeView with the campaign id; reported as "E0004_3".
                if (isOrder) {// 未订购包月，进入订购
                    reportDiscountClick("E0004_3");
                    String campId = (campInfo != null) ? campInfo.get("campid") : "";
                    openSubscribe(packageInfo, false, null, null, campId, false);
                } else if (isSetPwd && !BillingCompactView.this.parentStack.containsView(SecuritySetView.class.getName(), null)) {// 去设置密码
                    // 防止重复添加视图
                    ViewNavigator.open(
                            BillingCompactView.this.mContext, new SecuritySetView(BillingCompactView.this.mContext,
                            currentUser,
                            BillingCompactView.this.mHandler), false);
                } else if (isFree) {// 领取道具
                    // Free props are claimed through receiveProps with the chosen campaign,
                    // package, props id and request id.
                    receiveProps(campInfo.get("campid"),
                            BillingCompactView.this.packageInfo.get("packageid"),
                            mPropsId, BillingCompactView.this.id);
                } else {
                    if (!isReturok) {
                        boolean result = false;
                        // Only the SMS policies 1 and 2 can need the confirm dialog, and only when
                        // the charge config has payconfirm "1".
                        if (SdkConfig.POLICIES[1].equals(policy)
                                || SdkConfig.POLICIES[2].equals(policy)) {
                            result = true;
                        }
                        boolean isConfirmOpen = "1".equals(BillingManager
                                .getInstance2().getChargeConfig().get("payconfirm"));
                        if (result && isConfirmOpen) {// 进入二次确认
                            SdkUtil.debug(TAG, "BillingView.Pay>>>Confirm");
                            final BillingConfirmView confirmView = new BillingConfirmView(mContext);
                            confirmView.showConfirm(new OnClickListener() {
                                public void onClick(View v) {
                                    confirmView.dismissDialog();
                                    reportClick("E0002_2");
                                }
                            }, new OnClickListener() {
                                public void onClick(View v) {
                                    // chargeType 2 is set before doPay so later reports use action
                                    // "4" for this confirmed payment.
                                    chargeType = 2;
                                    confirmView.dismissDialog();
                                    doPay();
                                    reportClick("E0002_1");
                                }
                            });
                            reportClick("E0002");
                            reportClick("E0002_4");
                        } else {
                            // 进入计费
                            chargeType = 1;
                            SdkUtil.debug(TAG, "BillingView.Pay>>>Charge");
                            doPay();
                            reportClick("E0002");
                        }
                    } else {
                        // 返回游戏
                        actionResult = 1 + "";
                        reportPay("5");
                        BillingCompactView.this.finish();
                        if (payCallback != null) {
                            reportClick("E0002_3");
                            payCallback.onResult(
                                    3,
                                    billingIndex, null);
                        }
                    }
                }
            }
        });
        LinearLayout linearf = createAlignedRow(LayoutHelper.Align.ALIGN_ENDS_BOTH, true, 0, logoText, payButton);
        linearf.setGravity(Gravity.CENTER_VERTICAL);
        linearPay.addView(linearf);
        return linearPay;
    }

    /**
     * Routes the charge by payMode; 1 and 2 both go to chargeByHttp, which switches on policy.
     * countChargeTimes runs right after starting the charge, whatever its later result.
     */
    private void doPay() {
        switch (this.payMode) {
            case MODE_GAMEPAD:// 游戏手柄支付
                payByGamepad();
                break;
            case 0:// sms
                chargeCheckNetwork();
                break;
            case VALUE_ONE:// http
                chargeByHttp();
                break;
            case VALUE_TWO:// 手机
                chargeByHttp();
                break;
            default:
                break;
        }
        countChargeTimes();
    }

    /**
     * Asks the server to send a verification code to phone. On reply the remember-phone choice is
     * saved, and entering one's own number refreshes discount data so own-phone pricing can
     * return.
     */
    private void requestSmsCode() {
        SdkUtil.debug(TAG, "chargeByCmnet4GetVericode()");
        showLoading("正在处理...", false);
        PayRequest.requestSmsCode(phone, this.billingItem.get("consumercode"),
                new RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                        dismissLoading();
                        if (rememberPhone) {
                            AccountManager.getInstance().savePhone(phone);
                        } else {
                            AccountManager.getInstance().clearSavedPhone();
                        }
                        // 号码与本机号码相同时，刷新低价数据
                        if (!TextUtils.isEmpty(currentTel) && phone.equals(currentTel)) {
                            // With a discount already loaded only a relayout is needed; otherwise
                            // the discount chain is queried again in the background.
                            if (hasDiscount) {
                                refreshLayout();
                            } else {
                                refreshAsync();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        dismissLoading();
                        SdkUtil.debug(TAG, "status:" + code);
                        // Failures go to the SmsCodeTimer started by the click handler, which owns
                        // the button's countdown state.
                        smsTimer.onRequestFailed(code, msg);
                    }
                }, "0", null);
    }

    /**
     * Gamepad charge: the server returns a transaction id, a dice code and whether a password is
     * needed. The data goes to GamepadView, which either starts paying or asks for the password
     * first; its result comes back as WHAT_GAMEPAD_PAY.
     */
    private void payByGamepad() {
        sessionCode = PrefsUtil.getString(mContext, "_GamePad_Session");
        // An empty stored session falls back to DEFAULT_SESSION, so the request always carries a
        // session value.
        if(TextUtils.isEmpty(sessionCode)){
            sessionCode = DEFAULT_SESSION;
        }
        String usrURL = BillingManager.getInstance2().getContentInfo().get("usr-buy-url");
        String deviceCode = GamepadManager.getInstance().getDevice().getDeviceId();

        showLoading("正在处理...", false);
        PayRequest.requestGamepadCharge(usrURL, mPropsId, deviceCode,
                sessionCode, new RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // A response that is not a XmlNode goes through onError. That clears
                        // loading and gives the game code 2.
                        if (!(response instanceof XmlNode)) {
                            onError("-1", "No response of request to charge...");
                            return;
                        }
                        dismissLoading();
                        XmlNode info = (XmlNode) response;
                        String transId = info.get("transactionid");
                        String diceCode = info.get("dicecode");
                        String needPw = info.get("needpw");

                        GamepadManager.getInstance().getDevice().setDiceCode(diceCode);

                        Bundle bundle = new Bundle();
                        bundle.putString("pid_index", billingIndex);
                        bundle.putString("transId", transId);
                        bundle.putString("dice_code", diceCode);
                        bundle.putString("need_password", needPw);
                        gamepadView.setData(bundle);

                        // needpw "0" skips the password step; any other value, including a missing
                        // one, shows the password input.
                        if ("0".equals(needPw)) {
                            gamepadView.startPay();
                        } else {
                            gamepadView.showPasswordInput();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String extra) {
                        dismissLoading();
                        if (payCallback != null) {
                            payCallback.onResult(2,
                                    billingIndex, "Sending billing request failed.");
                        }
                        // The known gamepad error codes get their own toasts; any other code gets
                        // a general hint about binding. In every case the game has already
                        // received code 2.
                        if ("201220".equals(errorCode)) {
                            ToastUtil.showShort(
                                    mContext, "设备码查询失败！");
                        } else if ("201221".equals(errorCode)) {
                            ToastUtil.showShort(
                                    mContext, "支付码校验失败！");
                        } else if ("201222".equals(errorCode)) {
                            ToastUtil.showShort(
                                    mContext, "请求付费订单号失败！");
                        } else {
                            ToastUtil.showShort(mContext, "手机付费失败，请进入大厅确认手柄与手机绑定关系后，重试！");
                        }
                    }
                });
    }


    //// ==============================================================SMS
    /**
     * 检查网络连接，选择按规则短信计费或网络计费
     */
    private void chargeCheckNetwork() {
        SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>Check");

        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>NoNetwork");
            chargeByRules();
        } else if (NetworkState.Type.WIFI.equals(SdkEnv.getNetworkType())) {
            SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>WiFi");
            chargeByRules();
        } else {
            if (!TextUtils.isEmpty(AccountManager.getInstance().getNetworkToken())) {
                chargeByHttp();
            } else {
                showLoading("正在处理...", false);
                AccountManager.fetchNetworkToken(new ResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        dismissLoading();
                        chargeByHttp();
                    }

                    @Override
                    public void onFailure(String result) {
                        dismissLoading();
                        chargeByRules();
                    }
                });
            }
        }
    }

    /**
     * payMode is set to 0 before the paying check, so the SMS fee notice shows on the next layout.
     * Each policy branch checks the local SMS spend limit before sending anything.
     */
    private void chargeByRules() {
        this.payMode = 0;
        SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>Rules[" + this.policy + "]");
        if (paying) {
            return;
        }
        // Policy 1: one SMS built with the "@@" placeholder session and encoded straight away,
        // with no server round trip.
        if (SdkConfig.POLICIES[1].equals(this.policy)) {

            if (isOverLimit()) {
                dismissLoading();
                showLimitMessage(SdkUtil
                        .format("过去{0}小时之内，您累计消费的金额过高哦\n为保护您的话费安全，请休息一会，稍后再试！",
                                new String[]{this.limitCycle}));
            } else {
                SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>Rules[1]>>>Limit");
                paying = true;
                showLoading("正在处理...", false);
                String iU = PayRequest.buildSmsRequest(
                        mContext, this.policy, this.mPropsId, "@" + "@" + DEFAULT_SESSION,
                        this.id);
                String finalRequest = PayRequest.encodeRequest(
                        mContext, iU, "0");
                SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>Rules[1]>>>Limit>>>Send");
                sendSms(finalRequest);
            }
        } else if (SdkConfig.POLICIES[2].equals(this.policy)) {
            if (isOverLimit()) {
                dismissLoading();
                showLimitMessage(SdkUtil
                        .format("过去{0}小时之内，您累计消费的金额过高哦\n为保护您的话费安全，请休息一会，稍后再试！",
                                new String[]{this.limitCycle}));
            } else {
                SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>Rules[2]>>>Limit");
                paying = true;
                showLoading("正在处理...", false);
                String iU = PayRequest.buildSmsRequest(
                        mContext, this.policy, this.mPropsId, "@" + "@" + DEFAULT_SESSION,
                        this.id);
                String finalRequest = PayRequest.encodeSessionRequest(
                        mContext, iU, "0");
                SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>Rules[1]>>>Limit>>>Session");
                PayRequest.requestSession(finalRequest,
                        this.mPropsId, null, new SdkConfig.SessionCallback() {
                            @Override
                            public void onSuccess(String session) {
                                if (TextUtils.isEmpty(session)) {
                                    paying = false;
                                    dismissLoading();
                                    payCallback.onResult(2,
                                            billingIndex, "No session");
                                    return;
                                }
                                String reqData;
                                if (session.length() != 8) {
                                    reqData = PayRequest.buildSmsRequest(mContext, policy,
                                            mPropsId, session, id);
                                    reqData = PayRequest.encodeRequest(mContext, reqData, "0");
                                } else {
                                    reqData = PayRequest.applySession(mContext, iU, session);
                                }
                                SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>Rules[2]>>>Limit>>>BillingReq>>>Send");
                                sendSms(reqData);
                            }

                            @Override
                            public void onFailure(String e1) {
                                paying = false;
                                dismissLoading();
                                payCallback.onResult(2,
                                        billingIndex, e1);
                            }
                        });
            }
        } else if (SdkConfig.POLICIES[3].equals(this.policy)) {
            if (picCodeInput == null) {
                ToastUtil.showShort(
                        mContext, "图形验证码验证失败");
            } else {
                final String code = picCodeInput.getText().toString();
                if (TextUtils.isEmpty(code) || code.length() != 4) {
                    ToastUtil.showShort(
                            mContext, "图形验证码验证失败");
                } else if (TextUtils.isEmpty(sessionCode)
                        || sessionCode.length() != 6) {
                    ToastUtil.showShort(
                            mContext, "获取图形验证码失败，请重试");
                } else {
                    if (isOverLimit()) {
                        dismissLoading();
                        showLimitMessage(SdkUtil
                                .format("过去{0}小时之内，您累计消费的金额过高哦\n为保护您的话费安全，请休息一会，稍后再试！",
                                        new String[]{this.limitCycle}));
                    } else {
                        paying = true;
                        showLoading("正在处理...", false);
                        // 校验图形验证码
                        PayRequest.verifyPicCode(
                                this.billingItem.get("consumercode"), code,
                                this.sessionCode, new RequestCallback() {

                                    @Override
                                    public void onResponse(
                                            Object response) {
                                        String finalRequest = PayRequest.buildSmsRequest(
                                                mContext,
                                                policy,
                                                billingItem.get("consumercode"),
                                                code + sessionCode, id);
                                        finalRequest = PayRequest.encodeRequest(
                                                mContext,
                                                finalRequest, "0");
                                        BillingCompactView.this.sendSms(finalRequest);
                                    }

                                    @Override
                                    public void onError(String status, String msg) {
                                        paying = false;
                                        dismissLoading();
                                        // After a failed check a new picture is loaded, which also
                                        // replaces sessionCode, so the user retries against a new
                                        // image.
                                        loadPicCode(picCodeImage);
                                        ToastUtil.showShort(
                                                mContext, "图形验证码验证失败");
                                    }
                                });
                    }
                }
            }
        } else if (SdkConfig.POLICIES[4].equals(this.policy)) {
            if (passwordInput == null) {
                ToastUtil.showShort(
                        mContext, "支付密码获取失败");
            } else {
                final String pwd = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(pwd) && pwd.length() <= 20 && pwd.length() >= 6) {
                    if (isOverLimit()) {
                        dismissLoading();
                        showLimitMessage(SdkUtil
                                .format("过去{0}小时之内，您累计消费的金额过高哦\n为保护您的话费安全，请休息一会，稍后再试！",
                                        new String[]{this.limitCycle}));
                    } else {
                        paying = true;
                        showLoading("正在处理...", false);
                        AccountManager.getInstance().login(this.currentTel, pwd, true, new RequestCallback() {

                            @Override
                            public void onResponse(Object response) {
                                if (rememberPassword) {
                                    AccountManager.getInstance().savePassword(pwd);
                                } else {
                                    AccountManager.getInstance().clearSavedPassword();
                                }

                                AccountManager.getInstance().saveUser((XmlNode) response, false, new RequestCallback() {

                                    @Override
                                    public void onResponse(Object response) {
                                        chargeWithSession();
                                    }

                                    @Override
                                    public void onError(String status, String msg) {
                                        chargeWithSession();
                                    }
                                });
                            }

                            @Override
                            public void onError(String status, String msg) {
                                paying = false;
                                dismissLoading();
                                // 601000103 is the only login error with its own message, the
                                // password-format hint; other errors show a general login failure.
                                if ("601000103".equals(status)) {
                                    ToastUtil.showShort(
                                            mContext, "密码输入有误，请输入6-20的数字或字母！");
                                } else {
                                    ToastUtil.showShort(
                                            mContext, "登录失败");
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.showShort(
                            mContext, "密码输入有误，请输入6-20的数字或字母！");
                }
            }
        } else {
            chargeByHttp();
        }
    }

    /**
     * HTTP entry point: it sets payMode 1 and can still move to SMS on WiFi, or when the last user
     * query took more than 6 seconds, unless the policy is phone payment. Otherwise it switches on
     * policy like chargeByRules.
     */
    private void chargeByHttp() {
        this.payMode = VALUE_ONE;
        SdkUtil.debug(TAG, "BillingView.Pay>>>Charge>>>Http");
        if (NetworkState.Type.WIFI.equals(SdkEnv.getNetworkType()) &&
                !SdkConfig.POLICIES[5].equals(this.policy)) {
            // The relayout before switching to SMS rebuilds the detail section for the new pay
            // mode.
            refreshLayout();
            chargeByRules();
        } else if (!isFastResponse()
                && !SdkConfig.POLICIES[5].equals(this.policy)) {
            // 网络响应慢时按规则计费
            chargeByRules();
        } else {
            if (paying) {
                return;
            }
            // HTTP for policies 1 and 2: request a session with SESSION_CODES[7], then build the
            // final request the same way as the SMS session path and submit it with submitCharge.
            if (SdkConfig.POLICIES[1].equals(this.policy)
                    || SdkConfig.POLICIES[2].equals(this.policy)) {
                paying = true;
                showLoading("正在处理...", false);
                String iU = PayRequest.buildHttpRequest(
                        mContext, this.policy, null, null, this.mPropsId,
                        SdkConfig.SESSION_CODES[7], id);
                String finalRequest = PayRequest.encodeSessionRequest(
                        mContext, iU, "1");
                PayRequest.requestSession(finalRequest, billingItem.get("consumercode"), null,
                        new SdkConfig.SessionCallback() {

                            @Override
                            public void onSuccess(String session) {
                                if (TextUtils.isEmpty(session)) {
                                    dismissLoading();
                                    paying = false;
                                    payCallback.onResult(2,
                                            billingIndex, "No session");
                                    return;
                                }
                                String reqData;
                                if (session.length() != 8) {
                                    reqData = PayRequest.buildHttpRequest(
                                            mContext, policy, null, null,
                                            mPropsId, session, id);
                                    reqData = PayRequest.encodeRequest(mContext,
                                            reqData, "1");
                                } else {
                                    reqData = PayRequest.applySession(mContext, iU,
                                            session);
                                }
                                submitCharge(billingItem.get("consumercode"),
                                        reqData, payCallback);
                            }

                            @Override
                            public void onFailure(String msg) {
                                dismissLoading();
                                paying = false;
                                payCallback.onResult(2,
                                        billingIndex, msg);
                            }
                        });
            } else if (SdkConfig.POLICIES[3].equals(this.policy)) {
                if (picCodeInput == null) {
                    ToastUtil.showShort(
                            mContext, "图形验证码验证失败");
                    return;
                }
                final String code = picCodeInput.getText().toString();
                if (TextUtils.isEmpty(code) || code.length() != 4) {
                    ToastUtil.showShort(
                            mContext, "图形验证码验证失败");
                } else if (TextUtils.isEmpty(sessionCode)
                        || sessionCode.length() != 6) {
                    ToastUtil.showShort(
                            mContext, "获取图形验证码失败，请重试");
                } else {
                    paying = true;
                    showLoading("正在处理...", false);
                    String iU = PayRequest.buildHttpRequest(mContext,
                            policy, null, code, mPropsId, sessionCode, id);
                    String finalRequest = PayRequest
                            .encodeRequest(
                                    mContext, iU, "1");
                    submitCharge(mPropsId, finalRequest,
                            payCallback);
                }
            } else if (SdkConfig.POLICIES[4].equals(this.policy)) {
                if (passwordInput == null) {
                    ToastUtil.showShort(
                            mContext, "支付密码获取失败");
                } else {
                    final String pwd = passwordInput.getText().toString();
                    if (!TextUtils.isEmpty(pwd) && pwd.length() <= 20 && pwd.length() >= 6) {
                        paying = true;
                        showLoading("正在处理...", false);
                        // Reads the number from the account manager at call time, not the
                        // currentTel field.
                        String tel = AccountManager.getInstance().getCurrentTel();
                        AccountManager.getInstance().login(tel, pwd, true, new RequestCallback() {

                            @Override
                            public void onResponse(Object response) {
                                if (rememberPassword) {
                                    AccountManager.getInstance().savePassword(pwd);
                                } else {
                                    AccountManager.getInstance().clearSavedPassword();
                                }

                                AccountManager.getInstance().saveUser((XmlNode) response, false, new RequestCallback() {

                                    @Override
                                    public void onResponse(Object response) {
                                        chargeWithPasswordSession();
                                    }

                                    @Override
                                    public void onError(String status, String msg) {
                                        chargeWithPasswordSession();
                                    }
                                });
                            }

                            @Override
                            public void onError(String status, String msg) {
                                paying = false;
                                dismissLoading();
                                if ("601000103".equals(status)) {
                                    ToastUtil.showShort(
                                            mContext, "密码输入有误，请输入6-20的数字或字母！");
                                } else {
                                    ToastUtil.showShort(
                                            mContext, "登录失败");
                                }
                            }
                        });
                    } else {
                        ToastUtil.showShort(
                                mContext, "密码输入有误，请输入6-20的数字或字母！");
                    }
                }
            } else if (!NetworkUtil.isNetworkAvailable(mContext)) {
                ToastUtil.showShort(
                        mContext, "网络不可用，开启网络才能享受乐玩的会员权益");
                payCallback.onResult(2, billingIndex,
                        "Sending billing request failed.");
            } else {
                // 校验手机号与短信验证码
                String phone = phoneInput.getText().toString();
                boolean a = TextUtils.isEmpty(phone) || phone.length() != 11;
                if (a) {
                    ToastUtil.showShort(
                            mContext, "请输入有效的移动手机号码！");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShort(
                            mContext, "请先获取短信验证码！");
                } else if (!SdkUtil.isMobileNumber(phone)) {
                    ToastUtil.showShort(
                            mContext, "请输入有效的移动手机号码！");
                } else {
                    String smsCode = smsCodeInput.getText().toString();
                    if (TextUtils.isEmpty(smsCode)) {
                        ToastUtil.showShort(
                                mContext, "请输入您收到的短信验证码！");
                    } else if (smsCode.length() > 6) {
                        ToastUtil.showShort(
                                mContext, "请输入正确的短信验证码！");
                    } else {
                        paying = true;
                        showLoading("正在处理...", false);
                        // Phone payment sends no session key; the number and verification code
                        // identify the charge.
                        String extraKey = null;
                        String iU = PayRequest.buildHttpRequest(mContext,
                                policy, phone, smsCode, mPropsId, extraKey, id);
                        String finalRequest = PayRequest
                                .encodeRequest(mContext, iU, "1");
                        submitCharge(mPropsId, finalRequest,
                                payCallback);
                    }
                }

            }
        }
    }

    /**
     * 通过短信发送计费请求，超时后按通道类型重发或视为成功
     *
     * @param request
     */
    private void sendSms(String request) {
        final long begin = System.currentTimeMillis();
        String target = BillingManager.getInstance2().getContentInfo().get("usr-buy-smscode");
        SdkUtil.debug(TAG, "S=" + request + ",T=" + target);

        final boolean sendLongSMS = hasSmsChannel(true);
        final String smsNumber = target;
        final String smsContent = request;
        SmsSendCallback mCallback = new SmsSendCallback() {
            @Override
            public void onSendSuccess(String target, String extra) {
                // payTime is the milliseconds from send to callback, for example 1200 when the
                // callback arrives 1.2 s after begin.
                payTime = Math.abs(System.currentTimeMillis() - begin) + "";
                actionResult = 20 + "";

                SdkUtil.debug(TAG, "onSendSuccess");
                paying = false;
                dismissLoading();

                payCallback.onResult(1, billingIndex,
                        "Sending billing request success.");
                // Only confirmed or timed-out-successful SMS charges are added to the local spend
                // used by isOverLimit.
                recordLocalSmsMoney();
            }

            @Override
            public void onSendFailure(String target, String extra) {
                SdkUtil.debug(TAG, "onSendFailure");
                // 21 marks a failure on the first send and 22 a failure after a long-channel
                // timeout; both report the same action as the other paths.
                if (!retrying) {
                    payTime = Math.abs(System.currentTimeMillis() - begin) + "";
                    actionResult = 21 + "";
                    if (chargeType == 2) {
                        reportPay("4");
                    } else if (chargeType == 1) {
                        reportPay("3");
                    } else {
                        reportPay("3");
                    }
                } else {
                    payTime = Math.abs(System.currentTimeMillis() - begin) + "";
                    actionResult = 22 + "";
                    if (chargeType == 2) {
                        reportPay("4");
                    } else if (chargeType == 1) {
                        reportPay("3");
                    } else {
                        reportPay("3");
                    }
                }

                paying = false;
                dismissLoading();
                // When password pay is not set up, a failed SMS moves the user to phone payment
                // (flag "8") and rebuilds the panel instead of reporting a failure to the game.
                if (needPasswordSetup()) {
                    resetPayState();// 重置变量后改用手机计费
                    payMode = 2;
                    payFlag = "8";
                    policy = SdkConfig.POLICIES[5];
                    refreshLayout();
                } else {
                    payCallback.onResult(2, billingIndex,
                            "Sending billing request failed.");
                }
            }

            @Override
            public void onTimeout() {
                SdkUtil.debug(TAG, "onTimeout");
                // The timeout handler calls the other callbacks directly, so timing, paying,
                // loading and the result are all handled in one place.
                if (sendLongSMS) {
                    retrying = true;
                    onSendFailure(smsNumber, smsContent);
                } else {
                    smsTimeout = true;
                    onSendSuccess(smsNumber, smsContent);
                }
            }
        };
        try {
            int timeout = sendLongSMS ? 35000 : 20000;
            SmsSender.send(mContext, target, (short) -1, request, mCallback, timeout);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.payCallback != null) {
                this.payCallback.onResult(2, this.billingIndex,
                        "Sending billing request failed.");
            }
            dismissLoading();
            paying = false;
        }
    }

    /**
     * Clears the per-attempt report fields and restarts the stay timer, so the next attempt's
     * reports start fresh.
     */
    protected void resetPayState() {
        this.chargeType = 0;
        this.actionResult = "";
        this.payTime = "";
        this.applyCodeTime = "";
        this.startTime = System.currentTimeMillis();
        retrying = false;
    }

    /**
     * Session-based SMS charge used after a password login: the same request, session and
     * applySession steps as the policy-2 branch of chargeByRules.
     */
    private void chargeWithSession() {
        String iU = PayRequest.buildSmsRequest(mContext,
                this.policy, this.mPropsId, "@" + "@" + DEFAULT_SESSION, this.id);
        String finalRequest = PayRequest.encodeSessionRequest(
                mContext, iU, "0");

        PayRequest.requestSession(finalRequest, this.mPropsId, null,
                new SdkConfig.SessionCallback() {
                    @Override
                    public void onSuccess(String session) {
                        if (TextUtils.isEmpty(session)) {
                            dismissLoading();
                            payCallback.onResult(2, billingIndex,
                                    "No session");
                            return;
                        }
                        String reqData;
                        if (session.length() != 8) {
                            reqData = PayRequest.buildSmsRequest(mContext, policy, mPropsId,
                                    session, id);
                            reqData = PayRequest.encodeRequest(mContext,
                                    reqData, "0");
                        } else {
                            reqData = PayRequest.applySession(mContext, iU,
                                    session);
                        }
                        sendSms(reqData);
                    }

                    @Override
                    public void onFailure(String e1) {
                        dismissLoading();
                        payCallback.onResult(2, billingIndex, e1);
                    }
                });
    }

    /**
     * Submits an encoded HTTP charge and maps the outcome. Success sets actionResult 23 and passes
     * code 1 with a null message; failures set 24, or 25 for the timeout text, then branch on
     * server codes in the message.
     */
    private void submitCharge(String target, String request,
                              final GameInterface.IPayCallback callback) {
        final long begin = System.currentTimeMillis();
        PayRequest.charge(request,
                new RequestCallback() {

                    @Override
                    public void onResponse(Object response) {
                        payTime = Math.abs(System.currentTimeMillis() - begin) + "";
                        dismissLoading();
                        paying = false;
                        // The remember-phone choice is saved only after a successful phone
                        // payment.
                        if (SdkConfig.POLICIES[5].equals(policy)) {
                            if (rememberPhone) {
                                AccountManager.getInstance().savePhone(
                                        phone);
                            } else {
                                AccountManager.getInstance().clearSavedPhone();
                            }
                        }
                        actionResult = 23 + "";
                        callback.onResult(1, billingIndex, null);
                    }

                    @Override
                    public void onError(String status, String msg) {
                        payTime = Math.abs(System.currentTimeMillis() - begin) + "";
                        actionResult = 24 + "";
                        if (!TextUtils.isEmpty(msg)) {
                            if (msg.equals("请求超时！")) {
                                actionResult = 25 + "";
                            }
                        }
                        dismissLoading();
                        paying = false;
                        SdkUtil.log(TAG, "Failed:" + status + "," + msg, true);
                        // 201243 is a wrong picture code (a new picture is loaded) and 201242 a
                        // wrong SMS code; both leave the panel open for another try without
                        // telling the game.
                        if (msg.contains("201243")) {
                            loadPicCode(picCodeImage);
                            ToastUtil.showShort(
                                    mContext, "图形验证码验证失败");
                        } else if (msg.contains("201242")) {
                            ToastUtil.showShort(
                                    mContext, "短信验证码验证失败");
                        } else if (msg.contains("200058") && !SdkConfig.POLICIES[5].equals(policy)) {
                            chargeByRules();
                        } else {
                            callback.onResult(2, billingIndex, status);
                        }
                    }
                });
    }

    // ================================================================================密码
    private void chargeWithPasswordSession() {
        String iU = PayRequest.buildHttpRequest(mContext, policy, null, null,
                billingItem.get("consumercode"), SdkConfig.SESSION_CODES[7], id);
        String finalRequest = PayRequest.encodeSessionRequest(
                mContext, iU, "1");
        PayRequest.requestSession(finalRequest, billingItem.get("consumercode"),
                null, new SdkConfig.SessionCallback() {
                    @Override
                    public void onSuccess(String session) {
                        if (TextUtils.isEmpty(session)) {
                            paying = false;
                            dismissLoading();
                            payCallback.onResult(2, billingIndex,
                                    "No session");
                            return;
                        }
                        String reqData;
                        if (session.length() != 8) {
                            reqData = PayRequest.buildHttpRequest(mContext, policy, null, null,
                                    billingItem.get("consumercode"), session, id);
                            reqData = PayRequest.encodeRequest(mContext,
                                    reqData, "1");
                        } else {
                            reqData = PayRequest.applySession(mContext, iU,
                                    session);
                        }
                        submitCharge(billingItem.get("consumercode"), reqData, payCallback);
                    }

                    @Override
                    public void onFailure(String e1) {
                        paying = false;
                        dismissLoading();
                        payCallback.onResult(2, billingIndex, e1);
                    }
                });
    }

    // ==================================================================================
    private LinearLayout createDetailSection() {
        LinearLayout infoRow1_0 = createRow(true, true, Gravity.LEFT, 0);
        
        this.detailScroll = createDetailScroll();

        // 展开行
        final LinearLayout extendRow = createRow(true, false, Gravity.CENTER, 0);
        extendRow.setPadding(Dimens.paddingTiny, Dimens.paddingTiny, Dimens.paddingMedium, Dimens.paddingSmall);
        toggleIcon = loadImageView(this.detailExpanded ? "gc_icon_shrink" : "gc_icon_extend");
        toggleText = createText(this.detailExpanded ? "展开>" : "<隐藏", -7829368,
                Dimens.textSizeTiny);
        // The icon is used when its drawable loads, otherwise the text label; toggleText is always
        // created so toggleDetail can set it.
        extendRow.addView(toggleIcon == null ? toggleText : toggleIcon);
        extendRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetail();
            }
        });
        // Highlights the row while pressed. It returns false so the click listener still receives
        // the tap.
        extendRow.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    extendRow.setBackgroundColor(Dimens.colorSecondary);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    extendRow.setBackgroundColor(Color.WHITE);
                }
                return false;
            }
        });
        // 提示文本
        int width = landscape ? Dimens.screenHeight : Dimens.screenWidth;
        // The remark uses size 7 on 480 px or narrower and 9 above; in landscape the screen height
        // is used as the width.
        int tipSize = width <= 480 ? 7 : 9;
        TextView remarkText = createText(
                "本支付由示例通信乐玩提供,付费金额将从您的话费账户中扣除。", Dimens.colorSecondary, tipSize);
        LinearLayout infoRow1 = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, true, 0, extendRow, remarkText);
        infoRow1.setGravity(Gravity.CENTER_VERTICAL);

        infoRow1_0.addView(infoRow1);
        if(this.detailExpanded)
            this.detailScroll.setVisibility(View.VISIBLE);
        else
            this.detailScroll.setVisibility(View.GONE);
        infoRow1_0.addView(this.detailScroll);
        return infoRow1_0;
    }
    
    /**
     * Flips detailExpanded and updates icon, text, scroll visibility and bottom padding to match;
     * it needs the views made by the last createDetailSection.
     */
    private void toggleDetail() {
        if (this.detailExpanded) {
            this.detailExpanded = false;
            if (this.toggleIcon != null) {
                this.toggleIcon.setImageDrawable(getDrawable("gc_icon_extend"));
            }
            this.toggleText.setText("展开>");
            this.detailScroll.setVisibility(View.GONE);
            this.contentLayout.setPadding(Dimens.paddingMedium, 0, Dimens.paddingMedium, Dimens.paddingSmall);
        } else {
            this.detailExpanded = true;
            if (this.toggleIcon != null) {
                this.toggleIcon.setImageDrawable(getDrawable("gc_icon_shrink"));
            }
            this.toggleText.setText("<隐藏");
            this.detailScroll.setVisibility(View.VISIBLE);
            this.contentLayout.setPadding(Dimens.paddingMedium, 0, Dimens.paddingMedium, Dimens.paddingMedium);
        }
    }

    /**
     * Detail content in order: package banner, redeem-code link when the user has coupons, shop
     * info, the SMS fee notice, market text and the account links.
     */
    private ScrollView createDetailScroll() {
        ScrollView scrollView = this.createFullScrollView();
        LinearLayout detailRow = createRow(true, true, Gravity.LEFT, 0);
        // 包月推荐
        LinearLayout packageRow = createPackageBanner();
        if (packageRow != null) {
            packageRow.setPadding(0, Dimens.paddingLarge, 0, 0);
            detailRow.addView(packageRow);
        }
        if (isCouponed) {
            // 兑换码
            LinearLayout row = createRow(false, true, Gravity.LEFT, 0);
            row.setPadding(0, Dimens.paddingSmall, 0, 0);
            row.addView(createRedeemCodeView());
            detailRow.addView(row);
        }

        // 游戏与客服信息
        LinearLayout detailRowr = createShopInfoRow();
        detailRow.addView(detailRowr);
        LinearLayout.LayoutParams shopInfoRowParams = (LinearLayout.LayoutParams) detailRowr.getLayoutParams();
        shopInfoRowParams.topMargin = Dimens.sectionMargin;
        // 本次付费短信提示
        if (this.payMode == 0
                && !SdkConfig.POLICIES[5].equals(policy)
                && TextUtils.isEmpty(AccountManager.getInstance().getNetworkToken())) {
            TextView tmp = createText(
                    "本次付费将通过短信方式发送，可能会收取0.1元-0.15元的短信通信费用(具体可参见当地短信资费标准)。",
                    Dimens.colorHint, Dimens.textSizeTiny);

            detailRow.addView(tmp);
            LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams) tmp.getLayoutParams();
            tmpParams.topMargin = Dimens.sectionMargin;

        }
        // 营销
        if (marketInfo != null) {
            TextView tmp = createText(marketInfo.get("content"), Dimens.colorHint, Dimens.textSizeTiny);

            detailRow.addView(tmp);
            LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams) tmp.getLayoutParams();
            tmpParams.topMargin = Dimens.sectionMargin;
        }
        LinkSpan contentSpan1 = new LinkSpan("乐玩帐号中心") {
            @Override
            public void onClick(View v) {
                openAccountCenter();
            }
        };
        LinkSpan contentSpan2 = new LinkSpan("账号设置") {
            @Override
            public void onClick(View v) {
                openAccountSettings();
            }
        };
        TextView tmp;
        // Logged-in users also get a link to account settings, with text that depends on whether
        // password pay is currently on; guests get only the history link.
        if (currentUser != null) {
            String propFormat = "本次支付实际扣费金额及明细请以收到的短信通知为准，您也可进入{0}查询历史交易明细。";
            String isOpen = AccountManager.getInstance().getPwdPayState();
            tmp = createStyledText(
                    !"1".equals(isOpen)
                            ? propFormat + "如需每次支付时验证乐玩账号密码，可进入{1}中启用密码支付功能。 "
                            : propFormat + "如需关闭验证乐玩账号密码，可进入{1}中关闭密码支付功能。 ",
                    Dimens.colorHint, Dimens.textSizeTiny, contentSpan1, contentSpan2);
        } else {
            String propFormaty = "本次支付实际扣费金额及明细请以收到的短信通知为准，您也可进入{0}查询历史交易明细。";
            tmp = createStyledText(propFormaty, Dimens.colorHint, Dimens.textSizeTiny, new LinkSpan[]{contentSpan1});
        }
        detailRow.addView(tmp);
        LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams) tmp.getLayoutParams();
        tmpParams.topMargin = Dimens.sectionMargin;
        scrollView.addView(detailRow);
        return scrollView;
    }

    /**
     * Game name and provider lines appear only when configured; the service phone link dials only
     * when a number is configured.
     */
    private LinearLayout createShopInfoRow() {
        LinearLayout row2 = createRow(true, true, Gravity.LEFT, 0);
        String gamename = BillingManager.getInstance2().getChargeConfig().get("gamename");
        if (!TextUtils.isEmpty(gamename)) {
            TextView tmp = createText(SdkUtil.format("游戏名称:{0}", new String[]{gamename}), Dimens.colorHint, Dimens.textSizeTiny);
            row2.addView(tmp);
        }
        String cpName = BillingManager.getInstance2().getChargeConfig().get("cpName");
        if (!TextUtils.isEmpty(cpName)) {
            TextView tmp = createText(SdkUtil.format("提供商:{0}", new String[]{cpName}), Dimens.colorHint, Dimens.textSizeTiny);
            row2.addView(tmp);
        }
        // 客服电话
        final String serviceTel = BillingManager.getInstance2()
                .getChargeConfig().get("customerServiceTel");

        LinkSpan contentSpan = new LinkSpan(serviceTel) {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(serviceTel)) {
                    CommonUtil.callPhone(mContext, serviceTel);
                }
            }
        };
        TextView row2tmp0 = createStyledText("客服电话:{0}", Dimens.colorHint, Dimens.textSizeTiny, new LinkSpan[]{contentSpan});

        // 在线客服
        LinkSpan contentSpan1 = new LinkSpan("在线客服") {
            @Override
            public void onClick(View v) {
                new OnlineServiceTransitionView(mContext, mPropsId).showDialog();
            }
        };
        TextView shop_tel2 = createStyledText("联系{0}", Dimens.colorHint, Dimens.textSizeTiny, new LinkSpan[]{contentSpan1});

        // INVISIBLE rather than GONE keeps the row's two-end alignment when online service is off.
        if (!FeatureSwitch.isOnlineServiceEnabled(mContext)) {
            shop_tel2.setVisibility(View.INVISIBLE);
        }
        LinearLayout linear2 = createAlignedRow(LayoutHelper.Align.ALIGN_ENDS_BOTH, true, 0, row2tmp0, shop_tel2);
        row2.addView(linear2);
        return row2;
    }

    // ======================================================================验证码信息
    public LinearLayout createCodeSection() {
        LinearLayout codeRow = createRow(true, true, Gravity.LEFT, 0);
        if (SdkConfig.POLICIES[3].equals(this.policy)) {// 图形验证码
            codeRow.addView(createPicCodeSection());
        } else if (SdkConfig.POLICIES[4].equals(this.policy)) {// 密码
            codeRow.addView(createPasswordSection());
        } else if (SdkConfig.POLICIES[5].equals(this.policy)) {// 手机
            codeRow.addView(createPhoneSection());
        }
        return codeRow;
    }

    /**
     * Picture-code input, image and refresh button. The image is fetched only on first build, so a
     * relayout shows the cached bitmap and keeps sessionCode valid.
     */
    private LinearLayout createPicCodeSection() {
        LinearLayout picCodeRow = createRow(true, true, Gravity.LEFT, 0);
        this.picCodeInput = createStyledInput("请输入图形验证码", 0.4f, 0, Dimens.textSizeSmall);
        this.picCodeImage = createSizedImage("gc_piccode", 2 * Dimens.picCodeWidth,
                2 * Dimens.paddingLarge);
        ImageView refreshButton = loadImageView("gc_piccode_refresh");
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPicCode(picCodeImage);
            }
        });
        if (!picCodeLoaded && picCodeBitmap == null) {
            loadPicCode(this.picCodeImage);
        } else {
            picCodeImage.setImageBitmap(picCodeBitmap);
        }
        LinearLayout picCodeRow1 = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, false, Dimens.paddingTiny,
                picCodeInput, picCodeImage, refreshButton);
        picCodeRow1.setGravity(Gravity.CENTER_VERTICAL);
        picCodeRow.addView(picCodeRow1);
        return picCodeRow;
    }

    /**
     * With a password set, shows the password field, remember and reset controls; without one,
     * only a prompt to set it, so passwordInput stays null and the charge paths show the
     * "支付密码获取失败" toast.
     */
    private LinearLayout createPasswordSection() {
        LinearLayout passwordRow = createRow(true, true, Gravity.LEFT, 0);
        if (passwordSet) {
            TextView user = createText(SdkUtil
                            .format("尊敬的乐玩用户{0}：", new String[]{this.userName}),
                    Dimens.colorSecondary, Dimens.textSizeSmall);
            passwordRow.addView(user);

            this.passwordInput = createStyledInput("请输入账号密码", 0.37f, 1,
                    Dimens.textSizeSmall);

            // 找回密码
            TextView forgetPwdText = createClickableText("忘记密码", Dimens.colorLink, Dimens.textSizeSmall, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (currentUser != null) {
                        ViewNavigator.open(mContext, new ResetPwd4BillingView(mContext, currentUser),false);
                    } else {
                        ToastUtil.showShort(mContext, "找回密码失败，您可稍后重新尝试！");
                    }
                }
            });
            // 记住密码
            MyCheckBox rememberPw = createMyCheckBox("记住密码", Dimens.colorSecondary, Dimens.textSizeSmall);
            rememberPw.setGravity(Gravity.CENTER_VERTICAL);
            rememberPw.setOnCheckedChangeListener(new MyCheckBox.OnCheckedChangeListener() {
                public void onCheckedChanged(MyCheckBox myCheckBox, boolean value) {
                    rememberPassword = value;
                }
            });
            // A saved password fills the field and ticks remember, so a later login keeps saving
            // it.
            String savedPwd = AccountManager.getInstance().getSavedPassword();
            if(!TextUtils.isEmpty(savedPwd)){
            	passwordInput.setText(savedPwd);
            	rememberPw.setChecked(true);
            }
            LinearLayout row3 = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, false, Dimens.paddingSmall,
                    this.passwordInput, rememberPw, forgetPwdText);
            passwordRow.addView(row3);
        } else {
            TextView user = createText(SdkUtil.format("尊敬的乐玩用户{0}：", new String[]{userName}),
                    Dimens.colorSecondary, Dimens.textSizeNormal);
            TextView pwdSet = createText("支付时需要验证乐玩账号中心密码，请先设置密码。", Dimens.colorSecondary, Dimens.textSizeSmall);

            passwordRow.addView(user);
            passwordRow.addView(pwdSet);
        }
        return passwordRow;
    }

    // ===================================================================手机/好友代付
    private LinearLayout createPhoneSection() {
        LinearLayout phoneRow1 = createRow(true, true, Gravity.LEFT, 0);
        /**
         * 输入电话区
         */
        LinearLayout phoneRow = createRow(false, true, Gravity.LEFT,
                0);

        this.phoneInput = createStyledInput("请输入移动号码", 0.4f, 2, Dimens.textSizeSmall);
        MyCheckBox rememberPhoneCheckBox = createMyCheckBox("记住该号码", Dimens.colorLink, Dimens.textSizeSmall);
        rememberPhoneCheckBox.setOnCheckedChangeListener(new MyCheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(MyCheckBox myCheckBox, boolean value) {
                rememberPhone = value;
            }
        });
        // A saved number overrides the device number and ticks remember; the device number alone
        // leaves it unticked.
        if (!TextUtils.isEmpty(currentTel)) {
            phoneInput.setText(currentTel);
            rememberPhoneCheckBox.setChecked(false);
        }
        String phoneSave = AccountManager.getInstance().getSavedPhone();
        if (!TextUtils.isEmpty(phoneSave)) {
            phoneInput.setText(phoneSave);
            rememberPhoneCheckBox.setChecked(true);
        }
        // 记住本号码
        LinearLayout row4 = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, false, 0,
                this.phoneInput, createContactButton(), rememberPhoneCheckBox);
        row4.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        phoneRow.setBackgroundColor(Color.WHITE);
        phoneInput.setFocusable(true);//获取焦点--电话
        phoneInput.setFocusableInTouchMode(true);//获取焦点与触摸焦点
        phoneRow.addView(row4);

        /**
         * 验证码区
         */
        LinearLayout view1 = createRow(true, true, Gravity.LEFT, 0);
        //获取验证码按钮
        if (getCodeButton == null || smsCodeInput == null || smsRow == null || needPhoneConfirm()) {
			smsCodeInput = createStyledInput("请输入短信验证码", 0.4f, 2, Dimens.textSizeSmall);//短信验证码
			getCodeButton = createClickableText("获取验证码", Dimens.colorLink,
				Dimens.textSizeSmall, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// applyCodeTime is milliseconds since the panel opened, for example 8000 when
					// the button is tapped 8 s after opening.
					applyCodeTime = (int) Math.abs((System.currentTimeMillis() - startTime)) + "";
					reportClick("E0002_5");
					if (phoneInput == null
						|| TextUtils.isEmpty(phoneInput
						.getText().toString())) {
						ToastUtil.showShort(mContext, "请输入有效的移动手机号码！");
						return;
					}
					String iPhoneNumber = phoneInput.getText()
						.toString();
					if (!SdkUtil.isMobileNumber(iPhoneNumber)) {
						ToastUtil.showShort(mContext, "请输入有效的移动手机号码！");
					} else if (!NetworkUtil.isNetworkAvailable(mContext)) {
						ToastUtil.showShort(mContext, "网络连接失败，请设置网络后重试！");
					} else {
						// 记录号码并请求短信验证码
						phone = iPhoneNumber;
						smsTimer = new SmsCodeTimer(mContext, getCodeButton,
							null);
						smsTimer.start();
						requestSmsCode();
					}
				}
			});
			smsRow = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, false, Dimens.paddingSmall,
				smsCodeInput, getCodeButton);
		}
        // Emptying the old row detaches the reused input and button, since a view can have only
        // one parent, before they go into a new row.
        smsRow.removeAllViews();
        smsRow = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, false, Dimens.paddingSmall,
                smsCodeInput, getCodeButton);
        view1.removeAllViews();
        view1.addView(smsRow);
        phoneRow1.addView(phoneRow);//手机号码区
        phoneRow1.addView(createRowWithSize(true, 0, Dimens.paddingTiny));
        phoneRow1.addView(view1);//验证码区
        return phoneRow1;
    }

    /**
     * Contact picker button. Contacts are loaded once and cached in friends; the chosen entry
     * keeps the text after its first "-", so "name-12345" fills the field with "12345".
     */
    private LinearLayout createContactButton() {
        LinearLayout linearContract = createRow(false, false, Gravity.CENTER, Dimens.paddingSmall);
        OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (friends == null) {
					friends = CommonUtil.loadContacts(mContext);
				}
				if (friends != null && friends.size() > 0) {
					String[] phones = CommonUtil.toPhoneArray(friends);
					AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
					builder.setTitle("选择好友");

					builder.setSingleChoiceItems(phones, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								String pNumber = friends.get(which);
								phoneInput.setText(pNumber
									.substring(
										pNumber.indexOf("-") + 1,
										pNumber.length()));
								dialog.dismiss();
							}
						});
					AlertDialog dialog = builder
						.create();
					dialog.show();
				} else {
					ToastUtil.show(mContext,
						"没有找到联系人，您可以手动输入付费手机号码！", 1);
				}
			}
		};
		// 有图片就使用图片，没有使用按钮
		ImageView imageContract =
				loadImageView("gc_contract_press");
		// Uses the contacts image with touch highlight when it loads, otherwise a text button with
		// the same listener.
		View view = imageContract;
		Button buttonContract = createButton("通讯录", -1.0F, onClickListener);
		buttonContract.setPadding(Dimens.paddingMedium, Dimens.paddingTiny,
				Dimens.paddingMedium, Dimens.paddingTiny);
		setTouchHighlight(buttonContract);
		if (null != view) {
			setTouchHighlight(view);
			imageContract.setOnClickListener(onClickListener);
		}
		// 选择使用的控件
		linearContract.addView((null == view) ? buttonContract : view);
		return linearContract;
	}

    /**
     * Friend-pay switch, hidden for password payment. Under phone payment only "本机支付" is offered,
     * and only after friend pay was chosen; under other policies "好友代付" is offered.
     */
    private LinearLayout createFriendPayRow() {
        LinearLayout friendPayParams = createRow(true, true, Gravity.RIGHT, 0);

        if (!SdkConfig.POLICIES[4].equals(policy)) {
            if (SdkConfig.POLICIES[5].equals(policy)) {
                if (isFriendPay) {
                    // 本机支付
                    TextView localPay = createClickableText("本机支付", Dimens.colorHint, Dimens.textSizeNormal,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Going back to local payment restores the saved flag and
                                    // recomputes policy from scratch, as on first open.
                                    isFriendPay = false;
                                    payMode = SdkEnv.isHttpPayPreferred() ? VALUE_ONE
                                            : 0;
                                    payFlag = savedPayFlag;
                                    updatePayPolicy();
                                    refreshLayout();
                                }
                            });
                    friendPayParams.setPadding(0, 0, 0, Dimens.paddingMedium);
                    friendPayParams.addView(localPay);
                }
            } else {
                // 好友代付
                TextView friendPay = createClickableText("好友代付", Dimens.colorHint, Dimens.textSizeNormal,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing phone makes needPhoneConfirm true, so the list price is
                                // shown and the code inputs are rebuilt for the friend's number.
                                phone = "";
                                isFriendPay = true;
                                payMode = VALUE_TWO;
                                policy = SdkConfig.POLICIES[5];
                                savedPayFlag = payFlag;
                                payFlag = "6";
                                refreshLayout();
                            }
                        });
                friendPay.setSingleLine(true);
                friendPayParams.setPadding(0, 0, 0, Dimens.paddingMedium);
                friendPayParams.addView(friendPay);
            }
        }

        return friendPayParams;
    }

    /**
     * Requests a new picture code. On load it caches a non-null bitmap, replaces sessionCode and
     * marks the code loaded; on failure the old image and session stay.
     */
    private void loadPicCode(final ImageView imageView) {
        PayRequest.requestPicCode(mPropsId, null, new SdkConfig.PicCodeCallback() {
            @Override
            public void onLoaded(Bitmap bitmap, String session) {
                if (bitmap != null && imageView != null) {
                    picCodeBitmap = bitmap;
                }
                imageView.setImageBitmap(bitmap);
                sessionCode = session;
                picCodeLoaded = true;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Banner only for the logged-in device user outside phone payment. One-time items (type 1)
     * promote the recommended package; otherwise equity offers for unsubscribed packages, falling
     * back to the market row.
     */
    private LinearLayout createPackageBanner() {
    	LinearLayout sendBtn = null;
        if (!SdkConfig.POLICIES[5].equals(policy) && this.payMode != VALUE_TWO
                && AccountManager.getLoginUser() != null && !TextUtils.isEmpty(currentTel) && isCurrentUser()) {
            if (MarketManager.getInstance().getRecommendPackage() != null && 1 == billingType) {
                String title = MarketManager.getInstance().getRecommendPackage().get("packagename");
                TextView sendThtext = createClickableText(SdkUtil.format("订购{0}享免费", new String[]{title}),
                        -7829368, Dimens.textSizeTiny, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openSubscribe(MarketManager.getInstance().getRecommendPackage(), true,
                                null, null, null, false);
                    }
                });
                sendBtn = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, true, Dimens.paddingTiny, sendThtext);
            } else {
                SdkUtil.debug(TAG, "hasProps():" + hasProps());
                // An already subscribed package shows no banner; the three offers are exhausted
                // free use, remaining free uses and a discount.
                if (hasProps()) {
                    String isOrder = (packageInfo != null) ? packageInfo.get("issubscribed") : null;
                    // 已订购则不显示
                    if ("1".equals(isOrder)) {
                        return sendBtn;
                    }
                    // 未订购则引导订购
                    final OnClickListener ck = new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reportDiscountClick("E0004_4");
                            String campId = campInfo != null ? campInfo.get("campid") : "";
                            openSubscribe(packageInfo, false, null, null, campId, false);
                        }
                    };
                    String equityType = propsInfo.get("equitytype");
                    String equityValue = propsInfo.get("equityvalue");
                    String packageName = packageInfo.get("packagename");
                    String remainEquityValue = propsInfo.get("remainequityvalue");
                    if ("2".equals(equityType) && "0".equals(equityValue) && "0".equals(remainEquityValue)) {
                        TextView sendTvRight = createClickableText(SdkUtil.format("订购{0}享免费",
                                new String[]{packageName}), -7829368, Dimens.textSizeTiny, ck);
                        return createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, true,
                                Dimens.paddingTiny, sendTvRight);
                    }
                    if ("2".equals(equityType) && !"0".equals(remainEquityValue)) {
                        TextView sendTvRight = createClickableText(SdkUtil.format("订购{0}免费使用{1}次/月",
                                new String[]{packageName, remainEquityValue}), -7829368, Dimens.textSizeTiny, ck);
                        return createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, true, Dimens.paddingTiny, sendTvRight);
                    }
                    if ("1".equals(equityType) && !TextUtils.isEmpty(equityValue)) {
                        TextView sendTvRight = createClickableText(SdkUtil.format("订购{0}享{1}折",
                                new String[]{packageName, equityValue}), -7829368, Dimens.textSizeTiny, ck);
                        return createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, true, Dimens.paddingTiny, sendTvRight);
                    }
                }
                sendBtn = createMarketRow();
            }
        }
        return sendBtn;
    }

    /**
     * Opens the redeem-code view for this item when network is available; an exception during
     * creation is only printed.
     */
    private TextView createRedeemCodeView() {
        TextView tmp = createClickableText("使用兑换码", -7829368, Dimens.textSizeTiny, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showShort(
                            mContext, "找不到可用网络，请设置网络后重试！");
                } else {
                    try {
                        String packageName = (null == packageInfo) ? "" : packageInfo.get("packagename");
                        new PropsConvertView(mContext,
                                billingItem.get("consumercode"), billingItem.get("consumername"),
                                id, packageName).showView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        tmp.setGravity(Gravity.RIGHT);
        return tmp;
    }

    /**
     * Without a user a login view is opened, and its success posts WHAT_USER_RELOGIN; with a user
     * the user center gets mHandler so it can post logout and account messages back.
     */
    private void openAccountCenter() {
        if (currentUser == null) {
            ViewNavigator.open(mContext, new LoginAccountView(mContext, null,
                    new RequestCallback() {

                        @Override
                        public void onResponse(Object response) {
                            mHandler.sendEmptyMessage(WHAT_USER_RELOGIN);
                        }

                        @Override
                        public void onError(String status, String msg) {

                        }
                    }, false, true),false);
        } else {
            userCenterView = new UserCenterView(mContext, false, mPropsId, mHandler);
            ViewNavigator.open(mContext,
                    userCenterView,false);
        }
    }

    /**
     * Same login fallback as the account center; a logged-in user goes straight to security
     * settings, which post WHAT_SETTING_PWD_OK here.
     */
    private void openAccountSettings() {
        if (currentUser == null) {
            ViewNavigator.open(mContext, new LoginAccountView(mContext, null,
                    new RequestCallback() {

                        @Override
                        public void onResponse(Object response) {
                            mHandler.sendEmptyMessage(WHAT_USER_RELOGIN);
                        }

                        @Override
                        public void onError(String status, String msg) {

                        }
                    }, false, true), false);
        } else {
            ViewNavigator.open(mContext, new SecuritySetView(mContext, currentUser,
                    mHandler), false);
        }
    }

    /**
     * White card background with an 8 px corner radius, used behind the whole panel.
     */
    private GradientDrawable createRoundBackground() {
        GradientDrawable roundBg = new GradientDrawable();
        roundBg.setColor(Color.WHITE);
        roundBg.setCornerRadius(8);
        return roundBg;
    }

    /**
     * Starts the background data load, but only online and outside phone payment. A valid bound
     * login goes straight to refreshAsync; otherwise a selected user does the same, or the user is
     * queried first and the query time feeds isFastResponse.
     */
    private void loadUserData() {
        if (NetworkUtil.isNetworkAvailable(mContext) && !SdkConfig.POLICIES[5].equals(policy)) {
            XmlNode localU = AccountManager.getLoginUser();
            if (localU != null
                    && !AccountManager.getInstance().isExpired(localU)
                    && !TextUtils.isEmpty(currentTel)
                    && AccountManager.getInstance().getBoundUser() != null) {
                refreshAsync();
            } else if (!BillingManager.isSpecialGameType()
                    && !AccountManager.getInstance().isGuestMode()) {
                if (AccountManager.getInstance().getSelectedUser() != null) {// 选择了用户
                    refreshAsync();
                } else {
                    // 请求查询用户信息
                    requestTime = System.currentTimeMillis();
                    AccountManager.getInstance()
                            .queryUser(new RequestCallback() {

                                @Override
                                public void onResponse(Object response) {
                                    responseTime = System
                                            .currentTimeMillis();
                                    loadUserInfo();
                                    refreshAsync();
                                }

                                @Override
                                public void onError(String status, String msg) {
                                    responseTime = System
                                            .currentTimeMillis();
                                }
                            });
                }
            }
        }
    }

    /**
     * Runs refreshDiscount on a new thread; later UI work comes back through mHandler by way of
     * refreshPackage's WHAT_PROPS_RIGHTS message.
     */
    private void refreshAsync() {
        new Thread(new Runnable() {
            public void run() {
                refreshDiscount();
            }
        }).start();
    }

    /**
     * First link of the refresh chain, run only with a user, a device number and a bound user.
     * Success applies the discount and advice price; either outcome continues with
     * refreshPropertyRights.
     */
    public void refreshDiscount() {
        SdkUtil.debug(TAG, "refreshDiscount()");
        boolean payFlag = currentUser != null && !TextUtils.isEmpty(currentTel)
                && AccountManager.getInstance().getBoundUser() != null;
        if (payFlag) {
            requestTime = System.currentTimeMillis();
            MarketManager.queryDiscount(currentTel,
                    mPropsId, new RequestCallback() {

                        @Override
                        public void onError(String status, String msg) {
                            SdkUtil.debug(TAG,
                                    "refreshDiscount.onFailure");
                            responseTime = System
                                    .currentTimeMillis();
                            // 查询道具，判断是否满足会员权益
                            refreshPropertyRights();
                        }

                        @Override
                        public void onResponse(Object response) {
                            SdkUtil.debug(TAG,
                                    "refreshDiscount.onSuccess");
                            responseTime = System
                                    .currentTimeMillis();
                            applyDiscountInfo(response);
                            updateAdvicePrice();
                            // 查询道具，判断是否满足会员权益
                            refreshPropertyRights();
                        }
                    });
        }
    }

    /**
     * Last link of the chain. It stores a non-leaf recommended package and always posts
     * WHAT_PROPS_RIGHTS, so the panel is rebuilt even when the query fails.
     */
    private void refreshPackage() {// 获取包月
        SdkUtil.debug(TAG, "refreshPackage()");
        boolean payFlag = currentUser != null && !TextUtils.isEmpty(currentTel)
                && AccountManager.getInstance().getBoundUser() != null;
        if (payFlag) {
            MarketManager.queryPackages(currentUser.get("uid"),
                    currentUser.get("ub"),
                    "1", new RequestCallback() {

                        @Override
                        public void onResponse(Object response) {
                            if (response instanceof XmlNode) {
                                XmlNode temp = (XmlNode) response;
                                XmlNode pkgInfo = temp.getChild("packageinfo");
                                if (null != pkgInfo && !pkgInfo.isLeaf()) {
                                    MarketManager.getInstance().setRecommendPackage(pkgInfo);
                                }
                            }
                            getHandler().sendEmptyMessage(WHAT_PROPS_RIGHTS);
                        }

                        @Override
                        public void onError(String status, String msg) {
                            getHandler().sendEmptyMessage(WHAT_PROPS_RIGHTS);
                        }
                    });
        }
    }

    /**
     * Loads coupon and campaign data for this props id, picks the campaign to use, then queries
     * packages; on error it still goes on to refreshPackage.
     */
    private void refreshPropertyRights() {
        SdkUtil.debug(TAG, "refreshPropertyRights()");
        boolean camps = currentUser != null && !TextUtils.isEmpty(currentTel)
                && AccountManager.getInstance().getBoundUser() != null;
        if (camps) {
            PayRequest.queryPropertyRights(currentUser.get("uid"),
                    currentUser.get("ub"),
                    mPropsId, "", new RequestCallback() {

                        public void onResponse(Object response) {
                            XmlNode mCamInfos = (XmlNode) response;
                            SdkUtil.debug(TAG, "mCamInfos:" + mCamInfos.get("iscouponed"));
                            if ("1".equals(mCamInfos.get("iscouponed"))) {
                                isCouponed = true;
                            }
                            if (mCamInfos != null && mCamInfos.getChild("campaigninfolist") != null) {
                                campaignList = mCamInfos.getChild("campaigninfolist").getChildren();
                            }
                            // A package-type billing point with no campaigns cannot be paid here,
                            // so the user is told to go back to the game.
                            if ((campaignList == null || campaignList.isEmpty()) && 4 == billingType) {
                                Toast.makeText(mContext,
                                        "非常抱歉，当前暂无包月权益，请返回游戏", 0).show();
                            }
                            pickPaymentInfo();
                            refreshPackage();
                        }

                        @Override
                        public void onError(String status, String msg) {
                            SdkUtil.debug(TAG, "refreshPropertyRights.onFailure()");
                            refreshPackage();
                        }
                    });
        }
    }

    /**
     * Stores the reply and sets hasDiscount when at least one of discountid and promotionid is
     * valid; the three assignments together cover exactly that case. Example: discountid "12" and
     * promotionid "0" gives true.
     */
    private void applyDiscountInfo(Object response) {
        if (!(response instanceof XmlNode)) {
            return;
        }
        this.discountInfo = (XmlNode) response;
        String discountId = this.discountInfo.get("discountid");
        String promoId = this.discountInfo.get("promotionid");
        boolean result = (isValidId(discountId) && isValidId(promoId));
        result = (isValidId(discountId) && !isValidId(promoId))
                || result;
        result = (!isValidId(discountId) && isValidId(promoId))
                || result;
        if (result) {
            hasDiscount = true;
        }
    }

    /**
     * Valid means non-empty and not "0".
     */
    private boolean isValidId(String id) {
        return (!TextUtils.isEmpty(id) && !"0".equals(id));
    }

    /**
     * Free claim is possible when a campaign, a package subscribed with a value other than "0" and
     * equity type 2 props are all present. Then either equity and remaining are both "0", or some
     * remaining count is left. Example: equityvalue "5" and remain "3" gives true; remain "0"
     * gives false.
     */
    private boolean hasFreeEntitlement() {
        boolean result = false;
        boolean isSysSub = (campInfo != null
                && packageInfo != null
                && this.propsInfo != null
                && !TextUtils.isEmpty(packageInfo.get("issubscribed"))
                && !"0".equals(packageInfo.get("issubscribed"))
                && "2".equals(propsInfo.get("equitytype")));
        if (isSysSub) {
            boolean b1 = ("0".equals(propsInfo.get("equityvalue")) && "0".equals(propsInfo
                    .get("remainequityvalue")));
            boolean b2 = (!TextUtils.isEmpty(propsInfo.get("remainequityvalue")) && !"0".equals(propsInfo
                    .get("remainequityvalue")));
            result = (isSysSub && (b1 || b2));
        }
        return result;
    }

    /**
     * True once pickPaymentInfo has chosen a campaign with package and props data and the campaign
     * list is not empty.
     */
    private boolean hasProps() {
        return campInfo != null
                && packageInfo != null
                && this.propsInfo != null
                && campaignList != null
                && !campaignList.isEmpty();
    }

    /**
     * Converts the advice price to yuan: a zero fraction is dropped first, then the value is
     * divided by 100. Example: "150.0" becomes "150", then 1.5, stored as "1.5".
     */
    private void updateAdvicePrice() {
        if (discountInfo != null) {
            String advicePrice = discountInfo.get("adviceprice");
            if (!TextUtils.isEmpty(advicePrice)) {
                int i = advicePrice.indexOf(".");
                if ((i > 0) && (Integer.parseInt(advicePrice.substring(i + 1)) == 0)) {
                    advicePrice = advicePrice.substring(0, i);
                }
                float price = Float.valueOf(advicePrice);
                price = price / 100;
                adviceFee = price + "";
            }
        }
    }

    /**
     * 好友代付且不是本机号码时为true
     */
    private boolean needPhoneConfirm() {
        SdkUtil.debug(TAG, "mPhoneNumber:" + phone);
        SdkUtil.debug(TAG, "mCurrentTel:" + currentTel);

        boolean isCurrentUser = !TextUtils.isEmpty(phone) && phone.equals(currentTel);
        return SdkConfig.POLICIES[5].equals(policy) && !isCurrentUser;
    }

    // =========================================================获取订购信息

    /**
     * 获取支付信息
     */
    private void pickPaymentInfo() {

        SdkUtil.debug(TAG, "getPaymentResponseData()");
        if (campaignList != null && !campaignList.isEmpty()) {
            for (XmlNode camp : campaignList) {
                if (pickFreePropsCheck(camp, true)) {
                    return;
                }
            }
            // 没有完全免费的道具时，再查找仍有剩余次数的道具
            for (XmlNode camp : campaignList) {
                if (pickFreePropsCheck(camp, false)) {
                    return;
                }
            }
            // 都没有则使用第一个活动
            setPaymentInfo(campaignList.get(0));
        }
    }

    /**
     * Uses the campaign and its package, then the props entry whose propsid equals mPropsId; with
     * no match propsInfo keeps its earlier value.
     */
    private void setPaymentInfo(XmlNode camp) {
        SdkUtil.debug(TAG, "getPaymentInfo");
        if (camp != null) {
            campInfo = camp;
            packageInfo = campInfo.getChild("packageinfo");
            if (packageInfo != null) {
                XmlNode ps = campInfo.getChild("propsinfolist");
                if (ps != null && !ps.getChildren().isEmpty()) {
                    for (XmlNode p : ps.getChildren()) {
                        String propsId = p.get("propsid");
                        if (mPropsId.equals(propsId)) {
                            setPropsInfo(p);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Discount equity values are divided by 10 in place on the node, for example "85" becomes
     * "8.5"; running it again on the same node would divide again.
     */
    private void setPropsInfo(XmlNode p) {
        propsInfo = p;
        SdkUtil.debug(TAG, "propsInfo:" + propsInfo);
        // 折扣类权益，将折扣值除以10
        if (propsInfo != null && "1".equals(propsInfo.get("equitytype"))
                && !TextUtils.isEmpty(propsInfo.get("equityvalue"))) {
            float discount = Float.valueOf(propsInfo.get("equityvalue"));
            discount = discount / 10;
            propsInfo.set("equityvalue", discount + "");
        }
    }

    /**
     * isServer true accepts only props with equity and remaining both "0"; false accepts props
     * whose equity and remaining are both non-zero. Only subscribed packages are examined.
     */
    private boolean pickFreePropsCheck(XmlNode camp, boolean isServer) {
        SdkUtil.debug(TAG, "getFreePropsInfo()");
        campInfo = camp;
        packageInfo = camp.getChild("packageinfo");
        XmlNode r = camp.getChild("packageinfo");
        String isOrder = r.get("issubscribed");
        SdkUtil.debug(TAG, "isOrder:" + isOrder);
        if ("1".equals(isOrder)) {
            List<XmlNode> list = camp.getChild("propsinfolist").getChildren();
            for (XmlNode p : list) {
                String equityType = p.get("equitytype");
                String equityValue = p.get("equityvalue");
                String remain = p.get("remainequityvalue");

                if ("2".equals(equityType)) {
                    if (isServer) {
                        if ("0".equals(equityValue) && "0".equals(remain)) {
                            setPropsInfo(p);
                            return true;
                        }
                    } else {
                        if (!"0".equals(equityValue) && !"0".equals(remain)) {
                            setPropsInfo(p);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * For package-type items (4), the panel only offers a way back to the game when no package
     * exists, or when the subscribed package's free uses are spent (equity type 2, remaining "0").
     */
    private boolean isReturnToGame() {
        boolean returnGame = false;
        if (packageInfo == null && 4 == billingType) {
            returnGame = true;
        } else if (packageInfo != null && 4 == billingType) {
            String equityValue = propsInfo.get("equityvalue");
            String equityType = propsInfo.get("equitytype");
            String isOrder = (packageInfo != null) ? packageInfo.get("issubscribed") : null;
            String remainEquityValue = propsInfo.get("remainequityvalue");
            if ("1".equals(isOrder)
                    && !TextUtils.isEmpty(remainEquityValue)
                    && !TextUtils.isEmpty(equityValue)
                    && "2".equals(equityType)
                    && "0".equals(remainEquityValue)) {
                returnGame = true;
            }
        }
        return returnGame;
    }

    /**
     * Claims free props with the campaign, package and content-provider id; success sets
     * actionResult 26 and reports "true", while failure shows a toast and reports code 2.
     */
    private void receiveProps(String campId, String packageId,
                              final String propsId, final String id) {
        showLoading(null, true);
        String tbCpId = BillingManager.getInstance2()
                .getContentInfo().get("usr-tb-cpid");
        final long begin = System.currentTimeMillis();
        PayRequest.receiveFreeProps(campId, packageId, propsId,
                id, tbCpId,
                new RequestCallback() {
                    @Override
                    public void onResponse(Object response) {
                        payTime = Math.abs(System.currentTimeMillis() - begin) + "";
                        actionResult = 26 + "";
                        dismissLoading();
                        payCallback.onResult(1,
                                billingIndex, "true");
                    }

                    @Override
                    public void onError(String status, String msg) {
                        payTime = Math.abs(System.currentTimeMillis() - begin) + "";
                        dismissLoading();
                        ToastUtil.showShort(mContext,
                                "计次失败，您可以稍后重试！");
                        payCallback.onResult(2, billingIndex,
                                "Props.Receive.Failed=" + msg);
                    }
                });
    }

    /**
     * True only when a package exists and its issubscribed is exactly "0", meaning known to be
     * unsubscribed.
     */
    private boolean isSubscribedNoFree() {
        return (packageInfo != null
                && !TextUtils.isEmpty(packageInfo.get("issubscribed")) && "0".equals(packageInfo.get("issubscribed")));
    }

    /**
     * Market promotion link, made only from non-leaf market info; it passes the current discount
     * and promotion ids to the subscribe view.
     */
    private LinearLayout createMarketRow() {
        final XmlNode marketData = MarketManager.getInstance().getMarketInfo();
        LinearLayout sendBtn = null;
        if (marketData != null && !marketData.isLeaf()) {
            TextView sendTvRight = createClickableText(marketData.get("markettitle"),
                    -7829368, Dimens.textSizeTiny, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reportDiscountClick("E0004");
                            String discountId = "";
                            String promotionId = "";
                            if (discountInfo != null) {
                                discountId = discountInfo.get("discountid");
                                promotionId = discountInfo.get("promotionid");
                            }
                            openSubscribe(marketData, false, discountId, promotionId, null, true);
                        }
                    });
            sendBtn = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT, true,
                    0, sendTvRight);
            LinearLayout.LayoutParams marketParams = (LinearLayout.LayoutParams) sendBtn.getLayoutParams();
            marketParams.topMargin = Dimens.sectionMargin;
        }
        return sendBtn;
    }

    /**
     * Counts charge attempts in preferences as a decimal string, for example "4" becomes "5"; a
     * missing value starts at "1".
     */
    private void countChargeTimes() {
        String times = PrefsUtil.getString(mContext, "_charge_times");
        if (TextUtils.isEmpty(times)) {
            PrefsUtil.putString(mContext, "_charge_times", "1");
        } else {
            PrefsUtil.putString(mContext, "_charge_times", Integer.valueOf(times) + 1 + "");
        }
    }

    /**
     * Adds this charge to the stored SMS spend (adviceFee with a discount, else the list price),
     * for example 3.0 plus 2.0 stored as "5.0". It is saved only when a limit of the matching type
     * ("2" or "1") is configured.
     */
    private void recordLocalSmsMoney() {
        Float oldMoney = 0.0F;
        Float price = 0.0F;
        String savedMoney;
        if (BillingManager.isSpecialGameType()) {
            savedMoney = AccountManager.getInstance().getLocalSmsMoney(true);
        } else {
            savedMoney = AccountManager.getInstance().getLocalSmsMoney(false);
        }
        if (!TextUtils.isEmpty(savedMoney)) {
            oldMoney = Float.valueOf(savedMoney);
        }
        if (hasDiscount) {
            if (!TextUtils.isEmpty(adviceFee)) {
                price = Float.valueOf(adviceFee);
            }
        } else {
            price = Float.valueOf(CommonUtil.formatPrice(Float
                    .valueOf(billingItem.get("price"))));
        }
        if (BillingManager.isSpecialGameType()) {
            if (isLimitType("2")) {
                SdkUtil.debug(TAG, "WY billing");
                AccountManager.getInstance().saveLocalSmsMoney(((oldMoney + price) + ""), true);
            }
        } else if (isLimitType("1")) {
            SdkUtil.debug(TAG, "DJ billing");
            AccountManager.getInstance().saveLocalSmsMoney(((oldMoney + price) + ""), false);
        }
    }

    /**
     * True when the stored limit list has an entry of the given limitType; false without limit
     * data.
     */
    private boolean isLimitType(String type) {
        SdkUtil.debug(TAG, "isLimitType");
        XmlNode limitData = AccountManager.getInstance().getSmsLimitData();
        if (limitData != null) {
            List<XmlNode> limitList = limitData.getChild(
                    "limitMoneyList").getChildren();
            for (XmlNode data : limitList) {
                String onlineType = data.get("limitType");
                if (type.equals(onlineType)) {
                    SdkUtil.debug(TAG, "onlineType:" + onlineType);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Limit check before each SMS charge. Example: limitCycle "24" and localtime T give a window
     * up to T plus 86,400,000 ms. After it the window restarts, the spend record is removed and
     * the result is false; inside it, spend above limitNum blocks.
     */
    private boolean isOverLimit() {
        SdkUtil.debug(TAG, "getLocalSmsMoney()");

        // 读取本地已累计的短信消费金额
        String localSmsMoney = "";
        Float mLocalMoney = 0.0F;
        Float mLimitMoney = 0.0F;
        String type = "1";//单机
        if (BillingManager.isSpecialGameType()) {
            type = "2";//网游
            localSmsMoney = AccountManager.getInstance().getLocalSmsMoney(true);//本地保存的总钱数
        } else {
            type = "1";
            localSmsMoney = AccountManager.getInstance().getLocalSmsMoney(false);
        }
        if (!TextUtils.isEmpty(localSmsMoney)) {
            mLocalMoney = Float.valueOf(localSmsMoney);
        }
        Long curentTime = System.currentTimeMillis();
        //-----------------------------------------------获取短信限额信息-------------------------------------------//
        XmlNode limitData = AccountManager.getInstance().getSmsLimitData();//本地储存的限额信息
        // Without limit data both strings stay "0", so the window is already over and the check
        // returns false.
        String localTimeStr = "0";
        String limitStr = "0";
        if (limitData != null) {
        	localTimeStr = limitData.get("localtime");//上次记录的时间
        	List<XmlNode> limitList = limitData.getChild(
					"limitMoneyList").getChildren();
			for (XmlNode data : limitList) {
				String onlineType = data.get("limitType");
				if (type.equals(onlineType)) {
					limitStr = data.get("limitNum");//限制总金额
					limitCycle = data.get("limitCycle");//限制周期
					SdkUtil.debug(TAG, "limitStr:" + limitStr);
					break;
				}
			}
		}
        Long localTime = Long.valueOf(localTimeStr);
        mLimitMoney = Float.valueOf(limitStr);
        Integer mLimitTime = Integer.valueOf(limitCycle);
        SdkUtil.debug(TAG, "limitMoney:" + mLimitMoney + ";localMoney:" + mLocalMoney
                + ";mLimitTime:" + mLimitTime);
        if (BillingManager.isSpecialGameType()) {
            if (curentTime > mLimitTime * 1000L * 60 * 60 + localTime) {
                SdkUtil.debug(TAG, "validate WY");
                // 周期已过，更新记录时间并清空金额
                if (limitData != null) {
                    limitData.set("localtime", curentTime + "");
                    PrefsUtil.putData(mContext, new StringBuilder(String.valueOf(Const.GAME_ID))
                            .append("_LOCAL_SMS_LIMIT").toString(), XmlParser.toXml(limitData, true));
                }
                PrefsUtil.remove(mContext, "last_sms_money_online_" + Const.GAME_ID);
                return false;
            } else {
                // The comparison is strict: spend equal to the limit still passes, for example
                // 30.0 against 30.0.
                if (mLocalMoney > mLimitMoney) {
                    SdkUtil.debug(TAG, "超额");
                    return true;
                }
            }
        } else {
            SdkUtil.debug(TAG, "currentTime:" + curentTime + ";limitCycle:" + mLimitTime
                    * 1000L * 60 * 60 + ";localTime:"
                    + localTime);
            if (curentTime > mLimitTime * 1000L * 60 * 60 + localTime) {
                SdkUtil.debug(TAG, "validate DJ");
                // 周期已过，更新记录时间并清空金额
                if (limitData != null) {
                    limitData.set("localtime", curentTime + "");
                    PrefsUtil.putData(mContext, new StringBuilder(String.valueOf(Const.GAME_ID))
                            .append("_LOCAL_SMS_LIMIT").toString(), XmlParser.toXml(limitData, true));
                }
                PrefsUtil.remove(mContext, "last_sms_money__" + Const.GAME_ID);
                return false;
            } else {
                if (mLocalMoney > mLimitMoney) {
                    SdkUtil.debug(TAG, "超额");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fast means a query was made, network is up, a response arrived and it took at most 6000 ms;
     * for example request 1000 and response 5000 gives 4000, so true.
     */
    private boolean isFastResponse() {
        boolean result = false;
        SdkUtil.log(TAG, "Request Time=" + requestTime, true);
        // 先判断网络是否可达
        if (NetworkUtil.isNetworkAvailable(mContext) && requestTime > 0) {
            SdkUtil.log(TAG, "Response Time=" + responseTime, true);
            if (responseTime > 0) {
                SdkUtil.log(TAG, "DELTA Resp Time=" + (responseTime - requestTime),
                        true);
                result = ((responseTime - requestTime) <= 6 * 1000)
                        ? true
                        : false;
            }
        }
        return result;
    }

    /**
     * Keeps the paycardmarket node as marketInfo only for a logged-in user and only when it has
     * children; otherwise marketInfo stays null.
     */
    private void loadMarketInfo() {
        if (currentUser != null) {
            XmlNode wxInfoList = PromotionManager.getInstance()
                    .getPromotionInfo();
            if (wxInfoList != null) {
                XmlNode paycardmarket = wxInfoList.getChild("paycardmarket");
                marketInfo = paycardmarket == null || paycardmarket.isLeaf()
                        ? null
                        : paycardmarket;
            }
        }
    }

    /**
     * 是否有可用的短信通道
     *
     * @param isLong true 判断长连接通道，false 判断短连接通道
     * @return
     */
    public boolean hasSmsChannel(boolean isLong) {
        boolean result = false;
        if (!BillingManager.isSpecialGameType()) {
            List<XmlNode> pipelineList = BillingManager.getInstance2()
                    .getChannelList();
            if (pipelineList != null && pipelineList.size() >= 1) {
                for (int i = 0; i < pipelineList.size(); i++) {
                    String status = pipelineList.get(i)
                            .get("status");
                    if (isLong) {// 判断长连接
                        if ("1".equals(status) || "3".equals(status) && RootChecker.isRoot()) {
                            return true;
                        }
                    } else {// 判断短连接
                        if ("2".equals(status) || "4".equals(status) && RootChecker.isRoot()) {
                            return true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shows the after-pay dialog at most once, as tracked by its own flag, and only when the
     * feature switch is on; errors are only printed.
     */
    private void showDialogIfNeeded() {
        if (!AfterPayDialog.getInstance(mContext).hasShown()) {
            try {
                if (FeatureSwitch.isAfterPayDialogEnabled(mContext)) {
                    AfterPayDialog.getInstance(mContext).prepare();
                    AfterPayDialog.getInstance(mContext).show();
                    AfterPayDialog.getInstance(mContext).markShown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One-button dialog with the limit text; "知道了" only dismisses it, so the panel stays open.
     */
    private void showLimitMessage(String msg) {
        LinearLayout row = createRow(true, false, Gravity.CENTER,
                2 * Dimens.paddingLarge);
        row.addView(createText(msg, Color.DKGRAY, Dimens.textSizeDialog));
        createOneButtonDialog("", "知道了", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }, row).show();
    }

    // =========================================================================================打开订购页
    private void openSubscribe(XmlNode packageData,
                               boolean isOrder, String dicountId, String promotionId, String campId, boolean isMarket) {
        SubscribeView view = new SubscribeView(mContext, packageData, mPropsId, isOrder, isMarket);
        view.setBillingIndex(billingIndex);
        view.setBillingView(this);
        view.setHandler(mHandler);
        view.showView();
        view.setDiscountId(dicountId, promotionId, campId);
    }

    // =========================================================================================订购信息文本
    private LinearLayout createSubscribedTip() {
        String packageName = "";
        String equityValue = "";
        String equityType = "";
        String remainEquityValue = "";
        if (packageInfo != null) {
            packageName = packageInfo.get("packagename");
            equityValue = propsInfo.get("equityvalue");
            equityType = propsInfo.get("equitytype");
            remainEquityValue = propsInfo.get("remainequityvalue");
        }
        SdkUtil.debug(TAG, "equityValue:" + equityValue + ";remainEquityValue:"
                + remainEquityValue);
        int tipSize = Dimens.textSizeDialog;
        LinearLayout row3 = createRow(true, false, Gravity.LEFT, 0);
        if (!TextUtils.isEmpty(equityValue) && !TextUtils.isEmpty(remainEquityValue) && "0".equals(equityValue)
                && "0".equals(remainEquityValue)) {
            TextView text1 = createText(SdkUtil.format("尊敬的用户，您已订购{0}，可免费领取该道具。",
                    new String[]{packageName}), Dimens.colorHint, tipSize);
            row3.addView(text1);
        } else if (!TextUtils.isEmpty(remainEquityValue)
                && !TextUtils.isEmpty(equityValue)
                && "2".equals(equityType)) {
            TextView text = createText(SdkUtil.format("您已订购{0}，本月免费使用道具剩余次数：{1}次",
                    new String[]{packageName, remainEquityValue}), Dimens.colorHint, tipSize);
            row3.addView(text);
        } else {
            row3 = null;
        }
        return row3;
    }

    /**
     * Fixed tip for a subscribed package whose free uses are spent; the count is always "0".
     */
    private LinearLayout createSubscribedFullTip() {
        String packageName = packageInfo.get("packagename");
        int tipSize = Dimens.textSizeDialog;
        LinearLayout row3 = createRow(true, false, Gravity.LEFT, 0);
        TextView text = createText(SdkUtil
                        .format("您已订购{0}，本月免费使用道具剩余次数：{1}次", new String[]{packageName,
                                "0"}),
                -7829368, tipSize);

        row3.addView(text);
        return row3;
    }

    /**
     * Explains what ordering the package gives for this item; the package name becomes a link that
     * opens the subscription.
     */
    private LinearLayout createEquityTip() {
        String equityType = propsInfo.get("equitytype");
        String equityValue = propsInfo.get("equityvalue");
        String packageName = packageInfo.get("packagename");
        String remainEquityValue = propsInfo.get("remainequityvalue");
        SdkUtil.debug(TAG, "equityType():" + equityType);
        SdkUtil.debug(TAG, "equityValue():" + equityValue);
        SdkUtil.debug(TAG, "packageName():" + packageName);
        SdkUtil.debug(TAG, "remainEquityValue():" + remainEquityValue);
        LinearLayout row3 = null;
        if ("2".equals(equityType) && "0".equals(equityValue) && "0".equals(remainEquityValue)) {
            String propFormat1 = "尊敬的用户，您即将购买{0}，订购{1}免费领取该道具。";
            TextView tvPkgInfo = createSpanText(propFormat1, packageName, false);
            SdkUtil.debug(TAG, "tvPkgInfo:" + tvPkgInfo);
            row3 = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT,
                    true, Dimens.paddingTiny, tvPkgInfo);

        } else if ("2".equals(equityType) && !"0".equals(remainEquityValue)) {
            String propFormat2 = "尊敬的用户，您即将购买{0}，订购{1}免费领取该道具。";
            TextView tvPkgInfo = createSpanText(propFormat2, packageName, false);
            row3 = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT,
                    true, Dimens.paddingTiny, tvPkgInfo);

        } else if ("1".equals(equityType)
                && !TextUtils.isEmpty(equityValue)) {

            String propFormat = "尊敬的用户，您即将购买{0}，订购{1}享{2}折。";
            TextView tvPkgInfo = createSpanText(propFormat, packageName, true);
            row3 = createAlignedRow(LayoutHelper.Align.ALIGN_LEFT,
                    true, Dimens.paddingTiny, tvPkgInfo);
        } else {
            row3 = new LinearLayout(mContext);
        }
        return row3;
    }

    // =========================================================================================支付结果倒计时提示
    private void showCountdownDialog(String message, final int returnCode, final String index, final ResultCallback listener) {
        try {
            LinearLayout messageLayout = createRow(true, true, Gravity.CENTER,
                    Dimens.paddingXLarge);
            final TextView messageText = createText(message,
                    Color.BLACK, Dimens.textSizeDialog);
            messageLayout.addView(messageText);

            // 倒计时文本
            LinearLayout countdownLayout = createRow(true, true, Gravity.RIGHT, 0);
            final TextView countdownText = createText(
                    SdkUtil.format("({0}秒后关闭)", new String[]{"3"}), Dimens.colorLink, Dimens.textSizeDialog);
            countdownLayout.addView(countdownText);

            messageLayout.addView(countdownLayout);

            final CountDownTimer timer = new CountDownTimer(3000, 1000) {

                public void onTick(long millisUntilFinished) {
                    countdownText.setText(SdkUtil.format("({0}秒后关闭)",
                            new String[]{(millisUntilFinished / 1000) + ""}));
                }

                public void onFinish() {
                    countdownText.setText(SdkUtil.format("({0}秒后关闭)",
                            new String[]{"0"}));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (chargeType == 2) {
                        reportPay("4");
                    } else if (chargeType == 1) {
                        reportPay("3");
                    } else {
                        reportPay("3");
                    }

                    BillingCompactView.this.finish();
                    SdkUtil.debug(TAG, "onFinish()");
                    if (1 == returnCode) {
                        listener.onSuccess(index);
                    } else if (2 == returnCode) {
                        listener.onFailure(index);
                    }
                }
            }.start();

            dialog = createOneButtonDialog("", "确定",
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            timer.cancel();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // 记录行为日志
                            if (chargeType == 2) {
                                reportPay("4");
                            } else if (chargeType == 1) {
                                reportPay("3");
                            } else {
                                reportPay("3");
                            }

                            BillingCompactView.this.finish();
                            SdkUtil.debug(TAG, "onClick()");
                            if (1 == returnCode) {
                                listener.onSuccess(index);
                            } else if (2 == returnCode) {
                                listener.onFailure(index);
                            }
                        }
                    }, messageLayout);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            if (1 == returnCode) {
                listener.onSuccess(index);
            } else if (2 == returnCode) {
                listener.onFailure(index);
            }
        }
    }

    // =========================================================================================行为记录
    private void reportClick(String actionType) {
        String propsName = billingItem.get("consumername");
        String propsPrice = billingItem.get("price");
        String payType = this.payMode == 0 ? "0" : "1";
        BillingManager.reportItemCharge(mContext, actionType, mPropsId, propsName, policy, payType,
                phone, payFlag, propsPrice);
    }

    /**
     * Payment event: stay time since startTime, the discount price when present, the item's raw
     * policy next to the current one, and a terminal string of device fields joined by "_" with an
     * empty third field.
     */
    private void reportPay(String actionType) {
        stayTime = (int) Math.abs((System.currentTimeMillis() - this.startTime)) + "";
        String propsName = billingItem.get("consumername");
        String propsPrice = billingItem.get("price");
        String gameDiscountFee = "";
        if (discountInfo != null && !TextUtils.isEmpty(discountInfo.get("adviceprice"))) {
            gameDiscountFee = discountInfo.get("adviceprice");
        }
        String payType = this.payMode == 0 ? "0" : "1";
        String rawPolicy = billingItem.get("policy");
        // 终端信息
        String terminal = DeviceInfo.getInstance().getImsi()
                + "_" + DeviceInfo.getInstance().getImei() + "_"
                + "" + "_" + DeviceInfo.getInstance().getModel() + "_"
                + AccountManager.sdkVersion + "_" + AccountManager.channelId
                + "_" + DeviceInfo.getInstance().getOsVersion()
                + "_" + DeviceInfo.getInstance().getPackageName()
                + "_" + DeviceInfo.getInstance().getDisplayName()
                + "_" + DeviceInfo.getInstance().getScreenSize() + "_" + DeviceInfo.getInstance()
                .getCarrier();
        SdkUtil.debug(TAG, "rawPolicy-----------:" + rawPolicy);
        SdkUtil.debug(TAG, "mPolicy-----------:" + policy);
        SdkUtil.debug(TAG, "stayTime-----------:" + stayTime);
        SdkUtil.debug(TAG, "payTime-----------:" + payTime);
        SdkUtil.debug(TAG, "applyCodeTime-----------:" + applyCodeTime);
        SdkUtil.debug(TAG, "propsPrice-----------:" + propsPrice);
        SdkUtil.debug(TAG, "gameDiscountFee-----------:" + gameDiscountFee);
        SdkUtil.debug(TAG, "actionType-----------:" + actionType);
        SdkUtil.debug(TAG, "actionResult-----------:" + actionResult);
        SdkUtil.debug(TAG, "terminal-----------:" + terminal);
        BillingManager.reportPayEvent(mContext, mPropsId, propsName, policy, payType, phone,
                payFlag, gameDiscountFee + "", propsPrice, rawPolicy, actionType, actionResult,
                stayTime + "", payTime + "", applyCodeTime, "", terminal, "", "", "", "", "", "", "", "", "");
    }

    /**
     * Market click event. Without package data it falls back to a placeholder activity id and the
     * package policy from the charge config.
     */
    private void reportDiscountClick(String actionType) {
        String actId = null;
        String templateId = null;
        String payType = this.payMode == 0 ? "0" : "1";
        if (packageInfo == null) {
            actId = "YOUR_PACKAGE_ID";
            templateId = BillingManager.getInstance2().getChargeConfig().get("package_subscribe_policy");
        } else {
            actId = packageInfo.get("packageid");
            templateId = packageInfo.get("policy");
        }
        String discountId = discountInfo != null ? discountInfo.get("discountid") : "";
        String promoId = (discountInfo != null) ? discountInfo.get("promotionid") : "";
        String campId = (campInfo != null) ? campInfo.get("campid") : "";
        MarketManager.reportMarketAction(actionType,
                actId, "",
                mPropsId, templateId, payType, discountId, promoId, campId, null);
    }

    /**
     * 处理用户登出
     */
    private void logout() {
        this.finish();
        SdkUtil.debug(TAG, "logout()");
        AccountManager.getInstance().clearLoginInfo();
        AccountManager.getInstance().clearUserCache();
        AccountManager.getInstance().setLoginUser(null);

        // 跳转到登录界面
        ViewNavigator.open(mContext, new LoginAccountView(mContext, true),
                true);
    }

    /**
     * Public entry used to start the gamepad charge again from outside the panel.
     */
    public void startGamepadPay(){
        payByGamepad();
    }

    @Override
    public Handler getHandler() {
        return this.mHandler;
    }

    /**
     * Replaces the handler used by later messages; GamepadView and views already opened keep the
     * handler they were given.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Resets attempt state, closes dialogs and loading, closes the parent stack and unregisters
     * the login receiver before the base view finishes.
     */
    @Override
    public void finish() {
        retrying = false;
        chargeType = 0;
        if (gamepadView != null) {
            gamepadView.setInputFromGamepad(true);
        }
        dismissDialog();
        dismissLoading();
        if (this.parentStack != null) {
            this.parentStack.dismiss();
        }
        unregisterLoginReceiver();
        super.finish();
    }

    /**
     * System back after the double-press check: reports action "2" and click "E0002_3", then
     * passes code 3 to the game.
     */
    @Override
    public void goBack() {
        super.goBack();
        SdkUtil.debug("BaseView", "BillingView.onBack:mIsExit:" + this.isExit);
        if (this.payCallback != null) {
            actionResult = 1 + "";
            reportPay("2");
            reportClick("E0002_3");
            this.payCallback.onResult(3,
                    this.billingIndex, null);
        }
    }

    // 连续按两次返回键取消支付
    public void onBackPressed() {
        SdkUtil.debug("BaseView", "BillingView.mIsExit:" + this.isExit);
        if (!this.isExit) {
            this.isExit = true;
            SdkUtil.debug("BaseView", "BillingView.mIsExit1:" + this.isExit);
            if (!isReturnToGame()) {
                ToastUtil.show(mContext, "再按一次取消支付", 1);
            }
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BillingCompactView.this.isExit = false;
                }
            }, this.exitDelay);
            SdkUtil.debug("BaseView", "BillingView.mIsExit2:" + this.isExit);
        } else {
            this.goBack();
        }
    }

    /**
     * Fills the item name and, when isServer is true, the discount value; the literal "{0}" is
     * passed through so createStyledText can turn that slot into the package link.
     */
    private TextView createSpanText(String propFormat1, String src, boolean isServer) {
        SdkUtil.debug(TAG, "getSpanText:");
        String format = "";
        if (isServer) {
            String equityValue = propsInfo.get("equityvalue");
            format = SdkUtil.format(propFormat1, new String[]{billingItem
                            .get("consumername"), "{0}", equityValue});
        } else {
            format = SdkUtil.format(propFormat1, new String[]{billingItem
                            .get("consumername"), "{0}"});
        }
        LinkSpan contentSpan = new LinkSpan(src) {

            @Override
            public void onClick(View v) {
                reportDiscountClick("E0004_4");
                String campId = (campInfo != null) ? campInfo.get("campid") : "";
                openSubscribe(packageInfo, false, null, null, campId, false);
            }

        };
        return createStyledText(format, Dimens.colorHint, Dimens.textSizeDialog,
                new LinkSpan[]{contentSpan});
    }

    /**
     * Package ordering is offered for package-type items (4) whose package state is known and not
     * subscribed; phone payment never uses it. Example: issubscribed "0" gives true, and "" or "1"
     * gives false.
     */
    private boolean isPackageOrderMode() {
        boolean result = false;
        String isOrder = "";
        if (SdkConfig.POLICIES[5].equals(policy)) {
            result = false;
        } else {
            if (this.packageInfo != null) {
                isOrder = packageInfo.get("issubscribed");
            }
            result = ((4 == this.billingType && !"1".equals(isOrder)) ? true : false)
                    && !TextUtils.isEmpty(isOrder);
        }
        return result;
    }

    /**
     * Inner receiver, so it reaches the panel's current mHandler; each login-state broadcast
     * triggers a full reload through WHAT_USER_RELOGIN.
     */
    public class LoginStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 处理登录状态变化
            if (BillingCompactView.this.mHandler != null) {
                BillingCompactView.this.mHandler.sendEmptyMessage(WHAT_USER_RELOGIN);
            }
        }
    }

}
