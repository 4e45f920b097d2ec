/*
 * Holds one invoice line: product code, texts, scaled quantities, prices, tax, total and the
 * running balance, tied to an owning Invoice through m_inv. Data enters from a DOM element in
 * loadFromNode and leaves as indented text in toXml, with the tax type and version packed into one
 * integer on the way. The account code in m_kamokuType picks the line kind through
 * lineTypeSalesOrPayment (1 sales or advance, -1 payment, 0 other), and that kind gates the total,
 * discount, margin, stock flag and prior balance. calcTotal and calcTax fill the stored total and
 * tax that subTotal, margin and bzan read. The note text also carries claim markers that setClaim
 * writes and the remove and description methods parse.
 */
package jp.garmerix.model;

import java.sql.Date;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Charset;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.DomUtility;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.library.std.TaxCalc;
import jp.garmerix.library.std.TaxRate;

import org.w3c.dom.Element;

public class Meisai extends MdlBase {

	/**
	 * Constructors put this name in m_rootNodeName, but toXml closes with a literal "</record>",
	 * so the two must stay equal.
	 */
	public static final String NODENAME_RECORD = "record";

	public static final int KUBUN_COUNT = 4;

	/**
	 * Same values that lineTypeSalesOrPayment returns as literals: 0 for other lines, 1 for sales
	 * and advance lines, -1 for payment lines.
	 */
	public static final int TYPE_MEMO = 0;
	public static final int TYPE_TRADE = 1;
	public static final int TYPE_PAYMENT = -1;

	/**
	 * Account codes kept in m_kamokuType; only URIAGE (1) and TATEKAE (20) make a line of kind 1,
	 * and any other code below KUBUNCODE_BASE_BALANCE counts as a payment.
	 */
	public static final int KUBUNCODE_URIAGE = 1;
	public static final int KUBUNCODE_GENKIN = 2;
	public static final int KUBUNCODE_YOKIN1 = 3;
	public static final int KUBUNCODE_YOKIN2 = 4;
	public static final int KUBUNCODE_YOKIN3 = 5;
	public static final int KUBUNCODE_YOKIN4 = 6;
	public static final int KUBUNCODE_TOUZA = 10;
	public static final int KUBUNCODE_CHECK = 11;
	public static final int KUBUNCODE_TEGATA = 12;
	public static final int KUBUNCODE_SOUSAI = 13;
	public static final int KUBUNCODE_WARIBIKI = 14;
	public static final int KUBUNCODE_BANKCHARGE = 15;
	public static final int KUBUNCODE_KASIDAORE = 16;
	public static final int KUBUNCODE_MIBARAI = 17;
	public static final int KUBUNCODE_ZAPPI = 18;
	public static final int KUBUNCODE_ZANFURIKAE = 19;
	public static final int KUBUNCODE_TATEKAE = 20;

	/**
	 * Codes at or above this value, such as KUBUNCODE_MEMO (2000), give line kind 0, so totals,
	 * discount and margin come out as 0 for them.
	 */
	public static final int KUBUNCODE_BASE_BALANCE = 1000;

	public static final int KUBUNCODE_MEMO = 2000;


	/**
	 * May be null on a line built with the default constructor; inv() fills it with a blank
	 * Invoice on first use, and toXml, per and nebiki all go through inv().
	 */
	private Invoice m_inv		= null;
	private Date	m_date;
	private int		m_rowNum			= 0;
	private String	m_code				= new String("");
	private String	m_desc				= new String("");
	private long	m_ordQty			= 0;				//受注数
	private long	m_tradePrice		= 0;				//卸価格
	/**
	 * Raw list and net prices; listPrice() and netPrice() return the trade price instead when the
	 * code is a flow-price item.
	 */
	private long	m_listRealPrice		= 0;				//定価価格
	private long	m_netRealPrice		= 0;
	private long	m_shippedQty		= 0;				//出荷数
	private long	m_tax				= 0;
	private long	m_total				= 0;
	/**
	 * Balance after this line is counted; bzan derives the balance before it.
	 */
	private long	m_zan				= 0;				//残高
	private String	m_note				= new String("");
	/**
	 * Tax type and version are stored apart but travel as one integer: type in the low 12 bits,
	 * version above them.
	 */
	private int		m_taxType			= 0;
	private int		m_taxVer			= 0;
	/**
	 * Each line owns its own TaxSetting; assign copies its value rather than the object.
	 */
	private TaxSetting m_taxSetting    = new TaxSetting();
	/**
	 * Passes only through assign and its accessor pair; loadFromNode and toXml do not read or
	 * write it.
	 */
	private String	m_pcls				= new String("");	//プロパティコレクション
	private int		m_unit				= 0;
	private int		m_kamokuType		= 0;
	private String	m_parentCode		= new String("");
	private boolean	m_needOrder			= false;
	private int		m_claim				= 0;
	private Date	m_orderDate;				// 親受注日付
	private int		m_orderNumber;				// 親受注伝票番号
	private int		m_orderLineNumber;			// 親受注行
	private Date	m_deliveryDate;
	private int		m_vend = 0;				// 仕入先(受注時)
	private short	m_life = 0;         	// リードタイム（受注時)

