/*
 * Takes a card payment for an invoice passed in through the launching intent, then records it and
 * prints a receipt. onCreate loads the invoice, builds the card payment module, checks printer
 * authorization (cached in shared preferences after the first success), and sets up either a
 * read-only stored one-touch card or manual entry with optional printer scanning. A submit click
 * validates the inputs and runs the pay command through a ProgressCommandExecuter, and
 * onExecComplete routes scan and pay results back. After a successful charge the card may be saved
 * for one-touch use, a payment line is put into m_intent and the receipt is printed; results go
 * through ActivityResultHolder.result, not this activity's own setResult.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.starmicronics.stario.StarIOPortException;

import java.io.IOException;
import java.io.InputStream;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.OnExecCancelListener;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Currency;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Corp;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.module.CardPayEntryInvoice;
import jp.garmerix.module.CardPaymentBase;
import jp.garmerix.module.CardPaymentRobotPaymentModule;
import jp.garmerix.module.DefaultPrinter;
import jp.garmerix.service.SrvCpOneTuchPayment;
import jp.garmerix.service.SrvLicense;
import jp.garmerix.service.SrvPrintData;
import jp.garmerix.service.logger;
import jp.fentatra.android.token.WebPayPublicClient;
import jp.fentatra.android.token.model.Charge;
import jp.fentatra.android.token.model.RawCard;

public class CreditPaymentActivity extends Activity
implements OnExecCompleteListner,OnExecCancelListener ,View.OnClickListener{
	
	/**
	 * Result code reported when the stored one-touch card is deleted; it differs from RESULT_OK
	 * (-1) and RESULT_CANCELED (0), so the caller can tell this exit apart.
	 */
	public static final int	CPA_RESTART	=	2;
	private CardPaymentBase  		m_cardPay; 
	/**
	 * Set only after a successful charge; its being non-null is the sole condition for
	 * onBackPressed to report RESULT_OK with the payment line.
	 */
	private Intent 					m_intent				= null;
	/**
	 * Blocks a second pay command while one is running; onPayComplete clears it on every outcome,
	 * so a failed payment can be retried.
	 */
	private boolean					m_inTransaction			= false;
	private String					m_description			= "";
	private Invoice					m_invoice				= new Invoice();
	/**
	 * Loaded from preferences; while true, onClick does not read the manual card fields, and a
	 * failed or cancelled scan turns it off so manual entry is used instead.
	 */
	private boolean					m_enableScan			= false;
	/**
	 * True when stored one-touch card data was read; it hides the CVC row, copies the stored card
	 * into the module and skips manual field reading.
	 */
	private boolean					m_cp_onetuch_mode		= false;
	/**
	 * Decides whether the card is stored for one-touch use after a successful charge: always in
	 * one-touch mode, otherwise only when the phone number has at least 6 characters.
	 */
	private boolean					m_cp_save_history		= false;
	private Button					m_btnDelOnetouch		= null;
	private Button					m_btnPrintPayment		= null;
	/**
	 * Built once by initInstallmentsSpinner; onPayComplete and onClick both read the selected pair
	 * from it.
	 */
	private KeyValuePairArrayAdapter m_spn_adapter			= null;
	
	private void setVisible(int resId,int visible)
	{
		findViewById(resId).setVisibility(visible);
	}
	
	private Button initButton(int resId)
	{
		Button btn = (Button)findViewById(resId);
		UiUtilty.setBackground(btn,  MainActivity.getDefaultStateListDrawable());
		btn.setOnClickListener(this);
		return btn;
	}
	
	private void setText(int resId,String text)
	{
		TextView t = (TextView)findViewById(resId);
		t.setVisibility(View.VISIBLE);
		t.setText(text);
	}
	
	private String getTextString(int resId)
	{
		return ((TextView)findViewById(resId)).getText().toString(); 
	}
	
	/**
	 * Sends the id as a query parameter in a GET request; a 2xx response body is parsed as an
	 * integer and only 1 counts as authorized, while any other status throws, e.g. status 500
	 * gives "Server error! code:500".
	 */
	private boolean authUserByNetwork(String id) throws Exception
	{
		WebPayPublicClient client = new WebPayPublicClient(
				Uri.parse("https://www.vendor-site.example/scripts/"));
		WebPayPublicClient.Result r = client.request2("GET","auth_credit_user.asp?id="+id,"");
		if(r.statusCode >= 200 && r.statusCode < 300){
			return BasLib.toInt(r.responseBody) == 1;
		}else{
			throw new Exception("Server error! code:" + Integer.toString(r.statusCode));
		}
	}
	
	/**
	 * The dialog's OK handler reports RESULT_CANCELED and finishes, so every startup failure
	 * leaves the caller with a cancel result.
	 */
	private void showErrorMsgWithFinish(String caption,String msg)
	{
		MessageDialog.show(this,caption, msg, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ActivityResultHolder.result.setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	/**
	 * A stored flag of 1 skips the network request; after a successful network check the flag is
	 * committed so later launches also skip it. On a refused or failed check a finishing dialog is
	 * shown and false is returned so onCreate stops.
	 */
	private boolean authUser(SharedPreferences sp)
	{
		if(sp.getInt("AUTH_CREDIT_USER", 0) == 1){
			return true;
		}

		int uid = SrvLicense.getNewFcId(this);
		try{
			if(authUserByNetwork(Integer.toString(uid))){
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("AUTH_CREDIT_USER", 1);
				editor.commit();
				return true;
			}
			showErrorMsgWithFinish("カード決済","カード決済に有効なプリンタが確認できません。");
		}catch(Exception ex){
			showErrorMsgWithFinish("カード決済プリンタ認証エラー",ex.getMessage());
		}
		return false;
	}
	
	/**
	 * Expects the extras "desc" and "Invoice"; if the XML fails to parse, m_invoice keeps the
	 * empty Invoice created with the field.
	 */
	private void loadInvoiceFromIntent()
	{
		Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        m_description = bundle.getString("desc");
		String info = bundle.getString("Invoice");
		try{
			m_invoice.loadFromXmlString(info);
		}catch(Exception ex){
		}
	}
	
	private boolean createCardVendorService()
	{
		try{
			// Needs the invoice's customer id, so loadInvoiceFromIntent must run first.
			m_cardPay = new CardPaymentRobotPaymentModule(this, m_invoice.cstm().id());
		}catch(Exception ex){
			showErrorMsgWithFinish("カード決済", ex.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Returns at once when the adapter already exists, so the spinner is filled only once.
	 */
	private void initInstallmentsSpinner()
	{
		if(m_spn_adapter != null){
			return;
		}
		
		m_spn_adapter = new KeyValuePairArrayAdapter(this, android.R.layout.simple_spinner_item);
		m_spn_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Integer[] times = m_cardPay.installments();
		
		for(int i = 0;i < times.length;i++){
			// A count of 1 gets the no-installments label; any other count is formatted into the
			// installment label, e.g. 3 is passed to String.format with that string.
			if(times[i] == 1){
				m_spn_adapter.add(new Pair<Integer, String>(1,getString(R.string.card_no_installments)));
			}else{
				m_spn_adapter.add(new Pair<Integer, String>(times[i],String.format(getString(R.string.card_some_installments),times[i])));
			}
		}
		Spinner spn_installments = (Spinner)findViewById(R.id.sp_card_installments);
		spn_installments.setAdapter(m_spn_adapter);
		// Passes key 1 to the adapter's getPosition to select the single-payment entry by default.
		spn_installments.setSelection(m_spn_adapter.getPosition(1));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		logger.append("CPA", "onCreate called.");
		// The order is required: the invoice supplies the customer id for the module, and the
		// module supplies cpInfo for the one-touch check and the layout setup.
		loadInvoiceFromIntent();
		
		// Both early returns happen before setContentView; the error dialog shown in each case
		// finishes the activity.
		if(!createCardVendorService()){
			return;
		}
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if(!authUser(sp)){
			return;
		}
		m_enableScan = sp.getBoolean("USE_PRINTER_SCANNER", false);
		
		m_cp_onetuch_mode = SrvCpOneTuchPayment.read(m_cardPay.cpInfo(),0);
		
		String imgFile = "image/card.png";
		try{
	        setContentView(R.layout.credit_payment);
			ImageView img = (ImageView)findViewById(R.id.img_card);
			// Without CVC or in one-touch mode the second card image is used and the CVC row is
			// hidden.
			if(!m_cardPay.useCVC() || m_cp_onetuch_mode){
				imgFile = "image/card2.png";
				setVisible(R.id.lin_card_cvc,View.GONE);
			}
			InputStream is = getResources().getAssets().open(imgFile);
			try{
				img.setImageBitmap(BitmapFactory.decodeStream(is));
			}finally{
				is.close();
			}
		}catch(Exception ex){
			// setContentView is inside this try, so a layout failure also lands here, shown with
			// the image path as the caption.
			MessageDialog.show(this, imgFile, ex.getMessage(), null);
		}
		initButton(R.id.btn_pay_submit);
		Button btn = (Button)findViewById(R.id.btn_pay_comp);
		UiUtilty.setBackground(btn,  MainActivity.getDefaultStateListDrawable());
		
		initInstallmentsSpinner();
		
		// One-touch mode copies the stored card into the module's card and shows it read-only,
		// always saving again after payment.
		if(m_cp_onetuch_mode){
			m_cp_save_history	= true;
			m_cardPay.cpInfo().copyTo(m_cardPay.card());
			showFixedCardValue(false);
			setVisible(R.id.lin_del_onetouch, View.VISIBLE);
			m_btnDelOnetouch = initButton(R.id.btn_del_onetouch);
		}else{
			setText(R.id.txt_card_email, m_invoice.cstm().address().email());
			String tel = m_invoice.cstm().address().mPhone();
			
			// Falls back to the trimmed landline when the mobile number is empty.
			if(tel.equalsIgnoreCase("")){
				tel = m_invoice.cstm().address().tel().trim();
			}
			
			setText(R.id.txt_card_tel,tel);
			m_cp_save_history	= false;
			// A phone of at least 6 characters enables saving, e.g. "090123" does and "12345" does
			// not.
			if(!tel.equals("") && tel.length() >= 6){
				m_cp_save_history	= true;
			}
			// The scan starts right away; its result comes back to onExecComplete under the name
			// "CmdScanCard".
			if(m_enableScan){				
				ProgressCommandExecuter executer = new ProgressCommandExecuter(this, R.string.bt_title, R.string.errorMsg_scancard);
				executer.setMessage(getString(R.string.scaning).toString());
				executer.setOnExecCompleteListner(this);
				executer.setOnExecCancelListener(this);
				executer.execute(m_cardPay.getScanCardCmd(), true);
			}
		}
	}
	
	/**
	 * In one-touch mode the card already holds the stored values, so the fields are not read.
	 */
	private void readCardInfoFromView(RawCard card)
	{
		if(!m_cp_onetuch_mode){
			card.number(getTextString(R.id.txt_card_number));
			card.expMonth(BasLib.toInt(getTextString(R.id.txt_card_expmm)));
			card.expYear(BasLib.toInt(getTextString(R.id.txt_card_expyy)));
			card.name(getTextString(R.id.txt_card_name));
		}
	}
	
	/**
	 * Swaps the editable card fields for read-only copies of the module's card. After a scan the
	 * phone and email fields stay editable because onClick still reads them; otherwise they are
	 * replaced by the stored cpInfo values.
	 */
	private void showFixedCardValue(boolean bScaned)
	{
		RawCard card = m_cardPay.card();
		
		setVisible(R.id.txt_card_number,View.GONE);
		setVisible(R.id.txt_card_expmm,View.GONE);
		setVisible(R.id.txt_card_expyy,View.GONE);
		setVisible(R.id.txt_card_name,View.GONE);
		if(!bScaned){
			setVisible(R.id.txt_card_tel,View.GONE);
			setVisible(R.id.txt_card_email,View.GONE);
		}
		
		setText(R.id.txt_card_number_ret, card.number());
		setText(R.id.txt_card_expmm_ret, Integer.toString(card.expMonth()));
		setText(R.id.txt_card_expyy_ret, Integer.toString(card.expYear()));
		setText(R.id.txt_card_name_ret, card.name());
		setText(R.id.txt_card_cvc, card.cvc());

		if(!bScaned){
			setText(R.id.txt_card_tel_ret, m_cardPay.cpInfo().tel());
			setText(R.id.txt_card_email_ret, m_cardPay.cpInfo().email());
		}
	}
	
	private void onSacnComplete(Method subMethod)
	{
		if(subMethod.resultStatus() != 0){
			MessageDialog.show(this, "カードスキャン", subMethod.resultString(),null);
		}else{				
			showFixedCardValue(true);
		}	
	}
	
	private void printCreditRecipt() throws IOException,StarIOPortException,Exception
	{
		Charge charge = m_cardPay.charge();
		DefaultPrinter.instance(this).print(
				SrvPrintData.receiptDataCardPayment(m_invoice,charge,m_cardPay.card().number(),this), this);
	}
	
	/**
	 * Retry path behind the print button: it clears printerUsing and reconnects the printer before
	 * printing, and hides the print row only when printing succeeds.
	 */
	private void printCreditReciptJob()
	{
		try{
			DefaultPrinter.printerUsing = false;
			DefaultPrinter.disconnect();
			DefaultPrinter.connect(this);
			printCreditRecipt();
			showPayComplete();
			setVisible(R.id.lin_print,View.GONE);
		}catch(Exception ex){
			MessageDialog.show(this, "売上票の印刷",ex.getMessage(),null);
		}
	}
	
	private void showPayComplete()
	{
		setVisible(R.id.lin_transaction,View.VISIBLE);
	}
	
	
	private void onPayComplete(Method subMethod)
	{
		// Cleared before checking the result so any outcome allows the next submit.
		m_inTransaction = false;
		if(subMethod.resultStatus() != 0){
			// Status 3 also hides the submit button, so no further attempt can be made from this
			// screen.
			if(subMethod.resultStatus() == 3){
				((Button)findViewById(R.id.btn_pay_submit)).setVisibility(View.INVISIBLE);
				MessageDialog.show(this, "カード決済", subMethod.resultString(),null);
			}else{
				MessageDialog.show(this, "カード決済", subMethod.resultString(),null);
			}
		}else{
			// opName tracks the step in progress so the error dialog can name the step that
			// failed; the charge itself has already succeeded by then.
			String opName = null;
			try{
				opName  = "ワンタッチ情報の保存";
				Charge charge = m_cardPay.charge();

				if(m_cp_save_history){
					m_cardPay.cpInfo().copyFrom(m_cardPay.card());
					SrvCpOneTuchPayment.write(m_cardPay.cpInfo());
				}
				
				opName	= "画面表示の更新";
				setVisible(R.id.lin_pay_submit,View.GONE);
				showFixedCardValue(false);
				
				// charge.amount is widened to long before being scaled by Currency.magnification,
				// so the product cannot overflow an int.
				setText(R.id.txt_card_amount, Currency.ntoc(((long)charge.amount) * Currency.magnification(),0));
				Spinner spn_installments = (Spinner)findViewById(R.id.sp_card_installments);
				int nInsIndex = spn_installments.getSelectedItemPosition();
				// Reads the same spinner position that onClick used when submitting.
				Pair<Integer, String> item = (Pair<Integer, String>)m_spn_adapter.getItem(nInsIndex);
				setText(R.id.txt_card_installments, item.second);
				setVisible(R.id.edt_card_amount,View.GONE);
				setVisible(R.id.sp_card_installments,View.GONE);
				setVisible(R.id.edt_card_cvc,View.GONE);

				opName	= "伝票の入金処理";
				Meisai entry = CardPayEntryInvoice.entryPaymetLine(m_invoice,
						charge,
						Corp.instance().cardAgent2(),
						"Robot Payment");	
				
				// m_intent is set before printing, so a print failure still lets the back key
				// report RESULT_OK with the payment line.
				m_intent = new Intent();
				m_intent.putExtra("Meisai", entry.toXml(""));
				
				opName	= "クレジット売上票の印刷";
				printCreditRecipt();
				showPayComplete();
				
			}catch(Exception ex){
				// opName is always set before the first call that can throw, so it is never null
				// here; only a print failure reveals the retry button.
				if(opName.equals("クレジット売上票の印刷")){
				   setVisible(R.id.lin_print,View.VISIBLE);
				   m_btnPrintPayment = initButton(R.id.btn_print);
				}
				MessageDialog.show(this, "決済内部処理", 
						String.format("カード決済は完了しています。\n"
								+ "%sの処理でエラーが発生しました。"
								+ "エラーは以下の通りです\n\n%s", 
								opName,ex.getMessage()),null);
			}
		}
	}
	
	/**
	 * Uses the same result path as the back key.
	 */
	public void onPayComp(View v)
	{
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if(m_intent != null){
			logger.append("CPA", "set RESULT_OK.");
			ActivityResultHolder.result.setResult(RESULT_OK,m_intent);
		}else{
			ActivityResultHolder.result.setResult(RESULT_CANCELED);
		}
		finish();
		logger.append("CPA", "finish called in onBackPressed.");
	}

	@Override
	public void onExecComplete(Method subMethod) {
		// Any command not named "CmdScanCard" is treated as the pay result.
		if(subMethod.name().equals("CmdScanCard")){
			if(subMethod.resultStatus() == 0){
				onSacnComplete(subMethod);
			}else{
				// A failed scan disables scanning, so the next submit reads the manual card
				// fields.
				m_enableScan = false;
				MessageDialog.show(this, "カードスキャン", subMethod.resultString(),null);
			}
		}else{
			logger.append("CPA", "call onPayComplete.");
			onPayComplete(subMethod);
		}
	}

	/**
	 * Only scan cancellation is handled; the pay executer gets no cancel listener.
	 */
	@Override
	public void onExecCancel(Method subMethod) {
		if(subMethod.name().equals("CmdScanCard")){
			m_enableScan = false;
		}
	}

	@Override
	public void onClick(View v) {
		// The delete and print buttons are handled first; any other click goes through payment
		// validation in the order amount, CVC, then name.
		if(v == m_btnDelOnetouch){
			SrvCpOneTuchPayment.del(m_cardPay.cpInfo());
			ActivityResultHolder.result.setResult(CPA_RESTART);
			finish();
			logger.append("CPA", "finish called in onClick.");
			return;
		}else if(v == m_btnPrintPayment){
			printCreditReciptJob();
			return;
		}
		
		// An amount of 0 or less, e.g. an empty field, stops here with a message.
		int amount = BasLib.toInt(getTextString(R.id.edt_card_amount));
		if(amount <= 0){
			MessageDialog.show(this, "カード決済", "金額を入力してください。",null);
			return;
		}
		
		Spinner spn_installments = (Spinner)findViewById(R.id.sp_card_installments);
		int nInsIndex = spn_installments.getSelectedItemPosition();
		Pair<Integer, String> item = (Pair<Integer, String>)m_spn_adapter.getItem(nInsIndex);
		
		if(m_cardPay.useCVC() && !m_cp_onetuch_mode){
			if(!m_cardPay.setCvc(getTextString(R.id.edt_card_cvc))){
				MessageDialog.show(this, "カード決済", "CVC番号が正しくありません。",null);
				return;
			}
		}
		// When scanning is on, the card came from the scan, so the fields and the name check are
		// skipped.
		if(!m_enableScan){
			readCardInfoFromView(m_cardPay.card());	
			if(m_cardPay.card().name().equals("")){
				MessageDialog.show(this, "カード決済", "名義を入力してください。", null);
				return;
			}
		}
		// Builds the invoice id from the shop sub id, the formatted invoice date minus its first
		// five characters, the customer id, kbn and denid, e.g. 3, the date tail, 100, 1 and 55
		// give "3_<date tail>_100_1_55".
		m_cardPay.cpInfo().setInvid(String.format("%d_%s_%d_%d_%d",
				m_cardPay.shopSubId(),
				BasLib.toString(m_invoice.date()).substring(5),
				m_invoice.cstm().id(),
				m_invoice.kbn(),
				m_invoice.denid()
				)); 

		if(!m_cp_onetuch_mode){
			m_cardPay.cpInfo().setEmail(getTextString(R.id.txt_card_email));
			m_cardPay.cpInfo().setTel(getTextString(R.id.txt_card_tel));
		}else{
			// Hides the delete row so the stored card cannot be removed while the payment runs.
			setVisible(R.id.lin_del_onetouch, View.GONE);
		}
		
		m_cardPay.setDescription(m_description);
		
		//二重決済回避
		if(!m_inTransaction){
			m_inTransaction = true;
			ProgressCommandExecuter executer = new ProgressCommandExecuter(this,
					R.string.caption_creditPayment,R.string.errorMsg_submit);
			executer.setMessage(getString(R.string.connectMsg).toString());
			executer.setOnExecCompleteListner(this);
			// The second argument is 1 in one-touch mode and 0 otherwise; the third is the
			// selected installment count.
			ICommand cmdSubmit = m_cardPay.getPayCmd(amount,
					m_cp_onetuch_mode ? 1 :0
					,item.first); 
			executer.execute(cmdSubmit,false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
