// Stand-in for the comic website (http://comics.example/), which can't be had here. It serves the
// front page and the pictures in stubs/comics on 127.0.0.1; the app reaches it through the JVM's
// proxy settings (http.proxyHost and http.proxyPort). Compiled with the tests.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ComicSite {
	final HttpServer server;
	final File comics;

	/** Serves the pictures in the folder comics on 127.0.0.1 and the given port, 0 for a free one. */
	public ComicSite(File comics, int port) throws IOException {
		this.comics = comics;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/")) {
			body = frontPage().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
		} else {
			File file = new File(comics, path.substring(path.lastIndexOf('/') + 1));
			if (!path.startsWith("/archives/") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Links the newest comic, the highest number among the files, as src="archives/ComicNNNN.ext". */
	private String frontPage() {
		String newest = null;
		int newestNumber = 0;
		for (String name : comics.list()) {
			String digits = name.replaceAll("^Comic(\\d+)\\..*$", "$1");
			if (!digits.equals(name) && Integer.parseInt(digits) > newestNumber) {
				newestNumber = Integer.parseInt(digits);
				newest = name;
			}
		}
		return "<html><body>\n<h1>Comics</h1>\n"
				+ (newest == null ? "" : "<a href=\"/\" title=\"Newest\"><img src=\"archives/" + newest + "\" alt=\"\"></a>\n")
				+ "</body></html>\n";
	}
}
