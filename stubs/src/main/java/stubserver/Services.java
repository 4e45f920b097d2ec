/*
 * The methods of the SOAP stand-in (see SoapServer), over a data folder:
 *   version                      the business server's protocol version
 *   models/<typeNum>_<id>.xml    masters for read; write stores customers here (new ones get an id)
 *   prelists/<folder>.xml        a route folder's customer list
 *   products.csv                 one product a line (the app's 12 product fields, scaled values)
 *   stock_<warehouse>.csv        one stock record a line (code, qty, reserved, last cost)
 *   all/<typeNum>.xml            lists for readAll (10009: credit rates)
 *   invoices/Invoice_*.xml       the slips the app sends; sales and purchase history are read from them
 *   serial                       the LAN server's serial number, for deploying
 *   account                      user:password, the account the sign-in (HTTP Basic GET /auth/...) takes
 *   pages/<path>                 pages served for a plain GET of <path> (the web portal)
 * The vendor's licence server is a stand-in that refuses every request.
 */
package stubserver;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class Services {
	private final File m_data;
	// Deploy state by serial: status (Deploy flags) and workspace number.
	private final Map<String, int[]> m_deploys = new HashMap<String, int[]>();

	Services(File data) {
		m_data = data;
	}

	synchronized String call(String path, String method, Map<String, String> p, Map<String, String> out) throws Exception {
		if (path.endsWith("/IMsiPackageCodeServer")) {
			throw new Exception("ライセンスサーバーは要求を受け付けません。");
		}
		if (path.endsWith("/IStandardAPI")) {
			switch (method) {
			case "ver": return text("version").trim();
			case "getPrelist": return text("prelists/" + p.get("folder") + ".xml");
			case "getProductsList1": return products(p.get("code"), Integer.parseInt(p.get("count")), out);
			case "getStockList": return String.join(",", sortedLines("stock_" + p.get("warehouse") + ".csv"));
			case "read": out.put("hashCodes", ""); return text("models/" + p.get("typeNum") + "_" + p.get("id") + ".xml");
			case "write": return writeModel(p.get("typeNum"), p.get("mdlStr"), out);
			case "writeInvoice": return writeInvoice(p.get("inv"));
			case "readInvoice": return text("invoices/Invoice_" + p.get("kindCode") + "_" + p.get("cstmId") + "_" + p.get("kbn")
					+ "_" + p.get("date").replace('/', '-') + "_" + p.get("denid") + ".xml");
			case "readInvMeiByCstm": return history(p.get("kindCode"), p, out);
			case "readAll": return text("all/" + p.get("typeNum") + ".xml");
			}
		} else if (path.endsWith("/IBizMeisai")) {
			switch (method) {
			case "read": return history("1", p, out);
			case "find": return find(p, out);
			}
		} else if (path.endsWith("/IBizPurchase") && method.equals("read")) {
			return purchases(p.get("code"));
		} else if (path.endsWith("/IBizDeploy")) {
			return deploy(method, p.get("serial"));
		} else if (path.endsWith("/IProductDeliveryDate")) {
			switch (method) {
			case "getProduct": return product(p.get("code"));
			case "getProductCodes": return productCodes(p.get("code"), Integer.parseInt(p.get("count")));
			}
		}
		throw new Exception("Unknown method " + method + " at " + path);
	}

	/** True when an HTTP Basic Authorization header names the account. */
	synchronized boolean signIn(String authorization) throws Exception {
		if (authorization == null || !authorization.startsWith("Basic ")) return false;
		String given = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		return given.equals(text("account").trim());
	}

	/** A page of the data folder; null when there is none. */
	byte[] page(String path) throws Exception {
		File f = new File(m_data, "pages" + path);
		return !path.contains("..") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	private String text(String name) throws Exception {
		File f = new File(m_data, name);
		if (!f.exists()) throw new Exception("No data: " + name);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private void save(String name, String content) throws Exception {
		File f = new File(m_data, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** The lines of a CSV file sorted by their first field (the code). */
	private List<String> sortedLines(String name) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (String line : text(name).split("\r?\n")) {
			if (!line.trim().isEmpty()) lines.add(line.trim());
		}
		Collections.sort(lines, (a, b) -> field(a, 0).compareTo(field(b, 0)));
		return lines;
	}

	private static String field(String line, int index) {
		return line.split(",", -1)[index];
	}

	/** A page of products from the code on, at most count; out count is how many. */
	private String products(String fromCode, int count, Map<String, String> out) throws Exception {
		List<String> page = new ArrayList<String>();
		for (String line : sortedLines("products.csv")) {
			if (page.size() < count && field(line, 0).compareTo(fromCode) >= 0) page.add(line);
		}
		out.put("count", Integer.toString(page.size()));
		return String.join(",", page);
	}

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	private static String value(Element e, String tag) {
		NodeList nl = e.getElementsByTagName(tag);
		return nl.getLength() > 0 ? nl.item(0).getTextContent().trim() : "";
	}

	private static String toXml(Element e) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(e), new StreamResult(w));
		return w.toString();
	}

	/** Stores a model; one with no id yet (0 or less) gets the next free one. */
	private String writeModel(String typeNum, String xml, Map<String, String> out) throws Exception {
		Element root = parse(xml);
		Element id = (Element)root.getElementsByTagName("id").item(0);
		int n = Integer.parseInt(id.getTextContent().trim());
		boolean isNew = n <= 0 || !new File(m_data, "models/" + typeNum + "_" + n + ".xml").exists();
		if (n <= 0) {
			n = 1;
			File[] models = new File(m_data, "models").listFiles();
			for (File f : models == null ? new File[0] : models) {
				String name = f.getName();
				if (name.startsWith(typeNum + "_")) {
					n = Math.max(n, Integer.parseInt(name.substring(typeNum.length() + 1, name.length() - 4)) + 1);
				}
			}
			id.setTextContent(Integer.toString(n));
		}
		save("models/" + typeNum + "_" + n + ".xml", toXml(root));
		out.put("id", Integer.toString(n));
		return isNew ? "2" : "3";
	}

	private static String invoiceName(Element inv) {
		Element cstm = (Element)inv.getElementsByTagName("cstm").item(0);
		return "Invoice_" + value(inv, "kindCode") + "_" + value(cstm, "id") + "_" + value(inv, "kbn") + "_"
				+ value(inv, "date") + "_" + value(inv, "denid") + ".xml";
	}

	/** Stores a slip: 2 when it is new, 3 when it replaces one. */
	private String writeInvoice(String xml) throws Exception {
		Element inv = parse(xml);
		String name = "invoices/" + invoiceName(inv);
		boolean exists = new File(m_data, name).exists();
		save(name, toXml(inv));
		return exists ? "3" : "2";
	}

	/** A slip line with the key it is ordered by: date (Btrieve form), slip number, row. */
	private static class Line {
		final long key;
		final Element record;
		Line(Element inv, Element record) {
			String[] d = value(inv, "date").split("-");
			int date = (Integer.parseInt(d[0]) << 16) + (Integer.parseInt(d[1]) << 8) + Integer.parseInt(d[2]);
			key = ((long)date << 32) + ((long)Integer.parseInt(value(inv, "denid")) << 16) + Integer.parseInt(value(record, "rowNum"));
			this.record = record;
		}
	}

	/** The lines of the stored slips of some kinds (and one customer and kbn, unless null), newest first. */
	private List<Line> lines(List<String> kinds, String cstmId, String kbn) throws Exception {
		List<Line> lines = new ArrayList<Line>();
		File[] files = new File(m_data, "invoices").listFiles();
		for (File f : files == null ? new File[0] : files) {
			Element inv = parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			Element cstm = (Element)inv.getElementsByTagName("cstm").item(0);
			if (!kinds.contains(value(inv, "kindCode"))) continue;
			if (cstmId != null && !(value(cstm, "id").equals(cstmId) && value(inv, "kbn").equals(kbn))) continue;
			NodeList records = inv.getElementsByTagName("record");
			for (int i = 0; i < records.getLength(); i++) lines.add(new Line(inv, (Element)records.item(i)));
		}
		Collections.sort(lines, (a, b) -> Long.compare(b.key, a.key));
		return lines;
	}

	private static String items(List<Line> lines, Map<String, String> out) throws Exception {
		StringBuilder b = new StringBuilder("<items>");
		for (Line l : lines) b.append(toXml(l.record));
		if (out != null) out.put("count", Integer.toString(lines.size()));
		return b.append("</items>").toString();
	}

	/** A page of a customer's lines older than the key (date, slip number, row). */
	private String history(String kind, Map<String, String> p, Map<String, String> out) throws Exception {
		long key = ((long)Integer.parseInt(p.get("date")) << 32) + ((long)Integer.parseInt(p.get("denid")) << 16) + Integer.parseInt(p.get("row"));
		List<Line> page = new ArrayList<Line>();
		for (Line l : lines(List.of(kind), p.get("cstmId"), p.get("kbn"))) {
			if (l.key <= key && page.size() < Integer.parseInt(p.get("count"))) page.add(l);
		}
		return items(page, out);
	}

	/** A customer's sales lines whose code, description or note hold every text given. */
	private String find(Map<String, String> p, Map<String, String> out) throws Exception {
		List<Line> found = new ArrayList<Line>();
		for (Line l : lines(List.of("1"), p.get("cstmId"), p.get("kbn"))) {
			String text = value(l.record, "code") + " " + value(l.record, "disc") + " " + value(l.record, "note");
			if (text.contains(p.get("item1")) && text.contains(p.get("item2")) && text.contains(p.get("item3"))
					&& found.size() < Integer.parseInt(p.get("count"))) found.add(l);
		}
		return items(found, out);
	}

	/** The purchase (2) and purchase order (5) lines of one product. */
	private String purchases(String code) throws Exception {
		List<Line> found = new ArrayList<Line>();
		for (Line l : lines(List.of("2", "5"), null, null)) {
			if (value(l.record, "code").equals(code)) found.add(l);
		}
		return items(found, null);
	}

	/**
	 * Deploying: a start sets DEPLOY|STARTED (33) or UNDEPLOY|STARTED (65); the job is done by
	 * the next status query (34 with a workspace number, or 66).
	 */
	private String deploy(String method, String serial) throws Exception {
		if (method.equals("getSerial")) return text("serial").trim();
		int[] state = m_deploys.computeIfAbsent(serial, s -> new int[] {0, 0});
		switch (method) {
		case "startDeploy": state[0] = 33; return "";
		case "startUnDeploy": state[0] = 65; return "";
		case "deployStatus":
			if (state[0] == 33) { state[0] = 34; state[1] = 1000 + m_deploys.size(); }
			if (state[0] == 65) { state[0] = 66; state[1] = 0; }
			return Integer.toString(state[0]);
		case "deployStatusMsg": return state[0] == 34 ? "デプロイしました。" : state[0] == 66 ? "アンデプロイしました。" : "";
		case "workSpaceNumber": return Integer.toString(state[1]);
		}
		throw new Exception("Unknown method " + method);
	}

	/** A product with its stock (warehouse 0), as the app's Product XML; "" when unknown. */
	private String product(String code) throws Exception {
		for (String line : sortedLines("products.csv")) {
			String[] f = line.split(",", -1);
			if (!f[0].equals(code)) continue;
			String[] stock = {code, "0", "0", "0"};
			for (String s : sortedLines("stock_0.csv")) {
				if (field(s, 0).equals(code)) stock = s.split(",", -1);
			}
			long qty = Long.parseLong(stock[1]), reserved = Long.parseLong(stock[2]);
			return "<record><code>" + SoapServer.escape(f[0]) + "</code><disc>" + SoapServer.escape(f[1]) + "</disc><sead>"
					+ SoapServer.escape(f[8]) + "</sead><listPrice>" + scaled(f[2], 100) + "</listPrice><curPrice>" + scaled(f[3], 100)
					+ "</curPrice><pcls>" + f[4] + "</pcls><life>" + f[7] + "</life><vend>" + f[6] + "</vend><catpage>"
					+ SoapServer.escape(f[9]) + "</catpage><costType>" + f[10] + "</costType><cost>" + scaled(f[11], 100)
					+ "</cost><stockQty>" + scaled(stock[1], 10000) + "</stockQty><salesOrderQty>" + scaled(stock[2], 10000)
					+ "</salesOrderQty><availableQty>" + scaled(Long.toString(qty - reserved), 10000) + "</availableQty></record>";
		}
		return "";
	}

	private static String scaled(String value, int mag) {
		return new java.math.BigDecimal(value).divide(java.math.BigDecimal.valueOf(mag)).toPlainString();
	}

	private String productCodes(String prefix, int count) throws Exception {
		StringBuilder b = new StringBuilder("<Strings>");
		int n = 0;
		for (String line : sortedLines("products.csv")) {
			if (field(line, 0).startsWith(prefix) && n++ < count) b.append("<String>" + SoapServer.escape(field(line, 0)) + "</String>");
		}
		return b.append("</Strings>").toString();
	}
}
