// Stand-in for the channel SDK's sign-in and billing service, which is not rebuilt. Login
// answers with the account in ACCOUNT (com.torvenix.sdk.UID, com.torvenix.sdk.TOKEN), or an
// error when none is set; billing answers unpaid unless code among the tests sets PAID.
package com.torvenix.sdk;

import android.app.Activity;
import android.os.Bundle;

public class BMApi {

    public static Bundle ACCOUNT;
    public static boolean PAID;
    public static BMApi LAST;
    public static Bundle LAST_PAY_REQUEST;

    public final int gameId;
    /** A logout from the login dialog goes to its listener. */
    public CallbackListener loginListener;
    public boolean destroyed;

    private BMApi(int gameId) {
        this.gameId = gameId;
    }

    public static BMApi newInstance(Activity activity, int gameId, String packageName) {
        return LAST = new BMApi(gameId);
    }

    public void openBmLoginDialog(CallbackListener listener, Activity activity) {
        loginListener = listener;
        if (ACCOUNT == null) {
            listener.onLoginError(new BMError("no account signed in"));
        } else {
            listener.onLoginSuccess(ACCOUNT);
        }
    }

    public static void openPayActivity(Bundle request, CallbackListener listener) {
        LAST_PAY_REQUEST = request;
        String serialNo = String.valueOf(System.nanoTime());
        if (PAID) {
            listener.onPaymentSuccess(0, "paid", serialNo);
        } else {
            listener.onPaymentError(1, "unpaid", serialNo);
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
