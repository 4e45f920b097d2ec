/*
 * Holds a dated list of customer pre-list entries with a current selection, loaded from and saved
 * as XML. Lookups by customer id through findByCstm back next/prev navigation, invoice preloading
 * through copyTo and copyCstmTo, and selection. indexOf searches the entries by text from a given
 * or the current position. loadFromNode can be stopped early through setCancel, and appendNewCstm
 * inserts an entry with a newly numbered customer id and a sort value placed between its
 * neighbours.
 */
package jp.garmerix.model;

import java.sql.Date;
import java.util.ArrayList;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.model.MdlsBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.service.SrvNumbering;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PreLists extends MdlBase {

	private Date  m_date;
	private MdlsBase<PreList> m_mdls = new MdlsBase<PreList>();
	private static final String NODENAME_DATE    = "date";
	public static final String NODENAME_PRELIST = "item";
	private boolean m_isCancel = false;

	public PreLists(){
		m_rootNodeName = "Garmerix_PreLists"; 
	}
	
	/**
	 * Shares the source's PreList objects rather than copying them, so a change to an entry shows
	 * in both lists.
	 */
	public void assign(PreLists preLists){
		m_date = preLists.m_date;
		m_mdls.clear();
		for (int i = 0 ; i < preLists.m_mdls.size() ; i++){
			m_mdls.add(preLists.m_mdls.get(i));
		}
	}
	
	public String toXml(String head){
		String xml = head + "<Garmerix_PreLists>\n";
		// m_date must be set before this runs; java.sql.Date writes as yyyy-mm-dd.
		xml += head + "\t<"+NODENAME_DATE + ">"+ this.m_date.toString()+"</"+NODENAME_DATE + ">\n";
		xml += head + "\t<items>\n";
		
		for(int i = 0 ; i < this.m_mdls.size() ; i++){
			xml += this.m_mdls.get(i).toXml(head + "\t\t");
		}
		
		xml += head + "\t</items>\n";
		xml += head + "</Garmerix_PreLists>\n";
		return xml;
	}

	@Override
    protected void loadFromNode(Element node) throws Exception{

    	this.m_mdls.clear();

    	this.m_date  = BasLib.toDate(nodeValueString(node, NODENAME_DATE));
    	
    	// Matches "item" elements at any depth under the root.
    	NodeList mdlNodes = node.getElementsByTagName(NODENAME_PRELIST);
    	if (mdlNodes != null){
			for(int i = 0 ; i < mdlNodes.getLength() ; i++){
				// Checked before each entry: a cancel keeps the entries already loaded, stops the
				// loop, and resets the flag for the next load.
				if (m_isCancel){
					setCancel(false);
					break;
				}
				PreList preList = new PreList();
				this.m_mdls.add(preList);
				preList.loadFromNode((Element)mdlNodes.item(i));
			}    		
    	}

	}

	public void saveToFile(String path)  throws Exception{
		String docxml = this.toXml("");
		BasLib.saveStringToFileCrypt(path, docxml, "SmartBiz");
	}

	/**
	 * Returns the index of the first entry whose customer id matches, or -1.
	 */
	public int findByCstm(int cstmID){
		for (int i = 0 ; i < m_mdls.size() ; i++){
			PreList preList = m_mdls.get(i);
			if (preList.cstm().id() == cstmID){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns -1 when the customer is not listed or is the last entry.
	 */
	public int nextCstmId(int baseCstmID) {
		int findindex = findByCstm(baseCstmID);
		if (findindex != -1){
			findindex++;
			if (findindex < m_mdls.size()){
				return m_mdls.get(findindex).cstm().id();
			}
		}
		return -1;
	}
	/**
	 * Returns -1 when the customer is not listed or is the first entry.
	 */
	public int prevCstmId(int baseCstmID) {
		int findindex = findByCstm(baseCstmID);
		if (findindex != -1){
			findindex--;
			if (findindex >= 0){
				return m_mdls.get(findindex).cstm().id();
			}
		}
		return -1;
	}

	/**
	 * Does nothing if the invoice's customer is not listed. For kind code 1, a kbn of -1 picks the
	 * customer's default kbn; other kinds always use kbn 1.
	 */
	public void copyTo(Invoice inv, int kbn){
		int findindex = findByCstm(inv.cstm().id());
		if (findindex != -1){
			if (inv.kindCode() == 1){
				if (kbn == -1) kbn = m_mdls.get(findindex).firstEnableKbn();
				m_mdls.get(findindex).copyTo(inv, kbn);
			}else{
				m_mdls.get(findindex).copyTo(inv, 1);
			}
		}
	}

	public void copyCstmTo(Invoice inv) {
		int findindex = findByCstm(inv.cstm().id());
		if (findindex != -1){
			inv.cstm().assign(m_mdls.get(findindex).cstm());
		}
	}
	public void setCurrentIndexByCstm(int cstmID) {
		int findindex = findByCstm(cstmID);
		if (findindex >= 0){
			m_mdls.setSelectedChild(findindex);
		}
	}
	public void setCurrentIndex(int findindex) {
		if (findindex >= 0){
			m_mdls.setSelectedChild(findindex);
		}
	}
	public int currentIndex(){
		return m_mdls.firstSelectedIndex();
	}
	public Cstm currentCstm(){
		int index = m_mdls.firstSelectedIndex();
		if (index >= 0){
			return m_mdls.get(index).cstm();
		}else{
			return null;
		}
	}
	public int currentIndexCstm(){
		int index = m_mdls.firstSelectedIndex();
		if (index >= 0){
			return m_mdls.get(index).cstm().id();
		}else{
			// Returns 0, not -1, when nothing is selected.
			return 0;
		}
	}
	/**
	 * With loopIndex -1 the search starts next to the current selection. For example, if the
	 * current index is 3, a forward search starts at 4 and a backward search starts at 2. An
	 * explicit loopIndex is searched starting from itself.
	 */
	public int indexOf(String searchText, int loopIndex, boolean isFirsChildReverse) {
		if (loopIndex == -1){
			loopIndex = this.currentIndex();
			if (isFirsChildReverse){
				loopIndex--;
			}else{
				loopIndex++;
			}
		}
		if (isFirsChildReverse){
			for (int i = loopIndex; i >= 0 ; i--){
				if (m_mdls.get(i).isMatchCaptionOrOrders(searchText)){
					return i;
				}
			}
		}else{
			for (int i = loopIndex; i < m_mdls.size(); i++){
				if (m_mdls.get(i).isMatchCaptionOrOrders(searchText)){
					return i;
				}
			}
		}
		return -1;
	}

	public void appendNewCstm(int index, PreList preList)  throws Exception{
		this.items().add(index, preList);
		Cstm cstm = preList.cstm();
		// Takes a new number from SrvNumbering and records it back as the latest number.
		SrvNumbering numbering = new SrvNumbering("CstmID", -10, -1);
		int newBillNo = numbering.getNewNumber();
		cstm.setId(newBillNo);
		numbering.updateLatestNumber(newBillNo);
		// Only entries after the first inherit a folder and a sort value; at index 0 neither is
		// set.
		if ( index > 0){

			cstm.setFolder(this.items().get(index - 1).cstm().folder());
			int sort = this.items().get(index - 1).cstm().sort();
			// After the insert, index+1 is the entry that used to follow. The sort value is the
			// midpoint of the two neighbours, so 1000 and 2000 give 1500. At the end of the list
			// it is the previous sort plus 1000, so 1000 gives 2000.
			if (index + 1 < this.items().size()){
				sort += this.items().get(index + 1).cstm().sort();
				sort /= 2;
			}else{
				sort += 1000;
			}
			cstm.setSort(sort);
		}
	}
	public Date date(){
		return this.m_date;
	}
	public ArrayList<PreList> items(){
		return this.m_mdls;
	}

	public void setCancel(boolean isCancel){
		this.m_isCancel = isCancel;
	}


}
