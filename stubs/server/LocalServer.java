// Stands in for the app's own server, which cannot be had (user info and coins, withdraw,
// time stamps, step upload, weather): a local HTTP server on 127.0.0.1 that keeps one
// account in memory and answers each request from it. Paths and shapes: ApiPaths.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiPaths;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {
    private static final int COINS_PER_YUAN = 10000;
    private static final int STEPS_PER_COIN = 10;
    private static final float[] WITHDRAW_MONEY = {0.3f, 1f, 5f};
    /** the amount, a separator (may be empty), then a time stamp in ms */
    private static final Pattern WITHDRAW_BODY = Pattern.compile("(\\d+(?:\\.\\d+)?)\\D*(\\d{13})");

    private final HttpServer http;
    private int coin;
    private int withdrawCount;
    private String stepDate = "";
    private int todayStep;

    private LocalServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on 127.0.0.1 at the port (0: a free one). */
    public static LocalServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LocalServer server = new LocalServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Local server at " + server.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("msg", "");
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String token = exchange.getRequestHeaders().getFirst("access_token");
            boolean login = token != null && !token.isEmpty();
            JSONObject body = "POST".equals(exchange.getRequestMethod())
                    ? JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : null;
            switch (path) {
                case ApiPaths.APPBASE_TIME_STAMP:
                case ApiPaths.STEP_TIME_STAMP:
                    reply.put("data", System.currentTimeMillis());
                    break;
                case ApiPaths.USER_INFO:
                    JSONObject user = new JSONObject();
                    user.put("coin", coin);
                    user.put("login", login);
                    reply.put("data", user);
                    break;
                case ApiPaths.WITHDRAW_CONFIG:
                    reply.put("data", withdrawConfig());
                    break;
                case ApiPaths.WITHDRAW:
                    withdraw(login, body == null ? "" : body.getString("data"), reply);
                    break;
                case ApiPaths.STEP_UPLOAD:
                    reply.put("data", uploadSteps(body == null ? 0 : body.getIntValue("stepNum")));
                    break;
                case ApiPaths.WEATHER:
                    reply.put("data", weather(exchange.getRequestURI().getRawQuery()));
                    break;
                default:
                    send(exchange, 404, "{}");
                    return;
            }
        } catch (RuntimeException e) {
            reply.put("code", 400);
            reply.put("msg", "bad request: " + e.getMessage());
        }
        send(exchange, 200, reply.toJSONString());
    }

    private JSONObject withdrawConfig() {
        JSONArray list = new JSONArray();
        for (float money : WITHDRAW_MONEY) {
            JSONObject item = new JSONObject();
            item.put("money", money);
            item.put("coin", toCoins(money));
            // the smallest one is the new user's, offered until the first withdraw
            item.put("show", money == WITHDRAW_MONEY[0] && withdrawCount == 0);
            list.add(item);
        }
        JSONObject config = new JSONObject();
        config.put("withdrawList", list);
        if (withdrawCount == 0) {
            JSONObject guide = new JSONObject();
            guide.put("money", WITHDRAW_MONEY[0]);
            guide.put("canWithdraw", coin >= toCoins(WITHDRAW_MONEY[0]));
            guide.put("countDownSecs", 0);
            guide.put("buttonText", "提现" + WITHDRAW_MONEY[0] + "元");
            config.put("jbbWithdrawAb", guide);
        }
        return config;
    }

    private void withdraw(boolean login, String signed, JSONObject reply) {
        if (!login) {
            reply.put("code", 401);
            reply.put("msg", "not logged in");
            return;
        }
        Matcher matcher = WITHDRAW_BODY.matcher(signed == null ? "" : signed);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("no amount and time stamp in \"" + signed + "\"");
        }
        float amount = Float.parseFloat(matcher.group(1));
        int cost = toCoins(amount);
        if (cost > coin) {
            reply.put("code", 505);
            reply.put("msg", "coins are short: " + cost + " needed, " + coin + " held");
            return;
        }
        coin -= cost;
        withdrawCount++;
        long time = System.currentTimeMillis();
        JSONObject order = new JSONObject();
        order.put("amount", amount);
        order.put("orderNo", "W" + time + withdrawCount);
        order.put("time", time);
        reply.put("data", order);
    }

    private JSONObject uploadSteps(int steps) {
        String today = LocalDate.now().toString();
        if (!today.equals(stepDate)) {
            stepDate = today;
            todayStep = 0;
        }
        int earned = 0;
        if (steps > todayStep) {
            earned = steps / STEPS_PER_COIN - todayStep / STEPS_PER_COIN;
            todayStep = steps;
            coin += earned;
        }
        JSONObject result = new JSONObject();
        result.put("todayStep", todayStep);
        result.put("coin", earned);
        result.put("userCoin", coin);
        return result;
    }

    /** The server has no weather source: the asked city and today's date, with a mild day. */
    private static JSONObject weather(String query) {
        String city = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("city=")) {
                city = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        JSONObject weather = new JSONObject();
        weather.put("city", city);
        weather.put("date", LocalDate.now().toString());
        weather.put("weather", "晴");
        weather.put("temperature", 20);
        return weather;
    }

    private static int toCoins(float money) {
        return Math.round(money * COINS_PER_YUAN);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
