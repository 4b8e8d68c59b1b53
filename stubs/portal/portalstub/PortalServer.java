/*
 * Stand-in for the school portal's web service (http://schoolportal.example/MobileApp/User/Service),
 * which can't be had here. It answers as the app's HTTP proxy (-Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=<port>): sid=1 logs in from the accounts in stubs/portal/accounts.tsv,
 * sid=16 records a login id's device id. Start it from the project folder:
 *     java stubs/portal/portalstub/PortalServer.java [port]
 */
package portalstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PortalServer {

    private static final String[] FIELDS = {"LogInId", "StudId", "StudentName", "ClassName", "SectionName", "InstName"};

    // login id -> device id, from each device registration
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    private final List<String[]> accounts = new ArrayList<>();
    private final HttpServer server;

    public PortalServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/portal/accounts.tsv"))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                accounts.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/MobileApp/User/Service", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String answer;
        if ("1".equals(query.get("sid"))) {
            answer = login(query.get("loginid"), query.get("loginpwd"));
        } else if ("16".equals(query.get("sid")) && query.containsKey("loginid") && query.containsKey("deviceid")) {
            devices.put(query.get("loginid"), query.get("deviceid"));
            System.out.println("device " + query.get("deviceid") + " registered for " + query.get("loginid"));
            answer = "[{\"ServiceStatus\":\"100\"}]";
        } else {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }

    private String login(String loginId, String password) {
        StringBuilder students = new StringBuilder();
        for (String[] account : accounts) {
            if (account[0].equals(loginId) && account[1].equals(password)) {
                students.append(students.length() == 0 ? "[" : ",").append("{\"ServiceStatus\":\"100\"");
                for (int i = 0; i < FIELDS.length; i++) {
                    students.append(",\"").append(FIELDS[i]).append("\":\"")
                            .append(account[i + 2].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
                students.append('}');
            }
        }
        return students.length() == 0 ? "[{\"ServiceStatus\":\"101\"}]" : students.append(']').toString();
    }

    public static void main(String[] args) throws IOException {
        PortalServer portalServer = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("portal stand-in on localhost:" + portalServer.port());
    }
}
