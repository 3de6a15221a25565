package examples;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * A small HTTP server on 127.0.0.1 that serves the files put into it, counts the requests for each
 * path, and keeps the last body and X-Sentry-Auth header posted to it.
 */
public final class LoopbackServer implements AutoCloseable {

	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, Integer> hits = new ConcurrentHashMap<>();
	public volatile String postedBody;
	public volatile String postedAuth;

	public LoopbackServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.merge(path, 1, Integer::sum);
			if ("POST".equals(exchange.getRequestMethod())) {
				postedAuth = exchange.getRequestHeaders().getFirst("X-Sentry-Auth");
				postedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			}
			byte[] body = "POST".equals(exchange.getRequestMethod()) ? new byte[0] : files.get(path);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) out.write(body);
			}
		});
		server.start();
	}

	/** Serves a PNG image of the size under the path, and gives its URL. */
	public String putPng(String path, int width, int height) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		return put(path, png.toByteArray());
	}

	/** Serves the bytes under the path, and gives its URL. */
	public String put(String path, byte[] body) {
		files.put(path, body);
		return url(path);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** How many requests the path has had. */
	public int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