	public Meisai(){
		m_rootNodeName	= NODENAME_RECORD;
		m_inv = null;
	}
	public Meisai(Invoice i){
		m_rootNodeName	= NODENAME_RECORD;
		m_inv = i;
	}
    /**
     * Never returns null: a line without an invoice gets a new empty one here, and keeps it
     * afterwards.
     */
    public Invoice inv()
    {
        if (m_inv == null) {
            m_inv = new Invoice();
        }
        return m_inv;
    }
    /**
     * Copies every field except m_inv, so the target stays with its own invoice; strings and dates
     * are shared by reference.
     */
    public void assign(Meisai obj)
    {
        super.assign(obj);
        m_code 		= obj.m_code;
        m_desc 		= obj.m_desc;
        m_ordQty 	= obj.m_ordQty;
        m_tradePrice	= obj.m_tradePrice;
        m_tax	= obj.m_tax;
        m_total	= obj.m_total;
        m_note 		= obj.m_note;
        m_date 		= obj.m_date;
        m_taxType		= obj.m_taxType;
        m_taxVer		= obj.m_taxVer;
        // Copies the setting's value into this line's own TaxSetting instead of sharing the
        // source's object.
        m_taxSetting.setValue(obj.taxSetting().value());
        m_rowNum	= obj.m_rowNum;
        m_pcls 		= obj.m_pcls;
        m_unit		= obj.m_unit;
        m_shippedQty		= obj.m_shippedQty;
        m_listRealPrice	= obj.m_listRealPrice;
        m_netRealPrice	= obj.m_netRealPrice;
        m_kamokuType 		= obj.m_kamokuType;
        m_parentCode 		= obj.m_parentCode;
        m_needOrder 		= obj.m_needOrder;
        m_claim 		= obj.m_claim;
        m_orderDate		= obj.m_orderDate;
        m_orderNumber		= obj.m_orderNumber;
        m_orderLineNumber		= obj.m_orderLineNumber;
        m_deliveryDate		= obj.m_deliveryDate;
        m_vend 	= obj.m_vend;
        m_life		= obj.m_life;
        m_zan		= obj.m_zan;
    }

