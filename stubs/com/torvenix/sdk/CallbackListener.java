// Stand-in for the channel SDK's callback: each callback does nothing until overridden.
package com.torvenix.sdk;

import android.os.Bundle;

public class CallbackListener {

    public void onLoginSuccess(Bundle result) {
    }

    public void onLoginError(BMError error) {
    }

    public void onLogoutSuccess() {
    }

    public void onPaymentSuccess(int requestCode, String resultMsg, String serialNo) {
    }

    public void onPaymentError(int requestCode, String resultMsg, String serialNo) {
    }

    public void onError(Throwable throwable) {
    }

    public void onOpenError(BMError error) {
    }
}
