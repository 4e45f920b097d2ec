/*
 * Renders each row of the per-subject panel from one Kamoku in the module's list, showing its
 * caption and amount. Tax is added to the amount when ReportDailyActivity reports tax-inclusive
 * mode.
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
import jp.garmerix.model.Kamoku;

public class ReportDailySubjListAdapter extends ArrayAdapter<Kamoku> {
    
    private ReportDailyActivity m_ma;

    private LayoutInflater m_layoutInflater = null;

    public ReportDailySubjListAdapter(ReportDailyActivity activity,
            ArrayList<Kamoku> kamokus) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(activity, 0, kamokus);
        
        m_ma = activity;
        m_layoutInflater = (LayoutInflater) m_ma
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = m_layoutInflater.inflate(R.layout.reportdailysubj_listview,
                    null);
        }

        TextView txtName = (TextView) view
                .findViewById(R.id.rdsubj_name);
        TextView txtAmount = (TextView) view
                .findViewById(R.id.rdsubj_amount);
        
        // Unlike the other two report adapters, rows have no striping, and an out-of-range
        // position blanks both fields.
        if (position >= 0 && position < getCount()) {
            Kamoku kamoku = getItem(position);
            txtName.setText(kamoku.caption());
            if(m_ma.isTaxInclude()){
                // Tax-inclusive: value 500 with tax 50 shows 550.
                txtAmount.setText(Currency.ntoc(kamoku.value()+kamoku.tax(), 0));
            }else{
                txtAmount.setText(Currency.ntoc(kamoku.value(), 0));
            }
            
        }else{
            txtName.setText("");
            txtAmount.setText("");
        }
        return view;
    }}
