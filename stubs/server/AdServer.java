// Stand-in for the SDK's server and the ad network's server: serves JSON files from a data folder.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * GET /NAME answers NAME.json from the data folder, 404 when there is none; POST /event answers
 * 200. Each request's method, path, query and body is printed.
 * Usage: java server.AdServer PORT DATA_FOLDER
 */
public final class AdServer
{
    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    /**
     * Port 0 takes a free port; the returned server tells which.
     */
    public static HttpServer start(int port, Path data) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        System.out.println("AdServer on port " + server.getAddress().getPort() + " serving " + data);
        return server;
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException
    {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("AdServer " + method + " " + path + " ?" + exchange.getRequestURI().getRawQuery()
                + " " + body);

        Path file = data.resolve(path.substring(1) + ".json");
        byte[] answer = new byte[0];
        int status = 404;
        if (method.equals("POST") && path.equals("/event"))
            status = 200;
        else if (method.equals("GET") && Files.isRegularFile(file))
        {
            status = 200;
            answer = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(answer);
        }
    }
}
