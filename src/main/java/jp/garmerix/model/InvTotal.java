/*
 * Accumulates invoice figures: previous and current balance, subtotal, tax, payment, margin,
 * nebiki, and counts of corporate and personal entries. The XML methods do nothing: loadFromNode
 * is empty and toXml returns null.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlBase;

import org.w3c.dom.Element;

public class InvTotal extends MdlBase {

    private long m_bzan = 0;
    private long m_subTotal = 0;
    private long m_tax = 0;
    private long m_pay = 0;
    private long m_zan = 0;
    private long m_margin = 0;
    private long m_nebiki = 0;
    private int m_corpCount;
    private int m_personCount;
    /**
     * Snapshot of m_zan taken by resetCacheZan, which setBzan also calls.
     */
    private long m_cacheZan=0;

    public void assign(InvTotal aFrom) {
        // Copies every figure except m_cacheZan, which keeps its previous value.
        m_bzan = aFrom.m_bzan;
        m_subTotal = aFrom.m_subTotal;
        m_tax = aFrom.m_tax;
        m_pay = aFrom.m_pay;
        m_zan = aFrom.m_zan;
        m_margin = aFrom.m_margin;
        m_nebiki = aFrom.m_nebiki;
        m_corpCount= aFrom.m_corpCount;
        m_personCount= aFrom.m_personCount;
    }

    public void add(InvTotal aFrom) {
        // Sums only subtotal, tax, payment, margin, nebiki and the two counts; bzan and zan are
        // not added.
        m_subTotal += aFrom.m_subTotal;
        m_tax += aFrom.m_tax;
        m_pay += aFrom.m_pay;
        m_margin += aFrom.m_margin;
        m_nebiki += aFrom.m_nebiki;
        m_corpCount+= aFrom.m_corpCount;
        m_personCount+= aFrom.m_personCount;
    }

    public long bzan() {
        return m_bzan;
    }

    public long cacheZan() {
        return m_cacheZan;
    }

    public int corpCount() {
        return m_corpCount;
    }

    public void incCorpCount() {
        m_corpCount++;
    }

    public void incPersonCount() {
        m_personCount++;
    }

    public long incTotal() {
        // Subtotal plus tax; for example, 1000 and 100 give 1100.
        return m_subTotal + m_tax;
    }

    @Override
    protected void loadFromNode(Element aElement) throws Exception {
    }

    public long margin() {
        return m_margin;
    }

    public float marginRate() {
        // Margin as a percent of the subtotal, computed in float: a margin of 250 on a subtotal of
        // 1000 gives 25.0. Returns -1 when the subtotal is 0.
        if (m_subTotal != 0) {
            return (m_margin * 100.0F / m_subTotal);
        }
        return -1;
    }

    public long nebiki() {
        return m_nebiki;
    }

    public long pay() {
        return m_pay;
    }

    public int personCount() {
        return m_personCount;
    }

    public void resetCacheZan() {
        m_cacheZan=m_zan;
    }

    public void setBzan(long aBzan) {
        // The cache takes the current m_zan, not the new bzan, so setZan must come first if the
        // cache should hold the new balance.
        m_bzan = aBzan;
        resetCacheZan();
    }

    public void setCorpCount(int aCorpCount) {
        m_corpCount = aCorpCount;
    }

    public void setMargin(long aMargin) {
        m_margin = aMargin;
    }

    public void setNebiki(long aNebiki) {
        m_nebiki = aNebiki;
    }

    public void setPay(long aPay) {
        m_pay = aPay;
    }

    public void setPersonCount(int aPersonCount) {
        m_personCount = aPersonCount;
    }

    public void setSubTotal(long aSubTotal) {
        m_subTotal = aSubTotal;
    }

    public void setTax(long aTax) {
        m_tax = aTax;
    }

    public void setZan(long aZan) {
        m_zan = aZan;
    }

    public long subTotal() {
        return m_subTotal;
    }

    public long tax() {
        return m_tax;
    }

    @Override
    public String toXml(String arg0) {
        return null;
    }

    public long zan() {
        return m_zan;
    }

    /**
     * Resets the counts and figures but leaves m_bzan and m_cacheZan unchanged.
     */
    public void zeroValues() {
        m_corpCount = 0;
        m_personCount = 0;
        m_subTotal = 0;
        m_tax = 0;
        m_pay = 0;
        m_zan = 0;
        m_margin = 0;
        m_nebiki = 0;
    }

}
