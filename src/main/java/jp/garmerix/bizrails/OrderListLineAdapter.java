/*
 * Feeds the rows of a per-customer transaction list. Each Meisai line is shown in one of two row
 * layouts, chosen by its invoice kind code, and coloured by selection and by whether it is a
 * payment. Lines of kind code 4 also show a stock quantity, read through a SrvStockList that is
 * opened on first use. The owning adapter swaps the line list in with setModels and asks
 * getOrderListHeight for a height that fits every row. It calls closeSrvStockList when the screen
 * pauses, and the next stock lookup reopens the service.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.library.std.TaxCalc;
import jp.garmerix.library.std.TaxRate;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.Stock;
import jp.garmerix.service.SrvStockList;

public class OrderListLineAdapter extends BaseAdapter {

	/**
	 * May be null as passed to the constructor, so getCount and getItem need setModels to have
	 * supplied a list first.
	 */
	ArrayList<Meisai> m_mdls = null;

	Context  m_c;
	LayoutInflater m_layoutInflater;
	/**
	 * Row height cached by getOrderListHeight; 0 means not yet measured. Nothing resets it, so it
	 * carries over across setModels calls.
	 */
	private int m_lineHeight = 0;
	/**
	 * The stock service is opened lazily by srvStock. m_mdlStk is a single reusable lookup record
	 * whose code is overwritten for each row that needs stock.
	 */
	private SrvStockList m_srvStock = new SrvStockList(null);
	private Stock m_mdlStk = new Stock();

	public OrderListLineAdapter(Context c, ArrayList<Meisai> mdls) {
		m_c = c;
		m_mdls = mdls;
		m_layoutInflater = (LayoutInflater) m_c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Opens the service only when it is not already open, so the first lookup after construction
	 * or after closeSrvStockList opens it. An exception from open is swallowed, and the service is
	 * returned anyway.
	 */
	private SrvStockList srvStock() {
		try {
			if(!m_srvStock.isOpend()) {
				m_srvStock.open();
			}			
		} catch (Exception e) {
		}

		return m_srvStock;
	}

	public void closeSrvStockList() {
		m_srvStock.close();
	}

	/**
	 * One colour goes to date, code, price, quantity, total and balance, and a second to the
	 * remaining columns. A selected line uses the selected colour for both, otherwise a payment
	 * line uses the payment colour for both, so selection wins over payment. Balance and stock
	 * columns are null-checked, so a layout without them still works here.
	 */
	private void setTextColor(boolean selected, View convertView,boolean isPayment ) {
		int color_gray = 0xddffffff;   //除 日付、数量、価格、金額
		int color_white = 0xffffffff;
		int color_selected = 0xddaaaaff;


		TextView txtDate = (TextView) convertView.findViewById(R.id.orderlist_col_date);
		TextView txtInvNumber = (TextView) convertView.findViewById(R.id.orderlist_col_invn);
		TextView txtCode = (TextView) convertView.findViewById(R.id.orderlist_col_code);
		TextView txtTradePrice = (TextView) convertView.findViewById(R.id.orderlist_col_price);
		TextView txtQuantity = (TextView) convertView.findViewById(R.id.orderlist_col_qty);
		TextView txtTotal = (TextView) convertView.findViewById(R.id.orderlist_col_total);
		TextView txtDesc = (TextView) convertView.findViewById(R.id.orderlist_col_desc);
		TextView txtNote = (TextView) convertView.findViewById(R.id.orderlist_col_note);
		TextView txtTax  = (TextView) convertView.findViewById(R.id.orderlist_col_tax);
		TextView txtZan = (TextView) convertView.findViewById(R.id.orderlist_col_zan);
		TextView txtStockQty = (TextView) convertView.findViewById(R.id.orderlist_col_stockQty); //在庫数表示
		TextView txtTaxPer = (TextView) convertView.findViewById(R.id.orderlist_col_taxper); //消費税率表示

		if ( selected )
		{
			color_white = color_selected;
			color_gray = color_selected;
		}
		else if (isPayment)
		{
			//支払の場合は全項目を支払用の色にする
			color_white = m_c.getResources().getColor(R.color.text_payment);
			color_gray = color_white;
		}


		txtDate.setTextColor(color_white);  //日付を白色
		txtCode.setTextColor(color_white);  //商品マスタ上のコードを白色に
		txtTradePrice.setTextColor(color_white);  //価格を白色に
		txtQuantity.setTextColor(color_white);  //数量を白色に
		txtTotal.setTextColor(color_white);  //金額を白色に

		txtInvNumber.setTextColor(color_gray);  //伝票番号の色をグレーに
		txtDesc.setTextColor(color_gray);  //商品の名前をグレーに
		txtNote.setTextColor(color_gray);  //備考をグレーに
		txtTax.setTextColor(color_gray);   //消費税をグレーに
		txtTaxPer.setTextColor(color_gray);
		if ( txtZan != null ) txtZan.setTextColor(color_white);  //残高を白色に
		if ( txtStockQty != null ) txtStockQty.setTextColor(color_gray);  //在庫データをグレーに
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Meisai mdl = (Meisai) getItem(position);
		if (mdl == null) {
			return convertView;
		}
		// Kind code 4 takes the order layout, which carries the stock column; every other kind
		// takes the sales layout. The layout id is stored as the view tag, so a recycled view is
		// reused only if it came from the same layout; otherwise a new one is inflated.
		int layoutId = (mdl.inv().kindCode() == 4) ? R.layout.orderlist_listview : R.layout.saleslist_listview;
		if (convertView == null || !Integer.valueOf(layoutId).equals(convertView.getTag())) {
			if (mdl.inv().kindCode() == 4) {
				convertView = m_layoutInflater.inflate(R.layout.orderlist_listview, null);
			} else {
				convertView = m_layoutInflater.inflate(R.layout.saleslist_listview, null);
			}
			convertView.setTag(Integer.valueOf(layoutId));
		}
		// 偶数・基数で色を変更
		convertView.setBackgroundColor(((position & 0x1) == 1) ? 0x27ffffff : 0);

		TextView txtDate = (TextView) convertView.findViewById(R.id.orderlist_col_date);
		TextView txtInvNumber = (TextView) convertView.findViewById(R.id.orderlist_col_invn);
		TextView txtCode = (TextView) convertView.findViewById(R.id.orderlist_col_code);
		TextView txtTradePrice = (TextView) convertView.findViewById(R.id.orderlist_col_price);
		TextView txtQuantity = (TextView) convertView.findViewById(R.id.orderlist_col_qty);
		TextView txtTotal = (TextView) convertView.findViewById(R.id.orderlist_col_total);
		TextView txtZan = (TextView) convertView.findViewById(R.id.orderlist_col_zan);
		TextView txtDesc = (TextView) convertView.findViewById(R.id.orderlist_col_desc);
		TextView txtNote = (TextView) convertView.findViewById(R.id.orderlist_col_note);
		TextView txtTax  = (TextView) convertView.findViewById(R.id.orderlist_col_tax);
		TextView txtStockQty = (TextView) convertView.findViewById(R.id.orderlist_col_stockQty); //在庫数表示
		TextView txtTaxPer = (TextView) convertView.findViewById(R.id.orderlist_col_taxper); //消費税率表示


		// A line type of -1 marks a payment, which setTextColor paints in the payment colour
		// unless the line is selected.
		setTextColor(mdl.isSelected(), convertView,mdl.lineTypeSalesOrPayment() == -1 );

		// Drops the first two characters of the formatted date before showing it.
		txtDate.setText(BasLib.toString(mdl.date()).substring(2));
		txtInvNumber.setText(Integer.toString(mdl.inv().denid()));
		txtCode.setText(mdl.code());
		txtDesc.setText(mdl.desc());
		txtNote.setText(mdl.note());
		txtQuantity.setText(Quantity.qtoc(mdl.shippedQty(), 0));
		txtTradePrice.setText(Currency.ntoc(mdl.tradePrice(), 0));
		txtTotal.setText(Currency.ntoc(mdl.total(), 0));
		// A zero tax shows as an empty cell rather than a formatted zero.
		txtTax.setText((mdl.tax() == 0L ) ? ""	: Currency.ntoc(mdl.tax(), 0));
		//消費税率を伝票リストに付加 start
		String per = "";
		// Only line type 1 gets a tax label: the short period string followed by the integer part
		// of the rate. For example, a rate of 8.0 prints as "8.0" and is cut at the dot to "8".
		// Other lines get an empty label.
		if (1 == mdl.lineTypeSalesOrPayment())
		{
			per += TaxCalc.taxPeriodShortStr(mdl.taxSetting().calcPeriod());
			String rate = Double.toString(TaxRate.per(mdl.date(), mdl.taxType(), mdl.taxVer()));
			per += rate.substring(0, rate.indexOf("."));		//小数点以下切り捨て

		}
		txtTaxPer.setText(per);
		//消費税率を伝票リストに付加 end

		if (txtZan != null) txtZan.setText(Currency.ntoc(mdl.zan(), 0));

		//非表示設定 Note==""の場合表示しない
		if (mdl.note().equals("")) {
			txtNote.setVisibility(View.GONE);
		} else {
			txtNote.setVisibility(View.VISIBLE);
		}
		// Stock is looked up only for kind code 4, the layout with the stock column. A read that
		// returns false blanks the cell, so a recycled row never keeps another item's count.
		if ( mdl.inv().kindCode() == 4 ) {
			m_mdlStk.setCode(mdl.code());
			if ( srvStock().read(m_mdlStk) ) {
				txtStockQty.setText(Quantity.qtoc(m_mdlStk.qty(0), 0));
			} else {
				txtStockQty.setText("");
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return m_mdls.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, which getView answers by returning convertView
		// unchanged.
		if (position < m_mdls.size()) {
			return m_mdls.get(position);
		}
		return null;
	}

	/**
	 * Builds and measures row 0 once, then assumes that height for every row and adds one divider
	 * between rows. For example, 3 rows of 60 px with 2 px dividers give (60+2)*3-2 = 184. If row
	 * 0 cannot be built, the cached height stays 0 and measuring is retried on the next call.
	 */
	public int getOrderListHeight(ListView lsv) {
		if ( m_lineHeight == 0 ) {
			View view = getView(0 , null, null);
			if ( view != null ) {
				view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(),
						View.MeasureSpec.AT_MOST),
						View.MeasureSpec.UNSPECIFIED);

				m_lineHeight = view.getMeasuredHeight();
			}
		}
		return (m_lineHeight + lsv.getDividerHeight()) * getCount() - lsv.getDividerHeight();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Replaces the list without notifying observers; showOrderListView calls notifyDataSetChanged
	 * after this.
	 */
	public void setModels(ArrayList<Meisai> mdls) {
		m_mdls = mdls;
	}
}
