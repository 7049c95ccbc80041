/*
 * Stand-in for the healthcare API server that Constants.Net.API_HOST_PREFIX names: it answers the
 * app's API paths with data from stubs/server/data.json and serves the images and the update file
 * beside it. Runs and tests point the API host name at 127.0.0.1 with the hosts file stubs/hosts.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * HTTP server for the paths of the API under /wx2018/wx2019/: each POST gets the BaseResponse
 * envelope, each GET of images/NAME or files/NAME the file. Logins live in memory until it stops.
 */
public class ApiServer {
    private static final String PREFIX = "/wx2018/wx2019/";
    private static final String OK = "9999";
    private static final String NOT_LOGGED_IN = "0006";
    private static final String REFUSED = "0001";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final File dir = new File(System.getProperty("apistub.dir", "stubs/server"));
    private final JsonObject data;
    /** device_id -> {mobile, code} of the last SMS code sent to that device. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** mobile -> its djk_uid, issued once. */
    private final Map<String, String> uids = new HashMap<>();
    /** refresh_token -> mobile, one per login. */
    private final Map<String, String> tokens = new HashMap<>();

    private ApiServer() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
    }

    /**
     * For tests: starts the server in this process unless something already answers on port 80.
     */
    public static synchronized void ensureRunning() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
            return;
        } catch (IOException nothingThere) {
            // start one below
        }
        // The HTTP dispatcher thread inherits the daemon flag of the thread that starts it.
        FutureTask<Void> task = new FutureTask<>(() -> {
            start(80);
            return null;
        });
        Thread starter = new Thread(task, "apistub-start");
        starter.setDaemon(true);
        starter.start();
        try {
            task.get();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the API stand-in on port 80", e);
        }
    }

    private static void start(int port) throws IOException {
        ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "apistub");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.out.println("API stand-in on 127.0.0.1:" + port + " with data from " + api.dir);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
        try {
            if ("GET".equals(ex.getRequestMethod()) && name.matches("(images|files)/[\\w-]+(\\.[\\w-]+)+")
                    && new File(dir, name).isFile()) {
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "application/octet-stream";
                send(ex, 200, type, Files.readAllBytes(new File(dir, name).toPath()));
                return;
            }
            JsonObject reply = null;
            if ("POST".equals(ex.getRequestMethod())) {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
                reply = answer(name, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(),
                        header(ex, "device_id"), header(ex, "djk_uid"), header(ex, "refresh_token"));
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 200, "application/json; charset=utf-8",
                    GSON.toJson(reply(REFUSED, "参数错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The reply to one API call, or null for an unknown path.
     */
    private synchronized JsonObject answer(String path, JsonObject body, String device, String uid, String token) {
        switch (path) {
            case "Login/SendMobileCode": {
                String mobile = text(body, "mobile");
                if (!mobile.matches("\\d{11}")) {
                    return reply(REFUSED, "请输入正确的手机号", null);
                }
                String code = String.format("%04d", RANDOM.nextInt(10000));
                codes.put(device, new String[]{mobile, code});
                // The SMS gateway is not rebuilt: the code goes to standard output.
                System.out.println("SMS " + mobile + " " + code);
                return reply(OK, "验证码已发送", null);
            }
            case "Login/ValidMobileCode": {
                String[] sent = codes.get(device);
                if (sent == null || !sent[1].equals(text(body, "ValidCode"))) {
                    return reply(REFUSED, "验证码错误", null);
                }
                String newToken = UUID.randomUUID().toString().replace("-", "");
                tokens.put(newToken, sent[0]);
                JsonObject params = new JsonObject();
                params.addProperty("djk_uid", uids.computeIfAbsent(sent[0], m -> UUID.randomUUID().toString().replace("-", "")));
                params.addProperty("refresh_token", newToken);
                return reply(OK, "验证成功", params);
            }
            case "Login/Login":
                return loggedIn(text(body, "djk_uid"), text(body, "refresh_token")) != null
                        ? reply(OK, "登录成功", new JsonPrimitive(true))
                        : reply(OK, "登录已失效，请重新获取验证码", new JsonPrimitive(false));
            case "Advert/Splash":
                return reply(OK, "", data.get("splash"));
            case "Home/PageInfo":
                return reply(OK, "", data.get("home"));
            case "Home/Departments":
                return reply(OK, "", data.get("departments"));
            case "Home/SpecialTopics":
                return reply(OK, "", data.get("topics"));
            case "Home/Doctors": {
                JsonArray doctors = new JsonArray();
                for (JsonElement doctor : data.getAsJsonArray("doctors")) {
                    if (text(doctor.getAsJsonObject(), "mss_id").equals(text(body, "mss_id"))) {
                        doctors.add(doctor);
                    }
                }
                JsonObject page = page(doctors, number(body, "pg_index"), number(body, "pg_count"), "doctorlist");
                page.addProperty("count", doctors.size());
                return reply(OK, "", page);
            }
            case "Home/SpecialTopicPage": {
                JsonElement items = data.getAsJsonObject("topicItems").get(text(body, "special_topic_id"));
                JsonArray all = items == null ? new JsonArray() : items.getAsJsonArray();
                JsonObject page = page(all, number(body, "pg_index"), number(body, "pg_size"), "list");
                page.addProperty("total", all.size());
                return reply(OK, "", page);
            }
            case "Inquiry/Processing":
            case "Inquiry/CanFreeAsk": {
                String mobile = loggedIn(uid, token);
                if (mobile == null) {
                    return reply(NOT_LOGGED_IN, "请先登录", null);
                }
                JsonObject user = new JsonObject();
                for (JsonElement each : data.getAsJsonArray("users")) {
                    if (text(each.getAsJsonObject(), "mobile").equals(mobile)) {
                        user = each.getAsJsonObject();
                    }
                }
                if (path.equals("Inquiry/Processing")) {
                    int inquiry = 0;
                    if (user.has("inquiries")) {
                        for (JsonElement each : user.getAsJsonArray("inquiries")) {
                            if (text(each.getAsJsonObject(), "ms_id").equals(text(body, "ms_id"))) {
                                inquiry = number(each.getAsJsonObject(), "inq_id");
                            }
                        }
                    }
                    return reply(OK, "", new JsonPrimitive(inquiry));
                }
                boolean free = user.has("freeAsk") && user.get("freeAsk").getAsBoolean();
                return reply(OK, free ? "本次咨询免费" : "本次图文咨询需支付" + text(data, "askPrice") + "元",
                        new JsonPrimitive(free));
            }
            case "App/Update": {
                JsonObject newest = null;
                for (JsonElement each : data.getAsJsonArray("versions")) {
                    if (newest == null || number(each.getAsJsonObject(), "versionCode") > number(newest, "versionCode")) {
                        newest = each.getAsJsonObject();
                    }
                }
                boolean newer = newest != null && number(newest, "versionCode") > number(body, "versionCode");
                return reply(OK, newer ? "发现新版本" : "已是最新版本", newer ? newest : null);
            }
            default:
                return null;
        }
    }

    /**
     * The mobile of an issued djk_uid/refresh_token pair, else null.
     */
    private String loggedIn(String uid, String token) {
        String mobile = tokens.get(token);
        return mobile != null && uid.equals(uids.get(mobile)) ? mobile : null;
    }

    /**
     * Page index (from 1) of the given size, under key, with "next" telling whether a later page exists.
     */
    private static JsonObject page(JsonArray all, int index, int size, String key) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (index - 1) * size); i < all.size() && i < index * size; i++) {
            items.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add(key, items);
        page.addProperty("next", index * size < all.size());
        return page;
    }

    private static JsonObject reply(String mcode, String msg, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("msg", msg);
        reply.addProperty("mcode", mcode);
        reply.addProperty("scode", "");
        reply.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String key) {
        return Integer.parseInt(text(object, key));
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
