/*
 * Stand-in for the item search web service that the app's search page asks (search_url in
 * res/values/strings.xml). It is not that service: it lists the items of stubs/items.tsv whose
 * names contain the searched text, in the JSON that SearchItemDataContainer reads, and serves a
 * plain placeholder icon for each item. JDK only; start it from the project's folder with
 *   java stubs/ItemSearchService.java [port]
 * It listens on localhost only, by default on the port that search_url names.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class ItemSearchService {

	public static final int DEFAULT_PORT = 8047;
	private static final String SEARCH = "/search/";
	private static final String IMAGE = "/img/";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port, Paths.get("stubs", "items.tsv"));
		System.out.println("Item search stand-in on http://localhost:" + port + SEARCH);
	}

	/** Starts the server on localhost; the caller stops it. */
	public static HttpServer start(int port, Path itemsFile) throws IOException {
		List<String[]> items = new ArrayList<>();
		for (String line : Files.readAllLines(itemsFile, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				items.add(line.split("\t"));
			}
		}
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(SEARCH, exchange -> search(exchange, items, port));
		server.createContext(IMAGE, exchange -> icon(exchange, items.size()));
		server.start();
		return server;
	}

	private static void search(HttpExchange exchange, List<String[]> items, int port)
			throws IOException {
		// getPath() gives the text decoded, so %20 is a space again.
		String text = exchange.getRequestURI().getPath().substring(SEARCH.length())
				.toLowerCase(Locale.ROOT);
		StringBuilder json = new StringBuilder("{\"results\":[");
		for (int i = 0; i < items.size(); i++) {
			String[] item = items.get(i);
			if (!item[0].toLowerCase(Locale.ROOT).contains(text)) {
				continue;
			}
			if (json.charAt(json.length() - 1) == '}') {
				json.append(',');
			}
			json.append("{\"name\":\"").append(escape(item[0]))
					.append("\",\"img\":\"http://localhost:").append(port).append(IMAGE).append(i)
					.append(".png\",\"min_sale_unit_price\":").append(Integer.parseInt(item[1]))
					.append(",\"max_offer_unit_price\":").append(Integer.parseInt(item[2]))
					.append('}');
		}
		json.append("]}");
		send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A solid square, in a colour of its own for each item. */
	private static void icon(HttpExchange exchange, int count) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(IMAGE.length());
		int index;
		try {
			index = Integer.parseInt(name.replace(".png", ""));
		} catch (NumberFormatException e) {
			index = -1;
		}
		if (index < 0 || index >= count) {
			send(exchange, 404, "text/plain", "no such item".getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage image = new BufferedImage(75, 75, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(index / (float) count, 0.7f, 0.85f);
		for (int y = 0; y < 75; y++) {
			for (int x = 0; x < 75; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
