/*
 * Immutable: the constructor sets the one final string, which the getter returns as is, null
 * included.
 */
package com.obvadex.union.api;

/** What the game hands to pay: the pay data its server made for the order. */
public class PayInfo {

	private final String serverPayData;

	public PayInfo(String serverPayData) {
		this.serverPayData = serverPayData;
	}

	public String getServerPayData() {
		return serverPayData;
	}
}