	/**
	 * A null element leaves every field as it was. Element names differ from field names in
	 * places: "disc" fills the description, "sendOrder" fills m_needOrder and "dateDlv" the
	 * delivery date. The invoice id and kind go into the owning invoice, which is created if
	 * missing.
	 */
	public void loadFromNode(Element	nodRec)throws Exception{
		String s;
		int id;
		if(nodRec != null) {
			m_rowNum	= BasLib.toInt(nodeValueString(nodRec,	"rowNum"));
			m_code		= nodeValueString(nodRec,	"code");
			m_desc		= nodeValueString(nodRec,	"disc");
			m_note		= nodeValueString(nodRec,	"note");
			m_ordQty	= Quantity.ctoq(nodeValueString(nodRec,	"ordQty"));
			m_shippedQty	= Quantity.ctoq(nodeValueString(nodRec,	"shippedQty"));
			m_tradePrice	= Currency.cton(nodeValueString(nodRec,	"tradePrice"));

			m_listRealPrice	= Currency.cton(nodeValueString(nodRec,	"listPrice"));
			m_netRealPrice	= Currency.cton(nodeValueString(nodRec,	"netPrice"));

			m_tax		= Currency.cton(nodeValueString(nodRec,	"tax"));
			m_total		= Currency.cton(nodeValueString(nodRec,	"total"));
			m_zan		= Currency.cton(nodeValueString(nodRec,	"zan"));

			m_date		= BasLib.toDate(nodeValueString(nodRec,		"date"));
			m_needOrder	= BasLib.toBoolean(nodeValueString(nodRec,	"sendOrder"));
			m_claim		= BasLib.toInt(nodeValueString(nodRec,		"claim"));

			// Packed tax value, e.g. 4104 (0x1008): 4104 >>> 12 gives version 1 and 4104 & 0xfff
			// gives type 8.
			id = BasLib.toInt(nodeValueString(nodRec,				"taxType"));

			// 消費税をbit分離する
			m_taxVer = (id >>> 12);			// 上位ビットにバージョンを入れる
			m_taxType= (id & 0x000fff);		// 下位12bitに消費税を入れる
			// Version is reset on every load and raised to 1 only when a taxTypeStr element is
			// present.
			m_taxSetting.setVersion((char)0);

			// 任意計算期間を読み込む
			s = nodeValueString(nodRec,			"taxTypeStr");
			// The period is written to the invoice as well, so each line loaded with this element
			// overwrites the invoice's period and the last one wins.
			if(!s.equals("")) {
				char period = TaxCalc.taxPeriodFromString( s );
				inv().setTaxCalcPeriod(period);
				m_taxSetting.setCalcPeriod(period);
				m_taxSetting.setVersion((char)1);
			}

			s = nodeValueString(nodRec,	"taxSetting");
			// Applied after the period step, so a stored taxSetting value is set last; the char
			// cast keeps only the low 16 bits.
			if(!s.equals("")) {
				m_taxSetting.setValue((char)BasLib.toInt(s));
			}
			m_kamokuType = BasLib.toInt(nodeValueString(nodRec,		"kamokuType"));

			id = BasLib.toInt(nodeValueString(nodRec,				"denid"));
			if(id > 0) {
				inv().setDenid(id);
			}
			// A positive kbn element wins. Otherwise "ids" carries both values, e.g. 0x00050003
			// gives invoice id 5 (bits above 16) and kind 3; only the low 8 bits become the kind.
			id = BasLib.toInt(nodeValueString(nodRec,				"kbn"));
			if(id > 0) {
				inv().setKbn(id);
			}
			else {
				// kbnが無い場合はidsから伝票IDと区分を取り出す
				id = BasLib.toInt(nodeValueString(nodRec,			"ids"));
				if(id != 0) {
					inv().setDenid(id>>>16);
					inv().setKbn(id & 0x00ff);
				}
			}

			m_deliveryDate		= BasLib.toDate(nodeValueString(nodRec,		"dateDlv"));

			m_vend 		= BasLib.toInt(nodeValueString(nodRec,	"vend"));
			m_life		= (short)BasLib.toInt(nodeValueString(nodRec,	"life"));

			m_orderDate		= BasLib.toDate(nodeValueString(nodRec,		"orderDate"));
			m_orderNumber		= BasLib.toInt(nodeValueString(nodRec,	"orderNumber"));
			m_orderLineNumber		= BasLib.toInt(nodeValueString(nodRec,		"orderLineNumber"));
		}
	}

