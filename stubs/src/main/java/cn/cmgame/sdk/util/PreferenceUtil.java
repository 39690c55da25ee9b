// Stand-in for cn.cmgame.sdk.util.PreferenceUtil, the carrier billing SDK's preferences. These
// machines lack that SDK (no carrier servers, SMS charging or native library). The SDK copies call
// its getString and putString, which keep them in SharedPreferences, as Prefs does.
package cn.cmgame.sdk.util;

public class PreferenceUtil extends Prefs {
}
