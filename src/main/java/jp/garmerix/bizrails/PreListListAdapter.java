/*
 * Shows one row per pre-list customer: a caption coloured by pending sales orders and activity, up
 * to four trade-status blocks, a note and contact icons. A selected row also gets an embedded
 * transaction list. One OrderListLineAdapter is shared by every row; each selected row clears its
 * orders' selection, rebinds the shared adapter to them and sizes the embedded list from the
 * adapter's measured row height. Caption size follows the screen's short or long side by
 * orientation, using metrics normalised once in the constructor.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.library.std.Currency;
import jp.garmerix.model.PreList;
import jp.garmerix.model.TradeStatus;

/**
 * クラス名 : PreListListAdapter 機能 : プレリスト画面のプレリスト一覧のアダプタークラス
 *
 */
public class PreListListAdapter extends ArrayAdapter<PreList> {

    private Activity m_preListActivity;
    private LayoutInflater m_layoutInflater = null;
    private DisplayMetrics m_metrics = new DisplayMetrics();
    /**
     * Width thresholds used by calcFontSize: up to 559 px gives 13, up to 799 px gives 15, and
     * anything wider gives 18. The caption adds 4 to whichever size applies.
     */
    private static final int PIXEL_WIDTH_LIMIT_S = 559;
    private static final int PIXEL_WIDTH_LIMIT_M = 799;
    private static final int TEXT_SIZE_S = 13;
    private static final int TEXT_SIZE_M = 15;
    private static final int TEXT_SIZE_L = 18;
    private static final int TEXT_SIZE_CAPTION_PLUS = 4;
    /**
     * Shared by all rows and created with no list; showOrderListView supplies each selected
     * customer's orders.
     */
    private OrderListLineAdapter m_orderListLineAdapter = null;

    /**
     * Holders for the four trade-status slots of the row being bound, refilled on every getView
     * call.
     */
    private LinearLayout m_txtTrade[] = new LinearLayout[4];

    /**
     * メソッド名 : PreListListAdapter 機能 : インスタンス生成
     */
    public PreListListAdapter(Activity preListActivity, ArrayList<PreList> models) {
        super(preListActivity, 0, models);

        m_preListActivity = preListActivity;
        m_layoutInflater = (LayoutInflater) m_preListActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        m_orderListLineAdapter = new OrderListLineAdapter(m_preListActivity, null);
        m_preListActivity.getWindowManager().getDefaultDisplay().getMetrics(m_metrics);
        // Swaps the metrics so widthPixels is the short side and heightPixels the long side, e.g.
        // 1280x800 becomes 800x1280. getViewWidth relies on this order.
        if (m_metrics.widthPixels >= m_metrics.heightPixels) {
            int iTmpWidthPixels = m_metrics.widthPixels; //幅に短辺、高さに長辺を入れる
            m_metrics.widthPixels = m_metrics.heightPixels;
            m_metrics.heightPixels = iTmpWidthPixels;
        }

    }

    public void closeSrvStockList() {
        m_orderListLineAdapter.closeSrvStockList();
    }

