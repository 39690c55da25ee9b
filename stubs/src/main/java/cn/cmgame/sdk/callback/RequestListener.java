// Stand-in for cn.cmgame.sdk.callback.RequestListener, the carrier billing SDK's request listener.
// These machines lack that SDK (no carrier servers, SMS charging or native library). Only the
// members the SDK copies call.
package cn.cmgame.sdk.callback;

public interface RequestListener {
}
