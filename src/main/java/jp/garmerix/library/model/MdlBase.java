/*
 * Base for models that load themselves from XML strings, plain files or encrypted files and notify
 * registered views of changes. Each loader turns its source into a DOM element and hands it to the
 * subclass's loadFromNode. Notification is held back by an update counter: beginUpdate increments
 * it, endUpdate decrements it and then notifies, and views are called only while the counter is
 * zero. The selection, lock and other flags come from State.
 */
package jp.garmerix.library.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import jp.garmerix.library.std.Crypt;
import jp.garmerix.library.std.DomUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class MdlBase extends State {
	private ArrayList<IUpdateReceiver> m_views = new ArrayList<IUpdateReceiver>();
	private int m_updateCount = 0;
	private Object m_additionalData = null;
	protected String m_rootNodeName;
	/**
	 * MdlsBase sets this on an existing item that is being reloaded from a matching element during
	 * a merge load.
	 */
	protected boolean m_margeLoad = false;

	public void assign(MdlBase src) {
		// Only the additional data is copied here; subclasses copy their own fields.
		m_additionalData = src.m_additionalData;
	}

	protected Document getDom(String xml) throws SAXException, IOException, ParserConfigurationException {
		return DomUtility.getDom(xml);
	}

	protected String nodeValueString(Element elem, String nodeName) {
		NodeList nl = elem.getElementsByTagName(nodeName);
		// getElementsByTagName searches all descendants, not only direct children, and the first
		// match in document order is used; "" when none match.
		if (nl != null && nl.getLength() >= 1) {
			return nl.item(0).getTextContent();
		} else {
			return "";
		}
	}

	protected Element getFirstChild(Element elem, String nodeName) {
		NodeList nl = elem.getElementsByTagName(nodeName);
		if (nl != null && nl.getLength() >= 1) {
			return (Element) nl.item(0);
		} else {
			return null;
		}
	}

	public void registerView(IUpdateReceiver view) {
		m_views.add(view);
	}

	public void unRegisterView(IUpdateReceiver view) {
		m_views.remove(view);
	}

	public void notifyUpdate() {
		// Nested updates: two beginUpdate calls then one endUpdate leave 1, so nothing is sent,
		// and the second endUpdate reaches 0 and notifies. An extra endUpdate drives the count
		// negative and blocks notification until resetUpdateCount.
		if (m_updateCount == 0)
			for (int i = 0; i < m_views.size(); i++) {
				IUpdateReceiver view = m_views.get(i);
				view.update(this);
			}
	}

	public void endUpdate() {
		m_updateCount--;
		notifyUpdate();
	}

	public void loadFromXmlString(String xmlString) throws Exception {
		Element elem = DomUtility.loadFromXmlString(xmlString);
		loadFromNode(elem);
	}

	public void loadFromFile(String filename) throws Exception {
		Element elem = DomUtility.getRootNodeFromFile(filename);
		loadFromNode(elem);
	}

	public void loadFromFileCrypt(String filename, String passwd) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(filename));
		File file = new File(filename);
		long fileSize = file.length();
		// The buffer is sized from the file length in bytes. Characters are read one at a time
		// through the default charset, and the low byte of each is kept. size tracks the last
		// written index and becomes a count after the loop; for example, 3 reads fill indexes 0 to
		// 2, giving size 3.
		byte[] buff = new byte[(int) fileSize];
		int size = -1;
		int ret;
		while ((ret = reader.read()) != -1) {
			buff[++size] = (byte) ret;
		}
		++size;
		byte[] byteData = new byte[size];
		System.arraycopy(buff, 0, byteData, 0, size);
		reader.close();

		String data = Crypt.decrypt(passwd, byteData);
		loadFromXmlString(data);
	}

	protected abstract void loadFromNode(Element elem) throws Exception;

	public abstract String toXml(String indent);

	public Object additionalData() {
		return m_additionalData;
	}

	public void beginUpdate() {
		m_updateCount++;
	}

	/**
	 * -1 means no merge id, and findCheildById skips such items.
	 */
	public int idForMarge() {
		return -1;
	}

	public void resetUpdateCount() {
		m_updateCount = 0;
	}

	public void setAdditionalData(Object additionalData) {
		this.m_additionalData = additionalData;
	}

	public void setMargeLoad(boolean margeLoad) {
		this.m_margeLoad = margeLoad;
	}
}
