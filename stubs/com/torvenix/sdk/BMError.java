// Stand-in for the channel SDK's error (the SDK is not rebuilt): it carries a message.
package com.torvenix.sdk;

public class BMError {

    private final String message;

    public BMError(String message) {
        this.message = message;
    }

    public String getMErrorMessage() {
        return message;
    }
}
