/*
 * Holds one product master record and moves it between an XML node, a fixed-width byte record, an
 * array of strings and an order line (Meisai). The byte layout comes from the shared static
 * CHAR_WIDTH and FILE_CHARSET tables, indexed in the field order code, desc, price1, price2, pcls,
 * kamoku, vend, life, sede, catPage, costType, cost. setVersion must run before any record is
 * read, written or checked, because it sets the version and two widths for every instance. Cost is
 * either a rate, where 1,000,000 means the full trade price, or a direct amount; costBy turns it
 * into a price that copyTo writes into the order line.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;

import org.w3c.dom.Element;

//商品マスタ-----------------------------------------------------------------------------------------------------
//原価タイプを、定率と、直接金額指定と2つのみ実装-----
public class Product extends MdlBase {	
	
	/**
	 * Charset for each field, in the field order used by loadFromBytes. A UTF-16BE field takes two
	 * bytes per character within its width.
	 */
	public static final String FILE_CHARSET[] = {"UTF-16BE","UTF-16BE","UTF-8","UTF-8","UTF-16BE","UTF-8","UTF-8","UTF-8","UTF-16BE"	,"UTF-16BE"	,"UTF-8","UTF-8"};
	/**
	 * Byte width for each field. The array is not final because setVersion rewrites entries 0 and
	 * 8. The first ten widths sum to 192, adding 1 and 11 gives 204, and widening both 28s to 48
	 * gives 244, which is MAX_REC_LEN.
	 */
	public  static int CHAR_WIDTH[]    = {  28	,   64	,   11	,   11	,   4	,   4	,    9	,   1	,   28		,   32	,	 1	,  11	};
	
	public static final short COSTTYPE_PER 					= 0;
	public static final short COSTTYPE_DIRECT 				= 1;
	
	public  static final int LIFE_AVALABLE 					= 0;
	public  static final int LIFE_DISCON 					= 1;
	public  static final int LIFE_SOONDISCON 				= 2;
	public  static final int LIFE_NEWPRODUCT 				= 3;
	public  static final int LIFE_NEWANNOUNCE 				= 4;
	public  static final int LIFE_NONE 						= 8;
	
	public  static final int MAX_REC_LEN 					= 244;
	
	/**
	 * Version 0 has ten fields and derives cost from pcls; any other value adds the costType and
	 * cost fields. Because this is static, one setVersion call changes how every Product reads and
	 * writes.
	 */
	private static int      m_version 		= 0;
	private String 			m_code 			= "";
	private String 			m_desc 			= "";
	private String 			m_sede 			= "";
	private long 			m_price1 		= 0;
	private long 			m_price2 		= 0;
	private String 			m_pcls 			= "";
	private short 			m_life 			= 0;
	private String			m_lifeStr;
	private long 			m_stockQty 		= 0;
	private long 			m_soQty 		= 0;
	private long 			m_availableQty 	= 0;
	private int  			m_pkglt 		= 0;
	private int 			m_kamoku	 	= 0;
	private int 			m_vend 			= 0;
	private int  			m_minOrd 		= 0;
	
	private String 			m_catPage 		= "";
	private short			m_costType		= 0;
	/**
	 * The default rate of 1,000,000 counts as 100 percent in costBy, and the default type is
	 * COSTTYPE_PER, so a new product costs exactly its trade price.
	 */
	private long			m_cost			= 100_0000;
	
	/**
	 * Only version 2 widens code and sede to 48 bytes; any other value sets them back to 28.
	 */
	public static void setVersion(int ver){
		m_version = ver;
		if (ver == 2) CHAR_WIDTH[0] = CHAR_WIDTH[8] = 48 ;
		else CHAR_WIDTH[0] = CHAR_WIDTH[8] = 28 ;
		
	}
	
	/**
	 * True only for the exact codes "-25" and "-27". A null code throws NullPointerException.
	 */
	public static boolean isFlowPriceItem(String code){
		return code.equals("-25") || code.equals("-27");
	}
	
	/**
	 * Returns a percentage chosen by the first character of pcls. An empty string or an unlisted
	 * letter gives 0. Callers multiply the result by 10000 to get a cost rate, so 'S' gives 50,
	 * which becomes 500,000.
	 */
	static double getPclsPer(String pcls){
		if (pcls.length() == 0) return 0 ;
		switch (pcls.charAt(0)){
		case 'A' :
		case 'B' :
		case 'C' :
		case 'D' :
		case 'H' :
		case 'I' :
		case 'M' :
		case 'N' :
		case 'O' :
		case 'Y' :return 65	;
		case 'S' :return 50	;
		case 'E' :return 80	;
		case 'K' :return 75	;
		case 'F' :return 90	;
		case 'U' :return 43	;
		case 'T' :return 92	;
		case 'J' :return 70	;
		case 'L' :return 45.8	;
		case 'V' :return  37.5	;
		case 'G' :return 100	;
		case 'Q' :return 60	;
		case 'R' :return 55	;
		case 'P' :return 82.5	;
		case 'W' :return 35	;
		default  :return 0 ;
		}
	} 
	
	
	public Product(){
		super();
		m_rootNodeName = "record";
	}
	
	/**
	 * The root name is set before loadFromXmlString runs, the same as in the no-argument
	 * constructor.
	 */
	public Product(String aReadText)  throws Exception{
		super();
		m_rootNodeName = "record";
		this.loadFromXmlString(aReadText);
	} 
	
	
	/**
	 * Reads each field from a child element of node; desc and sede come from the tags "disc" and
	 * "sead". kamoku is not read here, so it keeps its current value, while lifeStr, pkglt and
	 * availableQty are filled only by this method. A null node leaves every field unchanged.
	 */
	protected void loadFromNode(Element node)  throws Exception {
		if (node != null){
			this.m_code = nodeValueString(node,"code");
			this.m_desc = nodeValueString(node,"disc");
			this.m_sede = nodeValueString(node,"sead");
			this.m_price1 = Currency.cton(nodeValueString(node,"listPrice"));
			this.m_price2 = Currency.cton(nodeValueString(node,"curPrice"));
			
			this.m_pcls = nodeValueString(node,"pcls");
			this.m_life = (short)BasLib.toInt(nodeValueString(node,"life"));
			this.m_lifeStr = nodeValueString(node,"lifeCycle");
			this.m_stockQty  = Quantity.ctoq(nodeValueString(node,"stockQty"));
			this.m_soQty 	= Quantity.ctoq(nodeValueString(node,"salesOrderQty"));
			this.m_availableQty = Quantity.ctoq(nodeValueString(node,"availableQty"));
			this.m_pkglt = BasLib.toInt(nodeValueString(node,"pckglot"));
			this.m_vend = BasLib.toInt(nodeValueString(node,"vend"));
			this.m_catPage = nodeValueString(node,"catpage");
			
			this.m_minOrd = BasLib.toInt(nodeValueString(node,"minPoQty"));
			this.m_costType	= (short)BasLib.toInt(nodeValueString(node,"costType"));
			this.m_cost		= Currency.cton(nodeValueString(node,"cost"));
		}
	}
	
	
	/**
	 * Zeroes ba, so bytes a field does not write stay zero, then encodes fieldCount() strings
	 * starting at ss[pos] with each field's charset into consecutive CHAR_WIDTH slots. The slot
	 * offsets add up to recordLength(), and ss needs at least pos + fieldCount() entries.
	 */
	public static  byte[] toByteArray(byte[] ba,String[] ss,int pos) throws Exception {
		for(int i = 0 ; i < ba.length ; i++) { ba[i] = 0; }

		int count = Product.fieldCount();
		int m = 0;
		for(int i = 0 ; i < count ; i++) {
			BasLib.byteCopy(ba,m, ss[i+ pos].getBytes(Product.FILE_CHARSET[i]), Product.CHAR_WIDTH[i]);
			m += Product.CHAR_WIDTH[i];
		}
		
		return ba;
	}
	
	
	// 固定長レコードから各フィールドを読み込む
	public void loadFromBytes(byte[] ba) throws Exception {
		// sum is the running byte offset, and each field moves it forward by its width; at version
		// 0 it ends at 192.
		int sum = 0;
		m_code 	= BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[0],FILE_CHARSET[0] )); sum += CHAR_WIDTH[0];
		m_desc 	= BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[1],FILE_CHARSET[1] )); sum += CHAR_WIDTH[1];
		m_price1= BasLib.toLong(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[2],FILE_CHARSET[2])));   sum += CHAR_WIDTH[2];
		m_price2= BasLib.toLong(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[3],FILE_CHARSET[3])));   sum += CHAR_WIDTH[3];
		m_pcls  = BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[4],FILE_CHARSET[4] ));  sum += CHAR_WIDTH[4];
		m_kamoku = BasLib.toInt(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[5],FILE_CHARSET[5])));	 sum += CHAR_WIDTH[5];
		m_vend  = BasLib.toInt(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[6],FILE_CHARSET[6])));	 sum += CHAR_WIDTH[6];
		m_life  = (short)BasLib.toInt(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[7],FILE_CHARSET[7])));	 sum += CHAR_WIDTH[7];
		m_sede  = BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[8],FILE_CHARSET[8] ));  sum += CHAR_WIDTH[8];
		m_catPage  = BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[9],FILE_CHARSET[9] )); sum += CHAR_WIDTH[9];
		
		
		if (m_version > 0){
			m_costType = (short)BasLib.toInt(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[10],FILE_CHARSET[10])));  sum += CHAR_WIDTH[10];
			m_cost 		= BasLib.toLong(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[11],FILE_CHARSET[11])));  	   sum += CHAR_WIDTH[11];
					
		}
		else m_cost = ((long)(getPclsPer( m_pcls) * 10000));
		
		// A byte record holds no stock or minimum-order quantity, so both are reset instead of
		// keeping values from an earlier load.
		m_stockQty = 0;
		m_minOrd = 0;
		
	}	

	/**
	 * Decodes ba with the same layout as loadFromBytes into locals and throws an Exception naming
	 * the first field that differs from this object's current values. The cost fields are compared
	 * only at a nonzero version.
	 */
	public void checkBytes(byte[] ba) throws Exception {
		int sum = 0;
		String code 	= BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[0],FILE_CHARSET[0] )); sum += CHAR_WIDTH[0];
		String desc 	= BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[1],FILE_CHARSET[1] )); sum += CHAR_WIDTH[1];
		long  price1 	= BasLib.toLong(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[2],FILE_CHARSET[2])));   sum += CHAR_WIDTH[2];
		long  price2	= BasLib.toLong(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[3],FILE_CHARSET[3])));   sum += CHAR_WIDTH[3];
		String pcls  	= BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[4],FILE_CHARSET[4] )); sum += CHAR_WIDTH[4];
		int kamoku 		= BasLib.toInt(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[5],FILE_CHARSET[5])));	   sum += CHAR_WIDTH[5];
		int vend 		= BasLib.toInt(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[6],FILE_CHARSET[6])));	   sum += CHAR_WIDTH[6];
		int  life 		= BasLib.toInt(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[7],FILE_CHARSET[7])));   sum += CHAR_WIDTH[7];
		String sede 	= BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[8],FILE_CHARSET[8] )); sum += CHAR_WIDTH[8];
		String catPage	= BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[9],FILE_CHARSET[9] )); sum += CHAR_WIDTH[9];
		
		int   costType = 0;
		long   cost	   = 0;
		
		if (m_version != 0){
			costType 	= BasLib.toInt(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[10],FILE_CHARSET[10])));   sum += CHAR_WIDTH[10];
			cost	 	= BasLib.toLong(BasLib.trimNull(new String(ba,sum,CHAR_WIDTH[11],FILE_CHARSET[11])));  	     sum += CHAR_WIDTH[11];
		} else cost = ((long)(getPclsPer( pcls) * 10000));
		
		if (!m_code.equals(code)) 		throw new Exception("code not eqaul !");
		else if (!m_desc.equals(desc)) 	throw new Exception("desc not eqaul !");
		else if (m_price1 != price1)	throw new Exception("price1 not eqaul !");
		else if (m_price2 != price2)	throw new Exception("price2 not eqaul !");
		else if (!m_pcls.equals(pcls))	throw new Exception("pcls not eqaul !");
		else if (m_kamoku != kamoku)	throw new Exception("kamoku not eqaul !");
		else if (!m_sede.equals(sede))	throw new Exception("sede not eqaul !");
		else if (m_vend != vend)		throw new Exception("vend not eqaul !");
		else if (m_life != life)		throw new Exception("life not eqaul !");
		else if (!m_catPage.equals(catPage))		throw new Exception("catPage not eqaul !");
		else if (m_version != 0) {
			if (m_costType != costType) 	throw new Exception("costType not eqaul !");
			else if (m_cost != cost)  		throw new Exception("cost not eqaul !"	);
		}
	}	
	
	/**
	 * Reads the fields from ss, starting at pos, in the byte-record order. Numbers are parsed with
	 * valueOf, so an empty or non-numeric numeric field throws NumberFormatException.
	 */
	public void loadFromStrings(String[] ss,int pos) throws Exception {
		int sum 	= 0;
		m_code 		= ss[pos+(sum)]; 	sum++;
		m_desc 		= ss[pos+(sum)] ;  	sum++ ;
		m_price1	= Long.valueOf( ss[pos +sum]);   sum++;
		m_price2	= Long.valueOf( ss[pos +sum]);   sum++;
		m_pcls  	= ss[pos +sum ];  sum++ ;
		m_kamoku 	= Integer.valueOf(ss[pos +sum]	);	sum++;
		m_vend  	= Integer.valueOf( ss[pos +sum]	);	sum++;
		m_life  	= Short.valueOf( ss[pos +sum]	);	sum++;
		m_sede  	= ss[pos +sum ];  sum++ ;
		m_stockQty  = 0;
		m_catPage  	= ss[pos +sum ];  sum++ ;
		
		if (m_version != 0 ) {
			m_costType	= Short.valueOf(ss[pos +sum] ); sum++ ;
			m_cost         = Long.valueOf( ss[pos +sum]).longValue(); sum++ ;
		}
		else {
			// At version 0, costType is forced to COSTTYPE_PER and cost is derived from pcls.
			m_costType = 0;
			m_cost = ((long)(getPclsPer( m_pcls) * 10000));
		}

		
		m_minOrd = 0 ;
		m_stockQty = 0;		
	}	
	
	/**
	 * With COSTTYPE_PER the rate scales the price, truncated: a cost of 650,000 and a tradePrice
	 * of 2,000 give 650,000 × 2,000 / 1,000,000 = 1,300. COSTTYPE_DIRECT returns cost unchanged. A
	 * zero cost or any other type returns tradePrice.
	 */
	public long costBy(long tradePrice){
		if (m_cost != 0){
			if (costType() == COSTTYPE_PER) return ((long)((double)m_cost * tradePrice / 1000000.0));
			else if (costType() == COSTTYPE_DIRECT) return m_cost;
		}
		
		return tradePrice;
	}
	
	/**
	 * priceType 1 makes price1 the trade price; any other value uses price2. The net price is the
	 * trade price when netIsTrade is set, or else costBy of that trade price passed through
	 * Currency.cutDecimals. The net price is set after setTradePrice because it reads
	 * m.tradePrice().
	 */
	public void copyTo(Meisai m,int priceType,boolean netIsTrade){
		m.setCode(m_code);				
		m.setDesc(m_desc);
		m.setKamoku(m_kamoku);
		if (priceType  == 1){
			m.setTradePrice(m_price1);
		}
		else m.setTradePrice(m_price2);
	
		m.setPcls(m_pcls);
		long costPer = costBy( m.tradePrice());
		if (netIsTrade) m.setNetPrice(m.tradePrice()); else m.setNetPrice(Currency.cutDecimals(costPer,0,1));
		
		m.setVend(m_vend);
        m.setLife(m_life);
        
	}
	
	/**
	 * Ten fields at version 0 and twelve otherwise, which sets how many slots toByteArray writes.
	 */
	public static int fieldCount(){
		return m_version == 0 ? 10 : 12;
	}
	
	/**
	 * Equals the CHAR_WIDTH sums for versions 0, 1 and 2: 192, 204 and 244.
	 */
	public static int recordLength(){
		return  m_version == 0 ? 192 : (m_version == 1 ? 204 : 244);
	}
	
	public static int ver(){
		return m_version;
	}
	
	public long availableQty() { 
		return m_availableQty;
	}
	
	public String 	catalogPage() { 
		return m_catPage; 
	}
	
	public String code() { 
		return m_code; 
	}
	
	public long cost() {
		return m_cost;
	}
	
	public short costType() {
		return m_costType;
	}
	
	public String desc() { 
		return m_desc; 
	}
	
	public int kamokuType() { 
		return m_kamoku; 
	}
	
	public short life() { 
		return m_life; 
	}
	
	public String 	lifeStr() { 
		return m_lifeStr; 
	}
	
	public int  minOrd() { 
		return m_minOrd; 
	}
	
	public String 	 pcls() { 
		return m_pcls; 
	}
	
	public int 		pkglt() { 
		return m_pkglt; 
	}
	
	public long 	price1() { 
		return m_price1; 
	}
	
	public long 	price2() { 
		return m_price2; 
	}
	
	public String sede() { 
		return m_sede; 
	}
	
	public void setAvailableQty(long v) { 
		m_availableQty = v; 
	}
	
	public void setCatalogPage(String v) { 
		m_catPage = v; 
	}
	
	public void setCode(String v) { 
		m_code = v; 
	}
	
	public void setCost(long  v) { 
		m_cost = v; 
	}
	
	public void setCostType(short v) { 
		m_costType = v; 
	}
	
	public void setDesc(String v) { 
		m_desc = v; 
	}
	
	public void setKamokuType(int v) { 
		m_kamoku = v; 
	}
	
	public void setLife(short v) { 
		m_life = v; 
	}
	
	public void setMinOrd(int v) { 
		m_minOrd = v; 
	}
	
	public void setPcls(String v) { 
		m_pcls = v; 
	}
	
	public void setPkglt(int v) { 
		m_pkglt = v; 
	}
	
	public void setPrice1(long v) { 
		m_price1 = v; 
	}
	
	public void setPrice2(long v) { 
		m_price2 = v; 
	}
	
	public void setSede(String v) { 
		m_sede = v; 
	}
	
	public void setSoQty(long v) { 
		m_soQty = v; 
	}
	
	public void setStockQty(long v) { 
		m_stockQty = v; 
	}
	
	public void setVend(int  v) { 
		m_vend = v; 
	}
	
	public long soQty() { 
		return m_soQty; 
	}
	
	public long stockQty() { 
		return m_stockQty; 
	}

	
	@Override
	public String toXml(String anIndent) {
		return null;
	}

	public int vend() {
		return m_vend;
	}
	
}
