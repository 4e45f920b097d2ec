/*
 * Holds the company master as a lazily created single instance: loadFromNode reads two flags and a
 * customer number after the base class's part, doToXml writes them back, and isTaxExempt reads a
 * preference instead of the XML.
 */
package jp.garmerix.model;

import android.content.Context;
import android.preference.PreferenceManager;

import jp.garmerix.library.std.BasLib;

import org.w3c.dom.Element;

/**
 * The company master (mst10010_1.xml), one for the app.
 */
public class Corp extends RefModel {
	private static Corp s_instance = null;

	private boolean m_isCs = false;				// 単価を変更させない
	private boolean m_costUseStock = false;		// 原価に在庫の最終仕入単価を使う
	private int m_cardAgent2 = 0;				// カード会社の得意先番号 (0: なし)

	private Corp() {
		m_rootNodeName = "corp";
		setId(1);
	}

	public static Corp instance() {
		if (s_instance == null) {
			s_instance = new Corp();
		}
		return s_instance;
	}

	@Override
	protected void loadFromNode(Element nNode) throws Exception {
		super.loadFromNode(nNode);
		if (nNode != null) {
			// The two flags are parsed with BasLib.toBoolean and the number with BasLib.toInt,
			// each from its element's text.
			m_isCs = BasLib.toBoolean(nodeValueString(nNode, "isCs"));
			m_costUseStock = BasLib.toBoolean(nodeValueString(nNode, "costUseStock"));
			m_cardAgent2 = BasLib.toInt(nodeValueString(nNode, "cardAgent2"));
		}
	}

	@Override
	String doToXml(String indent) {
		String wtr = "";
		wtr += indent + BasLib.makeNodeStr("isCs", Boolean.toString(m_isCs));
		wtr += indent + BasLib.makeNodeStr("costUseStock", Boolean.toString(m_costUseStock));
		wtr += indent + BasLib.makeNodeStr("cardAgent2", Integer.toString(m_cardAgent2));
		return wtr;
	}

	public boolean isCs() { return m_isCs; }
	public boolean costUseStock() { return m_costUseStock; }
	public int cardAgent2() { return m_cardAgent2; }

	/**
	 * 免税事業者: the TAX_EXEMPT setting.
	 */
	public boolean isTaxExempt(Context context) {
		// Comes from the default shared preferences, not from the master file, and is false when
		// the key was never stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TAX_EXEMPT", false);
	}
}
