/*
 * Stand-in for the card gateway's payment page (https://www.examplesoft.example/credit/rp.asp) and
 * the vendor's card-permission check (https://www.vendor-site.example/scripts/auth_credit_user.asp),
 * served by SoapServer on its HTTPS port. The permission check always refuses (answers 0). The page
 * asks for HTTP Basic sign-in, then shows its titled page; the payment its script posts (the app's
 * option object, e.g. {onetouch:false,cn:'...',aid:'1234',cod:'1_05-13_101_0_1',am:5000,...}) is
 * answered with a redirect to the app's callback URL: declined (errorcode ER30) unless a test has
 * called setPaid(true), then paid with its result line (id, result, order code, message, shop id,
 * order code, amount).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardGateway {
	private static final Pattern OPTION = Pattern.compile("(\\w+):('((?:[^'\\\\]|\\\\.)*)'|[^,}]*)");
	private volatile boolean m_paid = false;
	private int m_payments = 0;

	/** Only tests switch the gateway to paid. */
	public void setPaid(boolean paid) {
		m_paid = paid;
	}

	void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().endsWith("/auth_credit_user.asp")) {
			reply(exchange, 200, "0");
			return;
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"credit\"");
			reply(exchange, 401, "");
			return;
		}
		if (!exchange.getRequestMethod().equals("POST")) {
			reply(exchange, 200, "<html><head><title>Credit Card Payment - GarmeRix Corp.</title></head>"
					+ "<body><script>function sendRequest(o) { /* posts o to this page */ }</script></body></html>");
			return;
		}
		Map<String, String> opt = new HashMap<String, String>();
		Matcher m = OPTION.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		while (m.find()) opt.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(2));
		String to = "jp.garmerix.bizrails-cb://robotpayment?errorcode=";
		synchronized (this) {
			if (!m_paid) {
				to += "ER30&body=";
			} else {
				String line = String.join(",", "RP" + (++m_payments), "1", opt.get("cod"), "OK", opt.get("aid"),
						opt.get("cod"), opt.get("am"));
				to += "0&body=" + URLEncoder.encode(line, "UTF-8");
			}
		}
		exchange.getResponseHeaders().set("Location", to);
		reply(exchange, 302, "");
	}

	private static void reply(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
