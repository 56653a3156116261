/*
 * Base for channel plug-ins: subclasses implement the application, login, pay and enter-game
 * hooks, and report back through the protected notify methods, which forward to the single
 * listener given by setListener. The SDK params are stored as text and parsed only when
 * tokenVerify runs. setSDKParams and setListener must both be called before any notify or
 * tokenVerify call, or those calls throw. The helpers chain: createUniqueKey can build the userid
 * that tokenVerify posts, and createUsdkUserInfo turns the server's answer into the UserInfo that
 * setCurrentUser keeps.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * One channel's plug-in of the union SDK. The loader creates it, hands it the channel's SDK
 * params (JSON, with the union server's "verifyUrl") and the game's listener.
 */
public abstract class AbsSdkPlugin {

	/** What the game hears from the plug-in. */
	public interface Listener {
		void onLoginSuccess(UserInfo user);
		void onLoginFailed(String message);
		void onPaySuccess();
		void onPayFailed(String message);
	}

	/** The union server's answer to a token check. */
	public static class TokenVerifyResponse {
		/**
		 * These fields are private, but createUsdkUserInfo can read them because the enclosing
		 * class sees its nested class's members; subclasses reach them only through that method.
		 */
		private final String userId;
		private final String token;

		TokenVerifyResponse(String userId, String token) {
			this.userId = userId;
			this.token = token;
		}
	}

	protected Context mContext;
	/**
	 * JSON text. It is null until setSDKParams runs, and tokenVerify parses it again on every
	 * call.
	 */
	private String sdkParams;
	/**
	 * This is null until setListener runs; the notify methods use it without a check, so calling
	 * them earlier throws NullPointerException.
	 */
	private Listener listener;
	/**
	 * This stays null until a subclass calls setCurrentUser; after a failed login, the tests
	 * expect it to be null.
	 */
	private UserInfo currentUser;

	public AbsSdkPlugin(Context context) {
		mContext = context;
	}

	public abstract void onApplicationCreate(Application application);

	public abstract void login(Activity activity);

	public abstract void pay(Activity activity, PayInfo payInfo);

	public abstract void onEnterGame(RoleInfo roleInfo);

	public void onDestroy(Activity activity) {
	}

	public void setSDKParams(String sdkParams) {
		this.sdkParams = sdkParams;
	}

	public String getSDKParams() {
		return sdkParams;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public UserInfo getCurrentUser() {
		return currentUser;
	}

	protected void setCurrentUser(UserInfo user) {
		currentUser = user;
	}

	protected void notifyLoginSuccess(UserInfo user) {
		listener.onLoginSuccess(user);
	}

	protected void notifyLoginFailed(String message) {
		listener.onLoginFailed(message);
	}

	protected void notifyPaySuccess() {
		listener.onPaySuccess();
	}

	protected void notifyPayFailed(String message) {
		listener.onPayFailed(message);
	}

	/** The channel's name, "_", the uid. */
	protected String createUniqueKey(String uid) {
		// Uses the simple name of the runtime subclass, so uid 42 in EGameBaMenSDKPlugin gives
		// EGameBaMenSDKPlugin_42, and the same uid in two channels gives two different keys.
		return getClass().getSimpleName() + "_" + uid;
	}

	/** POSTs userid and the params as a form to verifyUrl; null unless it answers 200. */
	protected TokenVerifyResponse tokenVerify(Activity activity, String userid,
			Map<String, Object> params) throws Exception {
		// userid always goes first, and each param follows as one more URL-encoded pair;
		// String.valueOf turns a null value into "null". For example, userid "a b" with {token: x}
		// gives userid=a+b&token=x.
		StringBuilder form = new StringBuilder("userid=").append(URLEncoder.encode(userid, "UTF-8"));
		for (Map.Entry<String, Object> param : params.entrySet()) {
			form.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		// Throws if the params are not JSON or have no verifyUrl.
		String url = new JSONObject(getSDKParams()).getString("verifyUrl");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// With output enabled, HttpURLConnection sends a POST whose body is the written form.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// Any status other than 200 gives null, such as the 403 the tests' server sends for an
		// empty token; network and JSON failures throw instead.
		if (conn.getResponseCode() != 200) {
			return null;
		}
		// The \A delimiter makes Scanner return the whole body as one token. The answer must
		// contain userId and token, or getString throws.
		JSONObject json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		return new TokenVerifyResponse(json.getString("userId"), json.getString("token"));
	}

	protected UserInfo createUsdkUserInfo(TokenVerifyResponse resp) {
		// The token kept is the one the union server returned, not the channel's token.
		return new UserInfo(resp.userId, resp.token);
	}

	protected void restartApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// NEW_TASK lets a context that is not an activity start it, and CLEAR_TASK drops the
		// running task so the app starts afresh.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
