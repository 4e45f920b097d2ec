package jp.garmerix.bizrails;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.MeisaiOptions;

public class InvoiceLineListAdapter extends ArrayAdapter<Meisai> {

    private LayoutInflater m_layoutInflater = null;

	public InvoiceLineListAdapter(Context context, ArrayList<Meisai> objects) {
		super(context, 0, objects);
		m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
    private void setTextColor(int color, View v){
    	TextView txtViewDesc = (TextView)v.findViewById(R.id.sales_code);
    	TextView txtViewT = (TextView)v.findViewById(R.id.sales_qty);
    	TextView txtViewU = (TextView)v.findViewById(R.id.sales_uprice);
    	TextView txtViewO = (TextView)v.findViewById(R.id.sales_order);
    	TextView txtViewD = (TextView)v.findViewById(R.id.itm_desc);
    	TextView txtViewN = (TextView)v.findViewById(R.id.sales_note);
    	TextView txtViewS = (TextView)v.findViewById(R.id.itm_subtotal);
    	TextView txtViewStockQty = (TextView)v.findViewById(R.id.itm_stockqty);
    	txtViewDesc.setTextColor(color);
    	txtViewT.setTextColor(color);
    	txtViewU.setTextColor(color);
    	txtViewO.setTextColor(color);
    	txtViewD.setTextColor(color);
    	txtViewN.setTextColor(color);
    	txtViewS.setTextColor(color);
    	txtViewStockQty.setTextColor(color);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // "R.layout.sales_listview" のXMLを inflate する。(find_viewById()ではない)
        View view;

        if (null == convertView) {
            view = m_layoutInflater.inflate(R.layout.sales_listview, null);
        } else {
            view = convertView;
        }
		
		view.setBackgroundColor( ( (position & 1) == 1 ) ? 0x27FFFFFF : 0 );
		
		Meisai item = getItem(position);

        TextView txtViewLine = (TextView)view.findViewById(R.id.sales_line);
        TextView txtViewDesc = (TextView)view.findViewById(R.id.sales_code);
        TextView txtViewT = (TextView)view.findViewById(R.id.sales_qty);
        TextView txtViewU = (TextView)view.findViewById(R.id.sales_uprice);
        TextView txtViewO = (TextView)view.findViewById(R.id.sales_order);
        TextView txtViewD = (TextView)view.findViewById(R.id.itm_desc);
        TextView txtViewN = (TextView)view.findViewById(R.id.sales_note);
        TextView txtViewS = (TextView)view.findViewById(R.id.itm_subtotal);
        TextView txtViewStockQty = (TextView)view.findViewById(R.id.itm_stockqty);
        TextView txtViewCatpage = (TextView)view.findViewById(R.id.sales_catpage);

        txtViewLine.setText(Integer.toString(position + 1));
        txtViewDesc.setText(item.code());
        txtViewD.setText(item.desc());
        txtViewN.setText(item.note());
        txtViewT.setText(Quantity.qtoc(item.shippedQty(), 0));
        txtViewU.setText(Currency.ntoc(item.tradePrice(), 0));
        txtViewO.setText("");
        txtViewStockQty.setText("");
        
        if(item.additionalData() != null){
        	txtViewStockQty.setText(Quantity.qtoc(((MeisaiOptions)item.additionalData()).stockQty(), 0));
        }
        
        if(item.inv().taxCalcPeriod() == '\u0001')
        {
            txtViewS.setText(Currency.ntoc(item.total(), 0));
        }
        else
        {
        	txtViewS.setText(Currency.ntoc(item.subTotal(), 0));
        }

        if(item.inv().isPrinted()){
        	setTextColor(Color.GRAY, view);
        }
        else if(item.lineTypeSalesOrPayment() == 1){
            setTextColor(Color.WHITE, view);
    		if(item.life() == 1){
            	txtViewDesc.setTextColor(Color.rgb(255, 180, 180));
            }
    		else if(item.life() == 2){
    			txtViewDesc.setTextColor(Color.rgb(255, 180, 0));
            }
            else
            {
            	txtViewDesc.setTextColor(Color.WHITE);
            }
		}
        else if(item.lineTypeSalesOrPayment() == -1){
            setTextColor(getContext().getResources().getColor(R.color.text_payment), view);
        }
        else{
            setTextColor(Color.rgb(0, 170, 0), view);
            txtViewS.setText("");
        }
        if(item.note().equals("")){
        	txtViewN.setVisibility(TextView.GONE);
        }else{
        	txtViewN.setVisibility(TextView.VISIBLE);
        }
        if(item.needOrder()){
        	txtViewO.setText(getContext().getString(R.string.sales_strYes));
        }
        if(item.additionalData() != null){
        	txtViewCatpage.setText(((MeisaiOptions)item.additionalData()).catalogPage());
        }
        else
        {
        	txtViewCatpage.setText("");
        }

        return view;
	}
}
