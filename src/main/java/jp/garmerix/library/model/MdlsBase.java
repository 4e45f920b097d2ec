/*
 * Typed list of models that loads its children from XML. Each loader wraps its source in an
 * InputSource for doLoadXml. That method finds the items element, which is the root itself or else
 * the root's first descendant with that name. It creates one child per item element through
 * createChild and lets the child parse it. Under merge loading, a child whose merge id matches an
 * existing item updates that item instead of being added. Subclasses must override createChild and
 * childItemNodeName, which otherwise throw. Bulk helpers change one flag on every child, and toXml
 * wraps each child's own XML in the items element.
 */
package jp.garmerix.library.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MdlsBase<T extends MdlBase> extends ArrayList<T> {
	/**
	 * Used only by sort; when it is null, sort leaves the order unchanged.
	 */
	protected Comparator<T> m_comp = null;
	protected String m_ItemsNodeName = "items";
	protected boolean m_margeLoad = false;

	protected Element getFirstChild(Element elem, String nodeName) {
		NodeList nl = elem.getElementsByTagName(nodeName);
		if (nl != null && nl.getLength() >= 1) {
			return (Element) nl.item(0);
		} else {
			return null;
		}
	}

	private void doLoadXml(InputSource is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(is);

		Element rootElement = doc.getDocumentElement();
		if (rootElement != null) {
			Element root;
			if (rootElement.getNodeName().equals(itemsNodeName())) {
				root = rootElement;
			} else {
				// Matches at any depth, not only direct children of the root.
				root = getFirstChild(rootElement, itemsNodeName());
			}
			if (root != null) {
				// Also matches at any depth, so same-named elements nested deeper inside items are
				// loaded as children too.
				NodeList list = root.getElementsByTagName(childItemNodeName());
				for (int i = 0; i < list.getLength(); i++) {
					T item = createChild();
					// In a merge, an unmatched id appends the new child. A matching id reloads the
					// existing item with its merge flag set, and the freshly parsed child is
					// dropped.
					if (m_margeLoad) {
						// The id comes from the freshly created child, after it has loaded the
						// element.
						item.loadFromNode((Element) list.item(i));
						T edit = findCheildById(item.idForMarge());
						if (edit == null) {
							add(item);
							continue;
						} else {
							item = edit;
							item.setMargeLoad(true);
						}
					} else {
						add(item);
					}
					// Outside a merge, loading happens after the add, so a failing load leaves a
					// partly loaded child in the list.
					item.loadFromNode((Element) list.item(i));
				}
			}
		}
	}

	public T findCheildById(int id) {
		for (int i = 0; i < this.size(); i++) {
			MdlBase child = this.get(i);
			// Items with id -1 never match, so an incoming child whose id is -1 is always added as
			// new.
			if (child.idForMarge() != -1) {
				if (child.idForMarge() == id) {
					return this.get(i);
				}
			}
		}
		return null;
	}

	public T createChild() throws Exception {
		// No default child type exists; calling this without an override throws.
		throw new Exception("継承したクラスでこの関数を実装してください");
	}

	public String childItemNodeName() throws Exception {
		throw new Exception("継承したクラスでこの関数を実装してください");
	}

	public void loadFromXmlString(String xml) throws Exception {
		InputSource is = new InputSource(new StringReader(xml));

		doLoadXml(is);
	}

	public void loadFromFile(String filename) throws Exception {
		// The reader is closed even when parsing fails.
		BufferedReader reader = new BufferedReader(new FileReader(filename));
		try {
			InputSource is = new InputSource(reader);

			doLoadXml(is);
		} finally {
			reader.close();
		}
	}

	public void loadFromAssetFile(String filename, Context context) throws Exception {
		loadFromStream(context.getAssets().open(filename));
	}

	public void loadFromRawFile(int resourceId, Context context) throws Exception {
		loadFromStream(context.getResources().openRawResource(resourceId));
	}

	private void loadFromStream(InputStream stream) throws Exception {
		try {
			// Asset and raw-resource streams are decoded as UTF-8, and closing the stream in
			// finally also covers the reader.
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			InputSource is = new InputSource(reader);

			doLoadXml(is);
		} finally {
			stream.close();
		}
	}

	public void clearState() {
		for (int i = 0; i < size(); i++) {
			T child = get(i);
			// Replaces all flag bits at once, so selection, lock, disabled and the others are
			// cleared together.
			child.setState((char) 0);
		}
	}

	public void selectAll() {
		for (int i = 0; i < size(); i++) {
			T child = get(i);
			child.setSelected(true);
		}
	}

	public void clearSelectAll() {
		for (int i = 0; i < size(); i++) {
			T child = get(i);
			child.setSelected(false);
		}
	}

	public void lockAll() {
		for (int i = 0; i < size(); i++) {
			T child = get(i);
			child.setLocked(true);
		}
	}

	public void clearLockAll() {
		for (int i = 0; i < size(); i++) {
			T child = get(i);
			child.setLocked(false);
		}
	}

	public void clearDisabledAll() {
		for (int i = 0; i < size(); i++) {
			T child = get(i);
			child.setDisabled(false);
		}
	}

	public void clearChangedAll() {
		for (int i = 0; i < size(); i++) {
			T child = get(i);
			child.setChanged(false);
		}
	}

	public void sort() {
		if (m_comp != null)
			Collections.sort(this, m_comp);
	}

	public void reverse() {
		// Reverses the current order and ignores m_comp.
		Collections.reverse(this);
	}

	public int selCount() {
		int count = 0;
		for (int i = 0; i < size(); i++) {
			T item = get(i);
			if (item.isSelected())
				count++;
		}

		return count;
	}

	/**
	 * Returns the lowest selected index, or -1 when no child is selected.
	 */
	public int firstSelectedIndex() {
		for (int i = 0; i < size(); i++) {
			MdlBase item = (MdlBase) get(i);
			if (item.isSelected()) {
				return i;
			}
		}
		return -1;
	}

	public void setSelectedChild(int index) {
		// An out-of-range index throws from get after the selection has already been cleared.
		clearSelectAll();
		((MdlBase) get(index)).setSelected(true);
	}

	public String toXml(String deps) {
		String xml = "";
		// The items tag is written at the given indent, and each child is written one tab deeper.
		xml += deps + "<" + m_ItemsNodeName + ">\n";
		for (int i = 0; i < size(); i++) {
			MdlBase item = (MdlBase) get(i);
			xml += item.toXml(deps + "\t");
		}
		xml += deps + "</" + m_ItemsNodeName + ">\n";
		return xml;
	}

	public String itemsNodeName() {
		return m_ItemsNodeName;
	}

	public void setItemsNodeName(String itemsNodeName) {
		this.m_ItemsNodeName = itemsNodeName;
	}
}
