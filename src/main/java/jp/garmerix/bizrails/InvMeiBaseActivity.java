/*
 * Base for detail line-list screens: onCreate calls the subclass hooks in a fixed order (layout,
 * models, clearing the selection, adapter, list view, an optional pre-adapter hook when extras
 * exist, attaching the adapter, then the after-create hook). The default adapter is
 * OrderListLineAdapter; onPause closes its stock list and ignores any failure.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jp.garmerix.model.Meisais;

public abstract class InvMeiBaseActivity extends Activity {
	protected BaseAdapter m_adapter = null;
	
	protected ListView m_listView;
	protected Meisais m_mdls = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		m_mdls = getMdls(getIntent().getExtras());
    	// getMdls must return non-null, because the selection is cleared right away.
    	m_mdls.clearSelectAll();
		m_adapter = createAdapter();
		m_listView =  (ListView) findViewById(R.id.orderlist_listView);
		if(getIntent().getExtras()!=null){
			doBeforeSetListAdapter();
		}
	    m_listView.setAdapter(m_adapter);
	    doCreateAfter(getIntent().getExtras());
	}
	//アダプター生成
	public BaseAdapter createAdapter(){
		BaseAdapter result = new OrderListLineAdapter(this, m_mdls);
		return result;
	}
	@Override
	public void onPause(){
		super.onPause();
		// If a subclass supplies an adapter of another type, the cast fails and the exception is
		// swallowed.
		try {
			 ((OrderListLineAdapter)m_adapter).closeSrvStockList();
		} catch (Exception e) {
		}
	}
	@Override
	public void onResume(){
		super.onResume();
	}

	///////////////////////////////////////////////////////////////////////////
	// 共通
	///////////////////////////////////////////////////////////////////////////
	//件数表示
	protected void showStatus() {
		TextView ts = (TextView)findViewById(R.id.orderlist_status);
		// Shows the model count followed by "件".
		ts.setText(Integer.toString(m_mdls.size())+"件");
	}

	//リスト再構築後の表示座標調整
	protected void scrollPosition(int scrollTo){
		// -1 means no scroll; posting the scroll defers it until after the rebuilt list has been
		// handled.
		if(scrollTo != -1 ){
			ScrollPos sp = new ScrollPos(m_listView,scrollTo);
			new Handler().post(sp);
		}
	};

	abstract protected int getLayout();
	abstract protected Meisais getMdls(Bundle bundle);
	abstract protected String getLTitle();
	abstract protected void doCreateAfter(Bundle bundle);
	abstract protected String getRTitle(Bundle bundle);
	
	//リストアダプターセット前に処理したいメソッド
	protected void doBeforeSetListAdapter(){
	};
}
