/*
 * Holds the detail rows of an invoice, numbering each row and binding it to an invoice as it is
 * added, and can rebuild a standalone invoice from one group of rows. A group starts at a row
 * whose row number is 1 and runs up to the next such row or the end of the list.
 * createCompleteInvoiceAtLine finds those bounds through getMinIndex and getMaxIndex, which read
 * rows through safeGet. The kind code and the reverse-load flag should be set before rows are
 * added, since add reads both.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class Meisais extends MdlsBase<Meisai> {
	private Invoice m_inv = null;
	private boolean m_loadXmlReverse = false;
	private int		m_kindCode  = 1;
	@Override
	public Meisai createChild(){
		return new Meisai();
	}
	public Meisais(){
		m_ItemsNodeName="records";
	}
	public Meisais(Invoice inv) {
		m_inv  = inv;
		m_ItemsNodeName="records";
	}

	public void assign(Meisais meisais) {
		clear();
		for (int i = 0 ; i < meisais.size() ; i++){
			Meisai meisai = new Meisai();
			meisai.assign(meisais.get(i));
			add(meisai);
		}
	}
    @Override
    public boolean add(Meisai meisai) {
    	Invoice inv = m_inv;
    	if (inv == null){
    		inv = new Invoice();
    		inv.setKindCode(m_kindCode);
    	}
    	meisai.setInv(inv);
    	if (inv.isOrderType()) meisai.setDateDlv(inv.shipDate());
    	meisai.setRowNum(size() + 1);
    	if (m_inv != null) meisai.setDate(inv.date());
    	if (!m_loadXmlReverse) {
        	return super.add(meisai);
      	}	else{ 
    		super.add(0, meisai);
    		return true;
    	}
    }
    private Meisai safeGet(int index){
    	if (index >= 0 && index < size()){
    		return get(index);
    	}else{
    		return null;
    	}
    }
    
    /**
     * Walks backward to the nearest row numbered 1, and returns -1 if it runs past the start,
     * including when startIndex is -1. For example, with row numbers [1,2,3,1,2] and start 2, it
     * returns 0.
     */
    private int getMinIndex(int startIndex){
    	safeGet(startIndex);
    	int index = startIndex;
    	while (true){
        	Meisai meisai = safeGet(index); 
        	if (meisai == null) return -1;
        	if (meisai.rowNum() == 1) return index;
        	index--;
    	}
    }
    /**
     * Returns the index one past the group, which is the next row numbered 1 or size(), so it
     * never returns -1. With the same example and start 2, it returns 3.
     */
    private int getMaxIndex(int startIndex){
    	int index = startIndex + 1;
    	safeGet(index);
    	while (true){
        	Meisai meisai = safeGet(index); 
        	if (meisai == null) return index;
        	if (meisai.rowNum() == 1) return index;
        	index++;
    	}
    }
	public Invoice createCompleteInvoiceAtLine(Meisai startMeisai, Cstm cstm){
		int startIndex = indexOf(startMeisai);
		int minIndex   = getMinIndex(startIndex);
		int maxIndex   = getMaxIndex(startIndex);
		
		if (minIndex != -1 && maxIndex != -1){
			Invoice inv = new Invoice();
			inv.assign(startMeisai.inv());
			inv.initSendFrom();
			inv.initTaxSettings();
			inv.setKindCode(m_kindCode);
			inv.setDate(startMeisai.date());
			inv.cstm().assign(cstm);
			// Copies rows minIndex through maxIndex-1, which is rows 0, 1 and 2 in the example
			// above.
			for (int i = minIndex; i < maxIndex; i++){
				inv.items().add(get(i));
				if (startMeisai.taxSetting().version() > 0){
					inv.setTaxCalcPeriod(startMeisai.taxSetting().calcPeriod());
				}
			}
			// The opening balance of the rebuilt invoice comes from the group's first row.
			inv.total().setBzan(inv.items().get(0).bzan());
			inv.calc(false);
			return inv;
		}else{
			return null;
		}
	}
    @Override
	public  String childItemNodeName() throws Exception {
		return "record";
	}
	public boolean isLoadXmlReverse() {
		return m_loadXmlReverse;
	}
	public int kindCode() {
		return m_kindCode;
	}
	public Invoice parent(){
		return m_inv;
	}
	public void setKindCode(int kindCode) {
		m_kindCode = kindCode;
	}
	public void setLoadXmlReverse(boolean loadXmlReverse) {
		m_loadXmlReverse = loadXmlReverse;
	}
}
