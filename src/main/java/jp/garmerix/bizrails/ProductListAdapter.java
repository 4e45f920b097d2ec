/*
 * Adapts a list from SrvProductList into rows of product code, two prices, description, stock
 * quantity and catalog page. The service is opened in the constructor and closed in finalize. Each
 * row is read by position into one shared Product, m_mdl, so getView and getItem both overwrite
 * the same object. Read errors are swallowed, and a failure to get the size reports zero rows.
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
import jp.garmerix.service.SrvProductList;

public class ProductListAdapter extends BaseAdapter implements IProdAdapter {
	private LayoutInflater m_layoutInflater = null;
	SrvProductList m_srv;
	Product m_mdl;
	private int m_priceNum = 0;

	//ProductListAdapter コンストラクタ
	public ProductListAdapter(Context context,int priceNum)
	{
		m_priceNum = priceNum;
		// The service is built with a null argument and opened below.
		m_srv = new SrvProductList(null);

		m_mdl = new Product();

		this.m_layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A FileNotFoundException from open is ignored, so the adapter is still created.
		try {
			m_srv.open(false);
		} catch (FileNotFoundException e) {
		}
	}

	//ProductListAdapter デストラクタ
	@Override
	public void finalize() {
		// Closing happens only when the garbage collector finalizes the adapter.
		m_srv.close();
	}

	//ProductListAdapter 取得
	private void read(int position,Product prod) {
		try {
			m_srv.read(position, prod);
		} catch (Exception e) {
		}
	}

	//ProductListAdapter getView
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView == null){
			view = this.m_layoutInflater.inflate(R.layout.productlist_listview, null);
		}else{
			view = convertView;
		}

		// Odd rows get a translucent white tint (alpha 0x27) and even rows are transparent. Both
		// branches set a colour because recycled views keep their old background.
		view.setBackgroundColor((position & 1) == 1 ? 0x27FFFFFF : 0x00000000); 

		TextView txtProd    = (TextView)view.findViewById(R.id.txtProd);
		TextView txtPrice1   = (TextView)view.findViewById(R.id.txtPrice1);
		TextView txtPrice2   = (TextView)view.findViewById(R.id.txtPrice2);
		TextView txtDesc    = (TextView)view.findViewById(R.id.txtDesc);
		TextView txtStockQty   = (TextView)view.findViewById(R.id.txtStockQty);
		TextView txtCatpage  = (TextView)view.findViewById(R.id.txtCatpage);

		//商品取得
		read(position,m_mdl);

		// Product code colour by life value: 1 is pink, 2 is orange, anything else is white.
		if (m_mdl.life() == 1) {
			txtProd.setTextColor(Color.rgb(255,180, 180));
		}
		else if (m_mdl.life() == 2) {
			txtProd.setTextColor(Color.rgb(255,180,   0));
		}
		else {
			txtProd.setTextColor(Color.WHITE);
		}

		txtProd.setText(m_mdl.code());

		// Greys out the price that is not selected; m_priceNum is fixed for each adapter, so
		// recycled rows stay consistent.
		if (m_priceNum == 1) {
			txtPrice2.setTextColor(Color.rgb(180, 180, 180));	//有効だけど選択していない価格
		}
		else {
			txtPrice1.setTextColor(Color.rgb(180, 180, 180));
		}
		txtPrice1.setText(Currency.ntoc(m_mdl.price1(),0));
		txtPrice2.setText(Currency.ntoc(m_mdl.price2(),0));

		txtDesc.setText(m_mdl.desc());
		txtStockQty.setText(Quantity.qtoc(m_mdl.stockQty(),0));
		txtCatpage.setText(m_mdl.catalogPage());

		return view;
	}

	//ProductListAdapter 件数取得
	public int getCount() {
		try {
			return m_srv.size();
		} catch (IOException e) {
			return 0;
		}
	}

	//ProductListAdapter 項目取得
	public Object getItem(int position) {
		try {
			return m_srv.read(position,m_mdl);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a probe Product that holds only the code and asks the service for its index.
	 */
	public int getPositionByCode(String code) {
		Product prd = new Product();
		prd.setCode(code);
		return m_srv.queryInsIndex(prd);
	}

	//ProductListAdapter 取得
	public long getItemId(int position) {
		// Every item reports id 0.
		return  0;
	}
}
