/*
 * Connects a third-party login and payment SDK (BMApi) to the AbsSdkPlugin contract.
 * onApplicationCreate reads the game id from the SDK params JSON. The first login then asks for
 * storage permission on Android 6 and later, and builds the BMApi instance with that id, so
 * onApplicationCreate must run first. A successful SDK login passes the uid and token to a
 * background token check, which reports the result through notifyLoginSuccess or
 * notifyLoginFailed. onEnterGame stores server and role values that pay later puts into the
 * payment bundle.
 */
package com.obvadex.union.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.BMError;
import com.torvenix.sdk.CallbackListener;

import java.util.Hashtable;

import org.json.JSONObject;

public class EGameBaMenSDKPlugin extends AbsSdkPlugin {
	
	/**
	 * Each of these starts as "1" and keeps that value until onEnterGame supplies a non-empty
	 * replacement; pay sends whatever is current.
	 */
	private String serverId = "1";
	private String serverName = "1";
	private String roleName = "1";
	private String roleId = "1";

	private boolean isFloated;
	/**
	 * Stays 0 if the SDK params lack a numeric "gameId" or cannot be parsed.
	 */
	private int mGameId;
	private BMApi mBmApi;
	/**
	 * Set once the first login has created mBmApi, so later logins reuse the same instance.
	 */
	private boolean isInited;
	
	public EGameBaMenSDKPlugin(Context context) {
		super(context);
	}
	
