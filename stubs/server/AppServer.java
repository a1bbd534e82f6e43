// Stand-in for the app's server (log-in, device registration, channel list, tag groups, EPG, messages, upgrade
// record, channel status, home brands and events, VOD lists, streams), on 127.0.0.1, answering from the files in stubs/server.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {
    public final HttpServer http;
    public final String base;
    private final File dir;
    private final JSONObject accounts;
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private AppServer(File dir, int port) throws IOException {
        this.dir = dir;
        this.accounts = JSON.parseObject(text("server/accounts.json"));
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    public static AppServer start(int port) throws IOException {
        return new AppServer(new File("stubs"), port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).base);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/", 3);
        String rest = path.length > 2 ? path[2] : "";
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        switch (path.length > 1 ? path[1] : "") {
            case "auth":
            case "auth_backup":
                List<String> form = form(exchange);
                body = bytes(form.size() == 1 ? register(form.get(0)) : logIn(form));
                break;
            case "channels":
            case "epg":
                String own = path[1] + "-" + tokens.get(rest); // an account's own list, if it has one
                body = tokens.containsKey(rest) ? data(new File(dir, "server/" + own + ".json").isFile() ? own : path[1]) : null;
                break;
            case "vod":
                body = vod(rest);
                break;
            case "tags":
                body = tokens.containsKey(rest) ? data("tags") : channel(rest);
                break;
            case "status":
                body = channel(rest);
                break;
            case "message":
                body = data("messages");
                break;
            case "event":
                body = data("events");
                break;
            case "brands":
                body = data("brands");
                break;
            case "upgrade":
                body = upgrade(form(exchange));
                break;
            case "media":
                File file = new File(dir, "media/" + rest);
                if (!rest.contains("/") && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    type = rest.endsWith(".png") ? "image/png" : "video/x-matroska";
                }
                break;
            default:
                break;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String register(String clientId) {
        JSONObject answer = new JSONObject();
        if (clientId.isEmpty()) {
            answer.put("code", -1);
            answer.put("result", "no client id");
            return answer.toJSONString();
        }
        String userName = devices.get(clientId);
        answer.put("code", userName == null ? 0 : -20);
        if (userName == null) {
            userName = "tv" + clientId.toLowerCase();
            devices.put(clientId, userName);
        }
        answer.put("user_name", userName);
        return answer.toJSONString();
    }

    private String logIn(List<String> form) {
        String account = form.size() > 1 ? form.get(1) : "";
        String password = form.size() > 2 ? form.get(2) : "";
        JSONObject user = accounts.getJSONObject(account);
        JSONObject answer = new JSONObject();
        if (user == null && !devices.containsValue(account)) {
            answer.put("code", -11);
            answer.put("result", "no such account");
        } else if (user != null && !user.getString("password").equals(password)) {
            answer.put("code", -10);
            answer.put("result", "wrong password");
        } else if (user != null && user.getLongValue("EndTime") > 0 && user.getLongValue("EndTime") < System.currentTimeMillis()) {
            answer.put("code", -12);
            answer.put("result", "account expired");
        } else {
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                token.append((char) ('a' + random.nextInt(26)));
            }
            tokens.put(token.toString(), account);
            JSONObject service = new JSONObject();
            service.put("token", token.toString());
            service.put("auth_url", base + "/status/");
            service.put("brand_url", base + "/brands");
            service.put("ch_aggr_url", base + "/channels/");
            service.put("epg_url", base + "/epg/");
            service.put("vod_url", base + "/vod/");
            service.put("vod_tag_url", base + "/tags/");
            service.put("enabledLive", true);
            service.put("enabledVoD", true);
            JSONObject info = new JSONObject();
            info.put("user_name", account);
            info.put("EndTime", user == null ? 0 : user.getLongValue("EndTime"));
            answer.put("code", 0);
            answer.put("result", "ok");
            answer.put("service", service);
            answer.put("user", info);
        }
        return answer.toJSONString();
    }

    private byte[] channel(String idAndToken) throws IOException {
        int digits = 0;
        while (digits < idAndToken.length() && Character.isDigit(idAndToken.charAt(digits))) {
            digits++;
        }
        if (digits == 0 || !tokens.containsKey(idAndToken.substring(digits))) {
            return null;
        }
        int chid = Integer.parseInt(idAndToken.substring(0, digits));
        for (Object channel : JSON.parseArray(new String(data("channels"), StandardCharsets.UTF_8))) {
            if (((JSONObject) channel).getIntValue("chid") == chid) {
                return bytes(((JSONObject) channel).toJSONString());
            }
        }
        return null;
    }

    // the titles carrying one tag: the token, then the tag id
    private byte[] vod(String tokenAndTag) throws IOException {
        Matcher m = Pattern.compile("([a-z]+)(\\d+)").matcher(tokenAndTag);
        if (!m.matches() || !tokens.containsKey(m.group(1))) {
            return null;
        }
        int id = Integer.parseInt(m.group(2));
        JSONArray titles = new JSONArray();
        for (Object title : JSON.parseArray(new String(data("vod"), StandardCharsets.UTF_8))) {
            for (Object tag : ((JSONObject) title).getJSONArray("tags")) {
                if (((JSONObject) tag).getIntValue("id") == id) {
                    titles.add(title);
                }
            }
        }
        return bytes(titles.toJSONString());
    }

    private byte[] upgrade(List<String> form) throws IOException {
        JSONObject record = JSON.parseObject(text("server/upgrade.json"));
        String current = form.size() > 3 ? form.get(3) : "";
        return newer(record.getJSONObject("release").getString("versionName"), current) ? bytes(record.toJSONString()) : null;
    }

    private static boolean newer(String release, String current) {
        String[] a = release.split("\\.");
        String[] b = current.isEmpty() ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static List<String> form(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> values = new ArrayList<>();
        for (String pair : text.isEmpty() ? new String[0] : text.split("&", -1)) {
            values.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        return values;
    }

    private byte[] data(String name) throws IOException {
        return bytes(text("server/" + name + ".json").replace("${server}", base));
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
