/*
 * Stand-in for the app's two servers, which can't be had here: the login server
 * (R.string.loginURL) and the section-content server (R.string.urlPrepend + a section name).
 * One small HTTP server on this machine, port 8427, that does their work:
 * - POST /login checks the form that HomeView posts (ApplicationId, Username, Password, Signature,
 *   Timestamp): the application id, the SHA-256 signature rebuilt as HomeView builds it, and the
 *   user and password against the users file (one "username:password" a line). 200 with a JSON
 *   object when all hold, 401 when one does not, 500 when a field is missing or the users file
 *   can't be read.
 * - GET /sections/<name> answers the file <data>/<name>.xml, or 404.
 * Run from the repository's root: java stubs/server/appserver/AppServer.java
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    public static final int PORT = 8427;
    // The same values as the app's R.string.appID and R.string.sharedSecret.
    static final String APP_ID = "ucb-advanced-android";
    static final String SHARED_SECRET = "5e1f0c2a9d7b4e36";

    public static void main(String[] args) throws IOException {
        start(PORT, new File("stubs/server/users.txt"), new File("stubs/server/data"));
        System.out.println("Serving on http://localhost:" + PORT);
    }

    public static HttpServer start(int port, final File usersFile, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            respond(exchange, login(form, usersFile), "{\"loggedIn\":true}".getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.createContext("/sections/", exchange -> {
            File section = new File(dataDir, exchange.getRequestURI().getPath().substring("/sections/".length()) + ".xml");
            if (section.isFile()) {
                respond(exchange, 200, Files.readAllBytes(section.toPath()), "text/xml");
            } else {
                respond(exchange, 404, null, null);
            }
        });
        server.start();
        return server;
    }

    public static int login(Map<String, String> form, File usersFile) {
        String appId = form.get("ApplicationId"), user = form.get("Username"), password = form.get("Password");
        String signature = form.get("Signature"), timestamp = form.get("Timestamp");
        if (appId == null || user == null || password == null || signature == null || timestamp == null) {
            return 500;
        }
        List<String> users;
        try {
            users = Files.readAllLines(usersFile.toPath());
        } catch (IOException e) {
            return 500;
        }
        boolean signed = APP_ID.equals(appId) && sha256Hex(appId + user + password + timestamp + SHARED_SECRET).equals(signature);
        return signed && users.contains(user + ":" + password) ? 200 : 401;
    }

    public static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void respond(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        if (code != 200) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
