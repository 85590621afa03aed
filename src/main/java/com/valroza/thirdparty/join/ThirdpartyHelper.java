package com.valroza.thirdparty.join;

/**
 * What the platform supporters ask of the app: answers to the game and the device's details.
 */
public interface ThirdpartyHelper {

	void thirdpartyPlatformResponse(int responseType, String responseMessage, int flag);

	String getValroZaIMEI();

	String[] getVersion();

	String getDisplayMetrics();

	String getApplicationName();

	void sendMessage(int msgid);

	void showExitDialog();
}
