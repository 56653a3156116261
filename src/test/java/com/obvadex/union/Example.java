/*
 * Runs the whole union flow under Robolectric: it starts a local login server, loads the plug-in,
 * logs in to the channel, enters the game, pays and destroys, then stores terminal positions with
 * greenDAO in an in-memory SQLite database, printing each result. The plug-in and DAO tests share
 * its static helpers, so changing a helper changes those tests too. Answers arrive through a queue
 * that the listener fills, so the code polls the queue rather than reading return values.
 */
package com.obvadex.union;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.impl.EGameBaMenSDKPlugin;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.server.LoginServer;
import com.sun.net.httpserver.HttpServer;
import com.torvenix.core.db.DaoSession;
import com.torvenix.core.db.TerminalPositionsBeanDao;
import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.http.bean.MessageCenter.TerminalPositionsBean;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the loader's and the game's part, printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/** The loader's part: create the plug-in, hand it its params and the game's listener. */
	public static EGameBaMenSDKPlugin load(Application app, String params, AbsSdkPlugin.Listener listener) {
		// Params and listener are set before onApplicationCreate, so neither is null by the time
		// any plug-in method runs.
		EGameBaMenSDKPlugin plugin = new EGameBaMenSDKPlugin(app);
		plugin.setSDKParams(params);
		plugin.setListener(listener);
		plugin.onApplicationCreate(app);
		return plugin;
	}

	/** SDK params: the fields given, then the login server's verifyUrl. */
	public static String params(String fields, HttpServer server) {
		return "{" + fields + "\"verifyUrl\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/verify\"}";
	}

	/** The game's listener: puts each answer, as a line, into heard. */
	public static AbsSdkPlugin.Listener listener(final BlockingQueue<String> heard) {
		// Each answer becomes one line in the queue, so a caller can wait for it with poll even
		// when the callback comes later.
		return new AbsSdkPlugin.Listener() {
			public void onLoginSuccess(UserInfo user) { heard.add("login success: " + user.getUserId()); }
			public void onLoginFailed(String message) { heard.add("login failed: " + message); }
			public void onPaySuccess() { heard.add("pay success"); }
			public void onPayFailed(String message) { heard.add("pay failed: " + message); }
		};
	}

	/** The channel account that the user signs in with. */
	public static Bundle account(int uid, String token) {
		Bundle account = new Bundle();
		// The BMApi stub hands this bundle back unchanged on login; the uid goes in as an int.
		account.putInt("com.torvenix.sdk.UID", uid);
		account.putString("com.torvenix.sdk.TOKEN", token);
		return account;
	}

	/** Creates the terminal positions table on db; its DAO comes from a DaoSession. */
	public static TerminalPositionsBeanDao terminalPositions(Database db) {
		// true means create only if missing, so calling this twice on one database does not fail.
		TerminalPositionsBeanDao.createTable(db, true);
		// IdentityScopeType.None keeps no entity cache, so each load builds a fresh object.
		return new DaoSession(db, IdentityScopeType.None, Collections.singletonMap(
				TerminalPositionsBeanDao.class, new DaoConfig(db, TerminalPositionsBeanDao.class)))
				.getTerminalPositionsBeanDao();
	}

	@Test
	public void run() throws Exception {
		// Port 0 takes any free port, and params reads the chosen port back from the server.
		HttpServer server = LoginServer.start(0);
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BlockingQueue<String> heard = new LinkedBlockingQueue<>();
		EGameBaMenSDKPlugin plugin = load(app, params("\"gameId\":7,", server), listener(heard));

		// The game's part: the user signs in to the channel as uid 42, enters, pays, quits.
		BMApi.ACCOUNT = account(42, "channel-token");
		// ACCOUNT must be set before login, because the BMApi stub answers the login dialog from
		// it at once.
		plugin.login(activity);
		// Waits up to 10 seconds and prints null if no answer arrives in time.
		System.out.println(heard.poll(10, TimeUnit.SECONDS));
		plugin.onEnterGame(new RoleInfo("12", "East", "Hero", "r1"));
		plugin.pay(activity, new PayInfo("{\"PRODUCT_NAME\":\"Gems\",\"TOTAL_AMOUNT\":\"600\",\"GAME_ORDER_NO\":\"o-1\"}"));
		// This poll does not wait: the BMApi stub calls back inside openPayActivity, so the pay
		// answer is already queued.
		System.out.println(heard.poll() + ", request " + BMApi.LAST_PAY_REQUEST);
		plugin.onDestroy(activity);
		server.stop(0);

		// SQLiteDatabase.create(null) gives an in-memory database, which is gone once it is
		// closed.
		Database db = new StandardDatabase(SQLiteDatabase.create(null));
		TerminalPositionsBeanDao dao = terminalPositions(db);
		// The first argument is terminalPositionsId and the second is the row id; leaving the id
		// null lets insert assign it.
		dao.insert(new TerminalPositionsBean(5L, null, "G1", "Gate", 9));
		dao.insert(new TerminalPositionsBean(null, null, null, null, 3));
		for (TerminalPositionsBean bean : dao.loadAll()) {
			System.out.println("terminal position " + bean.getId() + ": " + bean.getTerminalPositionsId() + ", "
					+ bean.getCode() + ", " + bean.getName() + ", terminal " + bean.getTerminalId());
		}
		db.close();
	}
}
