/*
 * Feeds a list view with stock records: for each position, getView reads a stock row, looks its
 * code up in the product list and draws the merged product. The constructor opens the product list
 * with stock resolution turned off and takes its stock list from it. If opening throws
 * FileNotFoundException, m_srvStock stays null and getCount reports no rows. m_mdl and m_mdlStk
 * are single scratch models reused for every row, and m_priceNum decides which price column is
 * greyed.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;

import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.model.Product;
import jp.garmerix.model.Stock;
import jp.garmerix.service.SrvProductList;
import jp.garmerix.service.SrvStockList;

public class StockListAdapter extends BaseAdapter implements IProdAdapter {
	LayoutInflater m_layoutInflater;

	private int m_priceNum = 0;

	SrvProductList m_srvProd = new SrvProductList(null);
	SrvStockList m_srvStock = null;
	Product m_mdl = new Product();
	Stock m_mdlStk = new Stock();
	public StockListAdapter(Context context,int priceNum) {
		super();

		m_priceNum = priceNum;
		m_layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try{
			m_srvProd.setNoResolveStock(true);
			m_srvProd.open(false);
			m_srvStock = m_srvProd.srvStockList();
		}catch(FileNotFoundException e){
			
		}
	}

	@Override
	public void finalize(){
		m_srvProd.close();
	}

	/**
	 * Any failure is swallowed, replacing m_mdl with a fresh empty model.
	 */
	private void read(int position,Product mdl){
		//ダミーのモデルを開いて商品コードの配列を調べる
		//本物の商品モデルの内容を埋める
		try {
			m_srvStock.read(position, m_mdlStk);
			mdl.setCode(m_mdlStk.code());
			m_srvProd.read(mdl, false, false);
			// The stock quantity comes from the stock row's qty(0), not from the product record.
			m_mdl.setStockQty(m_mdlStk.qty(0));
		} catch (Exception e) {
			m_mdl = new Product();
		}

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_layoutInflater.inflate(
					R.layout.productlist_listview, null);
		}
		// Set on every call because rows are recycled. Odd positions such as 3 (3&1 = 1) get the
		// translucent white 0x27FFFFFF, and even ones get no colour.
		convertView.setBackgroundColor((position&1)==1?0x27FFFFFF:0);
		TextView txtProd = (TextView) convertView.findViewById(R.id.txtProd);
		TextView txtPrice1 = (TextView) convertView.findViewById(R.id.txtPrice1);
		TextView txtPrice2 = (TextView) convertView.findViewById(R.id.txtPrice2);
		TextView txtDesc = (TextView) convertView
				.findViewById(R.id.txtDesc);
		TextView txtStockQty = (TextView) convertView
				.findViewById(R.id.txtStockQty);
		TextView txtCatpage = (TextView)convertView.findViewById(R.id.txtCatpage);

		read(position,m_mdl);

		// A life value of 1 shows the code in pink, 2 in orange, and any other value in white.
		if(m_mdl.life() == 1){
			txtProd.setTextColor(Color.rgb(255,180,180));
		}else if(m_mdl.life() == 2){
			txtProd.setTextColor(Color.rgb(255,180,0));
		}else{
			txtProd.setTextColor(Color.WHITE);
		}
		// A price number of 1 greys the second price; any other value greys the first.
		if(m_priceNum != 1)
		txtPrice1.setTextColor(Color.rgb(180,180,180));
		else
		txtPrice2.setTextColor(Color.rgb(180,180,180));
		
		txtProd.setText(m_mdl.code());
		txtPrice1.setText(Currency.ntoc(m_mdl.price1(),0));
		txtPrice2.setText(Currency.ntoc(m_mdl.price2(),0));
		txtDesc.setText(m_mdl.desc());
		txtStockQty.setText(Quantity.qtoc(m_mdl.stockQty(),0));
		txtCatpage.setText(m_mdl.catalogPage());

		return convertView;
	}

	@Override
	public int getCount() {
		try {
			// An IOException, or a stock list that could not be opened, reports an empty list.
			if (m_srvStock == null) return 0;
			return m_srvStock.size();
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		try{
		m_srvStock.read(position, m_mdlStk);
		m_mdl.setCode(m_mdlStk.code());
		m_srvProd.read(m_mdl,false,false);
		m_mdl.setStockQty(m_mdlStk.qty(0));
		}catch(Exception e){
			m_mdl = new Product();
		}
		// The shared instance, a new empty one if the row cannot be read. The next getView or getItem call overwrites it, so
		// callers must copy what they keep.
		return m_mdl;
	}

	@Override
	public int getPositionByCode(String code) {
		m_mdlStk.setCode(code);
		// The stock list's queryInsIndex result for this code is returned unchanged.
		return m_srvStock.queryInsIndex(m_mdlStk);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
