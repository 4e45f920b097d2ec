/*
 * Holds one stock record (code, warehouse, quantities, last purchase cost) and converts it to and
 * from XML and a fixed-width binary record. The binary layout depends on shared static state.
 * recordLength and fieldCount branch on Product.ver(), while the field widths in CHAR_WIDTH are
 * changed by setVersion, so setVersion must be called for the same version before toByteArray or
 * loadFromBytes. Backorder quantity is carried by neither format; only assign and its setter
 * change it.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.DomUtility;
import jp.garmerix.library.std.Quantity;

import org.w3c.dom.Element;

public class Stock extends MdlBase {

	public static final int MAX_REC_LEN = 81;
	static final String[] FILE_CHARSET = {"UTF-16BE","UTF-8","UTF-8","UTF-8"};
	/**
	 * Byte widths of code, quantity, reserved quantity and last purchase cost, in that order; each
	 * field starts at the sum of the widths before it. The sums match recordLength: 28+11+11 = 50
	 * for version 0, 28+11+11+11 = 61 for version 1, and after setVersion(2) 48+11+11+11 = 81.
	 */
	static int[] CHAR_WIDTH = {28, 11, 11, 11};

	private String m_code = "";
	private int m_warehouse = 0;
	private long m_qty = 0;
	private long m_qtyRes = 0;
	private long m_qtyBo = 0;
	private long m_lastPurchaseCost = 0;
	

	// Record size in bytes for the current file version
	public static int recordLength() {
		if(Product.ver() == 0){
			return 50;
		}else if(Product.ver() == 1){
			return 61;
		}else {
			return MAX_REC_LEN;
		}
	}

	/**
	 * Rewrites the code width shared by every Stock; only 2 selects the 48-byte code, and any
	 * other value restores 28.
	 */
	public static void setVersion( int v ){
		if ( v == 2 ){
			CHAR_WIDTH[0] = 48;
		} else {
			CHAR_WIDTH[0] = 28;
		}
	}
	
	// Version 0 files have no last purchase cost field
	public static int fieldCount() {
		if(Product.ver() == 0){
			return FILE_CHARSET.length - 1;
		}else {
			return FILE_CHARSET.length;
		}
	}

	public Stock(){
		super();
		m_rootNodeName = "stock";
	}	
	
	/**
	 * Copies every field, including backorder quantity, which the XML and byte loaders leave
	 * untouched.
	 */
	public void assign(Stock iv) {
		m_code = iv.m_code;
		m_warehouse = iv.m_warehouse;
		m_qty = iv.m_qty;
		m_qtyRes = iv.m_qtyRes;
		m_qtyBo = iv.m_qtyBo; 
		m_lastPurchaseCost = iv.m_lastPurchaseCost; 
	}
	
	
	@Override
	public void loadFromNode(Element nodeDomPart) throws Exception {
		// A null element leaves every field unchanged.
		if ( nodeDomPart != null){
			m_code = nodeValueString(nodeDomPart, "code");
			m_warehouse = BasLib.toInt(nodeValueString(nodeDomPart, "warehouse"));
			m_qty = Quantity.ctoq(nodeValueString(nodeDomPart, "qty"));
			m_qtyRes = Quantity.ctoq(nodeValueString(nodeDomPart, "resQty"));
			m_lastPurchaseCost = Currency.cton(nodeValueString(nodeDomPart, "lastPurchaseCost"));
		}
	}

	@Override
	public String toXml(String tab){
		// Writes the same tag names loadFromNode reads, with the code entity-escaped.
		String text = tab +"<" + m_rootNodeName + ">\n";
		text += (tab + "\t<code>" + DomUtility.replaceEntity(m_code) + "</code>\n");
		text += (tab + "\t<warehouse>" + Integer.toString(m_warehouse) + "</warehouse>\n");
		text += (tab + "\t<qty>" +  Quantity.qtoc(m_qty,0) + "</qty>\n");
		text += (tab + "\t<resQty>" +  Quantity.qtoc(m_qtyRes,0) + "</resQty>\n");
		text += (tab + "\t<lastPurchaseCost>" +  Currency.ntoc(m_lastPurchaseCost,0) + "</lastPurchaseCost>\n");
		text += (tab + "</" + m_rootNodeName + ">\n");
		return text;
	}
	
	//FILE
	public static byte[] toByteArray(byte[] bArray, String[] flds, int from) throws Exception {	
		int i, offset;
		
		// Clears the whole record first so bytes that no field overwrites stay zero; bArray must
		// hold at least recordLength() bytes.
		int sz = recordLength(); 
		for( i = 0; i < sz; i++){
			bArray[i] = 0;
		}
		
		offset = 0;
		int fCnt = fieldCount();
		// Encodes flds[from], flds[from+1] and so on in layout order, each with its own charset,
		// at the running offset; in version 0 only three fields are written.
		for( i =0; i < fCnt; i++ ){
			byte[] s = flds[from+i].getBytes(FILE_CHARSET[i]);
			BasLib.byteCopy( bArray, offset, s, CHAR_WIDTH[i]);
			offset += CHAR_WIDTH[i];		
		}

		return bArray;
	}		

	/**
	 * Reads at the same offsets toByteArray writes; warehouse is not in the record, so it keeps
	 * its previous value.
	 */
	public void loadFromBytes(byte[] bArray) throws Exception {		

		int offset = 0;	
		m_code = BasLib.trimNull(new String(bArray, offset, CHAR_WIDTH[0], FILE_CHARSET[0]));
		offset += CHAR_WIDTH[0];	
		m_qty = BasLib.toLong(BasLib.trimNull(new String(bArray, offset, CHAR_WIDTH[1], FILE_CHARSET[1])));
		offset += CHAR_WIDTH[1];
		m_qtyRes = BasLib.toLong(BasLib.trimNull(new String(bArray, offset, CHAR_WIDTH[2], FILE_CHARSET[2])));
		offset += CHAR_WIDTH[2];
		// Last purchase cost exists only from version 1 on; in version 0 the old value is kept.
		if(Product.ver() > 0){
		m_lastPurchaseCost = BasLib.toLong(BasLib.trimNull(new String(bArray, offset, CHAR_WIDTH[3], FILE_CHARSET[3])));
		offset += CHAR_WIDTH[3];
		}
	}	
	
	public long  qty(int opration){
		return m_qty;
	}

	public long  qtyRes (){
		return m_qtyRes;
	}
	
	public long  qtyBo(){
		return m_qtyBo;
	}

	public int warehouse(){
		return m_warehouse;
	}

	public String code(){
		return m_code;
	}

	public long lastPurchaseCost() {
		return m_lastPurchaseCost;
	}


	public void setCode(String m_code) {
		this.m_code = m_code;
	}


	public void setLastPurchaseCost(long m_lastPurchaseCost) {
		this.m_lastPurchaseCost = m_lastPurchaseCost;
	}

	public void setQty(long m_qty) {
		this.m_qty = m_qty;
	}

	public void setQtyBo(long m_qtyBo) {
		this.m_qtyBo = m_qtyBo;
	}

	public void setQtyRes(long m_qtyRes) {
		this.m_qtyRes = m_qtyRes;
	}

	public void setWarehouse(int m_warehouse) {
		this.m_warehouse = m_warehouse;
	}
	
}
