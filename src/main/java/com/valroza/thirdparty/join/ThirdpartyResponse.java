package com.valroza.thirdparty.join;

/**
 * Receives the answers of the platform supporter.
 */
public interface ThirdpartyResponse {

	void handlePlatformResponse(int type, String data, int total);
}
