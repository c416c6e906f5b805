/*
 * Stand-in for the app's activation (licence) server, which cannot be had. A tiny HTTP server on
 * 127.0.0.1 (any free port) that reads each activation request (serial, devcode) and always
 * refuses it: 400 when a field is missing, else 403. It never hands out an activation code.
 * Tests start it and point MainForm.activationUrl at url().
 */
package licenceserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RefusingLicenceServer implements HttpHandler {
    private final HttpServer server;
    /** The number of requests answered. */
    public volatile int requests;

    public RefusingLicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/activate";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        boolean complete = body.contains("serial=") && body.contains("devcode=");
        byte[] answer = (complete ? "refused" : "bad request").getBytes("UTF-8");
        exchange.sendResponseHeaders(complete ? 403 : 400, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
        requests++;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
