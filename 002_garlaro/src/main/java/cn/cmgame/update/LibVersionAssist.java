/*
 * Reports on a background thread whether a library type, either the SDK .dat package or the SO
 * .zip package, is already at or above the newest valid copy in the external cache folder and in
 * the app's private files folder. It also manages the two preference flags that record a finished
 * update. isLibUpToDate asks findNewestVersion for each folder, and that scan relies on
 * isValidLibFile and isValidLibName to accept only well-formed, strictly newer files that, for the
 * sdcard folder, also match their MD5. Nothing is copied or deleted here.
 */
package cn.cmgame.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.cmgame.sdk.core.GameSdk;
import cn.cmgame.sdk.util.LogUtil;
import cn.cmgame.sdk.util.Md5Util;
import cn.cmgame.sdk.util.PreferenceUtil;
import cn.cmgame.sdk.util.SdkConfig;

import com.ir.gc.CustomContentProvider;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class LibVersionAssist {
	
	
	public static final String TAG = "GameLibVersionAssist";
	public static final String sdkLibType = "AndGame.Sdk.Lib";
	public static final String soLibType  = "AndGame.SO.Lib";
	/**
	 * Returned when a folder is missing or empty, or holds no valid file.
	 */
	private String defaultVersion = "0000";
	public static final String CACHE_DIR_LIB = "/Download/data/cn.cmgame.sdk/";
	

	/**
	 * The handler gets a Message whose obj is the Boolean from isLibUpToDate; what is left unset.
	 */
	public void checkLibVersionAsync(final Handler handler,final Context context,final String libType,final String currentVersion){
		LogUtil.log(TAG, "---currentType lib check begin--:"+libType);
		new Thread(){
			public void run() {
				boolean isUpToDate=isLibUpToDate(context, libType,currentVersion);
				Message message=new Message();
				message.obj=isUpToDate;
				handler.sendMessage(message);
				LogUtil.log(TAG, "---currentType lib check over--:"+libType);
				LogUtil.log(TAG, libType +" is Need do checkVersion--:"+isUpToDate);
				
			};
		}.start();
	}
	
	
	/**
	 * The pattern uses *, so an empty string also matches.
	 */
	private boolean isNumeric(String str){ 
		 Pattern pattern = Pattern.compile("[0-9]*"); 
		 return pattern.matcher(str).matches();   
	}
	
	
	
	
	/**
	 * True only when the current version is at least the newest in both folders; for example,
	 * current 30102 with sdcard 30103 gives false, while 30102 against 30102 and 0000 gives true.
	 */
	private boolean isLibUpToDate(final Context context, String libType,String currentLibVersion) {
		boolean result = false;
		
		if (context == null) {
			result = false;
		} else {
			// A null cacheDir makes findNewestVersion return the baseline.
			File cacheDir = getSdcardLibDir();
			File privateDir =context.getFilesDir();
			
				String newestSdCardVersion = findNewestVersion(context, cacheDir,libType, true);
				String newestInternalVersion = findNewestVersion(context, privateDir,libType,false);
				LogUtil.log(TAG, "libType---:"+libType +",newestSdCardVersion---:"+newestSdCardVersion+";newestInternalVersion---:"+newestInternalVersion+";currentLibVersion--:"+currentLibVersion);
				if(!TextUtils.isEmpty(newestSdCardVersion) && currentLibVersion.compareTo(newestSdCardVersion)>=0){
					if(!TextUtils.isEmpty(newestInternalVersion) && currentLibVersion.compareTo(newestInternalVersion)>=0){
						result = true;
					}
				}
					
				
				
		}

		return result;

	}

	private File getSdcardLibDir() {
		File libFile = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File root = Environment.getExternalStorageDirectory();
				File sdcardDir = new File(root.getCanonicalPath() + CACHE_DIR_LIB);
				if (!sdcardDir.exists()) {
					sdcardDir.mkdirs();
				}

				libFile = sdcardDir;
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
		return libFile;
	}

	

	/**
	 * Each accepted file raises the baseline to its version, and later files must beat it
	 * strictly, so the result is the highest version seen.
	 */
	private String findNewestVersion(Context context, File libDir,String libType,boolean validByCheckMd5) {
		
		String newestVersion = defaultVersion;
		
		if (context == null || libDir == null) {
			
			newestVersion = defaultVersion;
		} else if (!libDir.exists()) {
			
			newestVersion = defaultVersion;
		} else {
			File[] files = libDir.listFiles();
			if (files == null || files.length == 0) {
				
				newestVersion = defaultVersion;
			} else {
				for (File libFile : files) {
					boolean isValid = isValidLibFile(libFile,newestVersion,libType,validByCheckMd5);
					if (isValid) {
						String fileName = libFile.getName();
						newestVersion = fileName.split("_")[1];
					}
				}
			}

		}

		return newestVersion;

	}

	// File names look like <libType>_<version>_<md5><4-char suffix>
	private boolean isValidLibFile(File libFile,String newestVersion,String libType,boolean validByCheckMd5) {
		boolean result = false;
		if (libFile == null || !libFile.exists()) {
			result = false;
		} else {
			boolean isValidName = isValidLibName(libFile.getName(),libType);
			if (!isValidName) {
				result = false;
			} else {
				boolean isAvail = true;
				boolean md5Eq =true;
				String[] args = libFile.getName().split("_");
				// A version equal to or below the best so far is rejected, so the first of equal
				// versions is kept.
				if (args[1].compareTo(newestVersion) <= 0) {
					isAvail = false;
				}else if(args[2].length() > 4){
					String relmd5Hash = args[2].substring(0,args[2].length()-4);
					String md5FHash = Md5Util.getFileMd5(libFile);
					md5Eq = relmd5Hash.equals(md5FHash);
					if(!md5Eq){
						LogUtil.log(TAG,libFile.getName()+"-->relmd5Hash--："+md5FHash);
					}
				}else{
					isAvail=false;
				}
				
				
				// SO packages are never rejected for their MD5.
				if(libType.equals(soLibType))  {
					md5Eq = true;
				}
					

				// The private folder is scanned with validByCheckMd5 false, so only name and
				// version count there.
				result = validByCheckMd5? isAvail && md5Eq : isAvail;
				
					
				
				
				
			}

		}

		return result;

	}

	
	/**
	 * SDK names with a five-character version must share SDK_VERSION's first two characters and
	 * contain ".dat"; every other name, including an SDK name with another version length, must
	 * contain ".zip".
	 */
	private boolean isValidLibName(String fileName,String libType) {
		boolean result = false;
		if (TextUtils.isEmpty(fileName)) {
			result = false;
		} else if(!fileName.contains(libType)){
			result = false;
		} else {
			String[] args = fileName.split("_");
			if (args == null || args.length < 3) {
				result = false;
			} else if (TextUtils.isEmpty(args[0])) {
				result = false;
			} else if (TextUtils.isEmpty(args[1])) {
				result = false;
			} else if (TextUtils.isEmpty(args[2])) {
				result = false;
			} else {
				String agentAndVersion = "";
				String AgentAndVersionByCMCC = "";
				boolean isCorrectFileName = true;
				if (libType.equals(sdkLibType) && args[1].length() == 5) {
					AgentAndVersionByCMCC = args[1].substring(0, 2);
					String baseAgentAndVersionByCMCC = SdkConfig.SDK_VERSION.substring(0,2);
					if(!baseAgentAndVersionByCMCC.equals(AgentAndVersionByCMCC)){
						isCorrectFileName=false;
					}else if(!fileName.contains(".dat")){
						isCorrectFileName = false;
					}
					
				}else { 
					// The prefix check applies only when the agent version is longer than two
					// characters.
					AgentAndVersionByCMCC = args[1].length() < 2 ? args[1] : args[1].substring(0, 2);
					agentAndVersion = TextUtils.isEmpty(CustomContentProvider.getAgentVersion())?"":CustomContentProvider.getAgentVersion();
					if(agentAndVersion.length()>2 && !agentAndVersion.substring(0, 2).equals(AgentAndVersionByCMCC)){
						isCorrectFileName = false;
					}else if(!fileName.contains(".zip")){
						isCorrectFileName = false;
					}
					
				}
				result = isCorrectFileName;
				

			}
		}
		return result;
	}
	
	/**
	 * JavaLibAssist.loadDynamicLib writes "1" or "0" here after each attempt.
	 */
	public static final String sdkUpdateStateKey = "sdk_update_state";
	
	public static final String soUpdateStateKey = "sdk_so_update_state";
	
	public static void resetUpdateState(Context context){
    	PreferenceUtil.putString(context, sdkUpdateStateKey, "0");
    	PreferenceUtil.putString(context, soUpdateStateKey, "0");
	}
	
	/**
	 * True when either flag holds a non-empty value other than "0".
	 */
	public static boolean hasPendingUpdate() {
		String savedUpdateState_sdk = PreferenceUtil.getString(GameSdk.getContext(), sdkUpdateStateKey);
    	String savedUpdateState_so = PreferenceUtil.getString(GameSdk.getContext(), soUpdateStateKey);

		boolean torun_sdk = false;
		boolean torun_so = false;

		LogUtil.log(TAG, "---exitFlag_sdk:"+ savedUpdateState_sdk +",---exitFlag_so:" + savedUpdateState_so);
		
		if (!TextUtils.isEmpty(savedUpdateState_sdk) && !"0".equals(savedUpdateState_sdk)) {
			torun_sdk = true;
		}

		if (!TextUtils.isEmpty(savedUpdateState_so) && !"0".equals(savedUpdateState_so)) {
			torun_so = true;
		}

		return torun_sdk || torun_so;

	}

	


	
	
}
