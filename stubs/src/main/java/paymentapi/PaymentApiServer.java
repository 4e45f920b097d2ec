/*
 * Stand-in for the payment SDK's REST API, which can't be had here: a plain sign-in and billing
 * server on 127.0.0.1 for the calls of the SDK's Retrofit clients (sign-in, shop, transactions,
 * EMV terminal settings, files and keys, e-money, news), JSON in snake_case. It keeps shops, users,
 * devices, sessions and transactions in memory, seeded from account.json (DATA_FOLDER/account.json,
 * else the copy beside this class; DATA_FOLDER/downloads/ holds the terminal files, TYPE-VERSION.zip,
 * and the terminal versions are read from DATA_FOLDER/account.json as it is at each request). Every call but
 * sign-in needs the session token headers the SDK sends. Card and WeChat Pay payments are declined
 * unless a test calls setPaid(true). The SDK finds it through the system property
 * telvarix.api.base_url (see useForSdk()).
 *
 * Start: java -cp stubs/target/classes:GSON_JAR paymentapi.PaymentApiServer [DATA_FOLDER [PORT]]
 */
package paymentapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PaymentApiServer {
    static final String API = "/api/v4.1/", NEWS = "/ghost/api/v3/", DOWNLOADS = "/downloads/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject account;
    final ZoneId zone;
    final File data;
    private final Map<String, Shop> shops = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> boundDevices = new HashMap<>();
    private final List<String> sentReceipts = new ArrayList<>();
    private final Transactions transactions = new Transactions(this);
    private final Terminals terminals = new Terminals(this);
    private volatile boolean paid;
    private HttpServer server;

    static final class Shop {
        final JsonObject json, seed;

        Shop(JsonObject seed) {
            this.seed = seed;
            json = seed.getAsJsonObject("shop");
        }

        String id() {
            return json.get("identifier").getAsString();
        }
    }

    static final class Session {
        final String token = UUID.randomUUID().toString(), tokenIdentifier;
        final Shop shop;
        final JsonObject actor;
        final int timeout;
        long expiresAt;

        Session(Shop shop, JsonObject actor, String tokenIdentifier, int timeout) {
            this.shop = shop;
            this.actor = actor;
            this.tokenIdentifier = tokenIdentifier;
            this.timeout = timeout;
        }

        boolean device() {
            return tokenIdentifier != null;
        }
    }

    /** An answer other than 2xx, in the API's failure form. */
    static final class Refusal extends Exception {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * @param dataFolder null for the seed beside this class
     */
    public PaymentApiServer(File dataFolder) throws Exception {
        data = dataFolder;
        account = account(dataFolder);
        zone = ZoneId.of(account.get("time_zone").getAsString());
        for (JsonElement s : account.getAsJsonArray("shops")) {
            Shop shop = new Shop(s.getAsJsonObject());
            shops.put(shop.id(), shop);
        }
    }

    /** The account as DATA_FOLDER/account.json holds it now, else the seed beside this class. */
    static JsonObject account(File dataFolder) throws IOException {
        File seed = dataFolder == null ? null : new File(dataFolder, "account.json");
        try (Reader in = seed != null && seed.exists() ? Files.newBufferedReader(seed.toPath())
                : new InputStreamReader(PaymentApiServer.class.getResourceAsStream("account.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** For tests only: whether card and WeChat Pay payments are approved (declined by default). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    boolean paid() {
        return paid;
    }

    /** The receipts mailed so far, as "transaction id to address". */
    public synchronized List<String> sentReceipts() {
        return new ArrayList<>(sentReceipts);
    }

    /** @param port 0 takes a free port */
    public void start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the SDK's API and news clients at this server (system properties of TelvarixApiModule). */
    public void useForSdk() {
        System.setProperty("telvarix.api.base_url", baseUrl() + API);
        System.setProperty("telvarix.news.base_url", baseUrl() + NEWS);
        System.setProperty("telvarix.news.api_key", account.getAsJsonObject("news").get("key").getAsString());
    }

    public static void main(String[] args) throws Exception {
        PaymentApiServer server = new PaymentApiServer(args.length > 0 ? new File(args[0]) : null);
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Payment API stand-in at " + server.baseUrl() + API);
    }

    private void handle(HttpExchange exchange) {
        int status;
        byte[] body;
        try {
            Object reply;
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
                byte[] raw = exchange.getRequestBody().readAllBytes();
                JsonObject request = raw.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (this) {
                    reply = route(exchange.getRequestMethod(), path, query, request, exchange.getRequestHeaders());
                }
                status = reply == null ? 204 : 200;
            } catch (Refusal r) {
                reply = failure(r);
                status = r.status;
            } catch (RuntimeException e) {
                reply = failure(new Refusal(400, "request.malformed", String.valueOf(e.getMessage())));
                status = 400;
            }
            body = reply instanceof byte[] ? (byte[]) reply
                    : reply == null ? new byte[0] : GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type",
                    reply instanceof byte[] ? "application/zip" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, status == 204 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    private Object route(String method, String path, Map<String, List<String>> query, JsonObject body, Headers headers)
            throws Exception {
        if (path.startsWith(NEWS) && method.equals("GET")) {
            return news(path.substring(NEWS.length()), query);
        }
        if (path.startsWith(DOWNLOADS) && method.equals("GET")) {
            File file = new File(new File(data, "downloads"), new File(path.substring(DOWNLOADS.length())).getName());
            if (data == null || !file.isFile()) throw notFound();
            return Files.readAllBytes(file.toPath());
        }
        if (!path.startsWith(API)) throw notFound();
        String call = method + " " + path.substring(API.length());
        if (call.equals("POST authenticate")) return signIn(body);
        if (call.equals("POST device-authenticate")) return deviceSignIn(body);
        Session session = session(headers);
        switch (call) {
            case "GET shop": return shop(session.shop);
            case "POST transactions": return transactions.create(session, body);
            case "POST transactions/decide": return transactions.decide(body);
            case "GET transactions": return transactions.list(session, query);
            case "GET emv/terminal_settings": return terminals.settings(query);
            case "GET emv/terminal_files": return terminals.files(query);
            case "POST emv/rki": return terminals.keys(body);
            case "GET e-money/payments": return emoneyPayments(session, one(query, "status"));
            default: break;
        }
        String[] part = call.split(" ")[1].split("/");
        if (part[0].equals("transactions") && part.length >= 2 && part.length <= 3) {
            return transactions.act(session, method, part[1], part.length == 3 ? part[2] : "", body);
        }
        if (call.startsWith("GET e-money/payments/") && part.length == 3) {
            return emoneyPayment(session, part[2]);
        }
        if (call.startsWith("POST e-money/payments/") && part.length == 4 && part[3].equals("send_receipt")) {
            JsonObject payment = emoneyPayment(session, part[2]);
            if (!"success".equals(payment.get("status").getAsString())) {
                throw invalid("emoney.not_completed", "Only a completed payment has a receipt.");
            }
            mailReceipt(part[2], body);
            return null;
        }
        throw notFound();
    }

    private JsonObject signIn(JsonObject body) throws Refusal {
        String email = required(body, "email"), password = required(body, "password");
        for (Shop shop : shops.values()) {
            for (JsonElement u : shop.seed.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (!email.equalsIgnoreCase(user.get("email").getAsString()) || !password.equals(user.get("password").getAsString())) {
                    continue;
                }
                if (user.get("suspended").getAsBoolean()) {
                    throw new Refusal(403, "authentication.user_suspended", "This account is suspended.");
                }
                Session session = open(shop, user, null);
                JsonObject reply = signedIn(session, user);
                reply.addProperty("user_identifier", user.get("identifier").getAsString());
                reply.addProperty("timeout", session.timeout);
                return reply;
            }
        }
        throw new Refusal(401, "authentication.invalid_credentials", "The e-mail address or password is wrong.");
    }

    /** A device's first sign-in binds its token to the device; other tokens are refused after that. */
    private JsonObject deviceSignIn(JsonObject body) throws Refusal {
        String code = required(body, "authentication_code"), deviceToken = required(body, "device_token");
        for (Shop shop : shops.values()) {
            for (JsonElement d : shop.seed.getAsJsonArray("devices")) {
                JsonObject device = d.getAsJsonObject();
                String id = device.get("identifier").getAsString();
                if (!code.equals(device.get("authentication_code").getAsString())
                        || !deviceToken.equals(boundDevices.computeIfAbsent(id, k -> deviceToken))) {
                    continue;
                }
                Session session = open(shop, device, UUID.randomUUID().toString());
                JsonObject reply = signedIn(session, device);
                reply.addProperty("device_identifier", id);
                reply.addProperty("token_identifier", session.tokenIdentifier);
                return reply;
            }
        }
        throw new Refusal(401, "authentication.invalid_code", "The authentication code is wrong.");
    }

    private Session open(Shop shop, JsonObject actor, String tokenIdentifier) {
        Session session = new Session(shop, actor, tokenIdentifier, account.get("session_timeout").getAsInt());
        session.expiresAt = System.currentTimeMillis() + session.timeout * 1000L;
        sessions.put(session.token, session);
        return session;
    }

    private JsonObject signedIn(Session session, JsonObject actor) {
        JsonObject reply = new JsonObject();
        reply.addProperty("token", session.token);
        if (actor.has("last_authenticated_at")) reply.add("last_authenticated_at", actor.get("last_authenticated_at"));
        actor.addProperty("last_authenticated_at", now());
        reply.addProperty("full_name", actor.has("full_name") ? actor.get("full_name").getAsString() : actor.get("name").getAsString());
        reply.addProperty("role", actor.has("role") ? actor.get("role").getAsString() : "cashier");
        reply.addProperty("terms_of_service_url", account.get("terms_of_service_url").getAsString());
        reply.add("shop", shop(session.shop));
        return reply;
    }

    /** The user token lasts its timeout from the last call; a device token does not expire. */
    private Session session(Headers headers) throws Refusal {
        String userToken = headers.getFirst("X-Telvarix-Authentication-Token");
        Session session = sessions.get(userToken != null ? userToken : headers.getFirst("X-Telvarix-Device-Authentication-Token"));
        if (session == null || session.device() == (userToken != null) || session.device()
                && !session.tokenIdentifier.equals(headers.getFirst("X-Telvarix-Device-Authentication-Identifier"))) {
            throw new Refusal(401, "authentication.required", "Please sign in.");
        }
        long now = System.currentTimeMillis();
        if (!session.device() && session.expiresAt < now) {
            sessions.remove(session.token);
            throw new Refusal(401, "authentication.expired", "The session has expired. Please sign in again.");
        }
        String shop = headers.getFirst("X-Telvarix-Shop-Identifier");
        if (shop != null && !shop.equals(session.shop.id())) {
            throw new Refusal(403, "request.forbidden", "This account has no access to that shop.");
        }
        session.expiresAt = now + session.timeout * 1000L;
        return session;
    }

    private JsonObject shop(Shop shop) {
        JsonObject json = shop.json.deepCopy();
        json.addProperty("transactions_total_this_month", transactions.chargedThisMonth(shop.id()));
        return json;
    }

    private JsonObject emoneyPayments(Session session, String status) throws Refusal {
        if (!List.of("started", "success", "failed", "unconfirmed").contains(status)) {
            throw invalid("request.invalid_status", "Unknown payment status: " + status);
        }
        JsonArray payments = new JsonArray();
        for (JsonElement p : session.shop.seed.getAsJsonArray("emoney_payments")) {
            if (status.equals(p.getAsJsonObject().get("status").getAsString())) payments.add(withUser(session, p.getAsJsonObject()));
        }
        JsonObject reply = new JsonObject();
        reply.add("payments", payments);
        return reply;
    }

    private JsonObject emoneyPayment(Session session, String id) throws Refusal {
        for (JsonElement p : session.shop.seed.getAsJsonArray("emoney_payments")) {
            if (id.equals(p.getAsJsonObject().get("identifier").getAsString())) return withUser(session, p.getAsJsonObject());
        }
        throw notFound();
    }

    private JsonObject withUser(Session session, JsonObject payment) {
        JsonObject json = payment.deepCopy();
        String id = payment.getAsJsonObject("user").get("identifier").getAsString();
        for (JsonElement u : session.shop.seed.getAsJsonArray("users")) {
            if (id.equals(u.getAsJsonObject().get("identifier").getAsString())) json.add("user", actor(u.getAsJsonObject()));
        }
        return json;
    }

    /** A user or device as the API shows it (without its password or code). */
    static JsonObject actor(JsonObject seed) {
        JsonObject json = new JsonObject();
        for (String key : seed.has("email") ? List.of("identifier", "full_name", "email", "suspended", "role")
                : List.of("identifier", "name", "status")) {
            json.add(key, seed.get(key));
        }
        return json;
    }

    void mailReceipt(String id, JsonObject body) throws Refusal {
        String email = required(body, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw invalid("request.invalid_email", "The e-mail address is not valid.");
        }
        sentReceipts.add(id + " " + email);
    }

    /** Ghost's content API: the posts with the tag of filter=tag:NAME, for the right key. */
    private JsonObject news(String path, Map<String, List<String>> query) throws Refusal {
        JsonObject news = account.getAsJsonObject("news");
        if (!path.equals("content/posts/")) throw notFound();
        if (!news.get("key").getAsString().equals(one(query, "key"))) {
            throw new Refusal(401, "news.unknown_key", "Unknown content API key.");
        }
        String filter = one(query, "filter");
        JsonArray posts = new JsonArray();
        for (JsonElement p : news.getAsJsonArray("posts")) {
            JsonObject post = p.getAsJsonObject().deepCopy();
            boolean tagged = filter == null;
            for (JsonElement tag : post.getAsJsonArray("tags")) {
                // Ghost's Content API reads filter as an NQL expression and matches tag: against
                // tag slugs, but here only the exact string tag: plus a tag's name matches, so any
                // other filter yields no posts.
                tagged |= ("tag:" + tag.getAsJsonObject().get("name").getAsString()).equals(filter);
            }
            if (!query.getOrDefault("include", List.of()).contains("tags")) post.remove("tags");
            if (tagged) posts.add(post);
        }
        // Ghost's Content API returns 15 posts by default and adds meta.pagination; this stub
        // returns every matching post and no meta.
        JsonObject reply = new JsonObject();
        reply.add("posts", posts);
        return reply;
    }

    String now() {
        return OffsetDateTime.now(zone).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static JsonObject failure(Refusal r) {
        JsonObject description = new JsonObject();
        description.addProperty("title", r.status == 401 ? "Sign-in required" : "Request refused");
        description.addProperty("detail", r.getMessage());
        JsonObject error = new JsonObject();
        error.addProperty("code", r.code);
        error.add("localized_description", description);
        JsonObject json = new JsonObject();
        json.add("error", error);
        return json;
    }

    static Refusal invalid(String code, String message) {
        return new Refusal(422, code, message);
    }

    static Refusal notFound() {
        return new Refusal(404, "request.not_found", "Not found.");
    }

    static String required(JsonObject body, String key) throws Refusal {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw invalid("request.missing_parameter", "Missing " + key + ".");
        }
        return value.getAsString();
    }

    static String one(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null ? null : values.get(0);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return Collections.unmodifiableMap(query);
    }
}