	/**
	 * pre is the indent for the record tag; child elements get one more tab. Text fields are
	 * entity-escaped, and numbers are formatted with Quantity.qtoc and Currency.ntoc. pickQty is
	 * always empty, and subTotal and stockManage are derived values that loadFromNode does not
	 * read back.
	 */
	public String toXml(String pre) {
		String s = pre + "<" + m_rootNodeName + ">\n";

		s += pre + "\t" + "<rowNum>" + Integer.toString(m_rowNum) + "</rowNum>\n";
		if(m_date != null) {
			s += pre + "\t" + "<date>" + BasLib.toString(m_date) + "</date>\n";
		}
		s += pre + "\t" + "<code>" + DomUtility.replaceEntity(m_code) + "</code>\n";
		s += pre + "\t" + "<disc>" + DomUtility.replaceEntity(m_desc) + "</disc>\n";
		s += pre + "\t" + "<note>" + DomUtility.replaceEntity(m_note) + "</note>\n";

		// 上位ビットにバージョンを入れる
		s += pre + "\t" + "<taxType>" + Integer.toString(getTaxVerType()) + "</taxType>\n";
		// Written only when an invoice with a date is attached, because per() needs that date;
		// "%.0f" rounds the rate to a whole number, e.g. 8.0 is appended as "8".
		if(!(m_inv==null || inv().date()==null)) {
			// 計算期間と税率
			s += pre + "\t" + "<taxTypeStr>" + String.format("%s%.0f",TaxCalc.taxPeriodShortStr(inv().taxCalcPeriod()),per()) + "</taxTypeStr>\n";
		}
		s += pre + "\t" + "<taxSetting>" + Integer.toString(m_taxSetting.value()) + "</taxSetting>\n";

		s += pre + "\t" + "<ordQty>" + Quantity.qtoc(m_ordQty,0) + "</ordQty>\n";
		s += pre + "\t" + "<pickQty></pickQty>\n";
		s += pre + "\t" + "<shippedQty>" + Quantity.qtoc(m_shippedQty,0) + "</shippedQty>\n";

		s += pre + "\t" + "<tradePrice>" + Currency.ntoc(m_tradePrice,0) + "</tradePrice>\n";
		// Uses listPrice() and netPrice(), so a flow-price item writes its trade price in both,
		// and a reload stores that in the raw fields.
		s += pre + "\t" + "<listPrice>" + Currency.ntoc(listPrice(),0) + "</listPrice>\n";
		s += pre + "\t" + "<netPrice>" + Currency.ntoc(netPrice(),0) + "</netPrice>\n";
		s += pre + "\t" + "<tax>" + Currency.ntoc(m_tax,0) + "</tax>\n";
		s += pre + "\t" + "<total>" + Currency.ntoc(m_total,0) + "</total>\n";
		s += pre + "\t" + "<subTotal>" + Currency.ntoc(subTotal(),0) + "</subTotal>\n";
		s += pre + "\t" + "<zan>" + Currency.ntoc(m_zan,0) + "</zan>\n";						//残高

		s += pre + "\t" + "<kamokuType>" + Integer.toString(m_kamokuType) + "</kamokuType>\n";
		s += pre + "\t" + "<sendOrder>" + Boolean.toString(m_needOrder) + "</sendOrder>\n";
		s += pre + "\t" + "<claim>" + Integer.toString(m_claim) + "</claim>\n";

		s += pre + "\t" + "<stockManage>" + Boolean.toString(stockManage()) + "</stockManage>\n";

		s += pre + "\t" + "<vend>" + Integer.toString(m_vend) + "</vend>\n";
		s += pre + "\t" + "<life>" + Short.toString(m_life) + "</life>\n";

		// inv() creates an invoice here if none is attached, so a detached line writes the blank
		// invoice's id and kind.
		s += pre + "\t" + "<denid>" + Integer.toString(inv().denid()) + "</denid>\n";
		s += pre + "\t" + "<kbn>" + Integer.toString(inv().kbn()) + "</kbn>\n";
		// Order-type invoices write the delivery date; any other type writes the link to its
		// parent order line, with orderDate converted by BasLib.toBtrDate to an integer.
		if(inv().isOrderType()){
			s += pre + "\t" + "<dateDlv>" + BasLib.toString(m_deliveryDate) + "</dateDlv>\n";
		}
		else {
			s += pre + "\t" + "<orderDate>" + Integer.toString(BasLib.toBtrDate(m_orderDate)) + "</orderDate>\n";
			s += pre + "\t" + "<orderNumber>" + Integer.toString(m_orderNumber) + "</orderNumber>\n";
			s += pre + "\t" + "<orderLineNumber>" + Integer.toString(m_orderLineNumber) + "</orderLineNumber>\n";
		}

		s += pre + "</record>\n";

		return(s);
	}

	// 定価 (価格追従品目は卸価格)
    public long listPrice()
    {
        // Product.isFlowPriceItem decides whether the list price follows the trade price.
        if (Product.isFlowPriceItem(m_code)) {
            return m_tradePrice;
        } else {
            return m_listRealPrice;
        }
    }
	public long netPrice(){
		if(Product.isFlowPriceItem(m_code)) {
			return m_tradePrice;
		}else {
			return m_netRealPrice;
		}
	}

	// メモ欄から請求区分(CR/CL以降)を取り除く
	public void removeClameTypeFromNote() {
		// Cuts from the first "CR" to the end, then from the first "CL" in what remains. Notes
		// shorter than 3 characters are left as they are. StringBuffer.replace clamps the end
		// index to the buffer length, so the second cut can use the original length.
		StringBuffer buf = new StringBuffer(m_note);
		int wNdx = m_note.indexOf("CR");
		if(wNdx != -1 && m_note.length() >= 3)
			buf.replace(wNdx, m_note.length(), "");
		wNdx = buf.indexOf("CL");
		if(wNdx != -1 && m_note.length() >= 3)
			buf.replace(wNdx, m_note.length(), "");
		m_note = BasLib.lTrim(buf.toString());
	}

