/*
 * Renders the totals panel, where each InvTotal row from the module's kubun totals is labelled by
 * its position in a fixed five-entry array. A row shows subtotal, tax, pay, margin, margin rate,
 * nebiki and the corp and person counts. Tax display follows ReportDailyActivity.isTaxInclude:
 * tax-inclusive mode adds tax into the subtotal and blanks the tax column.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.library.std.Currency;
import jp.garmerix.model.InvTotal;

public class ReportDailyTotalListAdapter extends ArrayAdapter<InvTotal> {

    private ReportDailyActivity m_ma;

    private LayoutInflater m_layoutInflater = null;

    /**
     * Labels by list position, so only the first five rows of kubunTotals() are labelled and
     * filled.
     */
    private final String[] stringArray = { "合計", "RA" , "Cash" , "EC" , "OA"};

    public ReportDailyTotalListAdapter(ReportDailyActivity activity,
            ArrayList<InvTotal> invTotals) {
        super(activity, 0, invTotals);
     
        m_ma = activity;
        m_layoutInflater = (LayoutInflater) m_ma
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = m_layoutInflater.inflate(
                    R.layout.reportdailytotal_listview, null);
        }

        // 各行背景色の着色
        int backColorLine = (((position & 0x01) == 1) ? 0x27ffffff : 0);
        // Same striping as the customer panel: odd positions get translucent white, even ones
        // none.
        view.setBackgroundColor(backColorLine);

        TextView txtKbn = (TextView) view.findViewById(R.id.rdtotal_kbn);
        TextView txtSubTotal = (TextView) view
                .findViewById(R.id.rdtotal_subtotal);
        TextView txtTax = (TextView) view.findViewById(R.id.rdtotal_tax);
        TextView txtPay = (TextView) view.findViewById(R.id.rdtotal_pay);
        TextView txtMargin = (TextView) view.findViewById(R.id.rdtotal_margin);
        TextView txtMarginRate = (TextView) view
                .findViewById(R.id.rdtotal_marginRate);
        TextView txtNebiki = (TextView) view.findViewById(R.id.rdtotal_nebiki);
        TextView txtCorpCount = (TextView) view
                .findViewById(R.id.rdtotal_countcorp);
        TextView txtPersonCount = (TextView) view
                .findViewById(R.id.rdtotal_countperson);

        // The item is fetched before the bounds check, and rows at index 5 or beyond are left
        // unfilled.
        InvTotal invTotal = getItem(position);

        if (position < stringArray.length) {
            txtKbn.setText(stringArray[position]);

            if(m_ma.isTaxInclude()){
                // Tax-inclusive: subtotal 2000 with tax 200 shows 2200 and an empty tax column.
                txtSubTotal.setText(Currency.ntoc(invTotal.subTotal() + invTotal.tax() , 0));
                txtTax.setText("");
            }else{
                txtSubTotal.setText(Currency.ntoc(invTotal.subTotal() , 0));
                txtTax.setText(Currency.ntoc(invTotal.tax() , 0));
            }                        
            txtPay.setText(Currency.ntoc(invTotal.pay(), 0));
            txtMargin.setText(Currency.ntoc(invTotal.margin(), 0));
            float marginRate = invTotal.marginRate();
            // -1 means the margin rate is not applicable
            if (marginRate != -1.0f) {
                // Two decimals in the default locale, so a rate of 12.5 shows as 12.50.
                txtMarginRate.setText(String.format("%.2f", marginRate));
            }else{
                txtMarginRate.setText("");
            }  
            txtNebiki.setText(Currency.ntoc(invTotal.nebiki(), 0));
            // Counts are shown as plain integers without currency formatting.
            txtCorpCount.setText(Integer.toString(invTotal.corpCount()));
            txtPersonCount.setText(Integer.toString(invTotal.personCount()));
            
        }

        return view;
    }
}
