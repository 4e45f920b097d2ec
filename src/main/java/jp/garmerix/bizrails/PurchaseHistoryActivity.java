/*
 * Shows a purchase history list for the store code passed in the launching intent. The user can
 * turn a chosen row's price into a new trade price by editing a margin percentage. Loading waits
 * on AuthUser: doCreateAfter either reads at once or starts the check, and the dialog callback
 * onClick reads once the check has passed. The read runs a BizPurchaseSoap method through
 * CmdHistoryFromSoap under a progress executer, fills m_mdls and reports back to onExecComplete.
 * Tapping a row sets m_mdl, which the margin watcher needs before it recomputes anything, and the
 * OK button hands the shown trade price back through ActivityResultHolder.
 */
package jp.garmerix.bizrails;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.Meisais;
import jp.garmerix.module.BizPurchaseSoap;

public class PurchaseHistoryActivity extends InvMeiBaseActivity implements OnExecCompleteListner,
        DialogInterface.OnClickListener, AdapterView.OnItemClickListener,TextWatcher {


	private AuthUser m_au = AuthUser.instance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Row taps and edits of the margin field both call back into this activity; the text
        // watcher does nothing until a row has been tapped.
        m_listView.setOnItemClickListener(this);
        ((EditText) findViewById(R.id.history_margin)).addTextChangedListener(this);
        UiUtilty.setBackground((Button) findViewById(R.id.btnOk), MainActivity.getDefaultStateListDrawable());
    }

    @Override protected Meisais getMdls(Bundle extras){
        Meisais meisais = new Meisais();
        // Configures the collection the base class loads into: kind code 2, rows under the "items"
        // node, read in document order rather than reversed.
        meisais.setKindCode(2);
        meisais.setItemsNodeName("items");
        meisais.setLoadXmlReverse(false);
        return meisais;
    }

    @Override protected String getRTitle(Bundle extras){
        return "";
    }

    @Override protected String getLTitle(){
        return getString(R.string.purchaseHistory_title);
    }

    @Override protected void doCreateAfter(Bundle extras){

        // When authentication has not passed yet, check() gets this activity as its dialog
        // listener, so loading resumes in onClick instead of here.
        if (!m_au.result()) {
            m_au.check(this, this);
        } else {
            readMeisai();
        }
        m_listView.requestFocus();
    }

    @Override protected void doBeforeSetListAdapter(){

    }

    public void onClick(DialogInterface dialog, int which) {
        // Reads only if the check succeeded; otherwise no read is started.
        if (m_au.result()) {
            readMeisai();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        m_mdl = (Meisai) m_adapter.getItem(position);
        // Only the tapped row stays marked: every selection is cleared before this row's own flag
        // is flipped.
        m_mdls.clearSelectAll();
        m_mdl.setSelected(!m_mdl.isSelected());

        TextView txtTrade = (TextView) findViewById(R.id.history_trade_price);
        TextView txtNet = (TextView)findViewById(R.id.history_net_price);
        EditText edMargin = (EditText)findViewById(R.id.history_margin);
        edMargin.setVisibility(View.VISIBLE);
        Button btnOk = (Button)findViewById(R.id.btnOk);
        // The net-price field shows the row's trade price and the trade-price field shows its list
        // price; onOkClick returns the latter unless the margin is edited.
        txtNet.setText(Currency.ntoc(m_mdl.tradePrice(), 0));
        txtTrade.setText(Currency.ntoc(m_mdl.listPrice(),0));
        if (m_mdl.listPrice() > 0)
        {
            // Margin is computed in hundredths of a percent: list 1000 and trade 800 give 200 *
            // 10000 / 1000 = 2000. Setting the text fires onTextChanged synchronously, which
            // rewrites the trade-price field from the margin and colours it green, so the white
            // colour is set afterwards to show the value as unedited.
            edMargin.setText(Currency.ntoc((m_mdl.listPrice() - m_mdl.tradePrice()) * 10000 / m_mdl.listPrice(), 1));
            txtTrade.setTextColor(Color.WHITE);

        }
        // Without a positive list price there is no margin to work from, so OK is hidden and the
        // margin text from any earlier row stays.
        btnOk.setVisibility((m_mdl.listPrice() > 0) ? View.VISIBLE:View.INVISIBLE);
        m_adapter.notifyDataSetChanged();
    }

	private SoapMethod getSoapMethod(String stor) {
		BizPurchaseSoap sm = new BizPurchaseSoap(this);
		return sm.getReadMethod(stor);
	}

	private void readMeisai() {
		Intent inte = getIntent();
		Bundle extras = inte.getExtras();
		// The store code arrives as the "code" extra; a null SoapMethod skips the read without any
		// message.
		String stor = extras.getString("code");
		SoapMethod sm = getSoapMethod(stor);
		if (sm != null) {
			doSoapExecute(sm);
		}
	}

	private void doSoapExecute(SoapMethod sm) {
		CmdHistoryFromSoap cmd = new CmdHistoryFromSoap(m_mdls, sm);

		ProgressCommandExecuter executer = new ProgressCommandExecuter(this,
                R.string.caption_synchronizationData, R.string.errorMsg);
		executer.setMessage(getString(R.string.nowReading));
		// Completion is delivered to onExecComplete below.
		executer.setOnExecCompleteListner(this);
		executer.execute(cmd, true);
	}

    @Override protected int getLayout(){
        return R.layout.purchase_history_list;
    }

	public void onExecComplete(Method meth) {
		// A nonzero status shows the server's message; the list is redrawn and the base class
		// status shown only on success.
		if (meth.resultStatus() != 0) {
			MessageDialog.show(this, getString(R.string.errorTitle_getMeisai),
					meth.resultString(), null);
		} else {
            m_adapter.notifyDataSetChanged();
            showStatus();
		}

	}

    @Override public BaseAdapter createAdapter() {
        return new historyListLineAdapter(this,m_mdls);
    }

    /**
     * Row last tapped; it stays null until the first tap, which keeps onTextChanged from
     * computing.
     */
    Meisai m_mdl = null;

    public void onOkClick(View view){
        Intent intent = new Intent();
        TextView txtTrade = (TextView) findViewById(R.id.history_trade_price);
        intent.putExtra("tradePrice",Currency.cton(txtTrade.getText().toString()));
        // The result is posted into the shared ActivityResultHolder rather than through
        // Activity.setResult, with the price parsed back from the field text by Currency.cton.
        ActivityResultHolder.result.setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void afterTextChanged(Editable s){

    }

    @Override public void beforeTextChanged(CharSequence s,int start,int count,int after){

    }

    @Override public void onTextChanged(CharSequence s,int start,int before,int count){
        if (m_mdl != null)
        {
            EditText edMargin = (EditText)findViewById(R.id.history_margin);
            TextView txtTrade = (TextView)findViewById(R.id.history_trade_price);
            double margin =  BasLib.toDouble(edMargin.getText().toString());
            // Marks the price back up from the trade price by the typed margin: trade 800 with
            // margin 20 gives 800 / 0.8 = 1000. The result is truncated to a whole number and
            // shown in green as an edited value.
            long price = (long)(m_mdl.tradePrice() / ((100.00 - margin) / 100.00));
            txtTrade.setText(Currency.ntoc(price, 0));
            txtTrade.setTextColor(Color.GREEN);
        }
    }
}
