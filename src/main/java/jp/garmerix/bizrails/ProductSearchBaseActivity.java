/*
 * Base activity for screens that find a product by code and add it as a new invoice line through
 * InvoiceLineModule. The code can be typed, spoken, or picked from ProductListActivity. Subclasses
 * call initSearch after their layout is set and can hook into beforeSeach and afterSeach. A search
 * that finds nothing opens the product list, and the results from that list or from speech
 * recognition also arrive through ActivityResultHolder.result. onWindowFocusChanged replays those
 * results when the holder is marked with caller 5. Two flags, sede and shift, are stored in the
 * "preferences" SharedPreferences under keys chosen by whether the invoice kind is an order type.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.Product;
import jp.garmerix.module.InvoiceLineModule;
import jp.garmerix.module.TenkeyboadAdapter;
import jp.garmerix.service.SrvTenkeyPref;
import jp.garmerix.view.DetectableSoftKeyLayout;

public class ProductSearchBaseActivity extends Activity implements TextWatcher, View.OnClickListener,DetectableSoftKeyLayout.OnSoftKeyShownListener,TextView.OnEditorActionListener {

	/**
	 * Request code for speech recognition.
	 */
	private static final int REQUEST_CODE = 1000;
	/**
	 * Request code for the product list; it is also stored in the holder as the operation that
	 * onWindowFocusChanged replays.
	 */
	private static final int ACTIVITY_PRODUCTLIST = 1001;

	//インクリメンタルサーチ時のグローバル
	private static boolean m_TextChageEventEnable = true;

	private EditText m_editTextCode = null;
	private ImageButton m_btnSpeak = null;

	private TenkeyboadAdapter m_tenkey;
	private boolean m_sede = false;			//見積実績商品チェック
	private boolean m_shift = false;		//在庫計算用フラグ
	private Meisai m_meisai = new Meisai();	//明細データ
	/**
	 * Set when the product list is opened and cleared when its result arrives, so repeated focus
	 * or redraw events do not start it twice.
	 */
	private boolean m_isShowProductList = false;	//再描画時の多重呼び出しを防ぐためのフラグ

	private InvoiceLineModule m_module;

	/**
	 * The holder's caller and operation are saved here before this screen overwrites them, and
	 * restored after the replay.
	 */
	private int m_beforeColler = 0;
	private int m_beforeOp = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	//OnEditorActionListener onEditorAction
	public boolean onEditorAction(TextView v,int actionId, KeyEvent event)
	{
		// キーイベントはアクションダウン以外、IMEアクション(eventなし)は常に検索する
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			// ACTION_DOWN is skipped, so a hardware key press searches only once, on its other
			// event. An IME action, with no event, always searches.
			searchItem();
		} else if (event == null) {
			searchItem();
		}

		return true;
	}

	//明細モジュールの再初期化
	public void reInit()
	{
		m_module.reInit();
	}

	//見積実績商品のセット可否
	public void setSede(boolean sede)
	{
		// Each setter writes both flags at once, which needs m_module to be set.
		m_sede = sede;
		savePreferences();
	}

	//在庫計算用フラグのセット	
	public void setShift(boolean shift)
	{
		m_shift = shift;
		savePreferences();
	}

	/**
	 * Creates the module before the tenkey and before readSedePref, because readSedePref needs
	 * m_module.kindCode(). If creation fails, the rest is skipped and the activity is already
	 * finishing.
	 */
	protected void initSearch(EditText editTextCode,ImageButton btnSpeak,LinearLayout btnAreaPanel)
	{
		m_editTextCode = editTextCode;
		m_btnSpeak = btnSpeak;

		//イベント登録
		m_editTextCode.addTextChangedListener(this);
		m_editTextCode.setOnEditorActionListener(this);

		m_btnSpeak.setOnClickListener(this);
		m_btnSpeak.setEnabled(true);

		m_module = createProductSearchModule();
		if (m_module == null) return;
		// The layout must contain salesedit_detectableSoftKeyLayout, or the cast result is null
		// and setListener throws.
		m_tenkey = new TenkeyboadAdapter(this,btnAreaPanel);

		//========================================
		//キーボードの表示を検出するイベントを登録
		DetectableSoftKeyLayout detect = (DetectableSoftKeyLayout)findViewById(R.id.salesedit_detectableSoftKeyLayout);
		detect.setListener(this);
		//========================================

		readSedePref();
	}
	
	//見積から商品抽出するか否か
	protected void readSedePref()
	{
		// Example: an order-type kind reads "sedeOrd" (default true) and "stockBoardOrd" (default
		// false); other kinds read "sede" and "stockBoard", both defaulting to false.
		// savePreferences picks its keys the same way.
		String sedeKey		= "sede";
		boolean sedeDefault = false; 
		String shiftKey		= "stockBoard";
		boolean shiftDefault = false;

		if (Invoice.isOrderType(m_module.kindCode())) {
			sedeKey			= "sedeOrd";
			sedeDefault		= true;
			shiftKey		= "stockBoardOrd";
			shiftDefault	= false;
		}

		//見積実績商品チェック
		SharedPreferences pref = this.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		m_sede = pref.getBoolean(sedeKey,sedeDefault);
		m_shift = pref.getBoolean(shiftKey,shiftDefault);
	}

	//create InvoiceModule
	protected InvoiceLineModule createProductSearchModule() {
		// On failure it shows an error, finishes the activity, and returns null, which initSearch
		// checks for.
		try {
			return new InvoiceLineModule();
		} catch (Exception e) {
			MessageDialog.show(this, "部門の読み取り", "部門マスターの読み取りでエラーが発生しました", null);
			this.finish();
			return null;
		}
	}

	//再描画時のOnActivityResult処理
	@Override
	public void onWindowFocusChanged(boolean hasFocus ) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus == false) return;

		// 5 is the caller id this class passes to setColler, so only results it asked for are
		// replayed. The holder is then reset so the same result is not replayed on the next focus
		// gain.
		if (ActivityResultHolder.result.coller == 5 && //このActivityがcallした時だけ
				ActivityResultHolder.result.resultReady == true) {
			onActivityResult(	ActivityResultHolder.result.opr,
								ActivityResultHolder.result.ret,
								ActivityResultHolder.result.data);

			//終わったら初期化する
			ActivityResultHolder.result.reset();

			//前回の呼び出し元に戻しておく
			if (m_beforeColler != Activity.RESULT_CANCELED &&	m_beforeOp != Activity.RESULT_CANCELED){
				ActivityResultHolder.result.setColler(m_beforeOp,m_beforeColler);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// 音声認識 Activity から返ってきた場合
			ArrayList<String> candidates = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (candidates != null) {
			ArrayList<String> ite = new ArrayList<String>();
			for (int i = 0; i < candidates.size(); i++) {
				if	(candidates.get(i).charAt(0) <= 126) {
					ite.add(candidates.get(i).toUpperCase());
				}
			}

			if	(ite.size() > 0) {
				// Kept final so the click listener can index the chosen word.
				final CharSequence[] cs = ite.toArray(new CharSequence[ite.size()]);
				AlertDialog.Builder ac = new AlertDialog.Builder(this);
				ac.setTitle("Word list");
				ac.setItems(cs, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int which) {
						m_editTextCode.setText(cs[which]);
						searchItem();
					}
				});
				ac.show();
			}
			}
		}
		else if (requestCode == ACTIVITY_PRODUCTLIST && resultCode == Activity.RESULT_OK) {
			//商品選択画面からの選択取得
			m_editTextCode.setText(data.getStringExtra("code"));
			
			// Switches the price number to the returned one (or keeps the current one if none is
			// returned), searches, then restores it. Example: current 1, returned 2 builds the
			// line with 2, and the module goes back to 1.
			int iPriceNumCurrent = m_module.priceNum();
			m_module.setPriceNum(data.getIntExtra("priceNum",iPriceNumCurrent));

			searchItem();

			m_module.setPriceNum(iPriceNumCurrent);
		}  

		// Cleared whatever the result code, including cancel, so the list can be opened again.
		if (requestCode == ACTIVITY_PRODUCTLIST) {
			// 画面描画のイベントで複数回ActivityResultして、重複処理になるのを未然に防ぐ
			m_isShowProductList = false; 
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void savePreferences()
	{
		String sedeKey		= "sede";
		String shiftKey		= "stockBoard";

		if (Invoice.isOrderType(m_module.kindCode())) {
			sedeKey			= "sedeOrd";
			shiftKey		= "stockBoardOrd";
		}

		SharedPreferences pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean(sedeKey,m_sede);
		e.putBoolean(shiftKey, m_shift);
		// commit writes synchronously before returning.
		e.commit();
	}

	//商品一覧画面を立ち上げ
	private void showProductList() {
		if (m_isShowProductList) return;

		//呼び出し元を退避しておく
		m_beforeColler = ActivityResultHolder.result.coller;
		m_beforeOp = ActivityResultHolder.result.opr;

		Intent intent = new Intent(this,ProductListActivity.class);
		// The typed code lets the list scroll to it, and the shift flag picks the stock adapter.
		intent.putExtra("code",m_editTextCode.getText().toString());
		intent.putExtra("stockBoard",m_shift);
		intent.putExtra("priceNum", m_module.priceNum());
		// The first argument is replayed as the request code; 5 marks this class as the caller.
		ActivityResultHolder.result.setColler(ACTIVITY_PRODUCTLIST, 5);//call元のActivityを特定するため
		startActivityForResult(intent,ACTIVITY_PRODUCTLIST);

		// 画面描画のイベントで複数回ActivityResultして、重複処理になるのを未然に防ぐ
		m_isShowProductList = true; 
	}

	/**
	 * Does nothing when the field is empty. Otherwise, a product that is found is checked against
	 * the kind's kamoku before a line is built into m_meisai, and a product that is not found
	 * opens the list. Any exception is shown as a message.
	 */
	protected void searchItem()
	{
		try{
			if  (m_editTextCode.getText().length() > 0) {
				//Invoiceline追加時の前処理
				beforeSeach();

				Product prod = new Product();
				prod.setCode(m_editTextCode.getText().toString());

				// The third argument is true only when the module's kind code is 5.
				if(m_module.readProduct(prod,m_sede,m_module.kindCode()==5)) {

					if  (Meisai.isValidKamoku(prod.kamokuType(), m_module.kindCode())) {
						//新しいInvoiceLineを作成する
						m_module.makeNewInvoiceLine(m_meisai,prod);

						//Invoiceline追加時の後処理
						if (afterSeach() == false) return;
					}
					else {
						MessageDialog.show(this, "科目検査", "指定された商品の科目は、この伝票種では利用できません。", null);
					}
				}
				else {
					showProductList();
				}
			}
		}
		catch(Exception e){
			MessageDialog.show(this, "行の追加", e.getMessage(), null);
		}
	}
	
	//<<ImageButton OnClickListener>>
	public void onClick(View v)
	{
		// The same button searches when text is present and starts speech input when the field is
		// empty.
		if (m_editTextCode.getText().length() > 0) {
			searchItem();
		}
		else {
			//呼び出し元を退避しておく
			m_beforeColler = ActivityResultHolder.result.coller;
			m_beforeOp = ActivityResultHolder.result.opr;

			Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Product Code");
			ActivityResultHolder.result.setColler(REQUEST_CODE, 5);//call元のActivityを特定するため
			startActivityForResult(intent,REQUEST_CODE);

		}
	}

	/**
	 * Keeps the icon matched to what onClick will do: a search icon when there is text, a
	 * microphone when empty.
	 */
	private void changeSpeakBtnImage()
	{
		if (m_editTextCode.getText().length() > 0) {
			m_btnSpeak.setImageResource(R.drawable.ic_menu_search);
		}
		else {
			m_btnSpeak.setImageResource(android.R.drawable.ic_btn_speak_now);
		}
	}

	public void setEditText(String str)
	{
		// The icon is also updated explicitly here, since onTextChanged skips the update while the
		// static flag is off.
		m_editTextCode.setText(str);
		changeSpeakBtnImage();

		// 既存の値があってもこの処理で正しく選択される。
		if (m_editTextCode.length() > 0) {
			m_editTextCode.setSelection(0, m_editTextCode.length());
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	public void onTextChanged(CharSequence s, int start, int before,int count) {
		if(!m_TextChageEventEnable)
			return;
		changeSpeakBtnImage();

	}

	public void afterTextChanged(Editable s) {}

	//キーボード表示状態に合わせてテンキーを切り替える
	@Override
	public void onSoftKeyShown(boolean visible)
	{
		// The tenkey is shown only when the preference is on, the soft keyboard is visible and the
		// code field has focus.
		m_tenkey.setVisiblity(((SrvTenkeyPref.instance(this)).getTenkeyVisible() && visible && m_editTextCode.hasFocus()) ? View.VISIBLE : View.GONE);
	}

	protected void hideKeyboard()
	{
		InputMethodManager inputMethodManager =
			  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow( m_editTextCode.getWindowToken(), 0 );
	}

	protected void showKeyboard(View view)
	{
		InputMethodManager inputMethodManager =
			  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput( view, InputMethodManager.SHOW_IMPLICIT);
	}

	//サブクラスで上書きする処理
	protected void beforeSeach() {
	}

	//サブクラスで上書きする処理
	protected boolean afterSeach() {
		// By default searchItem continues after a line is added.
		return true;
	}

	public final ImageButton btnSpeak() {
		return m_btnSpeak;
	}

	public final EditText editTextCode() {
		return m_editTextCode;
	}

	public boolean isSede() {
		return m_sede;
	}

	public boolean isShift() {
		return m_shift;
	}

	/**
	 * Line buffer filled by makeNewInvoiceLine on each successful search.
	 */
	public final Meisai meisai() {
		return m_meisai;
	}

	public InvoiceLineModule module() {
		return m_module;
	}

}
