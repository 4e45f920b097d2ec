/*
 * Stand-in for the servers the app talks SOAP to, none of which can be had here: the company's
 * GarmeRix business server (and its deployed copy on the cloud backend), the LAN services for
 * sales history, purchase history and deploying, the SOJ product service, and the vendor's
 * licence server, which always refuses; for plain GETs, the account sign-in (HTTP Basic) and the
 * pages of the data folder (the web portal). It listens on 127.0.0.1: plain HTTP on one port and,
 * for the app's fixed https hosts (pointed at 127.0.0.1 by a hosts file of the run), HTTPS on
 * another with a self-signed certificate. The answers come from a data folder and what the app
 * sends is stored there (see Services).
 *
 * Start: java -cp stubs/target/classes stubserver.SoapServer DATA_FOLDER HTTP_PORT [HTTPS_PORT]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapServer {
	private final Services m_services;
	private final CardGateway m_gateway = new CardGateway();
	private final List<HttpServer> m_servers = new ArrayList<HttpServer>();

	public SoapServer(File dataFolder) {
		m_services = new Services(dataFolder);
	}

	/**
	 * @param httpPort 0 takes a free port
	 * @param httpsPort -1 for none
	 */
	public void start(int httpPort, int httpsPort) throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		m_servers.add(HttpServer.create(new InetSocketAddress(loopback, httpPort), 0));
		if (httpsPort >= 0) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
			m_servers.add(https);
		}
		for (HttpServer server : m_servers) {
			server.createContext("/", this::handle);
			server.createContext("/credit/", m_gateway::handle);
			server.createContext("/scripts/", m_gateway::handle);
			server.start();
		}
	}

	/** The card gateway's payment page and the card-permission check (see CardGateway). */
	public CardGateway cardGateway() {
		return m_gateway;
	}

	public int port() {
		return m_servers.get(0).getAddress().getPort();
	}

	public void stop() {
		for (HttpServer server : m_servers) server.stop(0);
		m_servers.clear();
	}

	public static void main(String[] args) throws Exception {
		SoapServer server = new SoapServer(new File(args[0]));
		server.start(Integer.parseInt(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : -1);
		System.out.println("SOAP stand-in on 127.0.0.1:" + server.port());
	}

	private void handle(HttpExchange exchange) {
		if (exchange.getRequestMethod().equals("GET")) {
			get(exchange);
			return;
		}
		String method = "Call";
		String namespace = "";
		String reply;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement();
			Element call = firstElement((Element)root.getElementsByTagName("SOAP-ENV:Body").item(0));
			method = call.getTagName().substring(call.getTagName().indexOf(':') + 1);
			namespace = call.getAttribute("xmlns:NS1");
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) params.put(((Element)n).getTagName(), n.getTextContent());
			}
			Map<String, String> out = new LinkedHashMap<String, String>();
			String result = m_services.call(exchange.getRequestURI().getPath(), method, params, out);
			StringBuilder b = new StringBuilder("<return xsi:type=\"xsd:string\">" + escape(result) + "</return>");
			for (Map.Entry<String, String> e : out.entrySet()) {
				b.append("<" + e.getKey() + ">" + escape(e.getValue()) + "</" + e.getKey() + ">");
			}
			reply = "<NS1:" + method + "Response xmlns:NS1=\"" + namespace + "\">" + b + "</NS1:" + method + "Response>";
		} catch (Exception e) {
			// Faults go with HTTP 200, so the client shows their text.
			reply = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>"
					+ escape(String.valueOf(e.getMessage())) + "</faultstring></SOAP-ENV:Fault>";
		}
		byte[] body = ("<?xml version=\"1.0\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<SOAP-ENV:Body>" + reply + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
		try {
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		} catch (Exception e) {
			exchange.close();
		}
	}

	/** The account sign-in (200 or 401) under /auth/, else a page of the data folder (or 404). */
	private void get(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		try {
			int status = 200;
			byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
			if (path.startsWith("/auth/")) {
				if (!m_services.signIn(exchange.getRequestHeaders().getFirst("Authorization"))) {
					status = 401;
					exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"auth\"");
				}
			} else {
				body = m_services.page(path);
				if (body == null) status = 404;
			}
			exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
			if (status == 200) {
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(body);
				}
			}
		} catch (Exception e) {
			// The client sees the connection closed.
		}
		exchange.close();
	}

	static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) return (Element)n;
		}
		return null;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The key store with a certificate for localhost and the app's https hosts, made once with the
	 * JDK's keytool. Where the run names a trust store (javax.net.ssl.trustStore, as the tests do),
	 * it is made there, so that the app's default https clients trust this server; the tests make it
	 * before their first https call.
	 */
	public static File certificate() throws Exception {
		String names = "SAN=dns:localhost,dns:sales-host.example,dns:www.vendor.example,dns:backend.example,"
				+ "dns:downloads.example,dns:portal.example,dns:www.vendor-site.example,dns:www.examplesoft.example,ip:127.0.0.1";
		// One file per list of names, so a changed list makes a new certificate.
		String trusted = System.getProperty("javax.net.ssl.trustStore");
		File store = trusted != null ? new File(trusted)
				: new File(System.getProperty("java.io.tmpdir"), "stubserver-tls-" + Integer.toHexString(names.hashCode()) + ".p12");
		if (!store.exists()) {
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=localhost", "-ext", names, "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", "stubserver").inheritIO().start();
			if (p.waitFor() != 0) throw new Exception("keytool failed");
		}
		return store;
	}

	private static SSLContext selfSigned() throws Exception {
		File store = certificate();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			ks.load(in, "stubserver".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "stubserver".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}
}
