/*
 * Builds each row of the per-customer panel from one Invoice in the module's invoice list. A row
 * shows a 1-based line number, the customer caption, the kbn string and the invoice totals. Tax
 * display follows ReportDailyActivity.isTaxInclude: tax-inclusive mode folds tax into the subtotal
 * column and blanks the tax column.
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
import jp.garmerix.model.Invoice;

public class ReportDailyCstmListAdapter extends ArrayAdapter<Invoice> {

    private ReportDailyActivity m_ma;

    private LayoutInflater m_layoutInflater = null;

    public ReportDailyCstmListAdapter(ReportDailyActivity activity,
            ArrayList<Invoice> invices) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(activity, 0, invices);
        m_ma = activity;
        m_layoutInflater = (LayoutInflater) m_ma
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        if (view == null) {
            view = m_layoutInflater.inflate(R.layout.reportdailycstm_listview,
                    null);
        }

        // 各行背景色の着色
        int backColorLine = (((position & 0x01) == 1) ? 0x27ffffff : 0);
        // Odd positions get translucent white (alpha 0x27) and even ones none: position 3 gives 3
        // & 1 = 1 and is tinted, position 4 is not.
        view.setBackgroundColor(backColorLine);

        TextView txtLine = (TextView) view
                .findViewById(R.id.rdcstm_list_txtLine);  
        TextView txtCaption = (TextView) view
                .findViewById(R.id.rdcstm_list_txtCaption);
        TextView txtKubun = (TextView) view
                .findViewById(R.id.rdcstm_list_txtKubun);
        TextView txtNebiki = (TextView) view
                .findViewById(R.id.rdcstm_list_txtBZan);
        TextView txtbSubTotal = (TextView) view
                .findViewById(R.id.rdcstm_list_txtTotal);
        TextView txtbTax = (TextView) view
                .findViewById(R.id.rdcstm_list_txtTax);
        TextView txtbPay = (TextView) view
                .findViewById(R.id.rdcstm_list_txtPay);
        TextView txtbZan = (TextView) view
                .findViewById(R.id.rdcstm_list_txtZan);

        // A position outside the list leaves the row's fields as they were.
        if (position >= 0 && position < getCount()) {
            Invoice invoice = getItem(position);

            txtLine.setText(Integer.toString(position + 1));
            txtCaption.setText(invoice.cstm().caption_s());
            txtKubun.setText(invoice.kbnStr());
            // The bzan total goes into the field held as txtNebiki.
            txtNebiki.setText(Currency.ntoc(invoice.total().bzan(), 0));
            if(m_ma.isTaxInclude()){
                // Tax-inclusive: subtotal 1000 with tax 100 shows 1100 and an empty tax column.
                txtbSubTotal.setText(Currency.ntoc(invoice.total().subTotal()+invoice.total().tax(), 0));
                txtbTax.setText("");                
            }else{
                txtbSubTotal.setText(Currency.ntoc(invoice.total().subTotal(), 0));
                txtbTax.setText(Currency.ntoc(invoice.total().tax(), 0));
            }
            txtbPay.setText(Currency.ntoc(invoice.total().pay(), 0));
            txtbZan.setText(Currency.ntoc(invoice.total().zan(), 0));
        } 

        return view;
    }
}
