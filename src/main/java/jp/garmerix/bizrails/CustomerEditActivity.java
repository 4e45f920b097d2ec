/*
 * Edits one customer record in a form and returns it as XML. onCreate parses the "Cstm" extra into
 * m_cstm, update copies it into the fields and spinner, and onClickOk validates, copies the fields
 * back with readFromView and hands the XML under the same "Cstm" key to
 * ActivityResultHolder.result. A TextWatcher keeps the OK button enabled only while the company or
 * personal name has text, and focus changes prefill the short name and reformat the postal code.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Cstm;

/**
 * 得意先編集ダイアログのView
 */
public class CustomerEditActivity extends Activity implements View.OnFocusChangeListener, TextWatcher , AdapterView.OnItemSelectedListener
{

	private EditText m_edtCorp = null;
	private EditText m_edtCorps = null;
	private EditText m_edtBranch = null;
	private EditText m_edtName = null;
	private EditText m_edtZip = null;
	private EditText m_edtAddr1 = null;
	private EditText m_edtAddr2 = null;
	private EditText m_edtTel = null;
	private EditText m_edtFax = null;
	private EditText m_edtMobile = null;
	private EditText m_edtEmail = null;
	private EditText m_edtMemo = null;
	private Button m_btnOk = null;
	/**
	 * The record being edited; it stays empty when no extras arrive, and the same object is
	 * serialized on OK.
	 */
	private Cstm m_cstm = new Cstm();
	private Spinner m_spnAtena;

	/**
	 * Type codes paired by index with R.array.strings_atena: entry i of that string array is shown
	 * for code i here, so the string array must not be longer than five.
	 */
	private short[] m_spnAtenaTypes = new short[] { 4, 1, 5, 3, 7 };
	private SpnAtenaItem[] m_spnAtenaArray = new SpnAtenaItem[5];

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView(R.layout.customer_edit_main);

	 	m_edtCorp = (EditText)findViewById(R.id.edtCorp);
	 	m_edtCorps = (EditText)findViewById(R.id.edtCorps);
	 	m_edtBranch = (EditText)findViewById(R.id.edtBranch);
	 	m_edtName = (EditText)findViewById(R.id.edtName);
	 	m_edtZip = (EditText)findViewById(R.id.edtZip);
	 	m_edtAddr1 = (EditText)findViewById(R.id.edtAddr1);
	 	m_edtAddr2 = (EditText)findViewById(R.id.edtAddr2);
	 	m_edtTel = (EditText)findViewById(R.id.edtTel);
	 	m_edtFax = (EditText)findViewById(R.id.edtFax);
	 	m_edtMobile = (EditText)findViewById(R.id.edtMobile);
	 	m_edtEmail = (EditText)findViewById(R.id.edtEmail);
	 	m_edtMemo = (EditText)findViewById(R.id.edtMemo);
	 	m_btnOk = (Button)findViewById(R.id.edtCstmOk);
		UiUtilty.setBackground(m_btnOk, MainActivity.getDefaultStateListDrawable());

		m_edtCorps.setOnFocusChangeListener(this);
		m_edtZip.setOnFocusChangeListener(this);

		// 未入力時はボタンを使用不可にするため
 		m_edtCorp.addTextChangedListener(this);
 		m_edtName.addTextChangedListener(this);

		// Every field gets the watcher, but onTextChanged reads only the company and name fields,
		// so edits elsewhere just repeat the same check.
		m_edtCorps.addTextChangedListener(this);
		m_edtBranch.addTextChangedListener(this);
		m_edtName.addTextChangedListener(this);
		m_edtZip.addTextChangedListener(this);
		m_edtAddr1.addTextChangedListener(this);
		m_edtAddr2.addTextChangedListener(this);
		m_edtTel.addTextChangedListener(this);
		m_edtFax.addTextChangedListener(this);
		m_edtMobile.addTextChangedListener(this);
		m_edtEmail.addTextChangedListener(this);
		m_edtMemo.addTextChangedListener(this);

		m_spnAtena = (Spinner)findViewById(R.id.spnAtena);

		String[] stringsAtena = getResources().getStringArray(R.array.strings_atena);
		for (int i = 0; i < stringsAtena.length; i++)
		{
			SpnAtenaItem item = new SpnAtenaItem(stringsAtena[i], m_spnAtenaTypes[i]);
			m_spnAtenaArray[i] = item;
	    }

		ArrayAdapter<SpnAtenaItem> adapter = new ArrayAdapter<SpnAtenaItem>(this, android.R.layout.simple_spinner_item, m_spnAtenaArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spnAtena.setAdapter(adapter);
		m_spnAtena.setOnItemSelectedListener(this);

		Bundle b = getIntent().getExtras();
		// Only with extras is the passed XML parsed; otherwise the form starts from the empty
		// record.
		if( b != null )
		{
			String nf_Cstm = b.getString("Cstm");
			loadEditDataFromXml(nf_Cstm, m_cstm);
		}

		// Order matters: the watchers are already attached, so the setText calls in update run
		// onTextChanged and turn the button back on when the loaded record has a company or
		// personal name.
		setBtnEnabled(false);
		update(m_cstm);
	}

