/*
 * The payment API stand-in's transactions (see PaymentApiServer): create within the shop's rules,
 * decide the acquirer, authorise from the card's EMV data (declined unless the server is set to
 * paid), charge, fail, abort, refund, get, list and mail a receipt.
 */
package paymentapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import paymentapi.PaymentApiServer.Refusal;
import paymentapi.PaymentApiServer.Session;

import static paymentapi.PaymentApiServer.invalid;
import static paymentapi.PaymentApiServer.notFound;
import static paymentapi.PaymentApiServer.one;
import static paymentapi.PaymentApiServer.required;

class Transactions {
    private static final int CID_TC = 0x40, CID_ARQC = 0x80;

    private final PaymentApiServer server;
    private final Map<String, Tx> byId = new LinkedHashMap<>();

    private static final class Tx {
        final String shop;
        final JsonObject json;
        String authorised;

        Tx(String shop, JsonObject json) {
            this.shop = shop;
            this.json = json;
        }

        String status() {
            return json.get("status").getAsString();
        }
    }

    Transactions(PaymentApiServer server) {
        this.server = server;
    }

    JsonObject create(Session session, JsonObject body) throws Refusal {
        JsonObject shop = session.shop.json;
        String method = required(body, "payment_method");
        if (!contains(shop.getAsJsonArray("accepted_payment_methods"), method)) {
            throw invalid("transaction.unsupported_payment_method", "The shop does not accept " + method + ".");
        }
        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonElement l : body.has("line_items") ? body.getAsJsonArray("line_items") : new JsonArray()) {
            JsonObject item = l.getAsJsonObject(), line = new JsonObject();
            total += item.get("unit_price").getAsDouble() * item.get("quantity").getAsDouble();
            line.addProperty("identifier", UUID.randomUUID().toString());
            line.addProperty("unit_price", Math.round(item.get("unit_price").getAsDouble()));
            line.addProperty("quantity", Math.round(item.get("quantity").getAsDouble()));
            line.add("memo", item.get("memo"));
            lines.add(line);
        }
        long amount = Math.round(total);
        int min = shop.get("minimum_transaction_amount").getAsInt(), max = shop.get("maximum_transaction_amount").getAsInt();
        if (lines.isEmpty() || amount < min || amount > max) {
            throw invalid("transaction.invalid_amount", "The amount must be from " + min + " to " + max + " yen.");
        }
        if (shop.getAsJsonObject("settings").get("location_required").getAsBoolean() && !body.has("latitude")) {
            throw invalid("transaction.location_required", "The shop needs the location of each payment.");
        }
        String financing = body.has("financing_type") ? body.get("financing_type").getAsString() : null;
        if (financing != null && !contains(shop.getAsJsonArray("financing_types_allowed"), financing)) {
            throw invalid("transaction.invalid_financing_type", "The shop does not offer " + financing + ".");
        }
        if ("installments".equals(financing) && !contains(shop.getAsJsonArray("installment_types_allowed"),
                body.has("number_of_installments") ? body.get("number_of_installments").getAsString() : "")) {
            throw invalid("transaction.invalid_number_of_installments", "The shop does not offer that number of installments.");
        }
        JsonObject json = new JsonObject();
        json.addProperty("identifier", UUID.randomUUID().toString());
        json.addProperty("payment_method", method);
        json.addProperty("status", "processing");
        json.addProperty("amount", amount);
        json.add("latitude", body.get("latitude"));
        json.add("longitude", body.get("longitude"));
        json.addProperty("created_at", server.now());
        json.addProperty("updated_at", server.now());
        json.add("financing_type", body.get("financing_type"));
        json.add("number_of_installments", body.get("number_of_installments"));
        json.addProperty("pin_verified", false);
        json.addProperty("signature_received", false);
        json.add("line_items", lines);
        json.add("revisions", new JsonArray());
        json.add("links", new JsonArray());
        byId.put(json.get("identifier").getAsString(), new Tx(session.shop.id(), json));
        return json;
    }

    /** The acquirer for the reader's risk-management data: the account's (EMV tag 9F01). */
    JsonObject decide(JsonObject body) throws Refusal {
        if (decode(required(body, "data")).length == 0) throw invalid("transaction.invalid_data", "No TRM data.");
        JsonObject reply = new JsonObject();
        reply.addProperty("data", encode(tlv(0x9F01, hex(server.account.get("acquirer_identifier").getAsString()))));
        return reply;
    }

    JsonObject list(Session session, Map<String, List<String>> query) throws Refusal {
        OffsetDateTime since;
        try {
            since = OffsetDateTime.parse(one(query, "updated_since"));
        } catch (RuntimeException e) {
            throw invalid("request.invalid_parameter", "updated_since must be an ISO 8601 date and time.");
        }
        String sortBy = query.containsKey("sort_by") ? one(query, "sort_by") : "updated_at";
        if (!sortBy.equals("updated_at") && !sortBy.equals("created_at")) {
            throw invalid("request.invalid_parameter", "Transactions sort by updated_at or created_at.");
        }
        int page = Math.max(1, number(query, "page", 1)), per = Math.min(100, Math.max(1, number(query, "per", 100)));
        List<JsonObject> found = new ArrayList<>();
        for (Tx t : byId.values()) {
            if (t.shop.equals(session.shop.id()) && !time(t.json, "updated_at").isBefore(since)) found.add(t.json);
        }
        Comparator<JsonObject> order = Comparator.comparing(t -> time(t, sortBy));
        found.sort("desc".equals(one(query, "sort_order")) ? order.reversed() : order);
        JsonArray transactions = new JsonArray();
        found.stream().skip((long) (page - 1) * per).limit(per).forEach(transactions::add);
        JsonObject reply = new JsonObject();
        reply.add("transactions", transactions);
        reply.addProperty("current_page", page);
        reply.addProperty("total_pages", (found.size() + per - 1) / per);
        return reply;
    }

    Object act(Session session, String method, String id, String action, JsonObject body) throws Exception {
        Tx t = byId.get(id);
        if (t == null || !t.shop.equals(session.shop.id())) throw notFound();
        switch (method + " " + action) {
            case "GET ": return t.json;
            case "POST authorise": return authorise(session, t, body);
            case "POST charge": return charge(session, t, body);
            case "POST fail":
                required(body, "aac_data");
                return close(t);
            case "POST abort":
                required(body, "data");
                return close(t);
            case "POST refund": return refund(session, t);
            case "POST send_receipt":
                if (!t.status().equals("charged") && !t.status().equals("refunded")) {
                    throw invalid("transaction.not_charged", "Only a charged transaction has a receipt.");
                }
                server.mailReceipt(id, body);
                return null;
            default: throw notFound();
        }
    }

    /**
     * ARQC (CID 80) and magstripe data: the card must be of an accepted brand and not expired;
     * then the issuer approves only when the server is set to paid. TC (CID 40): the card took
     * the approval.
     */
    private JsonObject authorise(Session session, Tx t, JsonObject body) throws Exception {
        open(t);
        Map<Integer, byte[]> tags = parse(decode(required(body, "data")));
        int cid = tags.containsKey(0x9F27) ? tags.get(0x9F27)[0] & 0xC0 : -1;
        JsonObject reply = new JsonObject();
        reply.addProperty("identifier", t.json.get("identifier").getAsString());
        if (cid == CID_TC) {
            if (!"arqc".equals(t.authorised)) throw invalid("transaction.not_authorised", "The transaction has no approval.");
            reply.addProperty("result", "approved");
            reply.add("updated_at", touch(t));
            return reply;
        }
        String pan = tags.containsKey(0x5A) ? hex(tags.get(0x5A)).replace("F", "") : null, expiry = null;
        if (tags.containsKey(0x5F24)) {
            expiry = hex(tags.get(0x5F24)).substring(0, 4);
        } else if (tags.containsKey(0x57)) {
            String track2 = hex(tags.get(0x57));
            pan = track2.substring(0, track2.indexOf('D'));
            expiry = track2.substring(pan.length() + 1, pan.length() + 5);
        }
        if (pan == null) throw invalid("transaction.invalid_card", "The data holds no card number.");
        String brand = brand(pan);
        if (brand == null || !contains(session.shop.json.getAsJsonArray("accepted_card_brands"), brand)) {
            throw invalid("transaction.unsupported_card", "The shop does not accept this card.");
        }
        if (expiry != null && YearMonth.parse(expiry, DateTimeFormatter.ofPattern("yyMM")).isBefore(YearMonth.now(server.zone))) {
            throw invalid("transaction.card_expired", "The card has expired.");
        }
        boolean approved = server.paid();
        JsonObject card = t.json;
        card.addProperty("card_brand", brand);
        card.addProperty("card_suffix", pan.substring(pan.length() - 4));
        if (tags.containsKey(0x4F)) card.addProperty("application_identifier", hex(tags.get(0x4F)));
        if (tags.containsKey(0x50)) card.addProperty("application_label", new String(tags.get(0x50), StandardCharsets.US_ASCII));
        int cvm = tags.containsKey(0x9F34) ? tags.get(0x9F34)[0] & 0x3F : 0;
        card.addProperty("pin_verified", cvm == 1 || cvm == 2 || cvm == 3 || cvm == 4 || cvm == 5);
        if (approved) {
            card.addProperty("approval_code", String.format("%06d", (int) (Math.random() * 1_000_000)));
            t.authorised = cid == CID_ARQC ? "arqc" : "magstripe";
        } else {
            card.addProperty("status", "failed");
        }
        for (String key : List.of("card_brand", "card_suffix", "approval_code", "application_identifier",
                "application_label", "pin_verified")) {
            if (card.has(key)) reply.add(key, card.get(key));
        }
        for (String key : List.of("application_identifier", "application_label")) {
            if (!reply.has(key) && cid == CID_ARQC) reply.addProperty(key, "");
        }
        reply.add("updated_at", touch(t));
        if (cid != CID_ARQC) {
            if (!approved) throw invalid("transaction.declined", "The card issuer declined the payment.");
            return reply;
        }
        byte[] responseCode = (approved ? "00" : "05").getBytes(StandardCharsets.US_ASCII);
        byte[] arqc = tags.getOrDefault(0x9F26, new byte[8]);
        byte[] arpc = MessageDigest.getInstance("SHA-256").digest(concat(arqc, responseCode));
        reply.addProperty("arpc_data", encode(concat(tlv(0x91, concat(Arrays.copyOf(arpc, 8), responseCode)),
                tlv(0x8A, responseCode))));
        reply.addProperty("result", approved ? "approved" : "declined");
        if (!approved) {
            JsonObject description = new JsonObject(), reason = new JsonObject();
            description.addProperty("title", "Declined");
            description.addProperty("detail", "The card issuer declined the payment.");
            reason.addProperty("code", "transaction.declined");
            reason.add("localized_description", description);
            reply.add("reason", reason);
        }
        return reply;
    }

    private JsonObject charge(Session session, Tx t, JsonObject body) throws Refusal {
        open(t);
        boolean charged = true;
        if (t.json.get("payment_method").getAsString().equals("wechat_pay")) {
            if (!required(body, "wechat_pay_authorisation_code").matches("1[0-5]\\d{16}")) {
                throw invalid("transaction.invalid_authorisation_code", "That is not a WeChat Pay payment code.");
            }
            charged = server.paid();
        } else if (t.authorised == null) {
            throw invalid("transaction.not_authorised", "The transaction has no approval.");
        } else if (body.has("signature")) {
            byte[] png = decode(body.get("signature").getAsString());
            if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
                throw invalid("transaction.invalid_signature", "The signature is not a PNG image.");
            }
            t.json.addProperty("signature_received", true);
        }
        t.json.addProperty("status", charged ? "charged" : "failed");
        JsonObject reply = charged ? revision(session, t, "charge") : new JsonObject();
        reply.addProperty("status", t.status());
        reply.add("signature_received", t.json.get("signature_received"));
        touch(t);
        return reply;
    }

    private JsonObject refund(Session session, Tx t) throws Refusal {
        if (!t.status().equals("charged")) throw invalid("transaction.not_refundable", "Only a charged transaction can be refunded.");
        t.json.addProperty("status", "refunded");
        JsonObject reply = revision(session, t, "refund");
        reply.addProperty("status", "refunded");
        touch(t);
        return reply;
    }

    /** A declined transaction is failed already; the reader's closing word changes nothing then. */
    private Object close(Tx t) throws Refusal {
        if (t.status().equals("failed")) return null;
        open(t);
        t.json.addProperty("status", "failed");
        touch(t);
        return null;
    }

    private static void open(Tx t) throws Refusal {
        if (!t.status().equals("processing")) throw invalid("transaction.already_completed", "The transaction is " + t.status() + ".");
    }

    private JsonObject revision(Session session, Tx t, String action) {
        JsonObject revision = new JsonObject();
        revision.addProperty("identifier", UUID.randomUUID().toString());
        revision.addProperty("action", action);
        revision.addProperty("date", server.now());
        revision.add(session.device() ? "device" : "user", PaymentApiServer.actor(session.actor));
        t.json.getAsJsonArray("revisions").add(revision);
        return revision.deepCopy();
    }

    private JsonElement touch(Tx t) {
        t.json.addProperty("updated_at", server.now());
        return t.json.get("updated_at");
    }

    long chargedThisMonth(String shop) {
        YearMonth month = YearMonth.now(server.zone);
        long total = 0;
        for (Tx t : byId.values()) {
            if (t.shop.equals(shop) && t.status().equals("charged")
                    && YearMonth.from(time(t.json, "created_at").atZoneSameInstant(server.zone)).equals(month)) {
                total += t.json.get("amount").getAsLong();
            }
        }
        return total;
    }

    private static OffsetDateTime time(JsonObject json, String key) {
        return OffsetDateTime.parse(json.get(key).getAsString());
    }

    private static int number(Map<String, List<String>> query, String key, int absent) throws Refusal {
        try {
            return query.containsKey(key) ? Integer.parseInt(one(query, key)) : absent;
        } catch (NumberFormatException e) {
            throw invalid("request.invalid_parameter", key + " must be a number.");
        }
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement v : values) {
            if (v.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** The brand by the card number's issuer prefix, as the SDK's CardBrand names it. */
    private static String brand(String pan) {
        int two = Integer.parseInt(pan.substring(0, 2)), four = Integer.parseInt(pan.substring(0, 4));
        if (pan.startsWith("4")) return "visa";
        if (two >= 51 && two <= 55 || four >= 2221 && four <= 2720) return "master";
        if (four >= 3528 && four <= 3589) return "jcb";
        if (two == 34 || two == 37) return "amex";
        if (two == 36 || two == 38 || two == 30) return "diners";
        if (pan.startsWith("6011") || pan.startsWith("65")) return "discover";
        return null;
    }

    static byte[] decode(String base64) throws Refusal {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw invalid("request.invalid_data", "The data is not Base64.");
        }
    }

    /** Base64 as the SDK's Android Base64.DEFAULT writes it: lines of 76 characters, each ending in a newline. */
    static String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data) + "\n";
    }

    /** The primitive values of BER-TLV data, constructed templates opened, the first of each tag kept. */
    static Map<Integer, byte[]> parse(byte[] data) throws Refusal {
        Map<Integer, byte[]> tags = new HashMap<>();
        try {
            parse(data, 0, data.length, tags);
        } catch (IndexOutOfBoundsException e) {
            throw invalid("transaction.invalid_data", "The EMV data is cut short.");
        }
        return tags;
    }

    private static void parse(byte[] data, int from, int to, Map<Integer, byte[]> tags) {
        int i = from;
        while (i < to) {
            boolean constructed = (data[i] & 0x20) != 0;
            int tag = data[i] & 0xFF;
            if ((data[i++] & 0x1F) == 0x1F) {
                do {
                    tag = tag << 8 | data[i] & 0xFF;
                } while ((data[i++] & 0x80) != 0);
            }
            int length = data[i++] & 0xFF;
            if (length > 0x80) {
                int bytes = length & 0x7F;
                length = 0;
                while (bytes-- > 0) length = length << 8 | data[i++] & 0xFF;
            }
            if (i + length > to) throw new IndexOutOfBoundsException();
            if (constructed) {
                parse(data, i, i + length, tags);
            } else {
                tags.putIfAbsent(tag, Arrays.copyOfRange(data, i, i + length));
            }
            i += length;
        }
    }

    static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((tag >> shift) != 0) out.write(tag >> shift);
        }
        if (value.length >= 0x80) out.write(value.length > 0xFF ? 0x82 : 0x81);
        if (value.length > 0xFF) out.write(value.length >> 8);
        out.write(value.length);
        out.writeBytes(value);
        return out.toByteArray();
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02X", b));
        return text.toString();
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
