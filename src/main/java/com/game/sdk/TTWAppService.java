package com.game.sdk;

/**
 * The game's ids on the account server, set by the SDK's caller.
 */
public class TTWAppService {
	public static String appid;
	public static String gameid;
	public static String agentid;
}
