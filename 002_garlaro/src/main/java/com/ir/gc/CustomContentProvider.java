/*
 * Static Java front for a native billing library. Each public method checks its arguments,
 * collects the context the native side needs, and passes them to a native call. That context is
 * the package name and device id, an app id read from the iridver.dat asset, or the signing
 * certificate's public key. Invalid input never reaches native code; the method returns null, -1
 * or false instead. The Java side keeps no fields between calls.
 */
package com.ir.gc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.jce.provider.JDKDSAPublicKey;

public class CustomContentProvider {

	/**
	 * Native entry points; every public method except getJavaSDKVersion forwards to at most one of
	 * these.
	 */
	private static native String ngetSecureSessionRequest(String appid, String keyinfo, String deviceinfo, String chargetype);
	private static native String ngetNormalBillingRequest(String appid, String BillingReq, String chargetype);
	private static native String ngetSecureBillingRequest(String appid, String BillingReq, String session);
	private static native byte[] ngetInfoB();
	private static native String ngetInfoA(String CertPkey, String KeyInfo);
	private static native boolean nupgradeSDK(String pkg, String strpath);
	private static native boolean nupgradeAgent(String strpath);
	private static native String ngetVersion(int flag);
	private static native int  nSetContentValue(String appid, String imei, String packageId, String fplibId, String consumeCode);
	private static native String nGetContentValue(String appid, String imei, String packageId, String fplibId);
	private static native String ngetBLD(byte[] byteBld);

