/*
 * Shows and edits one slip held by an InvoiceModule: a header with totals and status, a line list
 * backed by the slip's own item list, and a quick-entry panel driven by the inherited product
 * search. Line edits, customer and ship-to picks, mail and card payment run in child activities
 * started with request codes; their results come back through onActivityResult, which
 * onWindowFocusChanged may also replay from ActivityResultHolder when that holder's caller tag is
 * 2. The model calls update() to redraw the header and list. Slip and customer navigation run
 * through module move methods, and each one recovers from an exception by resetting the update
 * count and showing a message. Printing and card payment first call connectPrinter, and
 * onExecComplete then uses m_printType to choose what runs next.
 */
package jp.garmerix.bizrails;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.OnDatePickCompleteListner;
import jp.garmerix.dialogs.DatePickerDlg;
import jp.garmerix.dialogs.SnaponCatalogDlg;
import jp.garmerix.dialogs.TankaCalcDlg;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.model.IUpdateReceiver;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Charset;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.DomUtility;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.library.std.TaxCalc;
import jp.garmerix.library.std.TaxRate;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.ESCPData;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.MeisaiOptions;
import jp.garmerix.model.Meisais;
import jp.garmerix.model.PreList;
import jp.garmerix.module.DefaultPrinter;
import jp.garmerix.module.InvoiceLineModule;
import jp.garmerix.module.InvoiceModule;
import jp.garmerix.module.PurchaseOrderModule;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.SrvMeisaiPriorityPref;
import jp.garmerix.service.SrvPrintData;
import jp.garmerix.service.logger;
import jp.garmerix.view.ToggleView;
import jp.garmerix.view.ToolbarLayout;

/**
 * Acts as the listener for the erase-slip confirmation dialog, taps on list rows, model update
 * callbacks, printer-connection completion and date-picker completion.
 */
public class InvoiceActivity extends ProductSearchBaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener, IUpdateReceiver, OnExecCompleteListner, OnDatePickCompleteListner{

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_PAYMENT = 1;
	public static final int TYPE_CARD_READER = 2;

	/**
	 * Wraps the same item list the module's invoice owns, so lines added to or removed from that
	 * list appear after notifyDataSetChanged.
	 */
	private InvoiceLineListAdapter m_adapter;
	/**
	 * The line picked by a row tap or a long press. Later dialogs and activity results write into
	 * this object: line edit, purchase history price, claim, serial, price calculation and tax
	 * rate. It is null until a line is picked and is cleared after the slip is deleted.
	 */
	private Meisai m_curMeisai = null ;
	private Button m_btnNewSales;
	private Button m_btnNewPayment;
	private Button m_btnNewLine;
	
	private LinearLayout m_loToolMemoBar;
	private LinearLayout m_loHeader;
	private ToolbarLayout m_loToolMoveInvNumBar;
	private LinearLayout m_statusbar;
	private TextView m_txtStatus;
	
	/**
	 * True while the ship-to picker is open. onPause does not write the slip while it is set, and
	 * an OK result from the picker clears it.
	 */
	private boolean m_isEditShipTo = false;
	private Button m_btnShipTo;
	private Button m_btnDeleteShipTo;
	private TextView m_txtShipTo;
	private Button   m_btnDeleteArriveDate;
	private TextView m_txtArriveDate;
	private TextView m_txtDelayedBill;
	private Button   m_btnDeleteDelayedBill;
	
	/**
	 * Index i in this list selects kbn i+1 in onClickKbn.
	 */
	private static final CharSequence[] m_kbnStrings = {"RA", "Cash", "EC", "OA"};
	/**
	 * Index i in this list stores delayedBill i+1. A value of 0 means no delayed bill, and the
	 * delete button sets it.
	 */
	private static final CharSequence[] m_delayedBillStrings = {"1週", "2週", "3週", "4週", "5週", "6週"};
	
	/**
	 * Context-menu item ids. The two guarantee entries (41, 42) live in a submenu under
	 * MENU_CONTEXT_REGGUARANTEE.
	 */
	private static final int  MENU_CONTEXT_EDIT = 0; 
	private static final int  MENU_CONTEXT_REMOVELINE = 1;
	private static final int  MENU_CONTEXT_CLAIM = 2;
	private static final int  MENU_CONTEXT_ORDER = 3;
	private static final int  MENU_CONTEXT_REGGUARANTEE = 4;
	private static final int  MENU_CONTEXT_REGGUARANTEE_DATE = 41;
	private static final int  MENU_CONTEXT_REGGUARANTEE_SERIAL = 42;
	private static final int  MENIU_CONTEXT_COPY = 5;
	private static final int  MENIU_CONTEXT_SALESORDER = 6;
	public  static final int  MENIU_CONTEXT_CATALOG = 7;
	private static final int  MENU_CONTEXT_TAXPER = 8;
	private static final int  MENU_CONTEXT_PURCHASE_HISTORY = 9;
	private static final int  MENU_CONTEXT_TANKA_CALC = 10;
	/**
	 * Options-menu item ids. They overlap numerically with the context ids, but each set is
	 * handled in its own callback, so they never collide.
	 */
	private static final int  MENU_ERASE_SALESSLIP = 1;
	private static final int  MENU_MAIN_SYNCHRONIZATIONDATA = 3;
	private static final int  MENU_MAIN_SENDMAIL = 4; 
	private static final int  MENU_MAIN_LOAD_PORDER = 6; 
	private static final int  MENU_INV_LOCK= 5; 
	private static final int  MENU_PRINT_PAYMENT= 7;
	private static final int  MENU_CREDIT_PAYMENT= 10;
	private static final int  MENU_PRINT_RECIPT= 11;
	private static final int  MENU_TRX_HISTORY= 12;
	private static final int  MENU_SLAES_ORDER= 13;
	/**
	 * Set on every onPrepareOptionsMenu and false until then; read when the card-payment item is
	 * chosen.
	 */
	private boolean			  m_coynieEnabled;

	/**
	 * Request codes for child activities. All are below 1000 because onActivityResult passes codes
	 * of 1000 and up to the search base class. Code 1 is taken by the Bluetooth-enable request in
	 * connectPrinter.
	 */
	private static final int  INTENT_OPR_ADD= 2;
	private static final int  INTENT_OPR_UPDATE= 3;
	private static final int  INTENT_OPR_PAYMENT= 6;
	private static final int  INTENT_OPR_TRANSFERORDER= 10;
	private static final int  INTENT_OPR_PURCHASE_HISTORY= 9;
	private static final int  INTENT_OPR_SENDORDERMAIL= 11;
	private static final int  INTENT_OPR_CREDIT_PAYMENT= 14;
	private static final int  INTENT_OPR_SHIPTO= 13;
	

	/**
	 * Cleared when the slip was opened from XML in the intent. That disables swipes, hides menu
	 * group 0, and sends Back to the normal activity handling.
	 */
	private boolean  m_canNavigate = true;
	InvoiceModule m_module;
	/**
	 * True while the line editor is open, so onPause does not write the slip. onActivityResult
	 * clears it for every request code except card payment.
	 */
	private boolean	m_editting = false;
	/**
	 * Cached TOTALINCTAX preference. onResume redraws the header only when this value changes.
	 */
	private boolean m_incTotal = false;
	/**
	 * Remembered state of the number-move bar, restored when the quick-entry panel closes.
	 */
	private boolean m_isShowMoveInvNumBar =false;
	/**
	 * Old-style claim value whose last digit asks for free text; for example, claim 17 gives 17 %
	 * 10 = 7.
	 */
	private final static int NUMBER_CLAIM_OTHER = 7;
	/**
	 * 0 prints a receipt, 1 prints a payment receipt, 2 starts card payment. It is read once the
	 * printer connection completes.
	 */
	private int m_printType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Registers with the activity manager so other screens can reach this slip. onDestroy
		// undoes this.
		InvoiceActivityManager.instance().regist(this);
		setContentView(R.layout.sales_main);
		Intent in = getIntent();
		if(in!=null) in.getExtras();            
        
        // The starting intent must carry extras. kindCode 5 selects the purchase-order module; any
        // other value selects the plain invoice module.
        Bundle extras = getIntent().getExtras();
        if (extras.getInt("kindCode") == 5)
        	m_module = (InvoiceModule) new PurchaseOrderModule(this, this);
        else
        	m_module = (InvoiceModule) new InvoiceModule(this, this);
        
		// The adapter must be built after m_module exists because it wraps
		// m_module.invoice().items().
		m_adapter = new InvoiceLineListAdapter(this,  m_module.invoice().items());
		View footer = LayoutInflater.from(this).inflate(R.layout.sales_newlist, null, false);

		ListView lvsl = (ListView) findViewById(R.id.sales_listView);
		// The footer holds the new-line buttons. It is added before setAdapter and counts as the
		// position just past the last item, which onItemClick and the context menu skip.
		lvsl.addFooterView(footer);
		lvsl.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
		lvsl.setOnItemClickListener(this);
		registerForContextMenu(lvsl);
		
