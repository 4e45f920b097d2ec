/*
 * Lists products using a stock adapter or a plain product adapter, chosen by an intent extra, and
 * scrolls to the product whose code was passed in. Tapping a row returns its code. A long press
 * offers the other price table and returns the code together with the other price number. Results
 * are placed in the shared ActivityResultHolder.result, which the calling screen reads when it
 * regains focus, and pressing back records a cancel there.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import jp.garmerix.model.Product;

public class ProductListActivity extends Activity implements AdapterView.OnItemClickListener {

    private BaseAdapter m_adapter = null;
    private int m_priceNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productlist_main);

		Bundle ext = getIntent().getExtras();

		// Reads extras before the null check further down, so the caller must always supply them.
		m_priceNum = ext.getInt("priceNum");

		// The caller fills "stockBoard" from its stock-calculation flag.
		if (ext.getBoolean("stockBoard")) {
			m_adapter = new StockListAdapter(this,m_priceNum);
		}
		else {
			m_adapter = new ProductListAdapter(this,m_priceNum);
		}

		ListView listview = (ListView) findViewById(R.id.listView1);
        listview.setAdapter(m_adapter);
        listview.setOnItemClickListener(this);
		registerForContextMenu(listview);

		if (ext != null) {
			// The cast assumes that both adapter types implement IProdAdapter; the adapter turns
			// the passed code into a list position.
			listview.setSelection(((IProdAdapter)m_adapter).getPositionByCode(ext.getString("code")));
		}
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("code",((Product)m_adapter.getItem(position)).code());
		// The code is stored on the shared holder rather than only through setResult, so the
		// caller's onWindowFocusChanged can replay it.
		ActivityResultHolder.result.setResult(Activity.RESULT_OK, intent);
		finish();
   }

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;

		menu.setHeaderTitle(((Product)m_adapter.getItem(adapterContextMenuInfo.position)).code());

		// The single item, with id 0, names the price table that is not in use: priceNum 1 offers
		// table 2, and any other value offers table 1.
		if (m_priceNum == 1) {
			menu.add(0, 0, 0, "価格表2で");
		}
		else {
			menu.add(0, 0, 0, "価格表1で");
		}
	}

	/**
	 * Only one menu item exists, so the item id is not checked.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		Product prd = (Product)m_adapter.getItem(adapterContextMenuInfo.position);

		Intent intent = new Intent();
		intent.putExtra("code",prd.code());

		// Example: opened with priceNum 2, the result carries priceNum 1, and the caller uses that
		// for this one search.
		if (m_priceNum == 1) {
			intent.putExtra("priceNum",2);
		}
		else {
			intent.putExtra("priceNum",1);
		}
		ActivityResultHolder.result.setResult(Activity.RESULT_OK, intent);
		finish();

		return true;
	}

	//復帰時の処理
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity; the holder is then marked canceled with no
		// data.
		ActivityResultHolder.result.setResult(Activity.RESULT_CANCELED, null);
	}	
}