	/**
	 * Stores consumeCode under packageId and fplibId for this app and device. Returns -1 without a
	 * native call if any argument is null or either id is empty; an empty consumeCode is let
	 * through.
	 */
	public static int setContentValue(Context ctx, String packageId, String fplibId, String consumeCode) {
		int result = -1;
		if (null != ctx && null != packageId && null != fplibId && null != consumeCode && !packageId.equals("") && !fplibId.equals("")) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String appid = ctx.getPackageName();
			//添加android.permission.READ_PHONE_STATE
			String imei = tm.getDeviceId();
			// getDeviceId can return null, for example on a device without telephony; the fixed
			// placeholder keeps the native device argument non-null.
			if (null == imei) {
				imei = "devid";
			}
			result = nSetContentValue(appid, imei, packageId, fplibId, consumeCode);
		}
		return result;
	}
	
	/**
	 * Reads back what setContentValue stored for the same package name, device id, packageId and
	 * fplibId; the same invalid input gives null here.
	 */
	public static String getContentValue(Context ctx, String packageId, String fplibId) {
		String result = null;
		if (null != ctx && null != packageId && null != fplibId && !packageId.equals("") && !fplibId.equals("")) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String appid = ctx.getPackageName();
			//添加android.permission.READ_PHONE_STATE
			String imei = tm.getDeviceId();
			if (null == imei) {
				imei = "devid";
			}
			result = nGetContentValue(appid, imei, packageId, fplibId);
		}	
		return result;
	}
	
	/**
	* 此接口用来返回SDK的版本号
	* @return sdk版本号
	*/
	public static String getJavaSDKVersion()
	{
		// Constant version of the Java layer; it is separate from the native agent version built
		// by getAgentVersion.
		String version = "1234";
		return version;
	}
	
	/**
	* 根据传入的行为日志生成BLD
	* 
	* @param sInfo 行为日志
	* @return 返回生成的BLD
	*/
	public static String getBLD(String sInfo)
	{
		String result =  null;
		if (null != sInfo && !sInfo.equals(""))
		{
			try {
				// UTF-8 is guaranteed by Java, so the catch cannot fire and result stays null only
				// for null or empty input.
				byte[] sIn = sInfo.getBytes("UTF-8");
				result = ngetBLD(sIn);
			} catch (UnsupportedEncodingException e1) {
			}
		}
		return result;
	}	

	/**
	 * Returns the whole iridver.dat asset as the app id, decoded with the platform default
	 * charset. The buffer is sized from available() and filled by one read. Returns null if the
	 * asset cannot be opened or read.
	 */
	private static String getAppid(Context ctx) {
		String appid = null;
		InputStream inputStream;
		try {
			inputStream = ctx.getAssets().open("iridver.dat");
			if (null != inputStream) {
				byte[] buffer = new byte[inputStream.available()];
	            inputStream.read(buffer);
	            inputStream.close();
	            appid = new String(buffer);
			}
		} catch (IOException e) {
		}
		
		return appid;
	}
	
	/**
	* 根据传入计费请求生成安全计费会话请求
	* 
	* @param Context ctx  android上下文,发放getAssets()等
	* @param String keyinfo   密钥种子
	* @param String deviceinfo 终端信息
	* @param String chargetype  计费业务类型
	* @return 返回传入生成的安全计费会话请求消息，各业务的计费请求中的第一个字段体
	*/
	public static String GetSecureSessionRequest(Context ctx, String keyinfo, String deviceinfo, String chargetype) {
		String result = null;
		// chargetype must be exactly "0" or "1"; any other value, or an empty keyinfo or
		// deviceinfo, yields null.
		if (null != ctx && null != keyinfo && null != deviceinfo && null != chargetype 
				&&  !keyinfo.equals("") && !deviceinfo.equals("") && (chargetype.equals("1") || chargetype.equals("0"))) {
			// appid is null when the asset is absent, and it is passed to native code as is.
			String appid = getAppid(ctx);
			result = ngetSecureSessionRequest(appid, keyinfo, deviceinfo, chargetype);
		}
		return result;
	}
	
	/**
	* 根据传入计费请求生成普通计费请求
	* @param Context ctx  android上下文
	* @param String BillingReq   计费请求
	* @param String chargetype  计费业务类型
	* @return 返回普通计费请求
	*/
	public static String GetNormalBillingReq(Context ctx, String BillingReq, String chargetype) {
		String result = null;
		if ( null != ctx && null != BillingReq && null != chargetype && !BillingReq.equals("") && 
				(chargetype.equals("1") || chargetype.equals("0"))) {
			String appid = getAppid(ctx);
			result = ngetNormalBillingRequest(appid ,BillingReq, chargetype);
		}
		return result;
	}

	/**
	* 根据传入计费请求成安全计费请求
	* 
	* @param ctx  android上下文
	* @param BillingReq  平台计费请求
	* @param session  sdk生成的安全计费会话
	* @return 返回安全计费请求
	*/
	public static String GetSecureBillingRequest(Context ctx ,String BillingReq ,String session ) {
		
		String result=null;
		// The session must be exactly eight characters long; any other length returns null without
		// a native call.
		if(null!=ctx &&null != BillingReq && null != session && !BillingReq.equals("") && !session.equals("")&&session.length() == 8){
				String appid = getAppid(ctx);
				result = ngetSecureBillingRequest(appid, BillingReq, session);
		}
		return result;
	}

	/**
	* 获取InfoB
	* @return 返回InfoB
	*/
	public static byte[] GetInfoB(Context ctx)
	{
		// A null context returns null; otherwise ctx is not used and the native call takes no
		// arguments.
		byte[] result = null;
		if (null == ctx)
		{
			
		}
		else {
			result= ngetInfoB();
		}
		return result;
	}

	/**
	 * Finds this app's own entry among all installed packages and parses its first signature as an
	 * X.509 certificate. Returns the RSA modulus in lowercase hex, or, for a key that is not RSA,
	 * the DSA public value y in hex. If the package is not found or the certificate fails to
	 * parse, it returns a fixed string.
	 */
	private static String getPublicKey(Context context)
	{
		byte[] sign = null;
		List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
		Iterator iter = apps.iterator();
		while(iter.hasNext())
		{
			PackageInfo pi = (PackageInfo) iter.next();
			
			String packageName = pi.packageName;
			
			if (packageName.equals(context.getPackageName()))
			{
				// Only the first signature is used, even when the app carries several.
				sign = pi.signatures[0].toByteArray();
				break;
			}
		}
		if(null != sign) {
			try
			{
				CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
				X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sign));
				String pubKey;
				try {
					// For a key that is not RSA this cast throws ClassCastException, which sends
					// control to the DSA branch.
					RSAPublicKey pk= (RSAPublicKey)cert.getPublicKey();
					pubKey = pk.getModulus().toString(16);
				} catch (ClassCastException e) {
					JDKDSAPublicKey pk = (JDKDSAPublicKey)cert.getPublicKey();
					pubKey = pk.getY().toString(16);
				}
				return pubKey;
			}
			catch (CertificateException e)
			{
				e.printStackTrace();
			}
		}
		// Fixed value returned on every path where no certificate key could be read.
		return "0123456789876543";
	}

	/**
	* 安全计费者验证使用
	* @param Context ctx  apk上下文环境
	* @param String contentID  内容ID
	* @return 返回InfoA
	*/
	public static String  GetInfoA(Context ctx, String contentID)
	{
		String result;
		if (null != ctx && null != contentID)
		{

			// The signing key goes in as CertPkey and contentID as KeyInfo. contentID may be
			// empty; only null is rejected.
			result = ngetInfoA(getPublicKey(ctx), contentID);
		}
		else{
			result = null;
		}
		return result;
	}

	
	/**
	* 操作此接口用来升级包内的sdk（内容计费sdk）
	*
	* @param ctx  apk上下文环境
	* @param pkg 待升级的sdk的位置，绝对路径
	* @return 升级成功返回true
	*/
	public static boolean upgradeSDK(Context ctx, String pkg)
	{
		boolean result = false;
		// The native upgrade gets an empty app id and pkg as given, without the file check that
		// updateSecureAgent makes; ctx is not used.
		String appid = "";

		result = nupgradeSDK(appid, pkg);
		return result;
	}

	/**
	* 升级支付代理
	*
	* @param strpath 升级文件路径
	* @return 是否升级成功标志
	*/
	public static boolean updateSecureAgent(String strpath)
	{
		boolean ret = false;
		// Runs the native upgrade only for a non-empty path to an existing file; otherwise the
		// result is false.
		if (null != strpath && !strpath.equals("")) {
			File file = new File(strpath);
			if (file.exists()) {
				ret = nupgradeAgent(strpath);	
			}
		}
		return ret;
	}

	public static String getAgentVersion(){
		String version = "no version";
		String ret  = ngetVersion(0);
		if (null != ret) {
			// Builds "5" plus the characters at indexes 0, 1, 3, 4, 6 and 7, dropping indexes 2
			// and 5. For example, if the native side returns "12.34.56", the result is "5123456".
			// A string shorter than eight characters makes charAt throw.
			version = String.format("5%c%c%c%c%c%c", ret.charAt(0), ret.charAt(1), ret.charAt(3), ret.charAt(4), ret.charAt(6), ret.charAt(7) );
		}
		return version;
	}
}
