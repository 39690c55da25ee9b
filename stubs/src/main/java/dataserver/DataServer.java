// Stand-in for the analytics report server that melnovia.analytics.LBAnalytics posts to
// (<server>/dataserver.jsp?msgType=...), which these machines lack. It listens on 127.0.0.1 only,
// answers every post with "OK" and keeps what it receives: in memory, and appended to a file
// (one report a line: msgType, a tab, the body) when one is given.
// Run: java -cp stubs/target/classes dataserver.DataServer [port [file]]   (port 23030 by default)
// and point the game at it with -Dlbanalytics.server=http://127.0.0.1:<port>.
package dataserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DataServer {
	/** One post: the msgType of its query and its body. */
	public static class Report {
		public final String msgType, body;

		Report(String msgType, String body) {
			this.msgType = msgType;
			this.body = body;
		}
	}

	private final HttpServer server;
	private final File file;
	private final List<Report> reports = new CopyOnWriteArrayList<Report>();

	/** Starts serving on 127.0.0.1:port (0 picks a free port); file may be null. */
	public DataServer(int port, File file) throws IOException {
		this.file = file;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/dataserver.jsp", this::receive);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** What was received so far, oldest first. */
	public List<Report> getReports() {
		return reports;
	}

	public void stop() {
		server.stop(0);
	}

	private void receive(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String msgType = "";
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("msgType=")) {
				msgType = pair.substring("msgType=".length());
			}
		}
		reports.add(new Report(msgType, body));
		if (file != null) {
			synchronized (this) {
				try (OutputStream out = new FileOutputStream(file, true)) {
					out.write((msgType + "\t" + body.replace("\n", " ") + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 23030;
		DataServer s = new DataServer(port, args.length > 1 ? new File(args[1]) : null);
		System.out.println("Report server on http://127.0.0.1:" + s.getPort() + "/dataserver.jsp");
	}
}
