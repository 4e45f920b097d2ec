/*
 * Shows installment payment calculations for credit plans. onCreate builds a CreditRateModule over
 * a WebInfoModule and runs its restore command through a progress executer. On success
 * onExecComplete opens CreditRateEditDlg with the loaded rates and m_params, the same params
 * object that notifyResult reads to rebuild the list and the header amounts.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.dialogs.CreditRateEditDlg;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.CreditRate;
import jp.garmerix.model.CreditRateParams;
import jp.garmerix.model.InterestRate;
import jp.garmerix.module.CreditRateModule;
import jp.garmerix.module.WebInfoModule;

public class CreditRateActivity extends Activity  implements OnExecCompleteListner {
	
	private CreditRateModule	m_module;
	private ProgressCommandExecuter		m_executer		= null;
	/**
	 * Shared with CreditRateEditDlg, so notifyResult reads whatever the dialog has written into
	 * it.
	 */
	private CreditRateParams			m_params		= new CreditRateParams();
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditrate_main);
        final Button button = (Button) findViewById(R.id.changeConditions);
		UiUtilty.setBackground(button,  MainActivity.getDefaultStateListDrawable());
		m_module	= new CreditRateModule(new WebInfoModule(this));
        readCreditRate();
    }
	
    private void readCreditRate()
    {
		// The executer is created once and reused for each read.
		if(m_executer == null){
			m_executer	= new ProgressCommandExecuter(this, R.string.caption_credit, R.string.errorMsg);
		}
		m_executer.setMessage(getString(R.string.crrate_read));
		m_executer.setOnExecCompleteListner(this);
		m_executer.execute(m_module.getCmdRestoreCreditRate(),false);
    }

    
	@Override
	public void onExecComplete(Method subMethod) {
		if(subMethod.resultStatus() != 0){
			MessageDialog.show(this, getString(R.string.caption_credit), subMethod.resultString(), null);
		}else{
			// Passes null as the view; the handler does not use it.
			onChangeConditionsClick(null);
		}
	}

    public void onChangeConditionsClick(View v)
    {
    	// Opens the dialog directly after a successful load and again from the change-conditions
    	// button.
    	CreditRateEditDlg dlg = new CreditRateEditDlg(m_module.creditRates(), m_params);
        dlg.show(this);
    }

    public void notifyResult()
    {
		ListView lv = (ListView)findViewById(R.id.list);
		CreditRate crRate = m_module.creditRates().getCreditRateById(m_params.currentKbnId());
		// An id that matches no rate leaves the current list and header unchanged.
		if(crRate == null){
			return;
		}
		ArrayList<InterestRate> arrRet = m_module.getCalcedInterestRates(m_params,crRate);
		CreditRateListAdapter listAdapter = new CreditRateListAdapter(this, arrRet);
		lv.setAdapter(listAdapter);
		TextView textInfo = (TextView)findViewById(R.id.titleInformation1);
		textInfo.setText(crRate.caption());
		
		// Each amount is widened to long and multiplied by 100 before Currency.ntoc, e.g. 5000 is
		// passed as 500000.
		String ta = Currency.ntoc((long)m_params.amount() * 100,0);
		TextView textAmount = (TextView)findViewById(R.id.header_amount);
		textAmount.setText(ta.toString());
		
		ta = Currency.ntoc((long)m_params.downPay() * 100,0);		
		TextView textDownPay = (TextView)findViewById(R.id.header_downPay);
		textDownPay.setText(ta.toString());

		ta = Currency.ntoc((long)m_params.bonusPay() * 100,0);		
		TextView textBonusPay = (TextView)findViewById(R.id.header_bonusPay);
		textBonusPay.setText(ta.toString());
		
		TableLayout tableLayout = (TableLayout)findViewById(R.id.header);
		// Marks each column index below the table's child count as stretchable.
		for (int i = 0, len = tableLayout.getChildCount(); i < len; i++) {
			tableLayout.setColumnStretchable(i, true);
		}
    }
      
	@Override
	public void onBackPressed() {
		// Back delegates to MainActivity.backPressed instead of finishing this activity.
		MainActivity.backPressed();
	}
}
