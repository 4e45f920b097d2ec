/*
 * Renders InterestRate rows for the credit rate list, inflating creditrate_listview for new rows
 * and reusing convertView otherwise. Because views are recycled, each call resets the background
 * and every text field. Fields holding -1 show "-"; money fields go through Currency.ntoc after
 * being multiplied by 100.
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
import jp.garmerix.model.InterestRate;

public class CreditRateListAdapter extends ArrayAdapter<InterestRate>{
	private LayoutInflater m_layoutInflater = null;
	
	public CreditRateListAdapter(CreditRateActivity activity, ArrayList<InterestRate> arrAry){
	    super(activity, 0, arrAry);

	    m_layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
		  
	//該当行が表示されるときに呼び出される
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
	//特定行(position)のデータを得る
		View view = null;
		// 受け取ったビューがnullなら新しくビューを生成
		if (null == convertView) {
			view = m_layoutInflater.inflate(
			R.layout.creditrate_listview, null);
		}else{
		  view = convertView;
		}
		int nColor = 0;
		// Odd positions get white at alpha 0x27 (about 15%), even positions 0 (fully transparent),
		// giving alternating row shading.
		if((position & 1) == 1){
			nColor = 0x27FFFFFF;
		}
		view.setBackgroundColor(nColor);
		TextView numTimes		= (TextView)view.findViewById(R.id.numTimes);
		TextView totalPay		= (TextView)view.findViewById(R.id.totalPay);
		TextView fee			= (TextView)view.findViewById(R.id.fee);
		TextView bonusNumTimes	= (TextView)view.findViewById(R.id.bonusNumTimes);
		TextView firstPay		= (TextView)view.findViewById(R.id.firstPay);
		TextView secondLaterPay	= (TextView)view.findViewById(R.id.secondLaterPay);
		
		InterestRate rate		= getItem(position);
		numTimes.setText(String.valueOf(rate.numTimes()));
		// A value of -1 means there is nothing to show and is displayed as "-"; the long cast
		// keeps the multiplication by 100 from overflowing an int.
		totalPay.setText(  rate.totalPay()		!= -1 ? Currency.ntoc((long)rate.totalPay()	* 100	,0).toString() : "-");
		fee.setText(  rate.fee()				!= -1 ? Currency.ntoc((long)rate.fee()		* 100	,0).toString() : "-");
		// The bonus count is a plain number, so it is not scaled or formatted as money.
		bonusNumTimes.setText(rate.bonusNumTimes() != -1 ? String.valueOf(rate.bonusNumTimes())		: "-");
		firstPay.setText(  rate.firstPay()		!= -1 ? Currency.ntoc((long)rate.firstPay() * 100 ,0).toString() : "-");
		secondLaterPay.setText(  rate.secondLaterPay() != -1 ? Currency.ntoc((long)rate.secondLaterPay() * 100,0).toString() : "-");
		return view;
	}
}