	// メモ欄の「保証登録」を取り除く
	public void removeWarranty() {
		// Splits on single spaces. When the first token is the warranty marker, the second token
		// is dropped and the rest are joined without spaces, e.g. "保証登録 X1 ab cd" gives "abcd". A
		// note with one token is unchanged.
		String[] mNote = m_note.split(" ");
		if(mNote.length <= 1)
			return;
		else if(mNote[0].equals("保証登録")) {
			m_note = "";
			for(int i = 2; i < mNote.length; i++)
				m_note += mNote[i];
		}
 	}
	// メモ欄のCR7/CR17以降の記述
	public String clamDescription(){
		// Looks for "CR7" first and "CR17" only if that is absent; returns the text after the
		// marker (a leading space is kept), or "" when there is no marker or nothing follows it.
		int wNdx = m_note.indexOf("CR7");
		int len = 3;
		if(wNdx == -1) {
			wNdx = m_note.indexOf("CR17");
			len = 4;
		}
		if(wNdx != -1) {
			wNdx += len;
			if(wNdx < m_note.length())
				return(m_note.substring(wNdx));
		}
		return("");
	}
	public void setClamDescription(String s) {
		// Appends the trimmed text after a space, then drops characters from the end until
		// Charset.getBytes(m_note,1) is at most 31, so the appended text is cut first.
		m_note += (" " + s.trim());
		// メモ欄は31バイトまで
		for(;;) {
			if(Charset.getBytes(m_note,1) <= 31)
				break;
			m_note=m_note.substring(0,m_note.length()-1);
		}
	}

	/**
	 * Always stores the mode; only when fWriteNote is set does it also append a marker to the
	 * note.
	 */
	public void setClaim(int mode,boolean fWriteNote,boolean fClam) {
		m_claim = mode;

		if(fWriteNote) {
			String msg = Integer.toString(mode);
			String s = "CR";

			// With fClam, modes 1 to 4 become letters A to D after "CL", e.g. mode 2 on note "abc"
			// gives "abc CLB"; any other mode keeps its number. Without fClam the marker is "CR"
			// followed by the number.
			if(fClam) {
				if(m_claim == 1) msg="A";
				else if(m_claim == 2) msg="B";
				else if(m_claim == 3) msg="C";
				else if(m_claim == 4) msg="D";
				s = "CL";
			}
			// A space goes before the marker only when the note already has text.
			if(!note().equals("")) s = " " + s;
			s += msg;
			if(note().equals(""))
				setNote(s);
			else setNote(note() + s);
		}
	}
	public void setDate(String s) {
		m_date = BasLib.toDate(s);
	}
	public void setDateDlv(String s) {
		m_deliveryDate = BasLib.toDate(s);
	}
	public boolean isValidKamoku(int p) {
		return(isValidKamoku(m_kamokuType,p));
	}
	/**
	 * 課税対象の売上行か
	 */
 	private boolean isTaxCalc() {
 		// Only sales lines with a positive tax type are taxed.
 		return(kamoku() == KUBUNCODE_URIAGE && taxType() > 0);
 	}
 	/**
 	 * @return 合計
 	 */
 	private long doCalcTotal() {
 		// Nonzero for sales and payment lines: the trade price times the scaled shipped quantity,
 		// with decimals cut to whole units.
 		if(lineTypeSalesOrPayment() != 0){
			return Currency.cutDecimals(
					Currency.mulCurQty(m_tradePrice,m_shippedQty),0);
		}
		else return(0);
 	}
 	/**
 	 * @param p	税計算
 	 * @param progVal  計算方法
 	 * @return 消費税額
 	 */
 	private long doCalcTax(TaxCalc p,char progVal) {
		// Mode 3 taxes the unit price and then multiplies by the quantity. Any other mode taxes
		// the line total computed here afresh, so calcTax does not depend on calcTotal having run.
		if (progVal == 3) {
			// 単価ごとに税額を計算する
			return(Currency.cutDecimals(Currency.mulCurQty(p.taxByNet(m_tradePrice),shippedQty()),0));
		}
		else {
		    return(p.taxByNet(doCalcTotal()));
		}
 	}

