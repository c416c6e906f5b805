/*
 * Stand-in for the app's download server, which cannot be had: a small static-file HTTP server on
 * 127.0.0.1 (any free port). GET /NAME answers with the file NAME of one folder (the catalogue
 * 1.zip and the data files), 404 when that folder has no such file. Tests point
 * ListViewActivity.url, DataDelete.downloadUrl and the download service's baseUrl at url().
 * With cut set, a file's answer breaks off after that many bytes (the connection drops).
 */
package dataserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StaticFileServer implements HttpHandler {
	final File folder;
	final HttpServer server;
	/** When 0 or more, each file is sent only that far before the connection is dropped. */
	public volatile int cut = -1;

	public StaticFileServer(File folder) throws IOException {
		this.folder = folder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The address of the folder, ending in '/'. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
		boolean found = file.isFile() && folder.equals(file.getParentFile());
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		if (found && cut >= 0) {
			exchange.sendResponseHeaders(200, 0); // chunked: the end of the body is marked, so a drop shows
			exchange.getResponseBody().write(body, 0, Math.min(cut, body.length));
			exchange.getResponseBody().flush();
			throw new IOException("connection dropped after " + cut + " bytes");
		}
		exchange.sendResponseHeaders(found ? 200 : 404, body.length > 0 ? body.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
