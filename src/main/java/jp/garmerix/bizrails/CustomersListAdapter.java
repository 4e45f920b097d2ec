/*
 * Turns PreList entries into rows showing each customer's short caption, coloring the row whose
 * customer id equals m_selectedID light blue and all others white.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.model.PreList;

/**
 * 得意先一覧のListViewのAdapter
 */
public class CustomersListAdapter extends ArrayAdapter<PreList> {

	private LayoutInflater m_layoutInflater;
	/**
	 * Id of the highlighted customer; the default 0 highlights only a customer whose id is 0.
	 */
	private int m_selectedID = 0;
	
	/**
	* コンストラクタ
	* @param context コンテクスト
	* @param infos データ
	*/

	public CustomersListAdapter(Context context, ArrayList<PreList> infos) {
		super(context, 0, infos);
		m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	* Viewを返す
	* @param position 表示データインデックス
	* @param convertView 再利用するView
	* @param parent 親ViewGroup
	* @return Viewを返す
	*/

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

    	PreList preList = getItem(position);

		// For a null item the convertView is returned as passed, which may be null.
		if (preList != null) {
			// Viewの再利用
			if (convertView == null) {
				convertView = m_layoutInflater.inflate(R.layout.customerslist_listview, null);
			}

			TextView textView = (TextView)convertView.findViewById(R.id.txtCaptions);
			textView.setText(preList.cstm().caption_s());

			// Both branches set a color because a recycled view still carries the color of the row
			// it showed before.
			if( preList.cstm().id() == m_selectedID )
			{
				textView.setTextColor( Color.argb(0xDD, 0xAA, 0xAA, 0xFF) );
			}
			else
				textView.setTextColor( Color.WHITE );
		}

		return convertView;
	}

	public void setSelectedID(int _selectedID) {
		m_selectedID = _selectedID;
	}

}
