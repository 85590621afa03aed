package com.game.sdk.sdkhttp;

/**
 * The answer of an account server call, handed over on the main thread.
 */
public interface OnHttpRequest {

	void onSuccess(String result);

	void onFailed(String message);
}
