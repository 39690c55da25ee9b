/*
 * Stores and reads string, int and boolean values in one private SharedPreferences file named by
 * SHARE_NAME. Every call opens the file afresh through MainActivity.getInstance(), so that
 * instance must exist first. The exist methods infer presence from the getters' defaults rather
 * than checking the key itself.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import garlaro.main.MainActivity;

/**
 * <em>基于SharedPreferences的本地存储。</em>
 */
public class UserDefault {
    /** 存储默认的时候用的字符串。 */
    public static final String DEFAULT_STRING = "";
    /** 存储默认的时候用的Int。 */
    public static final int    DEFAULT_INT    = 0;
    /** 存储默认的时候用的boolean。 */
    public static final boolean DEFAULT_BOOLEAN = false;
    /** 存储默认使用的文件名。 */
    public static final String SHARE_NAME = "userDefault_mssj";
    /**
     * 确认指定key的存储是否存在。
     * @param key 指定的键值。
     * @return true：存在；false：不存在。
     */
    public static boolean existInt(String key) {
        // A key stored with the value 0 is reported as absent, the same as a missing key.
        return (DEFAULT_INT==getInt(key))?false:true;
    }
    /**
     * 确认指定key的存储是否存在。
     * @param key 指定的键值。
     * @return true：存在；false：不存在。
     */
    public static boolean existString(String key) {
        // Compares by reference with DEFAULT_STRING, which is the object getString hands back when
        // the key is missing.
        return (DEFAULT_STRING==getString(key))?false:true;
    }
    /**
     * 确认指定key的存储是否存在。
     * @param key 指定的键值。
     * @return true：存在；false：不存在。
     */
    public static boolean existBoolean(String key) {
        // Returns the stored flag itself, so a key saved as false reads as absent.
        return getBoolean(key);
    }
    public static String getString(String key) {
        SharedPreferences share = MainActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        String ret = share.getString(key, DEFAULT_STRING);
        return ret;
    }
    public static void putString(String key, String value) {
        SharedPreferences share = MainActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, value);
        // commit() writes synchronously on the calling thread, and its success result is ignored
        // here; each put opens its own editor, so values are saved one key at a time.
        editor.commit();
    }
    public static int getInt(String key) {
        SharedPreferences share = MainActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        int ret = share.getInt(key, DEFAULT_INT);
        return ret;
    }
    public static void putInt(String key, int value) {
        SharedPreferences share = MainActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static boolean getBoolean(String key) {
        SharedPreferences share = MainActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        boolean ret = share.getBoolean(key, DEFAULT_BOOLEAN);
        return ret;
    }
    public static void putBoolean(String key, boolean value) {
        SharedPreferences share = MainActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
