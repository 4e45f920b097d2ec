/*
 * The payment API stand-in's EMV terminal management (see PaymentApiServer): the versions and clock
 * a reader must have, the download addresses of its files, and remote key injection (a DUKPT
 * initial key from the account's BDK and the reader's suggested KSN, wrapped for the reader's
 * key-loading certificate).
 */
package paymentapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import paymentapi.PaymentApiServer.Refusal;

import static paymentapi.PaymentApiServer.invalid;
import static paymentapi.PaymentApiServer.one;
import static paymentapi.PaymentApiServer.required;

class Terminals {
    private static final List<String> FILE_TYPES = List.of("os", "mpi", "configuration");

    private final PaymentApiServer server;

    Terminals(PaymentApiServer server) {
        this.server = server;
    }

    JsonObject settings(Map<String, List<String>> query) throws Exception {
        identify(query);
        JsonObject terminal = terminal(), reply = new JsonObject();
        OffsetDateTime now = OffsetDateTime.now(server.zone);
        reply.addProperty("system_date", now.format(DateTimeFormatter.ofPattern("yyMMdd")));
        reply.addProperty("system_time", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        for (String type : FILE_TYPES) reply.add(type + "_version", terminal.get(type + "_version"));
        reply.add("bdk_index", terminal.get("bdk_index"));
        return reply;
    }

    /** Each requested file type's download address, for the version the reader must have. */
    JsonObject files(Map<String, List<String>> query) throws Exception {
        identify(query);
        JsonObject terminal = terminal(), reply = new JsonObject();
        for (String type : query.getOrDefault("file_types", List.of())) {
            if (!FILE_TYPES.contains(type)) throw invalid("emv.unknown_file_type", "Unknown file type: " + type);
            reply.addProperty(type, server.baseUrl() + PaymentApiServer.DOWNLOADS + type + "-"
                    + terminal.get(type + "_version").getAsString() + ".zip");
        }
        return reply;
    }

    JsonObject keys(JsonObject body) throws Exception {
        for (String key : List.of("manufacturer", "model", "serial")) required(body, key);
        JsonObject data = body.getAsJsonObject("data"), terminal = terminal();
        if (data == null || !terminal.get("bdk_index").equals(data.get("bdk_index"))) {
            throw invalid("emv.invalid_bdk_index", "The reader asks for another key index.");
        }
        String ksn = new String(Transactions.decode(required(data, "suggested-iksn.txt")), StandardCharsets.US_ASCII).trim();
        if (!ksn.matches("[0-9A-Fa-f]{20}")) throw invalid("emv.invalid_ksn", "The suggested KSN is not 10 bytes of hex.");
        required(data, "prod-sign.crt");
        required(data, "terminal.crt");
        Cipher wrap = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        try {
            wrap.init(Cipher.ENCRYPT_MODE, CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Transactions.decode(required(data, "temp-keyload.crt")))).getPublicKey());
        } catch (CertificateException e) {
            throw invalid("emv.invalid_certificate", "The key-loading certificate can't be read.");
        }
        JsonElement bdk = terminal.getAsJsonObject("bdks").get(terminal.get("bdk_index").getAsString());
        byte[] ipek = initialKey(Transactions.hex(bdk.getAsString()), Transactions.hex(ksn.toUpperCase()));
        JsonObject reply = new JsonObject();
        reply.addProperty("dukpt-ipek.bin", Transactions.encode(wrap.doFinal(ipek)));
        reply.addProperty("dukpt-iksn.txt", Transactions.encode(ksn.toUpperCase().getBytes(StandardCharsets.US_ASCII)));
        return reply;
    }

    /** ANSI X9.24 DUKPT: the initial key of a KSN under a double-length BDK. */
    private static byte[] initialKey(byte[] bdk, byte[] ksn) throws Exception {
        byte[] base = Arrays.copyOf(ksn, 8);
        base[7] &= (byte) 0xE0;
        byte[] variant = bdk.clone();
        for (int i : new int[] {0, 1, 2, 3, 8, 9, 10, 11}) variant[i] ^= (byte) 0xC0;
        return Transactions.concat(tripleDes(bdk, base), tripleDes(variant, base));
    }

    private static byte[] tripleDes(byte[] key, byte[] block) throws Exception {
        Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Transactions.concat(key, Arrays.copyOf(key, 8)), "DESede"));
        return des.doFinal(block);
    }

    private static void identify(Map<String, List<String>> query) throws Refusal {
        for (String key : List.of("manufacturer", "model", "serial")) {
            if (one(query, key) == null || one(query, key).isEmpty()) throw invalid("request.missing_parameter", "Missing " + key + ".");
        }
    }

    /**
     * What a reader must have, read at each request, so a release put in DATA_FOLDER/account.json
     * (versions, and its files in downloads/) is offered without a restart.
     */
    private JsonObject terminal() throws IOException {
        return PaymentApiServer.account(server.data).getAsJsonObject("terminal");
    }
}
