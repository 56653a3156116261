/*
 * Immutable pair: the constructor sets the user id and token once, unchecked, and the getters only
 * read them.
 */
package com.obvadex.union.api;

/** The union user that a login gives the game. */
public class UserInfo {

	private final String userId;
	private final String token;

	public UserInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
