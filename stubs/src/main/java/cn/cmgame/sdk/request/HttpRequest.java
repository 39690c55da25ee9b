// Stand-in for cn.cmgame.sdk.request.HttpRequest, the carrier billing SDK's HTTP request. These
// machines lack that SDK (no carrier servers, SMS charging or native library). Only the members the
// SDK copies call; there is no network: execute answers onFailure.
package cn.cmgame.sdk.request;

public abstract class HttpRequest {
	public HttpRequest() {
	}

	public HttpRequest(RequestParams params) {
	}

	public abstract String getUrl();

	public abstract String getMethod();

	public abstract void onSuccess(Object result);

	public abstract void onFailure(String code, String message);

	public void execute() {
		onFailure("", "not available");
	}
}
