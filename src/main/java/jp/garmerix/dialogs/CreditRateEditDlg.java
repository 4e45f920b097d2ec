/*
 * Dialog for editing the inputs of a credit-rate calculation: amount without tax, amount, down
 * payment, bonus payment and a rate category chosen from CreditRates. getLayout fills the fields
 * from CreditRateParams and wires this object as text watcher and spinner listener. While the user
 * types, the two amount fields are kept in step through the params object and leading zeros are
 * stripped. doOK writes every field and the chosen rate back into the params and asks the
 * CreditRateActivity to show the result.
 */
package jp.garmerix.dialogs;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import jp.garmerix.bizrails.CreditRateActivity;
import jp.garmerix.bizrails.R;
import jp.garmerix.library.dialog.CustomDialogBase;
import jp.garmerix.model.CreditRate;
import jp.garmerix.model.CreditRateParams;
import jp.garmerix.model.CreditRates;

public class CreditRateEditDlg extends CustomDialogBase 
implements AdapterView.OnItemSelectedListener,TextWatcher {
  private CreditRates m_mdls;
  private CreditRateActivity m_act;
  private CreditRateParams m_params;
  private Spinner m_spnKbn;
  
  private EditText m_edtAmountWithoutTax;
  private EditText m_edtAmount;
  private TextView m_txtDesc;
  private EditText m_edtDownPay;
  private EditText m_edtBonusPay;
  
  public CreditRateEditDlg(CreditRates mdls,CreditRateParams params) {
    m_mdls = mdls;
    m_params = params;
  }

  @Override
  protected View getLayout(Activity activity) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    View layout = inflater.inflate(R.layout.creditrate_editdialog,
        (ViewGroup)activity.findViewById(R.id.creditrate_edit));
    // m_activity comes from the base class; the hosting activity must be a CreditRateActivity or
    // this cast fails.
    m_act = (CreditRateActivity)m_activity;
    m_edtAmountWithoutTax = (EditText)layout.findViewById(R.id.edt_amountWithoutTax);
    m_edtAmount = (EditText)layout.findViewById(R.id.edt_amount);
    m_edtDownPay = (EditText)layout.findViewById(R.id.edt_downPay);
    m_edtBonusPay = (EditText)layout.findViewById(R.id.edt_bonusPay);
    m_spnKbn = (Spinner)layout.findViewById(R.id.spn_kbn);
    m_txtDesc = (TextView)layout.findViewById(R.id.txt_desc);

    m_edtAmountWithoutTax.setText(toStringValue(m_params.amountWithoutTax()));
    m_edtAmount.setText(toStringValue(m_params.amount()));
    m_edtDownPay.setText(toStringValue(m_params.downPay()));
    m_edtBonusPay.setText(toStringValue(m_params.bonusPay()));

    // With no category chosen yet (id 0), the first rate becomes the default; an empty rate list
    // leaves the id at 0.
    if (!m_mdls.isEmpty()) {
      if (m_params.currentKbnId() == 0)
        m_params.setCurrentKbnId(m_mdls.get(0).id());
    }
    setDesc(m_params.currentKbnId());
    
    // Watchers are attached after the initial values are set, so filling the fields does not
    // trigger syncing.
    m_edtAmountWithoutTax.addTextChangedListener(this);
    m_edtAmount.addTextChangedListener(this);
    m_edtDownPay.addTextChangedListener(this);
    m_edtBonusPay.addTextChangedListener(this);
    
    ArrayAdapter<CreditRate> adp = new ArrayAdapter<CreditRate>(activity,android.R.layout.simple_spinner_item, m_mdls);
    adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    m_spnKbn.setAdapter(adp);
    // An id not present in the list selects the first entry.
    m_spnKbn.setSelection(getKbnPos(m_mdls, m_params.currentKbnId()));
    m_spnKbn.setOnItemSelectedListener(this);
    return layout;
  }
  
  private int getKbnPos(CreditRates mdls, int id) {
    for (int i = 0; i < mdls.size(); ++i) {
      if (id == mdls.get(i).id())
        return i;
    }
    return 0;
  }

  @Override
  protected Button getOKButton(View layout) {
    return (Button)layout.findViewById(R.id.btn_creditrate_edit_doCalc);
  }

  @Override
  protected void doOK() {
    m_params.setAmountWithoutTax(toLongValue(m_edtAmountWithoutTax.getText().toString()));
    m_params.setAmount(toLongValue(m_edtAmount.getText().toString()));
    m_params.setDownPay(toLongValue(m_edtDownPay.getText().toString()));
    m_params.setBonusPay(toLongValue(m_edtBonusPay.getText().toString()));
    int nPos = m_spnKbn.getSelectedItemPosition();
    // A position outside the list, such as -1 when nothing is selected, keeps the previous
    // category.
    if ((0 <= nPos) && (m_mdls.size() > nPos)) {
      CreditRate mdl = m_mdls.get(nPos);
      m_params.setCurrentKbnId(mdl.id());
    }
    m_act.notifyResult();
  }
  
  /**
   * Blank and a lone minus sign read as 0, so a field being cleared or starting a negative number
   * still parses. Other non-numeric text throws NumberFormatException.
   */
  private Long toLongValue(String value) {
    if (value.equals("") || value.equals("-"))
      return 0l;
    return Long.valueOf(value);
  }
  
  /**
   * Zero is shown as an empty field, the counterpart of toLongValue reading blank as 0.
   */
  private String toStringValue(Long value) {
    if (value == 0)
      return "";
    return String.valueOf(value);
  }

  @Override
  public void afterTextChanged(Editable s) {
    
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The watcher is shared by all four fields, so it acts on the focused view of a shown dialog,
    // taken to be the field being edited.
    if (m_dlg == null)
      return;
    EditText edit = (EditText)m_dlg.getCurrentFocus();
    if (edit == null)
      return;
    
    if (m_edtAmountWithoutTax.hasFocus() || m_edtAmount.hasFocus())
      adjustValue(edit);
      
    String value = edit.getText().toString();
    if (value.length() > 0) {
      // setText re-enters this method, so leading zeros are removed one per call: "007" becomes
      // "07" and then "7", and a lone "0" becomes empty.
      if(value.charAt(0) == '0') {
        edit.setText(value.substring(1));
      }
    }
  }
  
  private void adjustValue(EditText src) {
    boolean isForward = (src.getId() == m_edtAmountWithoutTax.getId());
    Long value = toLongValue(src.getText().toString());
    
    // Returns when the field already matches the stored value, which also stops the sync from
    // bouncing between the two fields.
    if (value == (isForward ? m_params.amountWithoutTax() : m_params.amount()))
      return;
    
    if (isForward)
      m_params.setAmountWithoutTax(value);
    else
      m_params.setAmount(value);
      
    EditText dest = isForward ? m_edtAmount : m_edtAmountWithoutTax;
    dest.removeTextChangedListener(this);
    // The other field shows the counterpart read back from m_params after the set. This watcher is
    // detached during the write so it does not start another round.
    dest.setText(toStringValue(isForward ? m_params.amount() : m_params.amountWithoutTax()));
    dest.addTextChangedListener(this);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Updates only the description; the chosen category is stored in the params when OK is
    // pressed.
    setDesc(m_mdls.get(position).id());
  }

  /**
   * An id with no matching rate leaves the previous description in place.
   */
  private void setDesc(int id) {
    CreditRate mdl = m_mdls.getCreditRateById(id);
    if (mdl != null)
      m_txtDesc.setText(": " + mdl.desc());
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    
  }
}
