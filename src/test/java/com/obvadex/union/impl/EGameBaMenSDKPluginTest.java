/*
 * Checks EGameBaMenSDKPlugin against the BMApi stub's static switches and a local login server:
 * login verification, failure messages, the logout restart, pay request fields and destroy. Each
 * test starts a fresh server and clears ACCOUNT and PAID, because the stub keeps them in static
 * fields shared by all tests. Answers are read from the listener's queue, so an answer that never
 * comes shows up as null after a ten-second wait.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.obvadex.union.Example;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.server.LoginServer;
import com.sun.net.httpserver.HttpServer;
import com.torvenix.sdk.BMApi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EGameBaMenSDKPluginTest {

	private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
	private HttpServer server;
	private Application app;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = LoginServer.start(0);
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// LAST and LAST_PAY_REQUEST are not cleared here; the tests that read them first make the
		// plug-in set them.
		BMApi.ACCOUNT = null;
		BMApi.PAID = false;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private EGameBaMenSDKPlugin plugin(String fields) {
		return Example.load(app, Example.params(fields, server), Example.listener(heard));
	}

	private String next() throws InterruptedException {
		return heard.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void loginVerifiesTheChannelAccountWithTheUnionServer() throws Exception {
		EGameBaMenSDKPlugin plugin = plugin("\"gameId\":7,");
		BMApi.ACCOUNT = Example.account(42, "channel-token");
		plugin.login(activity);
		// The user id is the key from createUniqueKey, which the login server echoes back.
		assertEquals("login success: EGameBaMenSDKPlugin_42", next());
		assertEquals("EGameBaMenSDKPlugin_42", plugin.getCurrentUser().getUserId());
		// The gameId in the params is expected to reach BMApi.newInstance.
		assertEquals(7, BMApi.LAST.gameId);
	}

	@Test
	public void loginFailures() throws Exception {
		EGameBaMenSDKPlugin plugin = plugin("");
		plugin.login(activity);
		assertEquals("login failed: no account signed in", next());
		// With no gameId in the params, the plug-in is expected to pass 0.
		assertEquals(0, BMApi.LAST.gameId);
		BMApi created = BMApi.LAST;
		BMApi.ACCOUNT = Example.account(43, "");
		plugin.login(activity);
		// A second login must reuse the BMApi created by the first instead of creating a new one.
		assertSame(created, BMApi.LAST);
		// An empty channel token must end in the plug-in's fixed login failure message and leave
		// no current user.
		assertEquals("login failed: 登录失败.", next());
		assertNull(plugin.getCurrentUser());
	}

	@Test
	public void logoutFromTheDialogRestartsTheApp() {
		ComponentName launcher = new ComponentName(app, "Game");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Robolectric has no launcher activity by default; registering one with a MAIN/LAUNCHER
		// filter lets getLaunchIntentForPackage find it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		plugin("").login(activity);
		// Drives the logout callback that the stub stored when the dialog opened.
		BMApi.LAST.loginListener.onLogoutSuccess();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(launcher, started.getComponent());
		// The flags must be exactly these two.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
	}

	@Test
	public void payCarriesTheRoleAndServerOfTheGameEntered() throws Exception {
		EGameBaMenSDKPlugin plugin = plugin("");
		// The role and server come from onEnterGame, which runs before pay.
		plugin.onEnterGame(new RoleInfo("12", "East", "Hero", "r1"));
		PayInfo order = new PayInfo("{\"PRODUCT_NAME\":\"Gems\",\"TOTAL_AMOUNT\":\"600\",\"GAME_ORDER_NO\":\"o-1\"}");
		plugin.pay(activity, order);
		assertEquals("pay failed: 支付失败.", next());
		Bundle request = BMApi.LAST_PAY_REQUEST;
		assertEquals("Gems", request.getString("productName"));
		// The amount "600" must arrive as a long, and the server id "12" below must arrive as a
		// number.
		assertEquals(600L, request.getLong("totalAmount"));
		assertEquals("o-1", request.getString("gameOrderNo"));
		assertEquals("Hero", request.getString("roleName"));
		assertEquals("East", request.getString("serviceName"));
		assertEquals(12L, request.getLong("serviceId"));
		// Pays the same order again, now with the stub set to paid, to exercise the success path.
		BMApi.PAID = true;
		plugin.pay(activity, order);
		assertEquals("pay success", next());
	}

	@Test
	public void payRules() throws Exception {
		EGameBaMenSDKPlugin plugin = plugin("");
		plugin.onEnterGame(new RoleInfo("s2", "", "Hero", "r1"));
		// The second call's empty fields must not wipe out the values from the first.
		plugin.onEnterGame(new RoleInfo("s2", "", "", ""));
		plugin.pay(activity, new PayInfo("{}"));
		assertEquals("pay failed: 支付失败.", next());
		// An empty server name falls back to the server id.
		assertEquals("s2", BMApi.LAST_PAY_REQUEST.getString("serviceName"));
		// A server id that is not a number is sent as 1.
		assertEquals(1L, BMApi.LAST_PAY_REQUEST.getLong("serviceId"));
		assertEquals("Hero", BMApi.LAST_PAY_REQUEST.getString("roleName"));
		// Cleared so the next assertion can show that no request was sent.
		BMApi.LAST_PAY_REQUEST = null;
		// "6.00" is not a whole number: pay fails without reaching the channel.
		plugin.pay(activity, new PayInfo("{\"TOTAL_AMOUNT\":\"6.00\"}"));
		assertEquals("pay failed: 支付失败.", next());
		assertNull(BMApi.LAST_PAY_REQUEST);
		// Pay data that is not JSON gives neither an answer nor a request.
		plugin.pay(activity, new PayInfo(""));
		// Polls without waiting, since the stub answers during pay; an empty queue means no answer
		// was sent.
		assertNull(heard.poll());
		assertNull(BMApi.LAST_PAY_REQUEST);
	}

	@Test
	public void destroyReleasesTheChannelSdk() {
		EGameBaMenSDKPlugin plugin = plugin("");
		plugin.login(activity);
		plugin.onDestroy(activity);
		assertTrue(BMApi.LAST.destroyed);
	}
}
