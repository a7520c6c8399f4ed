/*
 * Stand-in for the CAuth sign-in server, which is not part of this project and is not rebuilt here.
 * A plain JDK HttpServer on loopback that answers the three form POSTs that AuthService makes:
 *   {base}/member/cauth/token       client_id, client_secret, code      -> a new access token for that code's member
 *   {base}/member/cauth/me          Authorization: Bearer <token>        -> that token's member (idx, name, email)
 *   {base}/member/auth/gettotalpoint param: TotalPointParam as JSON      -> that member's totalPoint
 * Its client and members come from the properties it is started with:
 *   client.id, client.secret, and member.<code>=<idx>,<name>,<email>,<totalPoint>
 * Start: CAuthStubServer <port> <base path> <properties file>   (port 0 takes a free one)
 */
package cauth;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CAuthStubServer {

    private interface Answer {
        Map<String, Object> apply(Map<String, String> form, HttpExchange exchange) throws IOException;
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final Properties config;
    private final Map<String, String> memberByToken = new ConcurrentHashMap<>();

    private CAuthStubServer(Properties config) {
        this.config = config;
    }

    public static HttpServer start(int port, String basePath, Properties config) throws IOException {
        CAuthStubServer stub = new CAuthStubServer(config);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(basePath + "/member/cauth/token", exchange -> stub.reply(exchange, stub::token));
        server.createContext(basePath + "/member/cauth/me", exchange -> stub.reply(exchange, stub::member));
        server.createContext(basePath + "/member/auth/gettotalpoint", exchange -> stub.reply(exchange, stub::totalPoint));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Properties config = new Properties();
        try (Reader in = Files.newBufferedReader(Path.of(args[2]))) {
            config.load(in);
        }
        HttpServer server = start(Integer.parseInt(args[0]), args[1], config);
        System.out.println("CAuth stand-in on http://localhost:" + server.getAddress().getPort() + args[1]);
    }

    private Map<String, Object> token(Map<String, String> form, HttpExchange exchange) {
        if (!knownClient(form.get("client_id"), form.get("client_secret"))) {
            return fail("unknown client");
        }
        String member = config.getProperty("member." + form.get("code"));
        if (member == null) {
            return fail("unknown code");
        }
        String token = UUID.randomUUID().toString();
        memberByToken.put(token, member);
        Map<String, Object> answer = success();
        answer.put("accesstoken", token);
        return answer;
    }

    private Map<String, Object> member(Map<String, String> form, HttpExchange exchange) {
        if (!knownClient(form.get("client_id"), form.get("client_secret"))) {
            return fail("unknown client");
        }
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String member = memberByToken.get(authorization.replaceFirst("^Bearer ", ""));
        if (member == null) {
            return fail("unknown token");
        }
        String[] fields = member.split(",");
        Map<String, Object> answer = success();
        answer.put("idx", Integer.parseInt(fields[0]));
        answer.put("name", fields[1]);
        answer.put("email", fields[2]);
        return answer;
    }

    private Map<String, Object> totalPoint(Map<String, String> form, HttpExchange exchange) throws IOException {
        Map<?, ?> param = mapper.readValue(form.get("param"), Map.class);
        if (!knownClient((String) param.get("clientID"), (String) param.get("clientSecret"))) {
            return fail("unknown client");
        }
        for (String name : config.stringPropertyNames()) {
            String[] fields = config.getProperty(name).split(",");
            if (name.startsWith("member.") && fields[0].equals(String.valueOf(param.get("idx")))) {
                Map<String, Object> answer = success();
                answer.put("totalPoint", Integer.parseInt(fields[3]));
                return answer;
            }
        }
        return fail("unknown member");
    }

    private boolean knownClient(String clientId, String clientSecret) {
        return config.getProperty("client.id").equals(clientId) && config.getProperty("client.secret").equals(clientSecret);
    }

    private static Map<String, Object> success() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "success");
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "fail");
        answer.put("message", message);
        return answer;
    }

    private void reply(HttpExchange exchange, Answer answer) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        byte[] json = mapper.writeValueAsBytes(answer.apply(form, exchange));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }
}