	public void calcTotal() {
		setTotal(doCalcTotal());
	}
    // 税率
    public double per() {
    	// Calls inv(), so a detached line gets a blank invoice and a rate looked up from that
    	// invoice's date.
    	return(TaxRate.per(BasLib.toString(inv().date()),taxType(),taxVer()));
    }
    /**
     * 明細の消費税額を計算する
     * @param	p	税計算
     * @param	progVal	計算方法
     */
    public void calcTax(TaxCalc p,char progVal){
    	// A line without an invoice keeps its current tax. Untaxed lines and modes of 4 or more
    	// get 0. For the shared TaxCalc, the line's own rate is set only for the call and the
    	// previous rate is put back, so p can serve lines with different tax types.
    	if(m_inv == null) return;
		if(isTaxCalc() && progVal < 4) {
			if(taxType() == -1) {
				setTax(doCalcTax(p,progVal));
			}
			else if(taxType() != 60) {
				double per;
				per = p.per();
				p.setPer(TaxRate.per(BasLib.toString(inv().date()),taxType(),taxVer()));
				setTax(doCalcTax(p,progVal));
				p.setPer(per);							//元の値に戻す
			}
		}
		else setTax(0);
    }
	// 値引額
	private static long calcNebiki(long tradeP,long listP,long shippedQty,boolean isNegative) {
		// (list - trade) × scaled quantity / magnification, e.g. list 1000, trade 800 and a
		// quantity of 3 units gives 600; integer division truncates toward zero. The result is
		// negated for purchase invoices.
		long nebiki = ((listP-tradeP) * shippedQty)/Quantity.magnification();
		return(isNegative ? -nebiki : nebiki);
	}
	long nebiki() {
		if(lineTypeSalesOrPayment() == 1 && inv() != null) {
			return(calcNebiki(m_tradePrice,listPrice(),shippedQty(),inv().isPurchaseType()));
		}
		else return(0);
	}
	// 利益
	long margin() {
		// Reads the stored total, so calcTotal must have run for the margin to be current.
		if(lineTypeSalesOrPayment() == 1) {
			return(total() - totalNet());
		}
		else return(0);
	}

	long totalNet() {
		if(lineTypeSalesOrPayment() == 1) {
			return Currency.cutDecimals(Currency.mulCurQty(
					netPrice(), shippedQty()),0);
		}
		else return(0);
	}

  /**
   * @return	在庫管理の対象か
   */
	public boolean stockManage() {
		return(lineTypeSalesOrPayment() == 1);
	}

	/** @return この行を計上する前の残高 */
    public long bzan() {
    	// m_zan is the balance after the line. A sales line takes off its subTotal, with tax (zan
    	// 11000, total 10000, tax 1000 gives 0). A payment adds back its total, without tax (zan
    	// 5000, total 3000 gives 8000).
    	if(lineTypeSalesOrPayment() == 1){
    		return(m_zan - subTotal());
    	}
    	else if(lineTypeSalesOrPayment() == -1) {
    		return(m_zan + total());
    	}
    	else return(m_zan);
    }

	// 上位ビットにバージョン、下位12bitに消費税区分
    private int getTaxVerType() {
        // Inverse of the split in loadFromNode; a type of 4096 or more would overlap the version
        // bits.
        return (m_taxVer <<12) | m_taxType;
    }

	//--------------------------------------------
	// 預金2,3に対して科目が有効か
	//--------------------------------------------
	static public boolean isValidKamoku(int mK,int p) {
		// False only when p is deposit 2 or 3 and mK lies from GENKIN (2) to 999, e.g. mK 10 with
		// p 4; sales (1) and codes of 1000 and up are always accepted.
		if((p == KUBUNCODE_YOKIN2 || p == KUBUNCODE_YOKIN3) &&
				(KUBUNCODE_GENKIN <= mK && mK < KUBUNCODE_BASE_BALANCE)){
			return(false);
		}
		return(true);
	}

    public int claim()
    {
        return m_claim;
    }

    public String code()
    {
        return m_code;
    }

    public Date date()
    {
        return m_date;
    }

    public Date dateDlv()
    {
        return m_deliveryDate;
    }

    public String desc()
    {
        return m_desc;
    }

    /** @return 科目項目 */
    public int kamoku()
    {
        return m_kamokuType;
    }

