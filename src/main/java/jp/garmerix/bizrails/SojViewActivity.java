/*
 * Lets the user look up a product by code, typed or spoken, and shows the result in one ListView
 * backed by m_listStrings. Typing switches the button between a speak icon and a search icon, and
 * with incremental search on it asks for candidate codes. doSearch either runs a product load
 * command or starts speech recognition. The models m_product and m_codes report back through
 * update(), which fills the list with detail lines or with codes and sets m_historyShowing and the
 * toolbar to match. m_TextChageEventEnable and editTextLen are shared by the text watcher,
 * doSearch and listItems, so text set by code must go through them.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import jp.garmerix.IEasySetupCompListener;
import jp.garmerix.WebContent;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.model.IUpdateReceiver;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.Quantity;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Product;
import jp.garmerix.model.Strings;
import jp.garmerix.module.TenkeyboadAdapter;
import jp.garmerix.service.SrvIncSearchPref;
import jp.garmerix.service.SrvTenkeyPref;
import jp.garmerix.view.DetectableSoftKeyLayout;
import jp.garmerix.view.ToolbarLayout;

public class SojViewActivity extends Activity implements View.OnClickListener,TextWatcher,AdapterView.OnItemClickListener,DialogInterface.OnClickListener,IUpdateReceiver,DetectableSoftKeyLayout.OnSoftKeyShownListener,IEasySetupCompListener {

	private static final int REQUEST_CODE = 0;
	private static final int MENU_CLEARAUTH = 2;
	private EditText m_editText = null;
	private ListView m_listView = null;
	private ImageButton m_btnSpeak = null;
	/**
	 * Holds either ten product detail lines, whose first line carries the code read by the catalog
	 * and order buttons, or plain codes from history or a candidate list.
	 */
	private ArrayList<String> m_listStrings = new ArrayList<String>();
	private ArrayAdapter<String> m_listAdapter;
	private AuthUser m_au = AuthUser.instance();
	private HistoryManager m_history = new HistoryManager(this);
	/**
	 * Length of the edit text when it was last handled. doSearch searches only when it is above 0,
	 * and listItems queries only when the text is exactly one character longer than it.
	 */
	private int editTextLen = 0;
	/**
	 * Set to false while the code itself changes the edit text, so onTextChanged ignores those
	 * changes.
	 */
	private boolean m_TextChageEventEnable = true;
	private boolean m_incSearch = false;
	private boolean m_isSpeakButton = true;
	private Product m_product = new Product();
	private Strings m_codes = new Strings();

	private TenkeyboadAdapter m_tenkey;
	private ProgressCommandExecuter m_executer;
	private SrvIncSearchPref m_srvIncSearchPref;
	private ToolbarLayout m_loToolBar;
	private int m_showMenuDialogItem;
	/**
	 * True while the list shows codes, so a tapped row is loaded; false while it shows detail
	 * lines, and taps on those do nothing.
	 */
	private boolean m_historyShowing = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sojview_main);

		// ウィジェット
		m_editText	 = (EditText)findViewById(R.id.editText1);
		m_listView = (ListView)findViewById(R.id.listView1);


		m_editText.addTextChangedListener(this);
		m_btnSpeak = (ImageButton)findViewById(R.id.btnspeak);
		m_btnSpeak.setOnClickListener(this);
		m_btnSpeak.setEnabled(false);
		m_history.readHistory();
		m_btnSpeak.setEnabled(true);

		// リストビューとリストのアダプタ
	    m_listAdapter = new ArrayAdapter<String>(this,R.layout.sojview_listview,m_listStrings);
	    m_listView.setAdapter(m_listAdapter);
	    m_listView.setOnItemClickListener(this);

	    // 情報のモデル:リスナー登録
	    m_product.registerView(this);
	    // Both models are registered with this activity, so each completed load arrives in
	    // update().
	    m_codes.registerView(this);

	    m_executer = new ProgressCommandExecuter(this,R.string.errorTitle_readData,R.string.errorMsg_readData2);

	    m_srvIncSearchPref = new SrvIncSearchPref(this);

		UiUtilty.setBackground((Button)findViewById(R.id.btnHistory), MainActivity.getDefaultStateListDrawable());
		UiUtilty.setBackground((Button)findViewById(R.id.btnGoodsCatalog),MainActivity.getDefaultStateListDrawable());
		UiUtilty.setBackground((Button)findViewById(R.id.btnPartsCatalog),MainActivity.getDefaultStateListDrawable());
		UiUtilty.setBackground((Button)findViewById(R.id.btnOrderTransfar),MainActivity.getDefaultStateListDrawable());
	    m_loToolBar = (ToolbarLayout) findViewById(R.id.sojview_toolbar);
	    // Hidden until update() shows a product's details.
	    m_loToolBar.setVisibility(View.GONE);
	    m_tenkey = new TenkeyboadAdapter(this, (LinearLayout)findViewById(R.id.sstock_tenkey));
	    
	    ((DetectableSoftKeyLayout)findViewById(R.id.sojview_detectableSoftKeyLayout)).setListener(this);
	}
	
	@Override
	public void onSoftKeyShown(boolean shown) {

		// The ten-key pad appears only when its preference is on and the soft keyboard is up;
		// otherwise it is GONE.
		m_tenkey.setVisiblity((SrvTenkeyPref.instance(this).getTenkeyVisible() && shown)?View.VISIBLE:View.GONE);
		
	}

	/**
	 * Keeps onResume from starting a second m_au.check while one is pending. It is cleared by the
	 * check's callback, or at once when m_au.result() is already true.
	 */
	private boolean m_isResuming = false;
	
	public void onResume() {
		
		super.onResume();
		// Read before the guard, so the incremental search preference is refreshed on every
		// resume, even one that returns early.
		m_incSearch  = m_srvIncSearchPref.getIncSearch();
		if(m_isResuming) return;
		m_isResuming = true;
		MainActivity.instance.setAppCaption(getString(R.string.app_name)+" SOJ在庫","");
		
		((EditText)this.findViewById(R.id.dummy_editText)).requestFocus();

		// When m_au.result() is false, the edit box is emptied and the speak button's enabled
		// state is set from the result once the check's dialog is answered.
		if(!m_au.result()){
			clearEditBox();
			m_au.check(this, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,int which) {
					m_btnSpeak.setEnabled(m_au.result());
					m_isResuming = false;
				}
			});
		}else m_isResuming = false;
	}

	void clearEditBox(){
		// Events are suppressed so that clearing the text neither changes editTextLen nor runs a
		// list query through onTextChanged.
		m_TextChageEventEnable = false;
		m_editText.setText("");
		editTextLen = 0;
		setImageType(android.R.drawable.ic_btn_speak_now);
		m_TextChageEventEnable = true;
	}
	



	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		
		m_TextChageEventEnable = false;
		// editTextLen is set to the chosen code's length so that doSearch takes its search branch
		// instead of starting speech input.
		if(m_historyShowing){
			m_editText.setText(m_listStrings.get(pos));
			editTextLen = m_listStrings.get(pos).length();
			try{
				m_editText.setSelection(m_listStrings.get(pos).length());
			}catch(Exception e){}
			doSearch();
		}
		m_TextChageEventEnable = true;
	}

	void setImageType(int type){
		
		// The speak icon means doSearch will start speech input; any other icon means it will
		// search.
		m_isSpeakButton = (type == android.R.drawable.ic_btn_speak_now);
		m_btnSpeak.setImageResource(type);
		
		m_btnSpeak.setEnabled(m_au.result());
	}
	
	@Override
	public void onClick(View arg0) {
		
		doSearch();
	}
	
	/**
	 * Builds ten label lines, the first being label, ": ", code, so the code can be cut back out.
	 * With label "L" and code "AB12", "L: AB12" becomes ": AB12" once the label is removed and the
	 * text trimmed, and substring(2) then gives "AB12".
	 */
	void makeViewString(Product p){
		
		m_listStrings.clear();
		m_listStrings.add(getString(R.string.shoInfo_label_code)+": "+p.code());
		m_listStrings.add(getString(R.string.shoInfo_label_desc)+"　　: "+p.desc());
		m_listStrings.add(getString(R.string.shoInfo_label_list)+"　　　: "+Currency.ntoc(p.price1(),0));
		m_listStrings.add(getString(R.string.shoInfo_label_curList)+"　: "+Currency.ntoc(p.price2(),0));
		m_listStrings.add(getString(R.string.shoInfo_label_pcls)+"　: "+p.pcls());
		m_listStrings.add(getString(R.string.shoInfo_label_life)+"　　:"+p.lifeStr());
		m_listStrings.add(getString(R.string.shoInfo_label_stockQty)+"　　: "+Quantity.qtoc(p.stockQty(),0));
		m_listStrings.add(getString(R.string.shoInfo_label_soQty)+"　　: "+Quantity.qtoc(p.soQty(),0));
		m_listStrings.add(getString(R.string.shoInfo_label_availableQty)+"　: "+Quantity.qtoc(p.availableQty(),0));
		// Shows " 有" only when the minimum order is above 1; otherwise the line is just the label.
		m_listStrings.add(getString(R.string.shoInfo_label_moq)+"　　:"+(((p.minOrd()>1)?" 有":"")));
	}

	@Override
	public void update(MdlBase m) {
		
		if(m instanceof Product){
			Product p = (Product)m;
			makeViewString(p);
			setImageType(android.R.drawable.ic_btn_speak_now);
			// The loaded code goes into history. editTextLen returns to 0 and the icon returns to
			// speak, so the next button press starts speech input even though the field still
			// holds the code.
			m_history.addHistroy(p.code());
			editTextLen = 0;
			m_historyShowing = false;
			m_loToolBar.setVisibility(View.VISIBLE);
			hideKeyBoard();
		}else if(m instanceof Strings){
			Strings codes = (Strings)m;
			m_listStrings.clear();
			for(int ix=0;ix<codes.size();ix++){
				m_listStrings.add(codes.get(ix));
			}
			// Recording the current length lets the next single typed character trigger another
			// candidate query.
			editTextLen = m_editText.length();
			m_historyShowing = true;
			m_loToolBar.setVisibility(View.GONE);
			// With incremental search on, the keyboard stays up so typing can continue.
			if(!m_incSearch)hideKeyBoard();
		}
		m_listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(!m_TextChageEventEnable) return;

		// The icon follows the text even when m_au.result() is false; the rest of the method is
		// skipped in that case.
		if(m_editText.getText().length() > 0){
			setImageType(R.drawable.ic_menu_search);
		}else{
			setImageType(android.R.drawable.ic_btn_speak_now);
		}

		if(!m_au.result())return;
		if(m_incSearch){
			listItems();
		}
		// Updated only after listItems, which compares the new length with the previous one. With
		// editTextLen at 2, typing one character gives 3 - 2 = 1 and runs a query, while pasting
		// two characters or deleting does not.
		editTextLen = m_editText.getText().length();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	private void doSearch(){
		
		if(!m_au.result())return;
		
		if(editTextLen > 0 && m_au.result()){
			m_TextChageEventEnable = false;
			// The code is upper-cased, loaded through the executer and also copied to the
			// clipboard.
			String code = m_editText.getText().toString().toUpperCase();
			
			m_executer.execute(new CmdProductLoadFromSoap(m_product,m_codes,code),true);
			ClipboardManager cm =
					(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
					cm.setText(code);
			m_TextChageEventEnable = true;
		}else{
			Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
			intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
			intent.putExtra("android.speech.extra.PROMPT", "Product Code");

			// The caller tag 6 lets onWindowFocusChanged recognise and replay this speech result.
			ActivityResultHolder.result.setColler(REQUEST_CODE,6);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}
	private void listItems(){
		String code = m_editText.getText().toString();
		// Empty text, or any change other than one added character, is ignored.
		if(code.equals("") || (code.length()-editTextLen) != 1) return;
		
		m_executer.execute(new CmdProductListFromSoap(m_codes,code),true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// A stored result is handed to onActivityResult once, then reset so that a later focus
		// change does not handle it again.
		if(hasFocus && ActivityResultHolder.result.coller == 6 
				&& ActivityResultHolder.result.resultReady){
			onActivityResult(ActivityResultHolder.result.opr, ActivityResultHolder.result.ret,
					ActivityResultHolder.result.data);
			ActivityResultHolder.result.reset();
		}
	}
	
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (requestCode == REQUEST_CODE
		     && resultCode == Activity.RESULT_OK) {
		   // Every alternative is upper-cased and offered in a dialog, and the chosen one is put
		   // into the edit box.
		   ArrayList<String> results = data.getStringArrayListExtra("android.speech.extra.RESULTS");
		   if (results != null) {
			   ArrayList<String> words= new ArrayList<String>();
			   for (int ix=0;ix<results.size();ix++)
				   words.add(results.get(ix).toUpperCase());
			   final CharSequence[] items = words.toArray(new CharSequence[results.size()]);  
			   AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			   builder.setTitle("Word list");  
			   builder.setItems(items, new DialogInterface.OnClickListener() {  
			       @Override  
			       public void onClick(DialogInterface dialog, int which) {  
			    	   m_editText.setText(items[which]);
			    	   m_editText.setSelection(items[which].length(),items[which].length());
			    	   if(m_incSearch){
			    		   // Setting editTextLen to one less than the chosen word's length makes
			    		   // listItems see exactly one added character and run the query.
			    		   editTextLen = items[which].length()-1;
			        	   listItems();
			    	   }else{
			    		   doSearch();
			    	   }
			       }  
			   });  
			   builder.show();
		   }
		 }
		   super.onActivityResult(requestCode, resultCode, data);
	 }

	public void onHistoryClick(View view) {
		
		showHistroy();
	}
	
	private void showHistroy(){
		
		m_listStrings.clear();

		for(int pos=0;pos<m_history.data().size();pos++){
			m_listStrings.add((String)m_history.data().get(pos));
		}
		m_historyShowing = true;
		m_listAdapter.notifyDataSetChanged();
		clearEditBox();
		
		m_loToolBar.setVisibility(View.GONE);
		hideKeyBoard();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the MENU_CLEARAUTH item resets the account; any other value does nothing.
		if(m_showMenuDialogItem == MENU_CLEARAUTH){
			m_au.resetAccount(this);
		}
	}

	@Override
	public void onBackPressed() {
		
		// Back presses are handed to MainActivity instead of the default handling.
		MainActivity.backPressed();
	}

	public void onGoodsCatalogClick(View view) {
		showCatalog(true);
	}

	public void onOrderTransfarClick(View view) {
		
		// Switches to tab 2, then passes the code cut from the first list line, as in showCatalog,
		// to entryNewOrder of activity 4.
		MainActivity.instance.getTabHost().setCurrentTab(2);
		
		InvoiceActivityManager.instance().getActivity(4).
			entryNewOrder(m_listStrings.get(0).replace(getString(R.string.shoInfo_label_code),"").trim().substring(2));
	}

	public void onPartsCatalogClick(View view) {
		showCatalog(false);
		
	}
	
	private void showCatalog(boolean isGoods){
		
		// Nothing happens when the list is empty or when the first line is empty once the label is
		// removed.
		if(m_listStrings.isEmpty())return;
		
		String pCode = m_listStrings.get(0).replace(getString(R.string.shoInfo_label_code),"").trim();
		if(pCode.equals(""))return;
		pCode = pCode.substring(2);
		WebContent snCat = null;
		// isGoods selects the goods catalog, otherwise the parts catalog, and either is opened at
		// the code.
		if(isGoods)
			snCat = SnaponCatalogBuilder.createSnaponGoodsCatalog(this);
		else
			snCat = SnaponCatalogBuilder.createSnaponPartsCatalog(this);
		
		snCat.show(pCode);

	}
	
	private void hideKeyBoard(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(m_editText.getWindowToken(), 0);
	}

	@Override
	public void onComplite() {
		// Runs the resume logic again, including the m_au check.
		onResume();
	}
	
	boolean isButtonSpeak(){
		return m_isSpeakButton;
	}
}
