/*
 * Shows the customer list for picking one: onCreate copies the current folder and lists from the
 * shared PreListModule instance into this screen's module and marks the row whose id came in as
 * "SelectedID", and a row click returns that customer as XML under "Cstm" through
 * ActivityResultHolder.result before closing.
 */
package jp.garmerix.bizrails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import jp.garmerix.model.PreList;
import jp.garmerix.module.PreListModule;
import jp.garmerix.module.WebInfoModule;

/**
 * 得意先、得意先取引先一覧ダイアログ
 */
public class CustomersListActivity extends CustmerBaseActivity implements AdapterView.OnItemClickListener
{

	@Override
	protected PreListModule getPreListModule()
	{
		return new PreListModule( new WebInfoModule(this) );
	}

	@Override
	protected ArrayAdapter<PreList> getAdapter()
	{
		return new CustomersListAdapter( this,m_module.preLists().items() );
	}


	@Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        
		PreListModule preList = PreListModule.instance(this);
		m_module.setCurFolder( preList.curFolder() );
		m_module.preLists().assign(preList.preLists());

        Bundle b = getIntent().getExtras();
        // The starting Intent must carry extras; getExtras returning null would throw here.
        int id = b.getInt("SelectedID");
        ((CustomersListAdapter)m_adapter).setSelectedID( id );

		m_module.preLists().notifyUpdate();
		m_lsvPreList.setVisibility(View.VISIBLE);
    }

	@Override
	protected String getCaption()
	{
		return "得意先一覧";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		super.onItemClick(parent,view,position,id);
		
		// The base handler runs first; only clicks on the customer list produce a result.
		if( parent == m_lsvPreList) {
			Intent intent = new Intent();
			intent.putExtra("Cstm", m_adapter.getItem(position).cstm().toXml(""));
			ActivityResultHolder.result.setResult(RESULT_OK, intent);

			finish();
		}
	}
	
}
