/*
 * Finds the newest SDK library package in an external-storage cache folder and in the app's
 * private files folder, and passes it to CustomContentProvider.upgradeSDK when its version is
 * above SdkConfig.SDK_VERSION. setDefaultLib must run first, because the bundled asset it picks
 * sets the baseline name and two-character version prefix that every candidate is measured
 * against. findSdkLib keeps the best file seen so far, and isNewSdk deletes older or
 * MD5-mismatched files along the way. The outcome is stored as "1" or "0" under the key that
 * LibVersionAssist.hasPendingUpdate reads.
 */
package cn.cmgame.update;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import cn.cmgame.sdk.core.ContentIdReporter;
import cn.cmgame.sdk.core.GameSdk;
import cn.cmgame.sdk.util.FileUtil;
import cn.cmgame.sdk.util.LogUtil;
import cn.cmgame.sdk.util.Md5Util;
import cn.cmgame.sdk.util.PreferenceUtil;
import cn.cmgame.sdk.util.SdkConfig;

import com.ir.gc.CustomContentProvider;

import java.io.File;
import java.io.IOException;

public class JavaLibAssist {
	public static final String TAG = "JavaLibAssist";
	private static final String datSuffix = ".dat";
	public static final String CACHE_DIR_LIB = "/Download/data/cn.cmgame.sdk/";
	public static final String sdkLibType = "AndGame.Sdk.Lib";
	/**
	 * While this is null, isNewSdk rejects every file, so no library is found.
	 */
	private static String defaultLibName;
	private static String defaultLibVersion;
	
	/**
	 * Every Exception is caught, so the finally block always records a state: "1" only when
	 * upgradeSDK returned true, otherwise "0".
	 */
	public static void loadDynamicLib(final Context context){
		boolean isLoadSdkLibSuccess=false;
		try {

			
			File privateDir =context.getFilesDir();
			if(privateDir==null){
				throw new RuntimeException("No available memory to load this app:"+context.getPackageName());
			}
			String privateAbsolutePath = privateDir.getAbsolutePath();
			
			LogUtil.log(TAG,"Current Ver-----------------:"+ SdkConfig.SDK_VERSION);
			
			

			// The sdcard scan checks each file's MD5 against its name; the private-folder scan
			// below does not.
			File sdcardDir = getSdcardLibDir();
			File searched_sdcard_jar = null;
			if (sdcardDir != null && sdcardDir.exists()) {
				LogUtil.log(TAG, sdcardDir.getAbsolutePath()+" is exist");
				searched_sdcard_jar = findSdkLib(context, sdcardDir,true);
			}

			
			if (searched_sdcard_jar != null && searched_sdcard_jar.exists()) {
				LogUtil.log(TAG, "Exist newest SDK_LIB in sd card:"+searched_sdcard_jar.getAbsolutePath());

				// An existing private file of the same name is left as is, and the upgrade always
				// runs from the private copy found by the rescan.
				File restoreDestFile = new File(privateAbsolutePath, searched_sdcard_jar.getName());
				if(restoreDestFile != null && !restoreDestFile.exists()){
					LogUtil.log(TAG, "Copy lib file from sd card to:"+restoreDestFile.getAbsolutePath());
					FileUtil.copyFile(searched_sdcard_jar, restoreDestFile);
				}

				
			}



			LogUtil.log(TAG,"----------------------Recheck files's SDK update package   Begin--------------------------------");
			File searched_files_jar = findSdkLib(context, privateDir,false);
			LogUtil.log(TAG,"----------------------Recheck files's SDK update package   Over--------------------------------");
			if (searched_files_jar == null || !searched_files_jar.exists()) {
				
				LogUtil.log(TAG, "No SDK_LIB file in /data/data/packageName/directory and sdCard , then return");
			}else{
				// Index 1 is the five-character version; for example, a file version 30102 against
				// a current 30101 compares positive and triggers the upgrade, while an equal
				// version does not.
				String[] args_files_jar_name = searched_files_jar.getName().split("_");
				if (args_files_jar_name[1].compareTo(SdkConfig.SDK_VERSION) > 0) {

					LogUtil.log(TAG, "find this sdk update package and than do upgradeSDK------------------");
					isLoadSdkLibSuccess = CustomContentProvider.upgradeSDK(context, searched_files_jar.getAbsolutePath());
				}else{
					LogUtil.log(TAG, "the latestLib is less or equan current version");
				}
			}
			
			
			
			

		}  catch (NullPointerException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(isLoadSdkLibSuccess){
				PreferenceUtil.putString(context, LibVersionAssist.sdkUpdateStateKey, "1");
				LogUtil.log(TAG, "SDK---update---successes");
			}else{
				PreferenceUtil.putString(context, LibVersionAssist.sdkUpdateStateKey, "0");
				LogUtil.log(TAG, "SDK--update--failed or do not need update");
			}
			
		}
	}

	/**
	 * Handler message code posted when loading ends, with the Context as obj.
	 */
	public static final int LOAD_CLASS_COMPLETE = 0x01;

	/**
	 * The message is posted whatever the outcome, since loadDynamicLib catches its own exceptions.
	 */
	public static void loadingThread(final Handler mHandler, final Context context) {

		new Thread() {
			@Override
			public void run() {

				loadDynamicLib(context);

				mHandler.obtainMessage(LOAD_CLASS_COMPLETE, context).sendToTarget();
			}
		}.start();

	}

