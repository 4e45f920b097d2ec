/*
 * Represents one customer entry of a pre-list: customer data, trade statuses keyed by kbn, and
 * sales-order rows, read from and written to an "item" XML element. loadFromNode fills the three
 * parts and toXml writes them back in the same order. The status and order data then serve copyTo,
 * which preloads an Invoice for a chosen kbn, and isMatchCaptionOrOrders, which drives text
 * search.
 */
package jp.garmerix.model;

import java.util.ArrayList;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PreList extends MdlBase {

	private Meisais m_salesOrders;
	private Cstm m_cstm;
	private ArrayList<TradeStatus> m_tradeStatuses;
	public static final String NODENAME_TRADESTATUSES = "tradeStatuses" ;  
	public static final String NODENAME_TRADESTATUS   = "status" ;
	public static final String NODENAME_SALESORDER     = "salesOrders" ;  

	/**
	 * Sales orders use kind code 4 and are stored under the salesOrders node name.
	 */
	public PreList(){
		m_rootNodeName  = "item";
		m_salesOrders  = new Meisais();
		m_salesOrders.setKindCode(4);
		m_salesOrders.setItemsNodeName(NODENAME_SALESORDER);
		m_cstm = new Cstm();
		m_tradeStatuses = new ArrayList<TradeStatus>();
	}
	
    @Override
	public void loadFromNode(Element node)  throws Exception{

    		// Clears both lists first, so a reload replaces the entries instead of appending to
    		// them.
    		m_salesOrders.clear();
    		m_tradeStatuses.clear();
    		
    		Element elCstm   = null;        
    		elCstm   = getFirstChild(node, "cstm");
    		m_cstm.loadFromNode(elCstm);

    		Element elTradeStatuses = getFirstChild(node, NODENAME_TRADESTATUSES);
    		if (elTradeStatuses != null){
				// getElementsByTagName returns matches at any depth, so the parent check keeps
				// only direct children of the wrapper.
				NodeList nodes = elTradeStatuses.getElementsByTagName(NODENAME_TRADESTATUS);
				for(int i = 0 ; i < nodes.getLength() ; i++){
					Element elItem = (Element)nodes.item(i);
					if (elItem.getParentNode() == elTradeStatuses){
						TradeStatus tradeStatus = new TradeStatus();
						m_tradeStatuses.add(tradeStatus);
						tradeStatus.loadFromNode(elItem);
					}
				}
			}

    		Element elSalesOrders = getFirstChild(node, NODENAME_SALESORDER);
    		if (elSalesOrders != null){
				NodeList nodes = elSalesOrders.getElementsByTagName("record");
				for(int i = 0 ; i < nodes.getLength() ; i++){
					Element elItem = (Element)nodes.item(i);
					if (elItem.getParentNode() == elSalesOrders){
						Meisai salesOrder = new Meisai();
						// The row is added before it is loaded, so add binds it to a fresh kind-4
						// Invoice and numbers it first. This list has no parent invoice, so no
						// date is copied.
						m_salesOrders.add(salesOrder);
						salesOrder.loadFromNode(elItem);
					}
				}
			}
		};
		
	@Override
    public String toXml(String head){
		String xml = head + "<item>\n";
		xml += m_cstm.toXml(head + "\t");
		
		// Both wrapper elements are written even when their lists are empty, which keeps the
		// output shape loadFromNode expects.
		xml += head + "\t"+"<" + NODENAME_TRADESTATUSES  + ">\n";
		for (int i = 0 ; i < m_tradeStatuses.size() ; i++){
			xml += m_tradeStatuses.get(i).toXml(head + "\t\t");
		}
		xml += head + "\t"+"</" + NODENAME_TRADESTATUSES  + ">\n"; 

		xml += head + "\t"+"<" + NODENAME_SALESORDER  + ">\n";
		for (int i = 0 ; i < m_salesOrders.size() ; i++){
			xml += m_salesOrders.get(i).toXml(head + "\t\t");
		}
		xml += head + "\t"+"</" + NODENAME_SALESORDER  + ">\n"; 
		
		xml += head + "</item>\n";
		return xml;
	}


    /**
     * Returns the first status with the given kbn, or null if none matches.
     */
    public TradeStatus getTradeStatuse(int kbn){
    	for (int i = 0 ; i < m_tradeStatuses.size() ; i++){
        	if (m_tradeStatuses.get(i).kbn() == kbn){
        		return m_tradeStatuses.get(i); 
        	}
    	}
    	return null;
     }
	/**
	 * True when any status has a nonzero zan.
	 */
	public boolean isActiveUser() {
    	for (int i = 0 ; i < m_tradeStatuses.size() ; i++){
        	if (m_tradeStatuses.get(i).zan() != 0) return true;
    	}
    	return false;
	}
	public boolean isKbnActive(int kbn){
    	for (int i = 0 ; i < m_tradeStatuses.size() ; i++){
        	if (m_tradeStatuses.get(i).kbn() == kbn) return true;
    	}
    	return false;
	}
	public int firstEnableKbn(){
		return m_cstm.defaultKbn();
	}
	/**
	 * The status zan becomes the opening balance only for kind code 1 invoices whose kbn has a
	 * status; otherwise the balance is 0. Items are cleared before calc(true) runs, so the totals
	 * cover no rows.
	 */
	public void copyTo(Invoice inv, int kbn) {
		inv.cstm().assign(cstm());
		inv.setTaxSettings(cstm());
		TradeStatus tradeStatus = getTradeStatuse(kbn);
		if (tradeStatus != null && inv.kindCode() == 1){
			inv.total().setBzan(tradeStatus.zan());
		}else{
			inv.total().setBzan(0);
		}
		inv.setKbn(kbn);
		inv.items().clear();
		inv.calc(true);
	}

	/**
	 * Tries an exact customer id match first, then a substring of caption_s, then a substring of
	 * any sales-order code.
	 */
	public boolean isMatchCaptionOrOrders(String searchText) {
		if (cstm().id() == BasLib.toInt(searchText)){
			return true;
		}
		   if (cstm().caption_s().indexOf(searchText) >= 0){
	      		return true;
	       }

		Meisais meisais = salesOrders();
		for (int i = 0 ; i < meisais.size() ; i++){
			if (meisais.get(i).code().indexOf(searchText) >= 0){
	      		return true;
	       	}
		}
		return false;
	}
	public Cstm cstm() {
		return m_cstm;
	}
	public Meisais salesOrders(){
		return m_salesOrders;
	}
	public ArrayList<TradeStatus> tradeStatuses() {
		return m_tradeStatuses;
	}
}
