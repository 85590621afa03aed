/*
 * Carries a user's name and sign, and writes them as a JSON object keyed a and b, the body the
 * logout call posts.
 */
package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public String username;
	public String sign;

	public JSONObject outInfoToJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("a", username);
			object.put("b", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
