// Stand-in for a Discord webhook on 127.0.0.1: prints each POSTed body, answers 204.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public final class Webhook {
    private Webhook() { }

    public static void main(String[] args) throws IOException {
        System.out.println("Webhook stand-in on http://127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort() + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path and method gets 204 here, unlike Discord, which executes webhooks only on
        // POST.
        server.createContext("/", exchange -> {
            System.out.println("[webhook] " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
