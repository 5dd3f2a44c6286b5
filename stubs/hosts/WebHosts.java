/*
 * Stand-in for the web hosts that TwinCam calls: the ad server that ads.AdsApi
 * names, appstats.example and promo-host.example. One small HTTP server on this
 * machine answers each request with the file <folder>/<host>/<path> (404 where
 * there is none) and records each request. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, so the URLs in its code stay as they are.
 */
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class WebHosts {

	/** One request as the server saw it: method, absolute URL and form body. */
	public static class Request {
		public final String method, url, body;

		Request(String method, String url, String body) {
			this.method = method;
			this.url = url;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + url + (body.isEmpty() ? "" : " " + body);
		}
	}

	private final File folder;
	private final HttpServer server;
	private final List<Request> requests = new ArrayList<Request>();

	public WebHosts(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		synchronized (requests) {
			requests.add(new Request(exchange.getRequestMethod(), uri.toString(), body));
		}
		File file = new File(new File(folder, String.valueOf(uri.getHost())), uri.getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] content = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, content.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(content);
		}
	}

	/** The requests so far, oldest first. */
	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
