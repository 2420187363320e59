/*
 * Builds a GET address from the base url, the method name and the URL-encoded params. It reads the
 * whole body as UTF-8 text, throws on any status other than 200 and disconnects on every path.
 */
package sysavia.gw2.tradepost.calculator.search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Fetches text from a web service: an HTTP GET of the base url followed by the method name.
 */
public class WebService {

	private final String url;

	public WebService(String url) {
		this.url = url;
	}

	/**
	 * Returns the response body. The params, when there are any, are sent as a query string. An
	 * answer other than 200 throws.
	 */
	public String webGet(String method, Map<String, String> params)
			throws Exception {
		// The method is appended as is, with no slash added, so the base url must end exactly
		// where the method begins.
		StringBuilder address = new StringBuilder(url + method);
		String separator = "?";
		// An empty map adds no query string; the first pair gets "?" and each later pair gets "&".
		for (Map.Entry<String, String> param : params.entrySet()) {
			address.append(separator)
					.append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			separator = "&";
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(
				address.toString()).openConnection();
		try {
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " from " + address);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// This also runs when the status check throws, so the connection is released whether a
			// body is returned or not.
			connection.disconnect();
		}
	}
}
