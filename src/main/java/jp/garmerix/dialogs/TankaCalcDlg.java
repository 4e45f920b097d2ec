/*
 * A dialog with two radio choices, each with its own text field, plus a note checkbox. The choices
 * are kept mutually exclusive in onCheckedChanged, and typing in a field selects the radio that
 * goes with it. On OK the checked mode, that mode's field text and the checkbox state go to the
 * host activity. The host passed to getLayout must be an InvoiceActivity, since doOK casts it.
 */
package jp.garmerix.dialogs;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import jp.garmerix.bizrails.InvoiceActivity;
import jp.garmerix.bizrails.R;
import jp.garmerix.library.dialog.CustomDialogBase;

public class TankaCalcDlg extends CustomDialogBase implements TextWatcher,CompoundButton.OnCheckedChangeListener
{
	private RadioButton m_rbIncTax;
	private RadioButton m_rbPerCalc;
	private EditText m_edtIncTax;
	private EditText m_edtPerValue;
	private CheckBox m_chkWriteNote;
	Activity m_act;
	
	@Override
	protected View getLayout(Activity ac) {
		// Stored so doOK can reach the host activity later.
		this.m_act=ac;
		LayoutInflater inflater = LayoutInflater.from(ac);
		View v=inflater.inflate(R.layout.tanka_special_calc,null);
		m_rbIncTax=(RadioButton) v.findViewById(R.id.rbIncTax);
		m_rbPerCalc=(RadioButton) v.findViewById(R.id.rbPerCalc);
		m_edtIncTax=(EditText) v.findViewById(R.id.edtIncTax);
		m_edtPerValue=(EditText) v.findViewById(R.id.edtPerValue);
		m_chkWriteNote=(CheckBox) v.findViewById(R.id.chkWriteNote);
		setMakeOKBUtton(true);
		
		m_rbIncTax.setOnCheckedChangeListener(this);
		m_rbPerCalc.setOnCheckedChangeListener(this);
		m_edtIncTax.addTextChangedListener(this);
		m_edtPerValue.addTextChangedListener(this);

		
		return v;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean b) {
		// Each change sets the other radio to the opposite state; checking m_rbIncTax unchecks
		// m_rbPerCalc, whose own callback then sets m_rbIncTax true, already its state, so the
		// chain stops.
		if (cb==m_rbIncTax)	
		{
			m_rbPerCalc.setChecked(!b);
		}
		else
		{
    		m_rbIncTax.setChecked(!b);
		}
		
	}
	
	
	@Override
	protected void doOK() {
		// The cast fails unless the activity given to getLayout was an InvoiceActivity.
		InvoiceActivity act= (InvoiceActivity)m_act;
		// The boolean tells which mode was chosen, and only the text of that mode's field is
		// passed.
		if(m_rbIncTax.isChecked())
			act.onTanakaSPCalcResult(true,m_edtIncTax.getText().toString(),m_chkWriteNote.isChecked());
		else
			act.onTanakaSPCalcResult(false,m_edtPerValue.getText().toString(),m_chkWriteNote.isChecked());
		
	}

	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text events that arrive before the dialog exists are ignored.
		if (m_dlg==null) return; 
		EditText text = (EditText) m_dlg.getCurrentFocus();
		if (text!=null)
		{
			// Only the two fields are listened to, so a focused field other than m_edtIncTax is
			// m_edtPerValue, and its radio is selected.
			if (m_edtIncTax==text) {
				if ( !m_rbIncTax.isChecked()) m_rbIncTax.setChecked(true);
			} else
				{
					if ( !m_rbPerCalc.isChecked()) m_rbPerCalc.setChecked(true);
				}
		}
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
}