	/**
	 * Returns null when storage is not mounted or the canonical path cannot be read.
	 */
	private static File getSdcardLibDir() {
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
	 * Starts from defaultLibName as the best so far and replaces it with each file isNewSdk
	 * accepts, so the last accepted file in listing order wins; returns null when the folder is
	 * missing or empty, or when no file passes.
	 */
	private static File findSdkLib(Context context, File libDir,boolean validByCheckMd5) {
		LogUtil.log(TAG, "findSdkLib....");
		if(context == null || libDir == null || !libDir.exists()) {
			return null;
		}
		LogUtil.log(TAG, "findSdkLib " + libDir.getAbsolutePath());
		File[] files = libDir.listFiles();

		if (files == null || files.length == 0) {
			return null;
		}

		LogUtil.log(TAG, "findSdkLib CONTEXT,FILES....");
		String newestVersion = defaultLibName;
		File newestLibFile = null;
		for (File libFile : files) {
			if (isNewSdk(libFile, newestVersion,validByCheckMd5)) {
				newestLibFile = libFile;
				newestVersion = libFile.getName();
			}
		}

		LogUtil.log(TAG, "findSdkLib CONTEXT,FILES,NEWEST=" + newestLibFile);
		return newestLibFile;
	}

	// File names look like AndGame.Sdk.Lib_<version>_<md5>.dat; older or corrupt libs get deleted
	private static boolean isNewSdk(File libFile, String newestVersion,boolean validByCheckMd5) {
		boolean result = false;
		LogUtil.log(TAG, "isNewSdk....");
		if(libFile == null || !libFile.exists()) {
			return false;
		}
		
		LogUtil.log(TAG, "isNewSdk...." + libFile.getAbsolutePath());
		// oldName is the full file name of the current best, starting as the bundled asset name.
		String oldName = newestVersion;
		String newName = libFile.getName();
		
		if(!isSdkLibFileName(newName)){
			return false;
		}
		
		if(!isSdkLibFileName(oldName)){
			return false;
		}
		
		
		String[] args_newName = newName.split("_");
		String[] args_oldName = oldName.split("_");
		
		String v1 = args_newName[1];
		String v2 = args_oldName[1];
		
		
		// Files whose first two version characters differ from the default's are skipped without
		// deletion.
		String main_default = defaultLibVersion.substring(0, 2);
		LogUtil.debug(TAG, "v1="+v1+", v2="+v2+", default="+defaultLibVersion, true);
		if(!main_default.equals(v1.substring(0, 2))){
			return false;
		}
		
		if(!main_default.equals(v2.substring(0, 2))){
			return false;
		}
		
		if(v1.compareTo(v2) < 0){
			if(libFile.delete())
				LogUtil.debug(TAG, "file lib " + libFile.getAbsolutePath() + " has been deleted, LOW VER(V1)...", true);
			return false;
		}
		
		// The third part is the MD5 plus ".dat", whose four characters are stripped before
		// comparing.
		if(args_newName[2].length()>4){
			String relmd5Hash = args_newName[2].substring(0,args_newName[2].length()-4);
			String md5FNewHash = Md5Util.getFileMd5(libFile);
			LogUtil.log(TAG, "isNewSdk v1>=v2  MD5(f)="+md5FNewHash + ",args[2]="+relmd5Hash);
			
			result = relmd5Hash.equals(md5FNewHash);
			// Without MD5 checking the hash is ignored, so no file is deleted for a mismatch.
			if(!validByCheckMd5)
				result = true;
			
			if(!result){
				if(libFile.delete())
					LogUtil.debug(TAG, "file " + libFile.getName() + " has been deleted, UN AVAIL...", true);
				return false;
			}
			// On a strictly newer version, the file named as the previous best in this folder is
			// deleted; an equal version keeps both and still returns true.
			if(v1.compareTo(v2) > 0) {
				String fpath = libFile.getAbsolutePath();
				String ch = "/";
				int p = fpath.lastIndexOf(ch);
				fpath = fpath.substring(0, p);
				File of = new File(fpath, oldName);
				if(of != null && of.exists()){
					LogUtil.debug(TAG, "file lib "+of.getAbsolutePath()+" has been deleted, LOW VER(V2)...", true);
					of.delete();
				}
			}
			return true;
		}
		
		return false;
	}
	
	
	public static void reportContentId(Context context){
		ContentIdReporter.report(context,GameSdk.getContentId());
	}
	
	/**
	 * Takes the first asset in the asset root that passes isSdkLibFileName; for example,
	 * AndGame.Sdk.Lib_30102_<md5>.dat gives version 30102.
	 */
	public static void setDefaultLib(Context context){
		try {
			String[] aps = context.getAssets().list("");
			if(aps != null && aps.length != 0){
				for(String ap : aps){
					if(isSdkLibFileName(ap)){
						defaultLibName = ap;
						defaultLibVersion = ap.split("_")[1];
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The fixed five-character version makes String.compareTo order digit versions as numbers.
	 */
	private static boolean isSdkLibFileName(String fileName){
		boolean result = false;
		LogUtil.log(TAG, "checkFileName...." + fileName);
		if(TextUtils.isEmpty(fileName))
			return false;
		
		
		if(!fileName.contains(sdkLibType))
			return false;
		
		if(!fileName.contains(datSuffix))
			return false;
		
		
		String[] args = fileName.split("_");
		if(args == null || args.length < 3)
			return false;
		
		if(TextUtils.isEmpty(args[0]))
			return false;
		if(!sdkLibType.equals(args[0]))
			return false;
		
		if(TextUtils.isEmpty(args[1]))
			return false;
		if(TextUtils.isEmpty(args[2]))
			return false;
		
		if(args[1].length() != 5)
			return false;
		
		LogUtil.log(TAG, "checkFileName Y contains SDK_LIB, LEN, NAME, VER, MD5....");
		return true;
	}
	
	

}
