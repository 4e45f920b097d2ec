/*
 * Lists the sales orders of the prelist entry at the current index by filling in the
 * InvMeiBaseActivity hooks for layout, titles and rows. Tapping a row toggles its selection, and
 * the transfer button is enabled only while at least one order is selected. Pressing the button
 * hands back an Ordertransfer result and closes the screen.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.Meisais;
import jp.garmerix.model.PreList;
import jp.garmerix.module.PreListModule;

public class OrderListActivity extends InvMeiBaseActivity implements AdapterView.OnItemClickListener  {
	private Button m_btnTrans;
	protected int getLayout()
	{
		return R.layout.orderlist_main;
	}
	protected String getLTitle()
	{
		return getString(R.string.orderlist_title);
	}
	protected String getRTitle(Bundle savedInstanceState)
	{
	    PreListModule preModule = PreListModule.instance(this);
		int idx = preModule.preLists().currentIndex();
		PreList pl = preModule.preLists().items().get(idx);
		return pl.cstm().caption();
	}
	protected void doCreateAfter(Bundle savedInstanceState )
	{
		m_listView.setOnItemClickListener(this);
		m_btnTrans = (Button)findViewById(R.id.btnToSales);
		UiUtilty.setBackground(m_btnTrans, MainActivity.getDefaultStateListDrawable());

		// Starts disabled and grey because no order is selected yet.
		m_btnTrans.setEnabled(false);
		m_btnTrans.setTextColor(Color.GRAY);
		showStatus();
		m_adapter.notifyDataSetChanged();
	}
    protected Meisais getMdls(Bundle savedInstanceState)
    {
	    PreListModule preModule = PreListModule.instance(this);
		int idx = preModule.preLists().currentIndex();
		PreList pl = preModule.preLists().items().get(idx);
		return  pl.salesOrders();
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		if(m_btnTrans != null)
		{
			Meisai mei = (Meisai)m_adapter.getItem(position);
			mei.setSelected(!mei.isSelected());
			// The enabled state and the text colour are recomputed from the selection count after
			// every toggle.
			m_btnTrans.setEnabled(m_mdls.selCount() > 0);
			m_btnTrans.setTextColor(m_btnTrans.isEnabled() ? Color.WHITE :  Color.GRAY);
			m_adapter.notifyDataSetChanged();
		}
	}
    public void onToSalesClick(View view)
    {
    	Intent intent = new Intent();
		intent.putExtra("Ordertransfer","1");
		// The result goes through the shared ActivityResultHolder rather than setResult.
		ActivityResultHolder.result.setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