    /**
     * メソッド名 : getView 機能 : ListView getViewメソッド
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            v = m_layoutInflater.inflate(R.layout.prelist_listview, parent, false);
        }

        TextView txtCaption = (TextView) v.findViewById(R.id.txtCaption);
        TextView txtNote = (TextView) v.findViewById(R.id.txtNote);
        TextView txtIcon_phone = (TextView) v.findViewById(R.id.prelist_icon_phone);
        TextView txtIcon_mobilephone = (TextView) v.findViewById(R.id.prelist_icon_mobilephone);
        TextView txtIcon_mail = (TextView) v.findViewById(R.id.prelist_icon_mail);

        // An out-of-range position returns the inflated view without filling it.
        if (position < 0 || position >= getCount()) {
            return v;
        }

        PreList mdl = (PreList) getItem(position);
        if (mdl == null) {
            return v;
        }

        txtCaption.setText(mdl.cstm().caption_s());
        txtCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, calcFontSize() + TEXT_SIZE_CAPTION_PLUS);
        // Customers with sales orders get the rgb(255,204,204) caption regardless of activity.
        // Others are white when active and gray otherwise.
        txtCaption.setTextColor(
                (mdl != null && mdl.salesOrders().size() > 0)
                        ? Color.rgb(255, 204, 204)
                        : (mdl.isActiveUser()) ? Color.WHITE :
                        Color.GRAY);

        LinearLayout linerLayoutSelected = (LinearLayout) v.findViewById(R.id.LinearLayout01);

        // Selected rows get the silver background and no expander arrow; unselected rows show the
        // down arrow on a transparent background.
        if (mdl.isSelected()) {
            linerLayoutSelected.setBackgroundResource(R.drawable.noborder_grad_silver_shape);
            txtCaption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            linerLayoutSelected.setBackgroundColor(Color.TRANSPARENT);
            txtCaption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expander_ic_down, 0, 0, 0);
        }

        // The four slots are found by the tags "0" to "3" in the row layout.
        for (int i = 0; i < 4; i++) {
            m_txtTrade[i] = (LinearLayout) v.findViewWithTag(String.valueOf(i));
        }

        // A slot's content is inflated only while the slot is empty, so a recycled row reuses it
        // instead of stacking copies. Slots beyond the number of statuses are hidden.
        for (int i = 0; i < mdl.tradeStatuses().size(); i++) {
            if (m_txtTrade[i].getChildCount() == 0) {
                m_layoutInflater.inflate(R.layout.prelist_txttrade, m_txtTrade[i]);
            }
            showTradeStatus(m_txtTrade[i], (TradeStatus) mdl.tradeStatuses().get(i));
            m_txtTrade[i].setVisibility(View.VISIBLE);
        }

        for (int i = mdl.tradeStatuses().size(); i < 4; i++) {
            m_txtTrade[i].setVisibility(View.GONE);
        }

        if (!mdl.cstm().note().equals("")) {
            txtNote.setVisibility(View.VISIBLE);
            txtNote.setText(mdl.cstm().note());
        } else {
            txtNote.setVisibility(View.GONE);
        }

        // Each contact icon is shown only when its address field is non-empty.
        if (mdl.cstm().address().tel().equals("")) {
            txtIcon_phone.setVisibility(View.GONE);
        } else {
            txtIcon_phone.setVisibility(View.VISIBLE);
        }

        if (mdl.cstm().address().mPhone().equals("")) {
            txtIcon_mobilephone.setVisibility(View.GONE);
        } else {
            txtIcon_mobilephone.setVisibility(View.VISIBLE);
        }

        if (mdl.cstm().address().email().equals("")) {
            txtIcon_mail.setVisibility(View.GONE);
        } else {
            txtIcon_mail.setVisibility(View.VISIBLE);
        }

        LinearLayout linerPreListDesciption = (LinearLayout) v.findViewById(R.id.LinerPreListDesciption);
        // Unselected rows return here, so only selected rows build the transaction list.
        if (!mdl.isSelected()) {
            linerPreListDesciption.setVisibility(View.GONE);
            return v;
        } else {
            linerPreListDesciption.setVisibility(View.VISIBLE);
        }

        ListView lsvOrderList = (ListView) v.findViewById(R.id.prelist_orderlist_listView);
        lsvOrderList.setFocusable(false);
        showOrderListView(mdl, lsvOrderList);

        // 取引一覧の行数に合わせて高さを設定
        LinearLayout linerOrderList = (LinearLayout) v.findViewById(R.id.LinearLayout_listView);
        // The wrapper's existing layout params get the height of all lines from
        // getOrderListHeight.
        ViewGroup.LayoutParams params = linerOrderList.getLayoutParams();
        params.height = m_orderListLineAdapter.getOrderListHeight(lsvOrderList);

        return v;
    }

    /**
     * メソッド名 : showTradeStatus 機能 : 集計データ 表示
     */
    private void showTradeStatus(LinearLayout linearLayout, TradeStatus tradeStatus) {
        TextView txtTrade_lastSelesDate = (TextView) linearLayout.findViewById(R.id.txtTrade_lastSelesDate);
        TextView txtTrade_lastPayDate = (TextView) linearLayout.findViewById(R.id.txtTrade_lastPayDate);
        TextView txtTrade_kbnStr = (TextView) linearLayout.findViewById(R.id.txtTrade_kbnStr);
        TextView txtTrade_zan = (TextView) linearLayout.findViewById(R.id.txtTrade_zan);
        TextView txtTrade_CureencyBlinkMsg = (TextView) linearLayout.findViewById(R.id.txtTrade_lastPayCureency);


        // Null or either of the two listed date strings leaves the cell blank; the last payment
        // date below follows the same rule.
        if (tradeStatus.lastSelesDate() == null || tradeStatus.lastSelesDate().toString().equals("2000-01-01") || tradeStatus.lastSelesDate().toString().equals("0002-11-30")) { //未設定の日付は空欄
            txtTrade_lastSelesDate.setText("");
        } else {
            txtTrade_lastSelesDate.setText(tradeStatus.lastSelesDate().toString());
        }

        if (tradeStatus.lastPayDate() == null || tradeStatus.lastPayDate().toString().equals("2000-01-01") || tradeStatus.lastPayDate().toString().equals("0002-11-30")) { //未設定の日付は空欄
            txtTrade_lastPayDate.setText("");
        } else {
            txtTrade_lastPayDate.setText(tradeStatus.lastPayDate().toString());
        }

        txtTrade_kbnStr.setText(tradeStatus.kbnStr());
        txtTrade_zan.setText(Currency.ntoc(tradeStatus.zan(), 0));

        txtTrade_CureencyBlinkMsg.setText(Currency.ntoc(tradeStatus.lastPayCureency(), 0));
    }


    /**
     * メソッド名 : showOrderListView 機能 : 取引データ 表示
     */
    private void showOrderListView(PreList mdl, ListView lsvOrderList) {

        // Selection is cleared first so no embedded line is painted in the selected colour. Then
        // the shared adapter receives this customer's orders and is attached and refreshed.
        mdl.salesOrders().clearSelectAll();

        m_orderListLineAdapter.setModels(mdl.salesOrders());
        lsvOrderList.setAdapter(m_orderListLineAdapter);
        m_orderListLineAdapter.notifyDataSetChanged();
    }

    /**
     * メソッド名 : getViewWidth 機能 : 画面の向きに応じた表示幅を取得
     */
    private int getViewWidth() {
        // Landscape returns the long side and portrait the short side, so both give the width
        // across the screen. Any other orientation gives 0, which calcFontSize maps to the
        // smallest size.
        if (m_preListActivity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            //画面が横向きになってとき
            return m_metrics.heightPixels;

        } else if (m_preListActivity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            //縦向きになった時
            return m_metrics.widthPixels;
        } else {
            return 0;
        }
    }

    /**
     * メソッド名 : calcFontSize 機能 : 表示幅からフォントサイズを算出
     */
    private int calcFontSize() {
        // For example, a portrait width of 720 px is above 559 but not above 799, giving 15, so
        // the caption uses 19 dip.
        if (getViewWidth() <= PIXEL_WIDTH_LIMIT_S) {
            return TEXT_SIZE_S;
        } else if (getViewWidth() <= PIXEL_WIDTH_LIMIT_M) {
            return TEXT_SIZE_M;
        } else {
            return TEXT_SIZE_L;
        }
    }
}