        Button btn = (Button)findViewById(R.id.sales_kbn);
        UiUtilty.setBackground(btn, MainActivity.getDefaultStateListDrawable());
        btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expander_ic_down, 0);
        btn.setPadding(0, 0, 2, 0);
        btn = (Button)findViewById(R.id.btnMemo);
        UiUtilty.setBackground(btn, MainActivity.getDefaultStateListDrawable());
        
		//フッターのボタンを設定する
        m_btnNewSales    = (Button) footer.findViewById(R.id.sales_newlistSales);
        m_btnNewPayment   = (Button) footer.findViewById(R.id.sales_newlistPayment);
        m_btnNewLine = (Button) footer.findViewById(R.id.sales_newlistDialog);
        UiUtilty.setBackground(m_btnNewSales,    MainActivity.getDefaultStateListDrawable());
        UiUtilty.setBackground(m_btnNewPayment,   MainActivity.getDefaultStateListDrawable());
        UiUtilty.setBackground(m_btnNewLine, MainActivity.getDefaultStateListDrawable());
		m_btnNewPayment.setVisibility(View.VISIBLE);
		
		 m_loToolMemoBar = (LinearLayout) findViewById(R.id.invoice_toolmemobar);
		 m_loToolMoveInvNumBar =(ToolbarLayout) findViewById(R.id.invoice_moveInvNumBar);
		 // Starts with the memo bar shown and the number-move bar hidden.
		 changeMoveInvNumBarStatus(false);
		 m_statusbar = (LinearLayout) findViewById(R.id.layout_salesStatusBar);
		 m_txtStatus = (TextView) findViewById(R.id.txtStatus);
		 
		 m_btnShipTo = (Button)findViewById(R.id.btnShipTo);
		 UiUtilty.setBackground(m_btnShipTo, MainActivity.getDefaultStateListDrawable());
		 m_btnShipTo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expander_ic_down, 0, 0, 0);
		 m_txtShipTo = (TextView)findViewById(R.id.txtShipTo);
		 m_txtArriveDate = (TextView)findViewById(R.id.txtArriveDate);
		 m_btnDeleteShipTo = (Button)findViewById(R.id.btnDelShipTo);
		 UiUtilty.setBackground(m_btnDeleteShipTo, MainActivity.getDefaultStateListDrawable());
		 m_btnDeleteShipTo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_delete, 0);
		 
		 m_btnDeleteArriveDate =(Button)findViewById(R.id.btnDeleteArriveDate);
		 UiUtilty.setBackground(m_btnDeleteArriveDate, MainActivity.getDefaultStateListDrawable());
		 m_btnDeleteArriveDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_delete, 0);
		 
		 m_txtDelayedBill = (TextView)findViewById(R.id.txtDelayedBill);
		 m_btnDeleteDelayedBill=(Button)findViewById(R.id.btnDeleteDelayedBill);
		 UiUtilty.setBackground(m_btnDeleteDelayedBill, MainActivity.getDefaultStateListDrawable());
		 m_btnDeleteDelayedBill.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_delete, 0);
		
		m_loHeader = (LinearLayout) findViewById(R.id.lo_header);
		init(); 
		// Without an "Invoice" extra, a new slip is made for today with the given kind, and
		// setIntent(null) leaves getIntent() null for the check at the end of this method. With
		// the extra, the slip is loaded from XML and navigation is disabled.
		String str = in.getExtras().getString("Invoice");
		if(str==null){
			m_module.invoice().setKindCode(in.getExtras().getInt("kindCode"));
			m_module.invoice().setDate(BasLib.getDateStr());
			m_module.initInvoice();
			setIntent(null);
		} else{
			loadFromXmlString(str);
			inVisibleNaviButton();
		}
		
		// Order-type slips hide the balance, payment and kbn widgets.
		if(m_module.invoice().isOrderType()){
			hiddenViewOfOrder();
		}
		
		super.initSearch((EditText)findViewById(R.id.editText1),  (ImageButton)findViewById(R.id.btnspeak),
				(LinearLayout)findViewById(R.id.sales_edit_tenkey));
    
        LinearLayout linearCaption =  (LinearLayout) findViewById(R.id.linearlayout_caption);
        // Tints the caption strip by kind: a translucent green for 4, red for 5, and yellow for
        // all others.
        linearCaption.setBackgroundColor(m_module.invoice().kindCode() == 4 ? 0x60DDFFDD
        									: m_module.invoice().kindCode() == 5 ? 0x60FFDDDD : 0x70FFFFDD);

        ToggleView ttbtn = (ToggleView) findViewById(R.id.lo_pric_class);
        ttbtn.setTextOn("1");
        ttbtn.setTextOff("2");        
        
        ttbtn = (ToggleView) findViewById(R.id.lo_tbtn_sede);
        ttbtn.setTextOn("シ");
        ttbtn.setTextOff("シ");
        
		ttbtn = (ToggleView) findViewById(R.id.lo_tbtn_stock);
        ttbtn.setTextOn("在");
        ttbtn.setTextOff("商");
        
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_purchaseOrderInfo);
        
        // The purchase-order block (ship-to, arrival date, delayed bill) is shown only for
        // kindCode 5.
        if(m_module.invoice().kindCode() == 5)
        	relativeLayout.setVisibility(View.VISIBLE);
    	else 
    		relativeLayout.setVisibility(View.GONE);
        
        // getIntent() is null only after the new-slip branch above, so only a new slip jumps to
        // the selected customer.
        if ( getIntent() == null) {
			try {
				m_module.moveToSelCstm();
			} catch (Exception e) {
				m_module.invoice().resetUpdateCount();
				MessageDialog.show(this,  getString(R.string.caption_sales), e.getMessage(), null);
			}
		}
		
	}	
	
	@Override
	protected InvoiceLineModule createProductSearchModule() {
		InvoiceLineModule ilm = super.createProductSearchModule();
		initProductSearchModule(ilm);
		return ilm;
	}

	/**
	 * The search line takes the slip date. Entry option 3 is used when the company is flagged CS
	 * and 0 otherwise.
	 */
	private void initProductSearchModule(InvoiceLineModule module) {
		Invoice inv = m_module.invoice();
		meisai().setDate(inv.date());
		module.setKindCode(inv.kindCode());
		module.setTaxCalcPeriod(inv.taxCalcPeriod());
		module.setTaxCutPlace(inv.mc().cutPlace());
		module.setTaxCutType(inv.mc().cutType());
		module.setEntryOption(Corp.instance().isCs() ? 3 : 0);
	}
	
	@Override
	protected void beforeSeach(){
		// Reapplies slip settings before every search because the slip may have changed since the
		// module was created.
		initProductSearchModule(module());
	}

	@Override
	protected boolean afterSeach(){
		Meisai m = new Meisai();
		m.assign(meisai()); //マーキー用にmeisaiとmを分ける
		m_module.invoice().items().add(m);
		MeisaiOptions mo = new MeisaiOptions();
		mo.assign((MeisaiOptions) m.additionalData());
		m.setAdditionalData(mo);
		m_module.calc(true);
		setNewLineCode();
		m_adapter.notifyDataSetChanged();
		return true;
	}
	
	/**
	 * Exceptions from module initialisation are swallowed here without any message.
	 */
	private void init() {
		try {
			m_module.init();
		} catch (Exception e) {
		}
	}
	
	/**
	 * A failing load is silent; the module keeps whatever state it had before.
	 */
	private void loadFromXmlString(String str) {
		try {
			m_module.loadFromXmlString(str);
		} catch (Exception e) {
		}
	}
	
	public int registerdKindCode(){
		return m_module.invoice().kindCode();
	}
	@Override
	public void onDestroy(){
		logger.append("Inv", "onDestroy called");
		InvoiceActivityManager.instance().unregist(this);
		super.onDestroy();
	}
	
	/**
	 * Closes the quick-entry panel before moving. On failure, the update count is reset so the
	 * failed move is not treated as an edit, and the error is shown. moveToFirst and reloadInvoice
	 * follow the same pattern.
	 */
	public void moveToSelCstm(){
		try {
			setNewEditPanelVisible(false);
			m_module.moveToSelCstm();
		} catch (Exception e) {
			m_module.invoice().resetUpdateCount();
			MessageDialog.show(this,  getString(R.string.caption_sales), e.getMessage(), null);
		}
	}

	public void moveToFirst(){
		try {
			setNewEditPanelVisible(false);
			m_module.moveToFirst();
		} catch (Exception e) {
			m_module.invoice().resetUpdateCount();
			MessageDialog.show(this,  getString(R.string.caption_sales), e.getMessage(), null);
		}
	}
	
	public void reloadInvoice(){
		try {
			setNewEditPanelVisible(false);
			m_module.reloadInvoice();
		} catch (Exception e) {
			m_module.invoice().resetUpdateCount();
			MessageDialog.show(this,  getString(R.string.caption_sales), e.getMessage(), null);
		}
	}
	
	/**
	 * Used for slips opened from XML: it unbinds the kbn button, closes the number bar, hides the
	 * payment button and blocks navigation.
	 */
	private void inVisibleNaviButton(){
		//画面ICONの設置なにもしない
		((Button)findViewById(R.id.sales_kbn)).setOnClickListener(null);
		m_isShowMoveInvNumBar = false;
		changeMoveInvNumBarStatus(false);
		m_btnNewPayment.setVisibility(View.GONE);
		m_canNavigate =false;
	}
	
	/**
	 * Direction and mode used by onMoveCstm and the prev/next handlers. Swipes set both flags;
	 * button clicks use whatever values were left.
	 */
	private boolean m_isNext = true;
	private boolean m_moveCstm = true;
	
	/**
	 * Re-enables customer mode and moves in the direction held in m_isNext.
	 */
	public void onMoveCstm(){
		setNewEditPanelVisible(false);
		m_moveCstm = true;
		if(m_isNext){
			onNextClick(null);
		}else{
			onPrevClick(null);
		}
	}
	
	/**
	 * Moves by slip when the slip is a purchase order (kind 5) or customer mode is off; otherwise
	 * moves to the previous customer. onNextClick mirrors this.
	 */
	public void onPrevClick(View v) {
		try {
			setNewEditPanelVisible(false);
			if(m_module.invoice().kindCode() == 5 || !m_moveCstm){
				m_module.movePrev();
			}else{
				if(m_moveCstm)
					m_module.movePrevCstm();
			}
		} catch (Exception e) {
			m_module.invoice().resetUpdateCount();
			MessageDialog.show(this,  getString(R.string.caption_sales), e.getMessage(), null);
		}
	}
	
	public void onNextClick(View v) {
		try {
			setNewEditPanelVisible(false);
			if(m_module.invoice().kindCode() == 5 || !m_moveCstm){
				m_module.moveNext();
			}else{
				if(m_moveCstm)
					m_module.moveNextCstm();
			}
		} catch (Exception e) {
			m_module.invoice().resetUpdateCount();
			MessageDialog.show(this,  getString(R.string.caption_sales), e.getMessage(), null);
		}
	}

	public void onShowMoveInvNumClick(View v){
		m_isShowMoveInvNumBar = ! m_isShowMoveInvNumBar;
		changeMoveInvNumBarStatus(m_isShowMoveInvNumBar);
	}
	
	/**
	 * The number-move bar and the memo bar take the same space, so exactly one of them is visible.
	 */
	private void changeMoveInvNumBarStatus(boolean isOpen){
		m_loToolMoveInvNumBar.setVisibility(isOpen ?  View.VISIBLE : View.GONE) ;
		m_loToolMemoBar.setVisibility(isOpen ?  View.GONE : View.VISIBLE) ;
	}
	
	/**
	 * Relabels the total with the kind name and hides the balance, payment, status and kbn widgets
	 * that do not apply to orders.
	 */
	private void hiddenViewOfOrder(){
		((TextView) findViewById(R.id.lblTotal)).setText(m_module.invoice().kindCodeStr());
		((TextView) findViewById(R.id.lblBzan)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.lblPay)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.sales_bzan)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.sales_pay)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.layout_salesStatus)).setVisibility(View.INVISIBLE);
		((Button)findViewById(R.id.sales_kbn)).setOnClickListener(null);//画面ICONの設置なにもしない
		m_btnNewPayment.setVisibility(View.GONE);
		((RelativeLayout)findViewById(R.id.RelativeLayout_kbn)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Reloads the slip for the same customer under the chosen kbn.
	 */
	private void setKbn(int kbn){
		try {
			m_module.moveTo(m_module.invoice().cstm().id(), kbn, true);
		} catch (Exception e) {
			m_module.invoice().resetUpdateCount();
			MessageDialog.show(this,  getString(R.string.caption_sales), e.getMessage(), null);
		}
	}
	
	/**
	 * Calling the toggle handlers with a null view only syncs each toggle to the current state
	 * without flipping it.
	 */
	private void initToolbar() {
		readSedePref();
		onClickPcls(null);
		onClickSede(null);
		onClickProdList(null);
	}

	@Override
	public void onResume(){
		super.onResume();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean prevIncTax = m_incTotal;
		m_incTotal = pref.getBoolean("TOTALINCTAX", false);
		if((m_incTotal != prevIncTax)){
			showHeader();
		}
		
		setCaption(m_module.invoice());
	}
	
	@Override
	public void onPause(){
		try {
			super.onPause();
			if(m_editting==false){
				if( !m_isEditShipTo )
					m_module.writeInvoice();
			}
		} catch (Exception e) {
			m_module.invoice().resetUpdateCount();
			MessageDialog.show(this,  getString(R.string.caption_sales), e.getMessage(), null);
		}
	}

	private void enableNewEntry(boolean isEnabled){
		m_btnNewSales.setEnabled(isEnabled);
		m_btnNewPayment.setEnabled(isEnabled);
		m_btnNewLine.setEnabled(isEnabled);
		((Button)findViewById(R.id.btnMemo)).setEnabled(isEnabled);
	}
	
	@Override
	public void update(MdlBase sender) {
		showHeader();
		enableNewEntry(m_module.invoice().cstm().id() != 0);
		m_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Purchase orders show denid as is, other kinds show denid + 1; for example, denid 41 shows "
	 * No.42 " on a sales slip and " No.41 " on a purchase order. The date falls back to today when
	 * the slip has none.
	 */
	private void setCaption(Invoice inv){
		String date = inv.date() != null ? BasLib.toString(inv.date()) : BasLib.getDateStr();
		int kindCode = inv.kindCode();
		int denid = inv.denid();
		String id = " No."+ Integer.toString((kindCode == 5) ?  denid : denid + 1) + " ";
		TextView text = (TextView) findViewById(R.id.title1);
		TextView infomation = (TextView) findViewById(R.id.titleInformation1);
		if (text != null)
			text.setText(date);
		if (infomation != null)
			infomation.setText(id);
	}
	
	private void showHeader() {
		TextView cptnsl = (TextView) findViewById(R.id.sales_captions);
		TextView kbnsl = (TextView) findViewById(R.id.sales_kbn);
		TextView bzansl = (TextView) findViewById(R.id.sales_bzan);
		TextView totalsl = (TextView) findViewById(R.id.sales_total);
		TextView taxsl = (TextView) findViewById(R.id.sales_tax);
		TextView paysl = (TextView) findViewById(R.id.sales_pay);
		TextView zansl = (TextView) findViewById(R.id.sales_zan);
		
		TextView txtRa = (TextView) findViewById(R.id.txtRa);
		TextView txtCa = (TextView) findViewById(R.id.txtCa);
		TextView txtEc = (TextView) findViewById(R.id.txtEc);
		TextView txtOa = (TextView) findViewById(R.id.txtOa);
		TextView txtSo = (TextView) findViewById(R.id.txtSo);
		
		Invoice inv = m_module.invoice();
		setCaption(inv);
		// The honorific suffix is added only when the customer caption is not empty.
		if (inv.cstm().caption_s().equals("")) {
			cptnsl.setText(inv.cstm().caption_s());
		} else {
			cptnsl.setText(inv.cstm().caption_s()
					+ getString(R.string.sales_sama));
		}
		
		kbnsl.setText(inv.kbnStr());

		//備残リスト
		
		bzansl.setText(Currency.ntoc(inv.total().bzan(), 0));
		//合計
		if(inv.taxCalcPeriod() == 4){
			totalsl.setText(Currency.ntoc(inv.total().subTotal(), 0));
			taxsl.setText("("+Currency.ntoc(inv.taxByIncTotal(), 0)+")");
		}
		
		else if(m_incTotal && m_module.invoice().kindCode() == 1){
			totalsl.setText(Currency.ntoc(inv.total().incTotal(), 0));
			taxsl.setText("("+Currency.ntoc(inv.total().tax(), 0) +")");
		}else{
			totalsl.setText(Currency.ntoc(inv.total().subTotal(), 0));
			taxsl.setText(Currency.ntoc(inv.total().tax(), 0));
		}
		paysl.setText(Currency.ntoc(inv.total().pay(), 0));
		zansl.setText(Currency.ntoc(inv.total().zan(), 0));
		
		// A currentIndex below 0 means there is no current customer list entry, which leaves every
		// status indicator grey.
		PreList preList = null;
		int prelistidx = m_module.preLists().currentIndex();
		if(prelistidx>=0) preList = (PreList) m_module.preLists().items().get(prelistidx);
		// The customer caption turns pink when the customer has open sales orders.
		if(preList!=null && preList.salesOrders().size()>0 ){
			cptnsl.setTextColor(Color.rgb(255,204,204));
		}else{
			cptnsl.setTextColor(Color.WHITE);
		}
		
		initTxtStatus(inv);
		
		// Ship-to, arrival date and delayed bill are refreshed only on purchase orders, where that
		// block is visible.
		if(m_module.invoice().kindCode() == 5){
			if(m_module.invoice().shipTo() != null){
				m_txtShipTo.setText(m_module.invoice().shipTo().caption_s());
			}else{
				m_txtShipTo.setText("");	
			}
			m_btnDeleteShipTo.setVisibility(m_module.invoice().shipTo() != null ? View.VISIBLE : View.GONE);
			
			if(m_module.invoice().arriveDate() == null){
				m_txtArriveDate.setText("");
			}else{
				m_txtArriveDate.setText(BasLib.toString(m_module.invoice().arriveDate()));
			}
			m_btnDeleteArriveDate.setVisibility(m_module.invoice().arriveDate() != null ? View.VISIBLE : View.GONE);
			
			m_txtDelayedBill.setText(Integer.toString(m_module.invoice().delayedBill()));
			// A delayed bill of 0 hides both the value and its delete button.
			m_txtDelayedBill.setVisibility(m_module.invoice().delayedBill() != 0 ? View.VISIBLE : View.INVISIBLE);
			m_btnDeleteDelayedBill.setVisibility(m_module.invoice().delayedBill() != 0 ? View.VISIBLE : View.INVISIBLE);
		}
		
		//受注可能
		txtSo.setTextColor(preList != null && preList.salesOrders().size() > 0 ? Color.argb(0xAA, 0x00, 0xFF, 0xFF)
				: Color.rgb(0x66, 0x66, 0x66));
		//利用先
		txtRa.setTextColor(preList != null && preList.isKbnActive(1) ? Color.rgb(0, 255, 0) : Color.rgb(0x66, 0x66, 0x66));
		txtCa.setTextColor(preList != null && preList.isKbnActive(2) ? Color.rgb(0, 255, 0) : Color.rgb(0x66, 0x66, 0x66));
		txtEc.setTextColor(preList != null && preList.isKbnActive(3) ? Color.rgb(0, 255, 0) : Color.rgb(0x66, 0x66, 0x66));
		txtOa.setTextColor(preList != null && preList.isKbnActive(4) ? Color.rgb(0, 255, 0) : Color.rgb(0x66, 0x66, 0x66));
		
		((Button)findViewById(R.id.txtMemo)).setText(getString(R.string.invoice_memo)+": "+m_module.invoice().cstm().note());
	}

	/**
	 * Touch-down position. The value 0 marks "no valid start", which is why the release checks
	 * require it to be above 0.
	 */
	private float m_lastX = 0.0f;
	private float m_lastY = 0.0f;
	@Override
	public boolean onTouchEvent(MotionEvent touchevent){
		if(!m_canNavigate){
			return true;
		}else{
			float threshold = 50;
			switch (touchevent.getAction()){
		        case MotionEvent.ACTION_DOWN:
		            m_lastX = touchevent.getX();
		            m_lastY = touchevent.getY();
		            break;
		        case MotionEvent.ACTION_UP: 
		            float currentX = touchevent.getX();
		            float currentY = touchevent.getY();
		            
		            // 縦方向のスクロールとみなす
		            if (Math.abs(currentY - m_lastY) > Math.abs(currentX - m_lastX))
		            {
		                // 下方向へのスクロール量が閾値を超えたら
		                if (m_lastY > 0 && (currentY - m_lastY) > threshold)
		                {
		                	// Clearing m_moveCstm makes the handlers move by slip even on
		                	// non-purchase slips.
		                	m_isNext = false;
		                	m_moveCstm = false;
		                	onNextClick(null);
		                    return true;
		                }
		                
		                // 上方向へのスクロール量が閾値を超えたら
		                if (m_lastY > 0 && (m_lastY - currentY) > threshold)
		                {
		                	m_isNext = true;
		                	m_moveCstm = false;
		                	onPrevClick(null);
		                }
		            }
		            // 横方向のスクロール
		            else
		            {
		                // 右方向へのスクロール量が閾値を超えたら
		                if (m_lastX > 0 && (currentX - m_lastX) > 10 )
		                {
		                	m_isNext = false;
		                	onMoveCstm();
		                    return true;
		                }
		                
		                // 左方向へのスクロール量が閾値を超えたら
		                if (m_lastX > 0 && (m_lastX - currentX) > 10 )
		                {
		                	m_isNext = true;
		                	onMoveCstm();
		                    return true;
		                }
		                
		                // 閾値に満たない場合は初期化
		                m_lastX = 0.0f;
		                m_lastY = 0.0f;
		            }
		            break;
			}
		
		}
		return true;
	}

	/**
	 * Preselects index kbn-1 and maps a tap back to kbn = index + 1; for example, tapping "Cash"
	 * (index 1) reloads the slip under kbn 2.
	 */
	public void onClickKbn(View v) {
		AlertDialog.Builder alertDialog;

		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setSingleChoiceItems(m_kbnStrings, m_module.invoice().kbn() - 1,
				
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				setKbn(arg1 + 1);
				dialog.cancel();
				return;
			}
		});
		AlertDialog dlg = alertDialog.create();
		dlg.setTitle("区分の選択");
		dlg.show();
	}
	
	/**
	 * Does nothing on printed (locked) slips. Sends the line as XML together with the slip's tax
	 * settings and balance to the editor. It then marks editing and records the request code in
	 * ActivityResultHolder so that onWindowFocusChanged can deliver the result.
	 */
	private void showEditActivity(Meisai m, int opr){
		if(m_module.invoice().isPrinted())
			return;
		Intent intent = new Intent(this, InvoiceLineEdit.class);
		intent.setAction(Intent.ACTION_VIEW);

		Invoice invoice = m_module.invoice();
		m.setDate(invoice.date());
		intent.putExtra("type", opr);
		intent.putExtra("InvoiceLine", m.toXml(""));
		intent.putExtra("taxCalcPeriod", (int)invoice.taxCalcPeriod());
		intent.putExtra("taxCutPlace", (int)invoice.mc().cutPlace());
		intent.putExtra("taxCutType", (int)invoice.mc().cutType());
		intent.putExtra("kindCode", invoice.kindCode());
		intent.putExtra("zan", invoice.total().zan());
		intent.putExtra("tanakaLock", Corp.instance().isCs());
		// Only lines that came from an order carry the quantity already shipped against that
		// order.
		if (m.orderNumber() != 0)
			intent.putExtra("transferOrderQty", getTransferOrderQty(m));

		m_editting =true;
		ActivityResultHolder.result.setColler(opr, 2);
		startActivityForResult(intent, opr);
	}
	
	/**
	 * Finds the sales order that matches this line on order date (compared as strings), order
	 * number and line number. The order number is rebuilt as (denid << 16) + kbn; for example,
	 * denid 3 and kbn 2 give 196610. Returns -1 when no order matches.
	 */
	private long getTransferOrderQty(Meisai m) {
		Meisais orders = m_module.ccurrentPrelist().salesOrders();
		for (int i = 0; i < orders.size(); i++) {
			Meisai order = orders.get(i);
			if (m.orderDate().toString().equals(order.date().toString())
					&& m.orderNumber() == ((order.inv().denid() << 16)
					+ order.inv().kbn())
					&& m.orderLineNumber() == order.rowNum())
				return order.shippedQty();
		}
		return -1;
	}
	
	public void onOrderListClick(View v){
		Intent in = new Intent(this, OrderListActivity.class);
		ActivityResultHolder.result.setColler(INTENT_OPR_TRANSFERORDER, 2);
		startActivityForResult(in, INTENT_OPR_TRANSFERORDER);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id){
		if(m_module.invoice().isPrinted())
			return;
		if(pos >= m_module.invoice().items().size())
			return;
		m_curMeisai = m_module.invoice().items().get(pos);
		
		Meisai m = m_module.invoice().items().get(pos);
		showEditActivity(m, INTENT_OPR_UPDATE);
	}
	
	/**
	 * When the last line is a sales line, the new line's code is prefilled from it. The payment
	 * button switches the request code to INTENT_OPR_PAYMENT so the result is added the same way.
	 */
	public void onClickNewLine(View v){
		if(m_module.invoice().isPrinted())
			return;
		
		Meisai m = new Meisai();

		int opr = INTENT_OPR_ADD;
		Invoice invoice = m_module.invoice();
		m.setDate( invoice.date());
		
		int n = invoice.items().size();
		if(n>0 ){
			Meisai m1 = invoice.items().get(n-1);
			if(m1.lineTypeSalesOrPayment()==1)
				m.setCode(nextLineCode());
		}
		if (v == m_btnNewPayment) {
			opr = INTENT_OPR_PAYMENT;
		}
		
		showEditActivity(m, opr);
	}
	
	private void setNewLineCode(){
		setEditText(nextLineCode());
	}
	
	/**
	 * Returns the last line's code after BasLib.trimNumeric when that line is a sales line.
	 * Otherwise, including an empty slip, it returns an empty string.
	 */
	private String nextLineCode(){
		Invoice invoice = m_module.invoice();
		int n = invoice.items().size();
		if(n>0 ){
			if(invoice.items().get(n-1).lineTypeSalesOrPayment()==1)
				return BasLib.trimNumeric(((Meisai)invoice.items().get(n-1)).code());
		}
		return "";
	}
		
	/**
	 * Fills the code field and runs the search as if the user had typed it.
	 */
	public void entryNewOrder(String str){
		setEditText(str);
		searchItem();
	}
	
	
	/**
	 * On phones the action bar is hidden while the panel is open to make room. The new-button
	 * panel, the tool bars and the status bar swap with the edit panel. Focus and keyboard are
	 * posted to a Handler, so they run after this method returns and the visibility changes are
	 * already applied.
	 */
	private void setNewEditPanelVisible(boolean isShow){
  	  if(!MainActivity.instance.isTablet()){
  	  	ActionBar actionBar = MainActivity.instance.getActionBar();
  	 	if(isShow){    		
  	 		actionBar.hide();
  	  	}else{
  	 	 	actionBar.show();    		
  	  	}
  	  }
  	  
		LinearLayout newBtnPanel = (LinearLayout)findViewById(R.id.sales_newBtnPanel);
		newBtnPanel.setVisibility(isShow ? View.GONE : View.VISIBLE);
		
		RelativeLayout newEditPanel = (RelativeLayout)findViewById(R.id.sales_newEditPanel);
		newEditPanel.setVisibility(isShow ? View.VISIBLE : View.GONE);
		
		if(isShow){
			m_loToolMemoBar.setVisibility(View.GONE);
			m_loToolMoveInvNumBar.setVisibility(View.GONE);
		}else{
			changeMoveInvNumBarStatus(m_isShowMoveInvNumBar);
		}
		
		m_statusbar.setVisibility(isShow ? View.GONE: View.VISIBLE);
		
		
		if(isShow){
			initToolbar();
			setNewLineCode();

			Handler handler = new Handler();
			handler.post(new Runnable(){
				public void run(){

					InvoiceActivity.this.editTextCode().requestFocus();
					InvoiceActivity.this.showKeyboard(InvoiceActivity.this.editTextCode());
				}
			});
	  	}
		
	}
	
	public void onClickNewLineQuickPayment(View v)
	{
	    onClickNewLine(v);
	}
	
	public void onClickNewLineQuick(View v)
	{
	    setNewEditPanelVisible(true);
	}

	void loadEditDataFromXml(Meisai meisai,String xml){
		try {
			meisai.loadFromXmlString(xml);
		} catch (Exception e) {
			MessageDialog.show(this, "Edit row", e.getMessage(), null);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			if( ActivityResultHolder.result.coller == 2){
				if(ActivityResultHolder.result.resultReady
				 || ActivityResultHolder.result.opr == INTENT_OPR_SENDORDERMAIL ) {
					boolean isReUseResult = ActivityResultHolder.result.ret == 2;
					onActivityResult(ActivityResultHolder.result.opr,ActivityResultHolder.result.ret, ActivityResultHolder.result.data);
					if(!isReUseResult)
						ActivityResultHolder.result.reset();
				}
			}
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent result) {

		if (requestCode >= 1000){
			super.onActivityResult(requestCode, resultCode, result);
			return;
		}
		
		if (requestCode == INTENT_OPR_CREDIT_PAYMENT) {
			if (resultCode == 2) {
				logger.append("Inv", "restart creditPayment");
				ActivityResultHolder.result.reset();
				startCreditPayment(CreditPaymentActivity.class);
				return;
			}
			DefaultPrinter.printerUsing = false;
			if ((resultCode == RESULT_OK) && (result != null)) {
				try {
					Meisai meisai = new Meisai();
					loadEditDataFromXml(meisai, result.getExtras().getString("Meisai"));
					m_module.invoice().items().add(meisai);
					m_module.calc(true);
					m_module.writeInvoice();
					logger.append("Inv", "write credit payment line cstm.");
				} catch (Exception e) {
					MessageDialog.show(this, getString(R.string.caption_creditPayment), e.getMessage(), null);
				}
			}
			setIntent(null);
			return;
		}
		  
		  // INTENT_OPR_ADD is also used for the sync activity, and its no_license flag of 1 closes
		  // this screen.
		  if(requestCode == INTENT_OPR_ADD )
		  {
			  if (resultCode == RESULT_OK && result.getExtras().getInt("no_license") == 1)
				  finish();
		  }
		  m_editting = false;
		  // Returning from the order mail locks the slip by marking it printed.
		  if(requestCode== INTENT_OPR_SENDORDERMAIL){
			  m_module.invoice().setPrinted(true);
			  m_module.invoice().notifyUpdate();
		  }

		  // Request 1 is the Bluetooth-enable prompt from connectPrinter. Once Bluetooth is on,
		  // the connection is retried with the m_printType left from before.
		  if (requestCode == 1 && resultCode == RESULT_OK)
			  connectPrinter(this, this);
		  
		  // The picked customer becomes the ship-to under the root node name "shipTo". If parsing
		  // fails, an empty Cstm is still set after the message.
		  if (requestCode == INTENT_OPR_SHIPTO && resultCode == RESULT_OK) {
			Cstm sales = new Cstm(); 

				try {
					sales.loadFromXmlString(result.getExtras().getString("Cstm"));
				} catch (Exception e) {
					MessageDialog.show(this, "納品先一覧", e.getMessage(), null);
				}

			sales.setRootNodeName("shipTo");
			m_module.invoice().setShipTo(sales);
			m_isEditShipTo = false;
			setCaption(m_module.invoice());
		}

		// On success with extras: an update overwrites m_curMeisai in place, and an add or payment
		// appends a new line with its stock quantity. A transfer checks stock for the selected
		// orders and then moves them into the slip. Purchase history sets the trade price,
		// converted from net to inclusive under tax period 4.
		if (result != null) {
			Bundle extras = result.getExtras();
			if (resultCode == RESULT_OK && extras != null) {
				if (requestCode == INTENT_OPR_UPDATE)
					loadEditDataFromXml(m_curMeisai, extras.getString("InvoiceLine"));
				else if (requestCode == INTENT_OPR_ADD || requestCode == INTENT_OPR_PAYMENT) {
					Meisai m = new Meisai();
					loadEditDataFromXml(m, extras.getString("InvoiceLine"));
					m_module.invoice().items().add(m);
					MeisaiOptions mo = new MeisaiOptions();
					mo.setStockQty(extras.getLong("StockQty"));
					m.setAdditionalData(mo);
				} else if (requestCode == INTENT_OPR_TRANSFERORDER) {
					try {
						PreList preList = m_module.ccurrentPrelist();
						module().stockMainusCheckSelected(preList.salesOrders());
						m_module.transferOrders();
					} catch (Exception e) {
						MessageDialog.show(this, "売上転送", e.getMessage(), null);
					}
				} else if (requestCode == INTENT_OPR_PURCHASE_HISTORY && resultCode == RESULT_OK) {
					Invoice invoice = m_module.invoice();
					long price = extras.getLong("tradePrice");
					
					if(invoice.taxCalcPeriod() == 4){
						price = invoice.mc().incByNet(price);
					}
					
					m_curMeisai.setTradePrice(price);
					
				}
				m_module.calc(true);
			}
		}
		setIntent(null);
	}

	
	/**
	 * Lines dated on or after a fixed cutoff date use the new claim list; older lines use the old
	 * list plus a normal/not-normal radio group in the custom title.
	 */
	public void onClickClaim(){
		boolean isNewClaimType = false;
		if (m_curMeisai.date().compareTo(BasLib.toDate("2015/05/01")) >= 0) {
			isNewClaimType = true;
		}
		
		AlertDialog.Builder alertDialog;
		alertDialog = new AlertDialog.Builder(this);
		CharSequence[] claims;
		View view = getLayoutInflater().inflate(R.layout.titlebar_claim, null);
		
		if(isNewClaimType == false){
			
			alertDialog.setCustomTitle(view);
			
			RadioGroup s =  ((RadioGroup)view.findViewById(R.id.radio_group_claim));
			s.check(R.id.rbtn_claim_normal);
			
			((RadioButton)view.findViewById(R.id.rbtn_claim_normal)).setBackgroundDrawable(MainActivity.getDefaultStateListDrawable());
			((RadioButton)view.findViewById(R.id.rbtn_claim_notNormal)).setBackgroundDrawable(MainActivity.getDefaultStateListDrawable());

			claims = getString(R.string.sales_claim_CRs).split(",");
		} else {
			claims = getString(R.string.sales_claim_new).split(",");
		}
		
		final boolean newClaimType = isNewClaimType;
		// Preselects index claim-1; a claim of 0 gives -1, which selects nothing.
		alertDialog.setSingleChoiceItems(claims, m_curMeisai.claim() - 1,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				if(m_curMeisai != null){
					int claim = arg1 + 1;
					// In the new scheme every choice opens the text dialog. In the old scheme,
					// not-normal adds 10, and claims ending in 7 also ask for text; for example,
					// index 6 with not-normal gives 7 + 10 = 17.
					if (newClaimType) {
						if(claim > 0)
							showClaimTxtDialog(claim, newClaimType);
					} else {
						if (((RadioButton)view.findViewById(R.id.rbtn_claim_notNormal)).isChecked()){
							claim += 10;
						}

						if((claim % 10) == NUMBER_CLAIM_OTHER)
							showClaimTxtDialog(claim, newClaimType);
						else
							updateClaim(claim, newClaimType);
					}
				}
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Setting a claim removes any earlier claim text from the note and zeroes both trade and net
	 * price before recalculating.
	 */
	private void updateClaim(int claim, boolean isNewClaimType){
		m_curMeisai.removeClameTypeFromNote();
		m_curMeisai.setClaim(claim, true, isNewClaimType);
		m_curMeisai.setTradePrice(0);
		m_curMeisai.setNetPrice(0);
		m_module.calc(true);
	}
	
	/**
	 * needOrder is cleared up front, so cancelling leaves it false. OK applies the claim first,
	 * which zeroes the prices, and then stores the description and the order flag.
	 */
	private void showClaimTxtDialog(final int item, final boolean isNewClaimType)
	{
		m_curMeisai.setNeedOrder(false);
		View view = getLayoutInflater().inflate(R.layout.claim_comment, null);
		final RadioButton rbtnNeedOrder = (RadioButton)view.findViewById(R.id.rb_order_true);
		final EditText edtComment = (EditText)view.findViewById(R.id.edt_comment);
		edtComment.setText(m_curMeisai.clamDescription());
		
		AlertDialog.Builder alertDialog;
		alertDialog = new AlertDialog.Builder(this);

		if(!isNewClaimType)
		{
			alertDialog.setTitle(getString(R.string.sales_claimOtherMsg));
		
		}
		alertDialog.setView(view);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				updateClaim(item, isNewClaimType);
				m_curMeisai.setClamDescription(edtComment.getText().toString());
				m_curMeisai.setNeedOrder(rbtnNeedOrder.isChecked());
				m_adapter.notifyDataSetChanged();
			}
		});
		alertDialog.create().show();
	}
	
	/**
	 * Limits the serial to 23 minus the current note length; for example, a 15-character note
	 * leaves 8 characters. On OK it also marks ActivityResultHolder as RESULT_OK.
	 */
	public void onClickRegGuarantee() {
		final EditText edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				23 - m_curMeisai.note().length()) });
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.sales_setSerialTitle));
		ad.setMessage(getString(R.string.sales_setSerialMsg));
		ad.setView(edit);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String str = edit.getText().toString();
				setSerial(str);
				m_adapter.notifyDataSetChanged();
				ActivityResultHolder.result.setResult(RESULT_OK);
			}
		});
		ad.show();
	}	

	/**
	 * An empty serial leaves the note unchanged. Otherwise any earlier warranty text is removed
	 * and the serial text is put in front of the remaining note.
	 */
	private void setSerial(String serial) {
		if (serial.equals(""))
			return;
		m_curMeisai.removeWarranty(); // 先にノートを保護期間分削除
		m_curMeisai.setNote(getString(R.string.sales_setSerialStr1) + " SN" + serial + " "
				+ m_curMeisai.note());
	}
	
	/**
	 * Template choice in priority order: tax exempt, then tax period 4, then the LINETOTALINCTAX
	 * preference, then the plain receipt. On failure it shows the error and returns an empty
	 * string.
	 */
	public String getTxtRecipt() {
		try {
			boolean lineTaxInc = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("LINETOTALINCTAX", false);
			if(Corp.instance().isTaxExempt(this)){
				return m_module.getReciptTxt(R.raw.recipt_invoice_menzei_txtmail);
			}
			else if(m_module.invoice().taxCalcPeriod() == 4){
				return m_module.getReciptTxt(R.raw.recipt_invoice_inctax_inctax_txtmail);
			}else if(lineTaxInc){
				return m_module.getReciptTxt(R.raw.recipt_invoice_inctax_txtmail);
			}else{
				return m_module.getReciptTxt(R.raw.recipt_invoice_txtmail);
			}
		} catch (Exception e) {
			MessageDialog.show(this, "Transform", e.getMessage(), null);
		}

		return "";
	}

	/**
	 * Same choice as getTxtRecipt but without the tax-exempt case.
	 */
	public String getTxtSalesOrder() {
		try {
			boolean lineTaxInc = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("LINETOTALINCTAX", false);
			if(m_module.invoice().taxCalcPeriod() == 4){
				return m_module.getReciptTxt(R.raw.salesorder_invoice_inctax_inctax_txtmail);			
			}else if(lineTaxInc){
				return m_module.getReciptTxt(R.raw.salesorder_invoice_inctax_txtmail);			
			}else{
				return m_module.getReciptTxt(R.raw.salesorder_invoice_txtmail);			
			}
		} catch (Exception e) {
			MessageDialog.show(this, "Transform", e.getMessage(), null);
		}

		return "";
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		boolean ret = true;
		 menu.add(0, MENU_ERASE_SALESSLIP, 0, getString(R.string.menu_remove_slip))
		.setIcon(android.R.drawable.ic_menu_delete);
		 menu.add(0, MENU_MAIN_LOAD_PORDER, 0, getString(R.string.invoice_menu_load_porder))
		.setIcon(android.R.drawable.ic_menu_more);    

         if(m_module.invoice().isPurchaseType()){         
     		if(MainActivity.preparing){
     			MenuItem mi = menu.add(0, MENU_MAIN_SENDMAIL, 0, getString(R.string.invoice_menu_send));
                mi.setIcon(android.R.drawable.ic_menu_send);
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
     		}
           menu.add(0, MENU_INV_LOCK, 0, getString(R.string.settingsTitle_lock))
           .setIcon(android.R.drawable.ic_menu_manage);
         }else
           menu.add(0, MENU_MAIN_SENDMAIL, 0, getString(R.string.invoice_menu_send))
           .setIcon(android.R.drawable.ic_menu_send);
		 menu.add(0, MENU_PRINT_PAYMENT, 0, R.string.invoice_printReceipt)
			.setIcon(R.drawable.ic_menu_print);
		 MenuItem item  = menu.add(0, MENU_CREDIT_PAYMENT, 0, R.string.caption_creditPayment)
					.setIcon(R.drawable.ic_menu_card_pay);

		if(MainActivity.preparing){
			item = menu.add(0, MENU_PRINT_RECIPT, 0, R.string.invoice_print);
			item.setIcon(R.drawable.ic_menu_print);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item  = menu.add(0, MENU_TRX_HISTORY, 0, R.string.history_button);
			item.setIcon(R.drawable.ic_menu_moreoverflow);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item = menu.add(0, MENU_SLAES_ORDER, 0, R.string.orderlist_title);
			item.setIcon(R.drawable.ic_menu_sales_order);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);								
        }
		 MenuItem mi =  menu.add(0, MENU_MAIN_SYNCHRONIZATIONDATA, 0, R.string.menu_sync);
		 mi.setIcon(R.drawable.ic_menu_refresh);
		return ret;
		}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.setGroupVisible(0, m_canNavigate);

		Invoice inv = m_module.invoice();

		MenuItem miItem = menu.findItem(MENU_MAIN_SENDMAIL);
		if (miItem != null && !inv.isPurchaseType()) {
			miItem.setEnabled(!inv.cstm().address().email().equals(""));
		}

		menu.findItem(MENU_ERASE_SALESSLIP).setEnabled(inv.items().size() != 0);
		
		miItem = menu.findItem(MENU_INV_LOCK);
		if (miItem != null) {
			miItem.setEnabled(inv.isPurchaseType() && inv.isPrinted());
		}

		miItem = menu.findItem(MENU_MAIN_LOAD_PORDER);
		miItem.setEnabled(inv.items().size() == 0 );
		miItem.setVisible(m_canNavigate && 5 == inv.kindCode());
		miItem = menu.findItem(MENU_PRINT_PAYMENT);
		miItem.setVisible(m_canNavigate &&  inv.kindCode() == 1);

		miItem = menu.findItem(MENU_TRX_HISTORY);
		if (miItem != null)
			miItem.setVisible(m_canNavigate &&  inv.kindCode() == 1);
	
		miItem = menu.findItem(MENU_PRINT_RECIPT);
		if (miItem != null)
			miItem.setVisible(m_canNavigate && ( inv.kindCode() == 1 || inv.kindCode() == 4 ));
	
		miItem  = menu.findItem(MENU_SLAES_ORDER);
		if (miItem != null)miItem.setVisible(m_canNavigate &&  inv.kindCode() == 1);
			
		miItem = menu.findItem(MENU_CREDIT_PAYMENT);
		m_coynieEnabled = false;
		if (miItem != null) {
			miItem.setVisible(m_canNavigate &&  inv.kindCode() == 1);
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			// Card payment is enabled by the TELVARIX_ENABLED preference or by a nonzero CARDSHOPID.
			// m_coynieEnabled then chooses the payment path in onOptionsItemSelected.
			int shopId = BasLib.toInt(pref.getString("CARDSHOPID", "0"));
			m_coynieEnabled = pref.getBoolean("TELVARIX_ENABLED", false);
			miItem.setEnabled(m_coynieEnabled || shopId != 0);
		}
		return true;
	}
	
	@Override
	public void onClick(DialogInterface di, int which){
		try {
			m_module.deleteInvoice();
        } catch (Exception e) {
            MessageDialog.show(this, "deleteInvoice", e.getMessage(), null);
        }
		m_curMeisai=null;
	}
	
	/**
	 * Addressed to the customer's email with the receipt text as body. The intent is started only
	 * when some app can handle it.
	 */
	private void sendReciptMail() {
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {m_module.invoice().cstm().address().email()});

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Toolmart" + "納品領収書");
		emailIntent.putExtra(Intent.EXTRA_TEXT, getTxtRecipt());
		emailIntent.setType("text/xml");
		// 送信できるアプリが無い場合にはエラーとなるので対策
		if (emailIntent.resolveActivity(getPackageManager()) != null)
			this.startActivity(emailIntent);
	}

	private void sendSalesOrderMail() {
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {m_module.invoice().cstm().address().email()});

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Toolmart" + "注文請書");
		emailIntent.putExtra(Intent.EXTRA_TEXT, getTxtSalesOrder());
		emailIntent.setType("text/xml");
		// 送信できるアプリが無い場合にはエラーとなるので対策
		if (emailIntent.resolveActivity(getPackageManager()) != null)
			this.startActivity(emailIntent);
	}

	/**
	 * Transforms the slip XML with a bundled stylesheet, saves the result to a file and attaches
	 * that file. From API 24 a FileProvider content URI with read permission replaces the file
	 * URI, which other apps cannot open there. It is started for a result so that returning locks
	 * the slip.
	 */
	private void sendOrderMail() {
		try {

			String str = m_module.invoice().toXml("");
			str = DomUtility.transform(this, str, R.raw.bizrails_po_soj);

			String fName = AndroidSDCard.BIZFOLDER + "PURCHASS_ORDER_SOJ.xml";
			BasLib.saveStringToFile(fName, str);

			Intent emailIntent = new Intent();
			emailIntent.setAction(Intent.ACTION_SEND);
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
					"orderentry@ordersystem.example",
					"orderentry@orderrelay.example" });

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[PURCHASS_ORDER_SOJ]");
			emailIntent.putExtra(Intent.EXTRA_TEXT,
					"\r\nThe attachment file is Ledgerworks XML document");
			emailIntent.setType("text/xml");

			File f = new File(fName);
			Uri uri = Uri.fromFile(f);
			if (Build.VERSION.SDK_INT >= 24) {
				uri = FileProvider.getUriForFile(this,
						getApplicationContext().getPackageName()
								+ ".my.package.name.provider", f);
	            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}

			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

			// 送信できるアプリが無い場合にはエラーとなるので対策
			if (emailIntent.resolveActivity(getPackageManager()) != null) {
				ActivityResultHolder.result.setColler(INTENT_OPR_SENDORDERMAIL, 2);
				this.startActivityForResult(emailIntent, INTENT_OPR_SENDORDERMAIL);
			}
		} catch (Exception e) {
			MessageDialog.show(this, "sendOrderMail", e.getMessage(), null);
		}
	}
	
	/**
	 * Loads pending orders for this customer using the sede toggle, tells the other registered
	 * activities with code 2, then redraws this one.
	 */
	private void loadTransfarOrder(){			
		try {
			m_module.loadTransfarOrder(
					m_module.invoice().cstm().id(), isSede());
			InvoiceActivityManager.instance().update(2);
			update(null);
		} catch (Exception e) {
			MessageDialog.show(this, "loadTransfarOrder", e.getMessage(), null);
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        Invoice inv = m_module.invoice();
        switch (item.getItemId()) {
        case MENU_ERASE_SALESSLIP:
			MessageDialog.show(
					this,
					getString(R.string.sales_eraseSlipTitle),
					getString(R.string.sales_eraseSlipMsg), InvoiceActivity.this);
			break;

		case MENU_MAIN_SYNCHRONIZATIONDATA:
			// The sync screen shares INTENT_OPR_ADD, so its no_license result is handled by the
			// same check.
			Intent in = new Intent(this, SynchronizationDataActivity.class);
			ActivityResultHolder.result.setColler(INTENT_OPR_ADD, 2);
			startActivityForResult(in, INTENT_OPR_ADD);
			break;
		case MENU_MAIN_SENDMAIL:
			// Non-purchase slips need an email; kind 1 sends the receipt and others the
			// sales-order confirmation. Purchase slips are mailed only when unlocked and not
			// empty.
			if(!inv.isPurchaseType()){
				if(!inv.cstm().address().email().equals("")){
					if(inv.kindCode()== 1){
						sendReciptMail();
					}else{
						sendSalesOrderMail();
					}
				}else{
					Toast.makeText(this, "メールアドレスが設定されていません", Toast.LENGTH_SHORT).show();
				}
			}else{
				if(inv.isPrinted() || inv.items().size() == 0){
					Toast.makeText(this, "伝票はロックされています", Toast.LENGTH_SHORT).show();	
				}else{
					sendOrderMail();					
				}
			}
			break;
		case MENU_MAIN_LOAD_PORDER:
			loadTransfarOrder();
			break;
		case MENU_PRINT_PAYMENT:
				m_printType =1;
				connectPrinter(this, this);
			break;
		case MENU_PRINT_RECIPT:
				m_printType =0;
				connectPrinter(this, this);
			break;
		case MENU_CREDIT_PAYMENT:
			// With the TELVARIX_ENABLED preference on, payment starts directly. Otherwise the
			// printer is connected first, and onExecComplete starts CreditPaymentActivity because
			// m_printType is 2.
			if (m_coynieEnabled) {
				startCreditPayment(TelvarixPayment.class);
				break;
			}
			m_printType = 2;
			connectPrinter(this, this);
			break;
		// Unlocking clears the printed flag and notifies listeners so the screen refreshes.
		case MENU_INV_LOCK:{
			inv.setPrinted(false);
			inv.notifyUpdate();
          	}
			break;
		case MENU_TRX_HISTORY:
			onHistroyClick(null);
			break;
		case MENU_SLAES_ORDER:
			onOrderListClick(null);
			break;
		
		default:
			 ret = super.onOptionsItemSelected(item);
			break;
		}
		
		return ret;
	}
	
	/**
	 * Status 1 connects through a progress executor that reports to listner.onExecComplete. Status
	 * 2 asks the user to enable Bluetooth using request code 1. Status 3 reports that Bluetooth is
	 * not supported. Any other status does nothing.
	 */
	public static void connectPrinter(Activity activity, OnExecCompleteListner listner) {
		switch (DefaultPrinter.deviceStatus()) {
		case 1:
			ProgressCommandExecuter cmd = new ProgressCommandExecuter(activity,R.string.bt_title, R.string.errorMsg_connect_BT);
			cmd.setMessage(activity.getString(R.string.inconnection).toString());
			cmd.setOnExecCompleteListner(listner);
			cmd.execute(DefaultPrinter.getCmdPrinterConnection(activity), true);
			break;
		case 2:
			// Bluetoothを有効にするよう要求する
			Intent intent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			ActivityResultHolder.result.setColler(1, 2);
			activity.startActivityForResult(intent, 1);
			break;
		case 3:

			MessageDialog.show(activity,
					"Bluetoothデバイス確認",
					"このデバイスはBluetoothがサポートされていないため"
							+ "プリンタの登録はできません。",
					null);
			break;

		default:break;
		}
	}

	/**
	 * Payment receipts come first. Otherwise kind 1 prints the normal receipt and every other kind
	 * the order form.
	 */
	private ArrayList<ESCPData> getReciptData() throws Exception {
		if(m_printType == 1)
			return  SrvPrintData.receiptDataPayment(m_module.invoice(), this);
		return  m_module.invoice().kindCode() == 1
				? SrvPrintData.receiptDataNormal(m_module.invoice(), this)
				: SrvPrintData.receiptDataOrder(m_module.invoice(), this);
	}
	
	private void doPrintRecipt(){
		try{
			DefaultPrinter.instance(this).print(getReciptData(), this);
		}catch(Exception e){
			MessageDialog.show(this, getString(R.string.bt_title), e.getMessage(), null);
		}
	}

	/**
	 * Marks the printer as in use until the payment result releases it. The description is the
	 * first word of the short name followed by the customer id and caption; for example, "Main
	 * Branch", 120 and "ABC" give "Main : 120 ABC".
	 */
	private void startCreditPayment(Class<?> cls) {
		DefaultPrinter.printerUsing = true;
		Intent intent = new Intent(this, cls);
		String desc = Bmon.instance().shortName();
		if (desc.indexOf(' ') >= 0)
			desc = desc.substring(0, desc.indexOf(' '));
		intent.putExtra("desc", String.format("%s : %d %s",
				desc, m_module.invoice().cstm().id(),
				m_module.invoice().cstm().caption()));
		Invoice invoice = m_module.invoice();
		intent.putExtra("Invoice", invoice.toXml(""));
		logger.append("Inv", "start creditPayment");
		ActivityResultHolder.result.setColler(INTENT_OPR_CREDIT_PAYMENT, 2);
		startActivityForResult(intent, INTENT_OPR_CREDIT_PAYMENT);
    }

	@Override
	public void onExecComplete(Method method) {
		if (method.resultStatus() == 0) {
			if(m_printType == 2)	{
				DefaultPrinter.printerUsing = true;
				startCreditPayment(CreditPaymentActivity.class);
			}else
				doPrintRecipt();
		}else{
			MessageDialog.show(this, getString(R.string.bt_title),getString(R.string.errorMsg_connect_BT)+method.resultString(),null);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu,View v, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu,  v, menuInfo);

		if(m_module.invoice().isPrinted())
			return;
		
		AdapterView.AdapterContextMenuInfo minfo = (AdapterView.AdapterContextMenuInfo) menuInfo;	
		if(minfo.position>=m_module.invoice().items().size())
			return;
		ListView lv = (ListView)v;
		m_curMeisai = (Meisai)lv.getItemAtPosition(minfo.position);
		menu.setHeaderTitle(m_curMeisai.code());
		
		menu.add(0, MENU_CONTEXT_EDIT, 0, getString(R.string.invoice_edit));
		menu.add(0, MENU_CONTEXT_REMOVELINE, 0, getString(R.string.invoice_removeline));
		menu.add(0, MENIU_CONTEXT_COPY, 0, getString(R.string.invoice_menu_copy));

		if (m_curMeisai.lineTypeSalesOrPayment() == 1) {
			if (m_module.invoice().kindCode() == 1) {
				menu.add(0, MENIU_CONTEXT_SALESORDER, 0,
						getString(R.string.invoice_orderTransfar));

				if (m_curMeisai.shippedQty() == Quantity.magnification()) {
					menu.add(0, MENU_CONTEXT_CLAIM, 0, getString(R.string.invoice_claim));
				}
			}
			if (!m_curMeisai.inv().isPurchaseType()) {
				MenuItem mi = menu.add(0, MENU_CONTEXT_ORDER, 0,
						getString(R.string.invoice_order));
				mi.setCheckable(true);
				mi.setChecked(m_curMeisai.needOrder());
				
				menu.add(0, MENU_CONTEXT_PURCHASE_HISTORY, 0,
						getString(R.string.purchaseHistory_title));
			}
	
			if (m_module.invoice().kindCode() == 1) {
			            SubMenu Guarantee_menu = menu.addSubMenu(0, MENU_CONTEXT_REGGUARANTEE, 0, getString(R.string.invoice_regguarantee));
				    Guarantee_menu.add(0, MENU_CONTEXT_REGGUARANTEE_SERIAL, 0, R.string.invoice_regguarantee_serial);
				    Guarantee_menu.add(0, MENU_CONTEXT_REGGUARANTEE_DATE, 0, R.string.invoice_regguarantee_date);
			}
		
			menu.add(0, MENU_CONTEXT_TANKA_CALC, 0, R.string.invoice_tanka_sp_calc);
			menu.add(0, MENIU_CONTEXT_CATALOG, 0, R.string.invoice_catalog);
			menu.add(0, MENU_CONTEXT_TAXPER, 0, R.string.invoice_taxper);
		}
	}
	
	private void showPurchaseHistory(){
		Intent intent = new Intent(this, PurchaseHistoryActivity.class);
	    intent.putExtra("code", m_curMeisai.code());
	    ActivityResultHolder.result.setColler(INTENT_OPR_PURCHASE_HISTORY, 2);
	    startActivityForResult(intent, INTENT_OPR_PURCHASE_HISTORY);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
				case MENU_CONTEXT_EDIT:			
					if(m_curMeisai!=null)
						showEditActivity(m_curMeisai, INTENT_OPR_UPDATE);
					break;
				case MENU_CONTEXT_REMOVELINE:
					// rowNum is 1-based while removeLine takes a list index, so row 3 removes
					// index 2.
					m_module.removeLine(m_curMeisai.rowNum() - 1);
					break;
				case MENU_CONTEXT_ORDER:
					m_curMeisai.setNeedOrder(!m_curMeisai.needOrder());
					break;
				case MENU_CONTEXT_CLAIM:
					onClickClaim();
					break;
				case MENU_CONTEXT_REGGUARANTEE_SERIAL:
					onClickRegGuarantee();
					break;
				case MENU_CONTEXT_REGGUARANTEE_DATE:
					// The date guarantee passes today's date through setSerial, so it gets the
					// same prefix as a serial.
					setSerial(BasLib.getDateStr());
					break;
				case MENIU_CONTEXT_COPY:
					ClipboardManager cm = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
					cm.setText(m_curMeisai.code());
					break;
				case MENIU_CONTEXT_SALESORDER:
					m_module.orderTransfar(m_curMeisai.rowNum() - 1);
					break;
				case MENU_CONTEXT_TANKA_CALC:
					showTanakaSPCalc();
					break;
				case MENIU_CONTEXT_CATALOG:
					SnaponCatalogDlg.show(this, m_curMeisai.code());
					break; 
				case MENU_CONTEXT_TAXPER:
					showSelectTaxPer();
					break; 
				case MENU_CONTEXT_PURCHASE_HISTORY:
					showPurchaseHistory();
					break;
			}
		} catch (Exception e) {
			MessageDialog.show(this, getString(R.string.errorTitle_InvoiceEdit), e.getMessage(), null);
		}
		m_adapter.notifyDataSetChanged();
		return super.onContextItemSelected(item);
	}

	private void showTanakaSPCalc() {
		new TankaCalcDlg().show(this);
	}
	
	/**
	 * When a note is requested, "@" plus the old price is appended unless the note already has an
	 * "@". In percent mode the price is p1 * value / 100; for example, 1000 at "80" gives 800. In
	 * money mode with tax period 4 or above, the entered amount is subtracted from p1 directly.
	 */
	public void onTanakaSPCalcResult(boolean isMoney, String value, boolean isAppendNote) {
		long p1 = m_curMeisai.tradePrice();
		if (isAppendNote) {
			String note = m_curMeisai.note();
			if (!note.equals("")) {
				if (note.indexOf("@") == -1) {
					note += " @" + Currency.ntoc(p1, 0);
				}
			} else {
				note += "@" + Currency.ntoc(p1, 0);
			}
			m_curMeisai.setNote(note);
		}
		long price = 0;
		if (isMoney) {
			TaxCalc mc = m_module.invoice().mc();
			if(m_module.invoice().taxCalcPeriod() >= 4){
				price = p1 - Currency.cton(value);
			}else{
				// Below tax period 4 the subtraction works on the inclusive price: dif is the
				// amount minus incByNet(p1), and the new price negates dif after removing the
				// taxByInc part.
				long dif = Currency.cton(value);
				dif = 0 - (mc.incByNet(p1) - dif);
				price = 0 - (dif - mc.taxByInc(dif));
			}
		} else {
			price = Currency.cutDecimals(p1 * Integer.parseInt(value) / 100, 0);
		}
		
		m_curMeisai.setTradePrice(price);
		m_module.invoice().calc(true);
		m_module.invoice().notifyUpdate();
	}

	/**
	 * Builds the rate list for today's default tax version and maps the choice back to a version
	 * number of index + 2 in rates. "5%" gives 2, "8%" 3, "軽8%" 4 and "10%" 5. Choosing the
	 * default version stores 0 instead.
	 */
	public void showSelectTaxPer(){
AlertDialog.Builder alertDialog;
		alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.invoice_taxper);
        
        final String[] rates = new String[]{"5%","8%", "軽8%", "10%" };
        
        ArrayList<String> taxList = new ArrayList<String>(Arrays.asList(rates)); 
        int ver = TaxRate.defaultVer(BasLib.getDate());

        // Version 5 drops "5%" and keeps 8%, reduced 8% and 10%. Any other version drops 10% and
        // reduced 8%; the higher index is removed first so the lower index still points to the
        // right item.
        if(ver == 5){
        	  taxList.remove(0);
        }else{
        	taxList.remove(3);
        	taxList.remove(2);
        }
        	
        final CharSequence[] list = taxList.toArray(new CharSequence[taxList.size()]);
        
        alertDialog.setItems(list, 
        		new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	int selectedVer = 0;
            	for(int i = 0; i < rates.length ; i ++){
            		 if(list[which].equals(rates[i])){
            			 selectedVer = i+2;
            			 if(ver != selectedVer)
            				 m_curMeisai.setTaxVer(selectedVer);
            			 else
            				 m_curMeisai.setTaxVer(0);//0は税率デフォルトに
            			 m_module.invoice().calc(true);
            			 m_module.invoice().notifyUpdate();
            			 return;
            		 }
            	}
			}
        });
        alertDialog.show();

	}

	@Override
	protected void searchItem() {
		meisai().setTaxVer(m_module.invoice().taxVer());
		module().setTaxCalcPeriod(m_module.invoice().taxCalcPeriod());
		module().setTaxCutPlace(m_module.invoice().mc().cutPlace());
		module().setTaxCutType(m_module.invoice().mc().cutType());
		
		super.searchItem();
	}
	
	/**
	 * Status text: rate, tax period, rounding place and rounding type, separated by spaces.
	 */
	private void initTxtStatus(Invoice inv){
		m_txtStatus.setText(
				Double.toString(inv.mc().per()) + "%" + " "
				+TaxCalc.taxPeriodStr(inv.taxCalcPeriod())+" "
				+inv.mc().cutPlaseStr()+" "+inv.mc().cutTypeStr());
	}
	
	@Override
	public void onBackPressed(){
	    RelativeLayout editPanel = ((RelativeLayout)findViewById(R.id.sales_newEditPanel));	    	    
		if( editPanel.getVisibility() == View.VISIBLE){
				setNewEditPanelVisible(false);
				editPanel=(RelativeLayout)findViewById(R.id.sales_newEditPanel);
		}else{
			if(m_canNavigate)
				MainActivity.backPressed();
			else
				super.onBackPressed();
			}
	}
	
	/**
	 * Always asks for kind 1 history of this customer and kbn.
	 */
	public void onHistroyClick(View v){
		Invoice inv = m_module.invoice();
	    Intent in = new Intent(this, SalesHistoryListActivity.class);
		in.putExtra("kindCode", 1);
		in.putExtra("id", inv.cstm().id());
		in.putExtra("kbn", inv.kbn());
		in.putExtra("custmCaption", inv.cstm().caption_s());
	    startActivity(in);		
	}
	
	public void onPrintClick(View v){
		m_printType = 0;
		connectPrinter(this, this);	
	}
	
	/**
	 * A null view only syncs the toggle to the current state; a real click flips the state first.
	 * The price and sede handlers work the same way.
	 */
	public void onClickProdList(View view){
		if(view != null)
			setShift(!isShift());
		 ToggleView ttbtn = (ToggleView) findViewById(R.id.lo_tbtn_stock);
		 ttbtn.setChecked(isShift());
	}
	
	/**
	 * The price number alternates between 1 and 2, and the toggle shows checked for 1.
	 */
	public void onClickPcls(View view){
		if(view != null)
			module().setPriceNum(module().priceNum()==2 ? 1 : 2);
		ToggleView ttbtn = (ToggleView) findViewById(R.id.lo_pric_class);
		ttbtn.setChecked(module().priceNum() == 1);
	}
	
	public void onClickSede(View view){
		if(view != null)
			setSede(!isSede());
		ToggleView ttbtn = (ToggleView) findViewById(R.id.lo_tbtn_sede);
		ttbtn.setChecked(isSede());
	}
	
	/**
	 * Preselects the current ship-to id, or 0 when none; the result comes back under
	 * INTENT_OPR_SHIPTO.
	 */
	public void onClickShipTo(View view){
		m_isEditShipTo = true;
		Intent in =new Intent(this, CustomersListActivity.class);
		if(m_module.invoice().shipTo() != null){
			in.putExtra("SelectedID", m_module.invoice().shipTo().id());
		}
		else{
			in.putExtra("SelectedID", 0);
		}
		ActivityResultHolder.result.setColler(INTENT_OPR_SHIPTO, 2);
		startActivityForResult(in, INTENT_OPR_SHIPTO);
	}
	
	public void onClickDeleteShipTo(View v){
		if(m_module.invoice().shipTo() != null){
			m_module.invoice().setShipTo(null);
			showHeader();
		}
	}
	
	/**
	 * Opens at the current arrival date or today; the picked date arrives in onDatePickComplete.
	 */
	public void onClickArriveDate(View v){
		Date arriveDate = m_module.invoice().arriveDate();
		DatePickerDlg.showDatePickerDlg(this, arriveDate == null ? BasLib.getDate() : arriveDate);
	}
	
	/**
	 * Preselects index delayedBill-1, so 0 selects nothing; choosing index i stores i+1 as a char.
	 */
	public void onClickDelayedBill(View v){
		AlertDialog.Builder alertDialog;

		alertDialog = new AlertDialog.Builder(this);
		alertDialog.setSingleChoiceItems(m_delayedBillStrings, m_module.invoice().delayedBill() - 1,
				
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				m_module.invoice().setDelayedBill((char)(arg1 + 1));
				showHeader();
				dialog.cancel();
				return;
			}
		});
		AlertDialog dlg = alertDialog.create();
		dlg.setTitle("ディレイドビルの選択");
		dlg.show();
	}

	@Override
	public void onDatePickComplete(Date date) {
		m_module.invoice().setArriveDate(date);
		showHeader();
	}
	
	public void onClickDeleteArriveDate(View v){
		if(m_module.invoice().arriveDate() != null){
			m_module.invoice().setArriveDate((Date)null);
			showHeader();
		}
	}

	public void onClickDeleteDelayedBill(View v){
		m_module.invoice().setDelayedBill((char)0);
		showHeader();
	}
	
	/**
	 * Limits input to 63 characters and saves only when the text differs from the current memo.
	 */
	public void onClickMemo(View v){
		final EditText edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(63)});
		edit.setSelectAllOnFocus(true);
		edit.setText(m_module.invoice().cstm().note());
		
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.invoice_editMemo));
		ad.setView(edit);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!m_module.invoice().cstm().note().equals(edit.getText().toString())){
					editMemo(edit.getText().toString());
					showHeader();
				}
			}
		});
		ad.show();
	}
	
	/**
	 * Drops trailing characters until Charset.getBytes(note, 1) is 63 or less. If that measure
	 * gave 2 per character, a 40-character note would be cut to 31. The note goes to both the
	 * slip's customer and the current list customer before SrvMdl writes it.
	 */
	private void editMemo(String note){
		while(Charset.getBytes(note, 1) > 63){
			note = note.substring(0, note.length() - 1);
		}
		
		m_module.invoice().cstm().setNote(note);
		m_module.ccurrentPrelist().cstm().setNote(note);
		SrvMdl m = new SrvMdl(null);
		try {
			m.write(10011, m_module.invoice().cstm());
		} catch (Exception e) {
			MessageDialog.show(this, "Edit Memo", e.getMessage(), null);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	     super.onConfigurationChanged(newConfig);
	     RelativeLayout.LayoutParams paramBtnDeleteShipTo = (RelativeLayout.LayoutParams)m_btnDeleteShipTo.getLayoutParams();
	     RelativeLayout.LayoutParams paramBelowShipTo = (RelativeLayout.LayoutParams)findViewById(R.id.linearLayout_belowShipTo).getLayoutParams();
	     if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	 paramBtnDeleteShipTo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
	    	 paramBtnDeleteShipTo.addRule(RelativeLayout.LEFT_OF, R.id.linearLayout_belowShipTo);
	    	 paramBelowShipTo.addRule(RelativeLayout.BELOW, R.id.top_purchaseOrderInfo);
	    	 paramBelowShipTo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	    	 paramBelowShipTo.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
	     } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	 paramBtnDeleteShipTo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	    	 paramBtnDeleteShipTo.addRule(RelativeLayout.LEFT_OF, 0);
	    	 paramBelowShipTo.addRule(RelativeLayout.BELOW, R.id.toolbarLayoutShipTo);
	    	 paramBelowShipTo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
	    	 paramBelowShipTo.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	     }
	}

	@Override
	public void onSoftKeyShown(boolean isShown) {
		boolean slipBottom = SrvMeisaiPriorityPref.instance(this).getMeisaiPriority(m_module.invoice().kindCode());
		if(m_loHeader != null)
			m_loHeader.setVisibility(slipBottom && isShown && editTextCode().hasFocus() ? View.GONE : View.VISIBLE);
		super.onSoftKeyShown(isShown);
	}
	
}
