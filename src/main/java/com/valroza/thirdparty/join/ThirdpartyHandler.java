package com.valroza.thirdparty.join;

/**
 * The game's side of the platform bridge: requests come in, answers go back to the game.
 */
public interface ThirdpartyHandler {

	void handlePlatformRequest(int platform, int requestType, String message);

	void handlePlatformResponse(int responseType, String responseMessage, int flag);
}