	/**
	 * 「Cstm」クラスから画面のコントロールにデータを送る
	 * @param cstm 表示するデータ
	 */
	private void update(Cstm cstm) {
		m_edtCorp.setText(cstm.corp());
		m_edtCorps.setText(cstm.corps());
		m_edtBranch.setText(cstm.branch());
		m_edtName.setText(cstm.name());
		m_edtZip.setText(cstm.address().zip());
		m_edtAddr1.setText(cstm.address().addr1());
		m_edtAddr2.setText(cstm.address().addr2());
		m_edtTel.setText(cstm.address().tel());
		m_edtFax.setText(cstm.address().fax());
		m_edtMobile.setText(cstm.address().mPhone());
		m_edtEmail.setText(cstm.address().email());
		m_edtMemo.setText(cstm.note());

	    // Selects the first spinner entry whose code equals the record's atenaType; with no match
	    // the spinner keeps its current selection.
	    for (int i = 0; i < m_spnAtenaArray.length; i++)
		{
			if (cstm.atenaType() == m_spnAtenaArray[i].type())
			{
				m_spnAtena.setSelection(i);
				break;
			}
	    }
	}

	/**
	 * 画面のコントロールのデータを「Cstm」クラスへ送る<br>
	 * 敬称はSpinnerで選択された項目の種別を格納する。
	 * @param nf_Cstm 格納先の「Cstm」クラス
	 */
	private void readFromView(Cstm nf_Cstm)
	{
		nf_Cstm.setCorp(m_edtCorp.getText().toString());
		nf_Cstm.setCorps(m_edtCorps.getText().toString());
		nf_Cstm.setBranch(m_edtBranch.getText().toString());
		nf_Cstm.setName(m_edtName.getText().toString());
		nf_Cstm.address().setZip(m_edtZip.getText().toString());
		nf_Cstm.address().setAddr1(m_edtAddr1.getText().toString());
		nf_Cstm.address().setAddr2(m_edtAddr2.getText().toString());
		nf_Cstm.address().setTel(m_edtTel.getText().toString());
		nf_Cstm.address().setFax(m_edtFax.getText().toString());
		nf_Cstm.address().setMPhone(m_edtMobile.getText().toString());
		nf_Cstm.address().setEmail(m_edtEmail.getText().toString());
		nf_Cstm.setNote(m_edtMemo.getText().toString());

		SpnAtenaItem itmAtenaType = (SpnAtenaItem)m_spnAtena.getSelectedItem();
		nf_Cstm.setAtenaType(itmAtenaType.type());
	}

	/**
	 * Viewのフォーカス変更の時に発生するイベントです<br>
	 * 各種の [郵便番号] [略名] のコントロールをチェックします
	 * @param view ビュー
	 * @param hasFocus フォーカス状態
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		//略名が空欄の時は社名をうめこむ

		if( view == m_edtCorps && hasFocus && m_edtCorps.getText().toString().equals("") )
		{
			// Example: with company "Acme Trading" and an empty short name, focusing the short
			// name fills in "Acme Trading" fully selected, so typing replaces it.
			m_edtCorps.setText(m_edtCorp.getText().toString() );
			m_edtCorps.setSelection(0, m_edtCorps.getText().length());
		}
		else if( view == m_edtZip && !hasFocus && m_edtZip.getText().length() > 3 )
		{
			// On leaving a postal code longer than three characters, the text goes through the
			// address setter and back out of zip(), so the field shows the form the model keeps;
			// this also updates m_cstm ahead of readFromView.
			m_cstm.address().setZip(m_edtZip.getText().toString());
			m_edtZip.setText(m_cstm.address().zip());
		}
	}

	/**
	 * OKボタンの enable / disable を設定する
	 * @param isEnabled enable / disable
	 */
	private void setBtnEnabled(boolean isEnabled) {

		// Looks the button up by the same id as m_btnOk, so both refer to the same view.
		Button btn = (Button)findViewById(R.id.edtCstmOk);
		btn.setEnabled(isEnabled);
		btn.setTextColor(isEnabled ? Color.WHITE : Color.GRAY);
	}

	/**
	 * Xmlデータをロードする
	 * @param xmlData Xmlデータ
	 * @param cstm 「Cstm」クラス
	 */
	void loadEditDataFromXml(String xmlData, Cstm cstm)
	{
		try {

			// An empty string leaves cstm untouched; a parse failure is reported in a dialog and
			// editing continues with whatever was loaded.
			if( !xmlData.equals("") )
				cstm.loadFromXmlString(xmlData);
		} catch (Exception ex) {
			MessageDialog.show(this, "Edit cstm", ex.getMessage(), null );
		}
	}

	/**
	 * [OK]ボタンのクリックの時に発生するイベントです
	 * @param view ビュー
	 */
    public void onClickOk(View view)
    {
		// Example: name "Tanaka" with no company passes; company "Acme" with an empty short name
		// stops at the second check and focuses that field.
		if( m_edtCorp.getText().toString().equals("") && m_edtName.getText().toString().equals("") )
		{
			MessageDialog.show(this,"入力チェック","会社名か名前を入力してください。",null);
			m_edtCorp.requestFocus();
			return;
		}

		if( !m_edtCorp.getText().toString().equals("") && m_edtCorps.getText().toString().equals("") )
		{
			MessageDialog.show(this,"入力チェック","略名を入力してください。",null);
			m_edtCorps.requestFocus();
			return;
		}

		readFromView(m_cstm);

		Intent intent = new Intent();
		// The XML goes to ActivityResultHolder.result under the "Cstm" key, the same key onCreate
		// reads, rather than to this Activity's own setResult.
		intent.putExtra("Cstm", m_cstm.toXml(""));
		ActivityResultHolder.result.setResult(RESULT_OK, intent);

		finish();
    }


	/**
	 * 社名（個人名）が入力されていない時に、OKボタンをdisableにするために使用
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The concatenation is empty only when both fields are, so one filled field is enough to
		// enable OK.
		String str = m_edtCorp.getText().toString() + m_edtName.getText().toString();
		setBtnEnabled(!str.equals(""));
	}

	@Override
	public void afterTextChanged(Editable s) {	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) { }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