    public short life()
    {
        return m_life;
    }
    //	1:売上・立替科目
    //	-1:入出金科目
    //	0:メモ
    public int lineTypeSalesOrPayment() {
    	// Any code below 1000 other than 1 and 20 counts as a payment, including 0 and negative
    	// codes.
    	if(m_kamokuType == KUBUNCODE_URIAGE || m_kamokuType == KUBUNCODE_TATEKAE) {
    		return(1);
    	}
    	else if(m_kamokuType < KUBUNCODE_BASE_BALANCE) {
    		return(-1);
    	}
    	else return(0);
    }

    public boolean needOrder()
    {
        return m_needOrder;
    }

    public String note()
    {
        return m_note;
    }

    public long ordQty()
    {
        return m_ordQty;
    }

    public Date orderDate()
    {
        return m_orderDate;
    }

    public int orderLineNumber()
    {
        return m_orderLineNumber;
    }

    public int orderNumber()
    {
        return m_orderNumber;
    }

    /** @return プロパティコレクション */
    public String pcls()
    {
        return m_pcls;
    }

    public int rowNum()
    {
        return m_rowNum;
    }

    public void setCode(String code)
    {
        m_code = code;
    }

    public void setDate(Date date)
    {
        m_date = date;
    }

    public void setDateDlv(Date date)
    {
        m_deliveryDate = date;
    }

    public void setDesc(String desc)
    {
        m_desc = desc;
    }

    public void setInv(Invoice inv)
    {
        m_inv = inv;
    }

    public void setKamoku(int kamoku)
    {
        m_kamokuType = kamoku;
    }

    public void setLife(short life)
    {
        m_life = life;
    }

    /**
     * Sets the raw price only; listPrice() still returns the trade price for flow-price items.
     */
    public void setListPrice(long p)
    {
        m_listRealPrice = p;
    }

    public void setNeedOrder(boolean orderFlag)
    {
        m_needOrder = orderFlag;
    }

    public void setNetPrice(long p)
    {
        m_netRealPrice = p;
    }

    public void setNote(String n)
    {
        m_note = n;
    }

    public void setOrdQty(long ordQty)
    {
        m_ordQty = ordQty;
    }

    public void setOrderDate(Date ordr_date)
    {
        m_orderDate = ordr_date;
    }

    public void setOrderLineNumber(int orderLineNumber)
    {
        m_orderLineNumber = orderLineNumber;
    }

    public void setOrderNumber(int orderNumber)
    {
        m_orderNumber = orderNumber;
    }

    public void setPcls(String props)
    {
        m_pcls = props;
    }

    public void setRowNum(int r)
    {
        m_rowNum = r;
    }

    public void setShippedQty(long shippedQty)
    {
        m_shippedQty = shippedQty;
    }

    public void setTax(long tax)
    {
        m_tax = tax;
    }

    /** @param t 消費税区分 */
    public void setTaxType(int t)
    {
        m_taxType = t;
    }

    public void setTaxVer(int t)
    {
        m_taxVer = t;
    }

    public void setTotal(long total)
    {
        m_total = total;
    }

    /** @param tradePrice 卸価格 */
    public void setTradePrice(long tradePrice)
    {
        m_tradePrice = tradePrice;
    }

    public void setVend(int vend)
    {
        m_vend = vend;
    }

    public void setZan(long zan)
    {
        m_zan = zan;
    }

    public long shippedQty()
    {
        return m_shippedQty;
    }

    /**
     * @return 合計＋消費税
     */
    public long subTotal()
    {
        // Sums the stored fields and does not recompute them.
        return m_total + m_tax;
    }

    /**
     * Exchanges the trade price and the raw net price; a second call restores them.
     */
    public void swapTradeNet(){
    	long wP = m_tradePrice;
    	m_tradePrice = m_netRealPrice;
    	m_netRealPrice = wP;
    }
    /**
     * @return 消費税
     */
    public long tax()
    {
        return m_tax;
    }

	/** @return 税設定 */
	public TaxSetting taxSetting() {
		return(m_taxSetting);
	}

	public int taxType() {
		return(m_taxType);
	}

	public int taxVer() {
		return(m_taxVer);
	}

	/** @return 合計 */
	public long total() {
		return(m_total);
	}

    /** @return 卸価格 */
    public long tradePrice() {
		return m_tradePrice;
	}

	public int vend() {
		return m_vend;
	}

	public long zan() {
		return m_zan;
	}

}
