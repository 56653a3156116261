// Stand-in for the union's login server, which is not rebuilt: on 127.0.0.1 it takes the token
// check form at /verify; a non-empty token gives 200 with the userid and a new token, else 403.
package com.obvadex.union.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;

public class LoginServer {

	/** Starts it on the port (0: any free one). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/verify", LoginServer::verify);
		server.start();
		return server;
	}

	private static void verify(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", -1);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		byte[] answer = new byte[0];
		if (!form.getOrDefault("token", "").isEmpty()) {
			answer = ("{\"userId\":" + JSONObject.quote(form.get("userid")) + ",\"token\":"
					+ JSONObject.quote(UUID.randomUUID().toString()) + "}").getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(answer.length > 0 ? 200 : 403, answer.length > 0 ? answer.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
