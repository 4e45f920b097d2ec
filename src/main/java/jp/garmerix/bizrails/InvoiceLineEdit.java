/*
 * Edits one invoice row held as a Meisai. The row arrives as XML in the launching intent, is
 * searched or filled in on screen, and goes back as XML. onCreate reads the extras, syncs the
 * three toggles, fills the fields through update and editVisibleControl, and places focus; a
 * finished product search ends in afterSeach, which repeats that refresh. m_isCodeEntered is the
 * shared switch: before a code exists only the code field, voice button and toolbar are live, and
 * afterwards the detail fields and OK button take over. onClickOk writes the fields back into the
 * row and hands the result to ActivityResultHolder before finishing.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.MeisaiOptions;
import jp.garmerix.module.InvoiceLineModule;
import jp.garmerix.view.ToggleView;
import jp.garmerix.view.ToolbarLayout;

public class InvoiceLineEdit extends ProductSearchBaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

	private ToolbarLayout m_toolbar;
	private EditText m_editTextQty = null;
	private EditText m_editTextTP = null;
	private EditText m_editTextDesc = null;
	private EditText m_editTextNote = null;
	private Button m_btnOk= null;
	private Button m_btnPayment= null;
	/**
	 * Set once a product code is accepted, either by a type 3 launch or by a finished search; most
	 * enabling, colouring and focus choices branch on it.
	 */
	private boolean m_isCodeEntered = false;
	private TextView m_txtStringStockQty = null;
	private TextView m_txtStockQty = null;
	/**
	 * Amount from the "zan" extra; it becomes the trade price when the code "-01" is searched.
	 */
	private long m_zan = 0;
	/**
	 * Filled from the "tanakaLock" extra; while true the trade price field stays disabled except
	 * on payment rows.
	 */
	private boolean m_tankaLock = false;
	/**
	 * Upper limit for the quantity in onClickOk; Long.MAX_VALUE lets any value pass unless an
	 * order transfer supplies "transferOrderQty".
	 */
	private long m_tmpQty = Long.MAX_VALUE;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.sales_edit_main);

        m_editTextQty = (EditText)findViewById(R.id.sales_editqty);
        m_editTextTP = (EditText)findViewById(R.id.sales_edittradeprice);
        m_editTextDesc = (EditText)findViewById(R.id.sales_editdesc);
        m_editTextNote = (EditText)findViewById(R.id.sales_editnote);
        
        m_txtStringStockQty = (TextView)findViewById(R.id.string_stockqty);
        m_txtStockQty = (TextView)findViewById(R.id.sales_editStockQty);

        m_btnPayment = (Button)findViewById(R.id.btnPayment);
        m_btnOk = (Button)findViewById(R.id.sales_edit_ok);

        UiUtilty.setBackground(m_btnPayment, MainActivity.getDefaultStateListDrawable());
        UiUtilty.setBackground(m_btnOk, MainActivity.getDefaultStateListDrawable());

        m_editTextDesc.setOnFocusChangeListener(this);
        m_editTextTP.setOnFocusChangeListener(this);
        m_editTextQty.setOnFocusChangeListener(this);
        m_editTextNote.setOnFocusChangeListener(this);

        //カテゴリ等で、読み込み済のデータをセットして繰る場合
        Bundle b = getIntent().getExtras();
        if(b != null){
            // Type 3 opens the row with its code already set, so the detail fields are editable at
            // once.
            m_isCodeEntered = b.getInt("type") == 3;
            loadEditDataFromXml(b.getString("InvoiceLine"), meisai());
            m_tankaLock = b.getBoolean("tanakaLock");
        }

        m_editTextTP.setEnabled(!m_tankaLock);

        initSearch((EditText)findViewById(R.id.editText1), (ImageButton)findViewById(R.id.btnspeak), (LinearLayout)findViewById(R.id.sales_edit_tenkey));
        
        m_toolbar = (ToolbarLayout)findViewById(R.id.toolbar);
        
        ToggleView btn = (ToggleView)findViewById(R.id.lo_pric_class);
        btn.setTextOn("1");
        btn.setTextOff("2");
        
        btn = (ToggleView)findViewById(R.id.lo_tbtn_sede);
        btn.setTextOn("\u30b7");
        btn.setTextOff("\u30b7");
        
        btn = (ToggleView)findViewById(R.id.lo_tbtn_stock);
        btn.setTextOn("\u5728");
        btn.setTextOff("\u5546");

        // Passing null makes each of the three handlers only copy the current state onto its
        // toggle, without flipping it.
        onClickProdList(null);
        onClickPcls(null);
        onClickSede(null);
        update(meisai());
        moveForcus(meisai().lineTypeSalesOrPayment());
        if(b != null && b.getInt("type") == 6){
            //入金へ遷移
            onPayButtonClick(null);
        }
        if(b != null && meisai().orderNumber() != 0){
        	//受注の転送の場合は現在のオーダー受注残数との比較用
        	m_tmpQty = b.getLong("transferOrderQty");
        }
    }


	public void onClickProdList(View view){
		if(view != null){
			setShift(!isShift());
		}
		((ToggleView)findViewById(R.id.lo_tbtn_stock)).setChecked(isShift());
	}

	public void onClickPcls(View view){
		if(view != null){
			// Flips between price 1 and 2; any value other than 2 becomes 2, and the toggle shows
			// checked only for 1.
			module().setPriceNum(module().priceNum() == 2 ? 1 : 2);
		}
		((ToggleView)findViewById(R.id.lo_pric_class)).setChecked(module().priceNum() == 1);
	}
	
	public void onClickSede(View view){
		if(view != null){
			setSede(!isSede());
		}
		((ToggleView)findViewById(R.id.lo_tbtn_sede)).setChecked(isSede());
	}

    @Override
    protected InvoiceLineModule createProductSearchModule() {
    	InvoiceLineModule module = super.createProductSearchModule();
        Bundle b = getIntent().getExtras();
        if(b != null){
        	// Each tax setting travels as an int extra and is narrowed to a char here.
        	module.setTaxCalcPeriod((char)b.getInt("taxCalcPeriod"));
        	module.setTaxCutPlace((char)b.getInt("taxCutPlace"));
        	module.setTaxCutType((char)b.getInt("taxCutType"));
            m_zan = b.getLong("zan");
            module.setKindCode(b.getInt("kindCode"));
            module.setEntryOption(m_tankaLock ? 3 : 0);
        }

		return module;
	}

	@Override
	protected boolean afterSeach() {
		super.afterSeach();
        m_isCodeEntered = true;
        update(meisai());
        moveForcus(meisai().lineTypeSalesOrPayment());
        // After searching code "-01" this fills the price with m_zan; other codes keep the price
        // that update set.
        paymentValuePreset(meisai().code());
		
		return true;
	}

	private void update(Meisai meisai) {
        editTextCode().setText(meisai.code());
        if(m_isCodeEntered){
            m_editTextDesc.setText(meisai.desc());
            // Signed number input lets negative quantities and prices be typed.
            m_editTextQty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            m_editTextTP.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            // The field shows shippedQty, while readFromView writes it back into both ordQty and
            // shippedQty.
            m_editTextQty.setText(Quantity.qtoa(meisai.shippedQty(), 0));
            m_editTextTP.setText(Currency.ntoa(meisai.tradePrice(), 0));
            m_editTextNote.setText(meisai.note());
            if(meisai().additionalData() != null){
            	// additionalData is cast to MeisaiOptions; when it is null the stock quantity text
            	// is left unchanged.
            	m_txtStockQty.setText(Quantity.qtoc(((MeisaiOptions)meisai().additionalData()).stockQty(), 0));
            }
        }
        editVisibleControl(meisai.lineTypeSalesOrPayment());
    }

    private void readFromView(Meisai meisai) {
		meisai.setDesc(m_editTextDesc.getText().toString());
		meisai.setNote(m_editTextNote.getText().toString());
		meisai.setOrdQty(Quantity.ctoq(m_editTextQty.getText().toString()));
		// The shipped quantity always mirrors the entered order quantity.
		meisai.setShippedQty(meisai.ordQty());
		meisai.setTradePrice(Currency.cton(m_editTextTP.getText().toString()));
		
    }

    void loadEditDataFromXml(String xml, Meisai meisai){
        try {
			// On any exception a dialog shows the message, and the row keeps whatever
			// loadFromXmlString left in it.
			meisai.loadFromXmlString(xml);
		} catch (Exception e) {
	        MessageDialog.show(this, "Edit row", e.getMessage(), null);
		}    	
    }

    // lineType: -1 = payment, 0 = description line
    private void editVisibleControl(int lineType){
    	editTextCode().setEnabled(!m_isCodeEntered);
        m_editTextDesc.setEnabled(lineType != -1 && m_isCodeEntered);
        // The price lock is ignored on payment rows (-1), so a payment amount can still be typed
        // once a code is entered.
        if(!m_tankaLock || lineType == -1){
        	m_editTextTP.setEnabled(m_isCodeEntered);
        }
        m_editTextQty.setEnabled(lineType != -1 && m_isCodeEntered);
        m_editTextNote.setEnabled(m_isCodeEntered);
        btnSpeak().setEnabled(!m_isCodeEntered);
        
        if(m_isCodeEntered && meisai().additionalData() != null){
        	m_txtStringStockQty.setVisibility(TextView.VISIBLE);
        }else{
        	m_txtStringStockQty.setVisibility(TextView.INVISIBLE);
        }
        
        // Colour priority: payment rows with a code first, then description lines (which also get
        // plain text input), otherwise white.
        if(lineType == -1 && m_isCodeEntered){
        	setTextColor(getResources().getColor(R.color.text_payment));
        }else if(lineType == 0){
        	setTextColor(Color.rgb(0, 170, 0));
        	m_editTextDesc.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{
        	setTextColor(Color.WHITE);
        }
        
        // life values 1 and 2 override the code field colour set just above; other values keep it.
        if(meisai().life() == 1){
        	editTextCode().setTextColor(Color.rgb(255, 180, 180));
        }else if(meisai().life() == 2){
        	editTextCode().setTextColor(Color.rgb(255, 180, 0));
        }
        
        // Once a code is entered, the payment button becomes the 000 multiplier handled in
        // onPayButtonClick.
        if(m_isCodeEntered){
        	m_btnPayment.setText("000");
        }else{
        	m_btnPayment.setText("入金");
        }
        
        m_btnOk.setEnabled(m_isCodeEntered);
        m_btnOk.setTextColor(m_btnOk.isEnabled() ? Color.WHITE : Color.GRAY);
         
        m_toolbar.setVisibility(m_isCodeEntered ? TextView.GONE : TextView.VISIBLE);

    }

    private void setTextColor(int color){
    	editTextCode().setTextColor(color);
    	m_editTextDesc.setTextColor(color);
    	m_editTextQty.setTextColor(color);
    	m_editTextTP.setTextColor(color);
    	m_editTextNote.setTextColor(color);
    }

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
        // Leaving the code field before a code is set starts a search; posting it to the handler
        // defers searchItem until this focus callback has returned.
        if(!m_isCodeEntered && view == editTextCode() && !hasFocus){
        	new Handler().post(new Runnable() {
	    		public void run() {
	    			searchItem();
	    		}
	    	});
        }else if( ((view == m_editTextQty) 
        		|| (view == m_editTextNote)
        		|| (view == m_editTextTP)
        		|| (view == m_editTextDesc))
        		&& hasFocus){
	        // Forces the soft keyboard up whenever one of the four detail fields gains focus.
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
	        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED); 
        }
	}

	private void moveForcus(int lineType){
		if(!m_isCodeEntered){
			editTextCode().requestFocus();
		}else if(lineType == 0){
			m_editTextDesc.requestFocus();
		}else{
			m_editTextTP.requestFocus();
		}
	}

	private void paymentValuePreset(String code)
	{
		if(code.equals("-01"))
		{
			m_editTextTP.setText(Currency.ntoa(m_zan, 0));
			m_editTextTP.setSelection(0, m_editTextTP.getText().length());
		}
	}

	public void onPayButtonClick(View v)
	{
    	// The button label picks the mode: with a code entered it appends three zeros, so 12
    	// becomes 12000 with the cursor at the end; without one it searches code "-01", and
    	// afterSeach then presets m_zan.
    	if(m_btnPayment.getText().equals("000")){
    		long tmp = Currency.cton(m_editTextTP.getText().toString());
    		m_editTextTP.setText(Currency.ntoa(tmp * 1000, 0));
    		m_editTextTP.setSelection(m_editTextTP.getText().length(), m_editTextTP.getText().length());
    	}
    	else
    	{
    		editTextCode().setText("-01");
    		searchItem();
        }
	}

	public void onClickOk(View v)
	{
		// A quantity above the transfer limit, e.g. 5 against 3, shows the message, resets the
		// field to 3 and keeps the screen open.
		if(m_tmpQty < Quantity.ctoq(m_editTextQty.getText().toString())){
	        MessageDialog.show(this, getString(R.string.seleslist_title), getString(R.string.invoice_changeOrderQtyMsg), null);
	        m_editTextQty.setText(Quantity.qtoa(m_tmpQty, 0));
	        m_editTextTP.requestFocus();
	        return;
		}


		hideKeyboard();
		readFromView(meisai());
		Intent intent = new Intent();
		// The row goes back as XML under the same "InvoiceLine" key it arrived with; stock
		// quantity is added only when options are attached.
		intent.putExtra("InvoiceLine", meisai().toXml(""));
        if(meisai().additionalData() != null){
        	intent.putExtra("StockQty", ((MeisaiOptions)meisai().additionalData()).stockQty());
        }
        // An empty code returns RESULT_CANCELED with no data, even though the fields were read
        // into the row.
        if(!meisai().code().equals("")){
        	ActivityResultHolder.result.setResult(RESULT_OK, intent);
        }else{
        	ActivityResultHolder.result.setResult(RESULT_CANCELED, null);
        }
        finish();
	}
}
