/*
 * Holds the department master as a lazily created single instance: loadFromNode reads the short
 * name and warehouse number from an XML node after the base class has read its own part, and
 * doToXml writes the same two elements back at the given indent.
 */
package jp.garmerix.model;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.DomUtility;

import org.w3c.dom.Element;

/**
 * The department master (mst10018_1.xml), one for the app.
 */
public class Bmon extends RefModel {
	private static Bmon s_instance = null;

	private String m_shortName = "";	// 略称
	private int m_warehouse = 0;		// 倉庫番号

	/**
	 * Fixes the root element name and sets the id to 1 for the single instance.
	 */
	private Bmon() {
		m_rootNodeName = "bmon";
		setId(1);
	}

	public static Bmon instance() {
		if (s_instance == null) {
			s_instance = new Bmon();
		}
		return s_instance;
	}

	@Override
	protected void loadFromNode(Element nNode) throws Exception {
		super.loadFromNode(nNode);
		if (nNode != null) {
			m_shortName = nodeValueString(nNode, "shortName");
			m_warehouse = BasLib.toInt(nodeValueString(nNode, "warehouse"));
		}
	}

	@Override
	String doToXml(String indent) {
		String wtr = "";
		wtr += indent + BasLib.makeNodeStr("shortName", DomUtility.replaceEntity(m_shortName));
		wtr += indent + BasLib.makeNodeStr("warehouse", Integer.toString(m_warehouse));
		return wtr;
	}

	public String shortName() { return m_shortName; }
	public int warehouse() { return m_warehouse; }
}
