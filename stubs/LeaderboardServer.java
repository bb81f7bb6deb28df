/*
 * LeaderboardServer: a STAND-IN for the game's online leaderboard server.
 *
 * The real server the game was made for cannot be had, so this small program
 * plays its part for development and tests. It is not part of the game.
 * It keeps, in memory and for as long as it runs, every score submitted to it,
 * and answers every request with the best scores in order (no canned answers).
 *
 * Run (JDK 11 or later, nothing else needed):
 *     java stubs/LeaderboardServer.java <port>
 * It listens on 127.0.0.1:<port> only (port 0 picks a free port) and prints
 *     listening on http://127.0.0.1:<port>/
 * once it is ready. Point the JAD's Leaderboard-url at that address; any path is served.
 *
 * Wire format (what unnamed.Menu speaks):
 *   request   GET <url>                                  fetch the table
 *             GET <url>?name=<name>&score=<digits>       store an entry, then fetch the table
 *             (name and score URL-encoded, UTF-8)
 *   answer    200, text/plain, one line per entry, best first, at most 10 lines:
 *                 <score> <name>
 *             (score: decimal digits; name: the rest of the line, printable ASCII)
 *             An empty body means no scores yet.
 *   refusal   400, text/plain, one line saying why (bad name or score); nothing is stored.
 * Equal scores keep the order in which they were submitted.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardServer {

	static final int TOP = 10;
	static final int MAX_NAME = 16;

	static final class Entry {
		final String name;
		final long score;

		Entry(String name, long score) {
			this.name = name;
			this.score = score;
		}
	}

	/** Best first; a new entry goes after the entries with an equal or better score. */
	private static final List<Entry> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: java stubs/LeaderboardServer.java <port>");
			System.exit(2);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", LeaderboardServer::handle);
		server.start();
		System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
		System.out.flush();
	}

	static void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"GET".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, "Only GET.\n");
				return;
			}
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String name = query.get("name");
			String score = query.get("score");
			if (name != null || score != null) {
				String error = submit(name, score);
				if (error != null) {
					reply(exchange, 400, error + "\n");
					return;
				}
			}
			reply(exchange, 200, table());
		} finally {
			exchange.close();
		}
	}

	/** Stores the entry; returns null, or why it was refused. */
	static String submit(String name, String score) {
		if (name == null || score == null) {
			return "Name and score needed.";
		}
		StringBuilder clean = new StringBuilder();
		for (char c : name.trim().toCharArray()) {
			if (c >= 0x20 && c < 0x7f && clean.length() < MAX_NAME) {
				clean.append(c);
			}
		}
		String cleanName = clean.toString().trim();
		if (cleanName.isEmpty()) {
			return "Invalid name.";
		}
		long value;
		try {
			if (!score.matches("[0-9]{1,18}")) {
				throw new NumberFormatException();
			}
			value = Long.parseLong(score);
		} catch (NumberFormatException e) {
			return "Invalid score.";
		}
		synchronized (scores) {
			int at = 0;
			while (at < scores.size() && scores.get(at).score >= value) {
				at++;
			}
			scores.add(at, new Entry(cleanName, value));
		}
		System.out.println("stored " + value + " " + cleanName);
		System.out.flush();
		return null;
	}

	static String table() {
		StringBuilder body = new StringBuilder();
		synchronized (scores) {
			for (int i = 0; i < scores.size() && i < TOP; i++) {
				body.append(scores.get(i).score).append(' ').append(scores.get(i).name).append('\n');
			}
		}
		return body.toString();
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				query.put(key, value);
			}
		}
		return query;
	}

	static void reply(HttpExchange exchange, int code, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=us-ascii");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
