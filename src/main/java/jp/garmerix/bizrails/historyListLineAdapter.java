/*
 * Binds a list of Meisai history lines to rows of the historylist layout for a ListView. getView
 * fetches the line through getItem, reuses or inflates the row, stripes odd rows and colours the
 * text through setTextColor. It then fills the date, code, description, note, quantity and two
 * price columns. The list can be swapped with setModels, and getItemId is always 0.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.model.Meisai;

public class historyListLineAdapter extends BaseAdapter {
  LayoutInflater m_layoutInflater;
  ArrayList<Meisai> m_mdls;
  Context m_c;

  public historyListLineAdapter(Context c, ArrayList<Meisai> mdls) {
    m_c = c;
    m_mdls = mdls;
    m_layoutInflater = (LayoutInflater) m_c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Colours are reapplied on every bind because rows are recycled. Selected lines use one bluish
   * translucent colour for all columns, and unselected payment lines use the text_payment resource
   * colour everywhere. Other lines use white for date, code, quantity and prices, and a slightly
   * translucent white for invoice, description and note.
   */
  private void setTextColor(boolean bkSelected, View v, boolean isPayment) {
    TextView tvDate = (TextView) v.findViewById(R.id.orderlist_col_date);
    TextView tvInvn = (TextView) v.findViewById(R.id.orderlist_col_invn);
    TextView tvCode = (TextView) v.findViewById(R.id.orderlist_col_code);
    TextView tvTP = (TextView) v.findViewById(R.id.orderlist_col_price);
    TextView tvQty = (TextView) v.findViewById(R.id.orderlist_col_qty);
    TextView tvDesc = (TextView) v.findViewById(R.id.orderlist_col_desc);
    TextView tvNote = (TextView) v.findViewById(R.id.orderlist_col_note);
    TextView tvList = (TextView) v.findViewById(R.id.orderlist_col_list);

    int cNormal;
    int cSub;

    if (!bkSelected) {
      if (isPayment) {
        cNormal = m_c.getResources().getColor(R.color.text_payment);
        cSub = cNormal;
      } else {
        cNormal = Color.WHITE;
        cSub = 0xDDFFFFFF;
      }
    } else {
      cNormal = 0xDDAAAAFF;
      cSub = 0xDDAAAAFF;
    }


    tvDate.setTextColor(cNormal);
    tvCode.setTextColor(cNormal);
    tvTP.setTextColor(cNormal);
    tvList.setTextColor(cNormal);
    tvQty.setTextColor(cNormal);

    tvInvn.setTextColor(cSub);
    tvDesc.setTextColor(cSub);
    tvNote.setTextColor(cSub);
  }


  @Override
  public View getView(int idx, View convertView, ViewGroup parent) {
    View v = convertView;
    Meisai m;
    TextView tvCode;
    TextView tvTP;
    TextView tvQty;
    TextView tvDate;
    TextView tvDesc;
    TextView tvNote;
    TextView tvList;

    m = (Meisai) getItem(idx);
    if (m != null) {
      if (convertView == null) {
        v = m_layoutInflater.inflate(R.layout.historylist_listview, null, false);
      }
      // Odd rows get a faint white overlay and even rows a transparent background; for example,
      // index 3 is tinted and index 4 is not. Both cases are set so that a recycled row loses its
      // old stripe.
      boolean isOdd = (idx & 1) == 1;
      v.setBackgroundColor(isOdd ? 0x27FFFFFF : 0);

      tvDate = (TextView) v.findViewById(R.id.orderlist_col_date);
      tvCode = (TextView) v.findViewById(R.id.orderlist_col_code);
      tvTP = (TextView) v.findViewById(R.id.orderlist_col_price);
      tvList = (TextView) v.findViewById(R.id.orderlist_col_list);
      tvQty = (TextView) v.findViewById(R.id.orderlist_col_qty);
      tvDesc = (TextView) v.findViewById(R.id.orderlist_col_desc);
      tvNote = (TextView) v.findViewById(R.id.orderlist_col_note);


      // A lineTypeSalesOrPayment value of -1 selects the payment colouring.
      setTextColor(m.isSelected(), v, m.lineTypeSalesOrPayment() == -1);

      // Shows the formatted date without its first two characters.
      tvDate.setText(BasLib.toString(m.date()).substring(2));
      tvCode.setText(m.code());
      tvDesc.setText(m.desc());
      tvNote.setText(m.note());
      tvQty.setText(Quantity.qtoc(m.shippedQty(), 0));
      tvTP.setText(Currency.ntoc(m.tradePrice(), 0));
      tvList.setText(Currency.ntoc(m.listPrice(), 0));

      // Visibility is set in both branches because a recycled row may arrive with the note hidden;
      // an empty note removes the note view from the row layout.
      if (m.note().equals("")) {
        tvNote.setVisibility(View.GONE);
      } else {
        tvNote.setVisibility(View.VISIBLE);
      }
    }
    return v;
  }

  @Override
  public int getCount() {
    return m_mdls.size();
  }

  @Override
  public Object getItem(int position) {
    // Positions at or past the end return null, which makes getView hand back the view it was
    // given without filling it.
    if (position < m_mdls.size()) {
      return m_mdls.get(position);
    } else {
      return null;
    }
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  /**
   * Only replaces the list reference. Nothing here refreshes the view, so notifyDataSetChanged is
   * needed for the new lines to appear.
   */
  public void setModels(ArrayList<Meisai> mdls) {
    m_mdls = mdls;
  }
}
