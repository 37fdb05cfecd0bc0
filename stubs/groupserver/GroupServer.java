/*
 * Stand-in for the group-links server, which is not part of the app and can't be had here: a
 * small HTTP server on loopback that keeps the groups in memory, starting from a seed file.
 * Run: GroupServer [port] [seed.json]; the app finds it through the system property "groups.api".
 */
package groupserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chat.Models.GetGrpPojo;
import chat.Models.Value;

public class GroupServer {
    static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();

    private final List<Value> groups;

    GroupServer(List<Value> groups) {
        this.groups = groups;
    }

    /** Starts a server on loopback at port (0 takes a free one) with the groups of the seed file. */
    public static HttpServer start(int port, Path seed) throws IOException {
        List<Value> groups = GSON.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8),
                new TypeToken<List<Value>>() { }.getType());
        GroupServer groupServer = new GroupServer(new ArrayList<>(groups));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/groups", exchange -> groupServer.handle(exchange, "groups"));
        server.createContext("/category", exchange -> groupServer.handle(exchange, "category"));
        server.createContext("/add", exchange -> groupServer.handle(exchange, "add"));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Paths.get(args.length > 1 ? args[1] : "stubs/groups-seed.json"));
        System.out.println("Group server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange, String route) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        Object answer;
        synchronized (this) {
            if (route.equals("groups")) {
                answer = page(Integer.parseInt(params.getOrDefault("offset", "0")));
            } else if (route.equals("category")) {
                answer = category(params.get("category"));
            } else {
                answer = add(params);
            }
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The page from offset; total_count is the offset of the next page. */
    GetGrpPojo page(int offset) {
        List<Value> value = new ArrayList<>(groups.subList(Math.min(offset, groups.size()),
                Math.min(offset + PAGE_SIZE, groups.size())));
        return new GetGrpPojo(value, offset + value.size());
    }

    GetGrpPojo category(String category) {
        List<Value> value = new ArrayList<>();
        for (Value group : groups) {
            if (group.getGroup_category().equalsIgnoreCase(category)) {
                value.add(group);
            }
        }
        return new GetGrpPojo(value, value.size());
    }

    /** Stores a new group first in the list, unless its link is already listed. */
    Map<String, String> add(Map<String, String> form) {
        Map<String, String> answer = new HashMap<>();
        for (Value group : groups) {
            if (group.getGroup_link().equals(form.get("group_link"))) {
                answer.put("status", "false");
                answer.put("msg", "This Group Link Is Already Listed");
                return answer;
            }
        }
        groups.add(0, new Value(String.valueOf(groups.size() + 1), form.get("group_name"), form.get("group_link"),
                form.get("group_category"), form.get("device_id"), form.get("other_id")));
        answer.put("status", "true");
        answer.put("msg", "Group Added Successfully");
        return answer;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
