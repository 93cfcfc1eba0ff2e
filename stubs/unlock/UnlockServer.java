/*
 * Stand-in for the unlock (licence) server that GprsUnlockRequest asks. It is not the real
 * server: it answers every unlock request with a refusal, and prints the ID it was asked about.
 * The game reaches it through its HTTP proxy setting (http.proxyHost and http.proxyPort).
 */
package unlock;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UnlockServer implements HttpHandler {

    // the answer to every request: the unlock is refused
    public static final String REFUSED = "LOCKED";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new UnlockServer());
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String id = query == null ? "" : query.substring(query.indexOf("ID=") + 3);
        System.out.println("unlock request for ID " + id + ": refused");
        byte[] answer = REFUSED.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream body = exchange.getResponseBody();
        body.write(answer);
        body.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("unlock server stand-in listening on port " + port);
    }
}