	@Override
	public void login(final Activity activity) {
		if(!isInited){
			// The permission request is asynchronous and its answer is not awaited; the SDK
			// instance is created straight after, whether or not permission was granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int permission = ActivityCompat.checkSelfPermission(activity,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (permission != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
				}
			}
			mBmApi = BMApi.newInstance(activity, mGameId, mContext.getPackageName());
			isInited = true;
		}
		CallbackListener callback = new CallbackListener() {
            @Override
            public void onLoginSuccess(Bundle result) {
            	super.onLoginSuccess(result);
            	// The uid and token are read from the result bundle under their fully qualified
            	// keys and sent on for server-side verification.
            	tokenCheck(activity, result.getInt("com.torvenix.sdk.UID"), result.getString("com.torvenix.sdk.TOKEN"));
            }
            @Override
            public void onLoginError(BMError mBMError) {
            	super.onLoginError(mBMError);
            	notifyLoginFailed(mBMError.getMErrorMessage());
            }
            @Override
            public void onLogoutSuccess() {
            	super.onLogoutSuccess();
            	// A logout from the SDK dialog restarts the app.
            	restartApp(mContext);
            }
        };
        mBmApi.openBmLoginDialog(callback, activity);
	}
	
	/**
	 * Runs on a new thread; a null verification response and any exception both end in
	 * notifyLoginFailed with a fixed message.
	 */
	private void tokenCheck(final Activity activity,final int tuid,final String ttoken) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The numeric uid is turned into a string and passed through createUniqueKey
					// to form the user id that is sent with the token.
					String userid = createUniqueKey(tuid + "");
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					params.put("token", ttoken);
					TokenVerifyResponse resp = tokenVerify(activity, userid, params);
					if (resp != null) {
						UserInfo ui = createUsdkUserInfo(resp);
						setCurrentUser(ui);
						notifyLoginSuccess(ui);
					} else {
						notifyLoginFailed("登录失败.");
					}
				} catch (Exception e) {
					e.printStackTrace();
					notifyLoginFailed("登录失败.");
				}
			}
		}).start();
	}

	
	@Override
	public void onApplicationCreate(Application application) {	
		String sdkParamsStr = getSDKParams();
		try {
			JSONObject jobj = new JSONObject(sdkParamsStr);
			// getInt throws if the key is missing or not numeric; the exception is only printed,
			// so mGameId keeps its previous value.
			mGameId = jobj.getInt("gameId");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void pay(final Activity activity, PayInfo payParams) {
		String serverPayData = payParams.getServerPayData();
		// When the server pay data is empty, no SDK call is made and no pay callback is fired.
		if (!TextUtils.isEmpty(serverPayData)) {
			Log.i("egsdk","服务器返回的数据："+serverPayData);
			try {
				JSONObject job = new JSONObject(serverPayData);
				String PRODUCT_NAME = job.optString("PRODUCT_NAME", "");
				String PRODUCT_PRICE = job.optString("PRODUCT_PRICE", "0");
				// The amount actually sent comes from TOTAL_AMOUNT, with a default of "1". For
				// example, "600" becomes 600L, while a non-numeric value throws and is reported as
				// a payment failure by the outer catch.
				String PRODUCT_PRICE_CENT = job.optString("TOTAL_AMOUNT", "1");
				Long price = Long.valueOf(PRODUCT_PRICE_CENT);
				String gameOrderNo = job.optString("GAME_ORDER_NO", "");
				String USER_ROLE_NAME = job.optString("USER_ROLE_NAME",roleName);
				String USER_SEVER_ID = job.optString("USER_SEVER_ID", "100");

				Bundle params = new Bundle();
				params.putString("productName", PRODUCT_NAME);
				params.putLong("totalAmount", price);
				params.putString("gameOrderNo", gameOrderNo);
				params.putString("roleName", roleName);
				params.putString("serviceName",serverName);
				// serverId is parsed on its own so that a non-numeric or null id falls back to 1
				// and the payment still goes ahead; for example, "s7" sends 1 and "7" sends 7.
				long serveridLong = 1;
				try{
					serveridLong = Long.valueOf(serverId);
				}catch (Exception ex){}
				Log.i("egsdk","serverId="+serverId+",serverName = "+serverName);
				params.putLong("serviceId", serveridLong);
				params.putString("remark", "");
				Log.i("egsdk", params.toString());
				// A static call that does not go through mBmApi. The success callback maps to
				// notifyPaySuccess, and the three error callbacks map to notifyPayFailed, with the
				// SDK's own message passed only for onOpenError.
				BMApi.openPayActivity(params, new CallbackListener() {
					@Override
					public void onPaymentSuccess(int requestCode,
							String resultMsg, String serialNo) {
						super.onPaymentSuccess(requestCode, resultMsg, serialNo);
						Log.i("egsdk", "onPaymentSuccess---" + "支付成功");
						notifyPaySuccess();
					}
					@Override
					public void onPaymentError(int requestCode,String resultMsg, String serialNo) {
						super.onPaymentError(requestCode, resultMsg, serialNo);
						Log.i("egsdk", "onPaymentError---");
						notifyPayFailed("支付失败.");
					}
					
					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
						Log.i("egsdk", "onError---" + "支付失败");
						notifyPayFailed("支付失败.");
					}
					
					@Override
					public void onOpenError(BMError error) {
						super.onOpenError(error);
						Log.i("egsdk", "onOpenError---");
						notifyPayFailed(error.getMErrorMessage());
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("egsdk", "Exception---");
				notifyPayFailed("支付失败.");
			}
		}
	}
	
	@Override
	public void onEnterGame(RoleInfo gameInfo) {
		try
		{
			// If a getter throws, the earlier server values are kept. An empty server name falls
			// back to the id, so id "7" with name "" gives serverName "7".
			serverId = gameInfo.getServerId();
			serverName = TextUtils.isEmpty(gameInfo.getServerName())?serverId:gameInfo.getServerName();
		}
		catch (Exception ex){}
		// An empty role name or id keeps the earlier value, so a partial RoleInfo does not clear
		// what pay will send.
		roleName = TextUtils.isEmpty(gameInfo.getRoleName())?roleName:gameInfo.getRoleName();
		roleId  = TextUtils.isEmpty(gameInfo.getRoleId())?roleId:gameInfo.getRoleId();
	}

	@Override
	public void onDestroy(Activity activity) {
		// mBmApi is still null if login was never called.
		if(mBmApi != null){
			mBmApi.onDestroy();
		}
		super.onDestroy(activity);
	}


	/**
	 * Request code passed along with the storage permission request in login.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

}
