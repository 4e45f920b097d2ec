/*
 * Charges a card by loading the payment page in a hidden, JavaScript-enabled WebView and blocking
 * the calling thread until the page finishes or a script error is reported. createPayment reads
 * the shop ID and sub ID from the default shared preferences and builds the gateway client. doPay
 * builds a JavaScript object-literal argument from the card and order data, posts the page load to
 * the UI thread, then polls the two WebView clients that the constructor created and that every
 * payment shares. Error codes are turned into Japanese user messages by their prefix, and gateway
 * and card-issuer codes go through the static lookup methods. Once the WebView client reports that
 * the request was sent, a failure is raised as TransactionResultUnknownException instead of
 * TransactionException, because the charge may already have happened.
 */
package jp.garmerix.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.std.BasLib;
import jp.fentatra.android.token.WebPayPublicClient;
import jp.fentatra.android.token.model.Charge;

/**
 * Robot Payment 決済モジュール
 */
public class CardPaymentRobotPaymentModule extends CardPaymentBase {
	/**
	 * Appended only by throwException, and only when the WebView client reports the request as
	 * sent. It tells the operator to check the outcome on the gateway's admin screen instead of
	 * retrying.
	 */
	private static final String ALLREADY_TRNS_ERROR_MSG = "\r\n決済リクエストは送信済です。Robot payment 管理画面で処理結果を確認してください。";
	
	/**
	 * Offered through installments(). The count the user picks reaches doPay as pt, where 1 means
	 * a single payment and any other value adds md:61 and pt to the request.
	 */
	private final Integer installments[] = new Integer[] {1, 3, 5, 6, 10, 12, 15, 18, 20, 24};

	/**
	 * タイムアウト値（ミリ秒）
	 */
	public static int TIMEOUT_MSEC = 60 * 1000;
	
	/**
	 * エラーメッセージプレフィックス：ASP不正通知
	 */
    public static String ASP_ERROR_PREFIX = "BA";

    /**
	 * エラーメッセージプレフィックス：URLエンコードエラー
	 */
    public static String ENCODE_ERROR_PREFIX = "BE";
    
	/**
	 * エラーメッセージプレフィックス：Webサーバーとの間のスクリプトエラー
	 */
    public static String JAVASCRIPT_ERROR_PREFIX = "BJ";

	/**
	 * エラーメッセージプレフィックス：Webサーバーのスクリプト未捕捉エラー
	 */
    public static String JAVASCRIPT_UNCAUGHT_ERROR_PREFIX = "BL";

	/**
	 * エラーメッセージプレフィックス：Webサーバーの解析エラー
	 */
    public static String PARSE_ERROR_PREFIX = "BP";

	/**
	 * エラーメッセージプレフィックス：Webサーバーとの間のタイムアウトエラー
	 */
    public static String TIMEOUT_ERROR_PREFIX = "BT";

	/**
	 * エラーメッセージプレフィックス：WebViewの通信エラー
	 */
    public static String WEBVIEW_ERROR_PREFIX = "BV";

    /**
     * Sent as tx in every request. This class never assigns it after initialisation, so unless a
     * subclass does, tx is always 0.
     */
    protected int m_tax = 0;
    
	/**
	 * Sent as sf in every request. As with m_tax, this class leaves it at 0.
	 */
	protected int m_shippingCharge = 0;

	/**
	 * Set in createPayment from SHOP_SUB_ID, which defaults to "1", and returned by shopSubId().
	 */
	private int m_shop_subid;

	private final int CP_TESTID = 109054;

    /**
     * 決済ページへポストするURLです。
     */
    public static String PAYMENT_URL = "https://www.examplesoft.example/credit/rp.asp";

	/**
	 * コンストラクタ
	 * @param l_contxt コンテキスト
	 * @param pid
	 * @throws Exception
	 */
	public CardPaymentRobotPaymentModule(Context l_contxt, int pid)  throws Exception {
		super(l_contxt, pid);

		// Created in the constructor and reused for every payment. GONE keeps the page invisible,
		// and JavaScript must be on because the page's script performs the charge and reports back
		// through the two clients.
		m_paymentwebview = new WebView(l_contxt);
		m_paymentwebview.setVisibility(View.GONE);
		WebSettings settings = m_paymentwebview.getSettings();
		settings.setJavaScriptEnabled(true);
		m_RPWVclient = new RobotPaymentWebViewClient();
		m_paymentwebview.setWebViewClient(m_RPWVclient);
		m_RPWCclient =new RobotPaymentWebChromeClient();
		m_paymentwebview.setWebChromeClient(m_RPWCclient);
		
		// The stored account credentials go to the WebView client. doPay reports a rejected login
		// as BV401 and tells the user to check the user name and password.
		AuthUser au = AuthUser.instance();
		au.readAccount(l_contxt);
		m_RPWVclient.setUserName(au.userName());
		m_RPWVclient.setPassword(au.password());

	}
	
	/**
	 * Runs before any payment, because it sets m_shop_id, m_shop_subid and TEST_MODE, which
	 * onSacnAfter and buildJSArgument read.
	 */
	@Override
	protected WebPayPublicClient createPayment(Context contx) throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contx);
		// 店舗IDのチェック
        m_shop_id = BasLib.toInt(prefs.getString("CARDSHOPID", "0"));
        // Shop ID 109054 turns on test mode. onSacnAfter and doPay then replace the card number
        // with a fixed test number.
        if(m_shop_id == 109054)TEST_MODE = 1;
        // A missing CARDSHOPID falls back to the string "0". A shop ID of 0 aborts with an
        // exception before a client is built.
        if(m_shop_id == 0)throw(new Exception("RobotPayment 店舗IDが登録されていません。"));
        m_shop_subid = BasLib.toInt(prefs.getString("SHOP_SUB_ID", "1"));
        WebPayPublicClient wppc = new WebPayPublicClient(Uri.parse("https://credit.j-payment.co.jp/gateway/"));
        String userAgent = "BizRails MX1.0 Android/" + android.os.Build.VERSION.RELEASE;
        wppc.setUserAgent(userAgent);
		return wppc;
	}
	
	/**
	 * Runs after a card is scanned. In test mode it overwrites the scanned number, so a test shop
	 * sends only the fixed number.
	 */
	@Override
	protected void onSacnAfter() {
		if(TEST_MODE == 1)m_rawCard.number("4444333322221111");
	}
	
	// JavaScriptの文字列リテラルに埋め込むためのエスケープ
	private String escapeSingleQuote(String s)
	{
		// Backslashes are doubled before quotes are escaped. In the other order, the backslash
		// added in front of each quote would be doubled again and break the literal. Example:
		// O'Brien becomes O\'Brien.
		return s.replace("\\","\\\\").replace("'","\\'");
	}
	
	/**
	 * Builds a JavaScript object literal, not JSON: keys are unquoted, text values use single
	 * quotes, and am, tx, sf, md and pt are bare numbers. For a saved card (saved == 1), only
	 * onetouch:true is sent and the card fields are omitted. Example: saved 0, am 1000, pt 3 gives
	 * {onetouch:false,cn:'…',ed:'…',fn:'…',ln:'…',cvv:'…',aid:'…',cod:'…',pn:'…',em:'…',am:1000,tx:0,sf:0,md:61,pt:3}.
	 */
	private String buildJSArgument(int am, int saved, int pt)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		if(saved== 1)
		{
			sb.append("onetouch:true");
		}
		else
		{
			sb.append("onetouch:false");
			sb.append(",cn:'");sb.append(m_rawCard.number())     ;sb.append("'");
			sb.append(",ed:'");sb.append(m_rawCard.expYYMM())    ;sb.append("'");
			sb.append(",fn:'");sb.append(escapeSingleQuote(m_rawCard.firstName()))   ;sb.append("'");
			sb.append(",ln:'");sb.append(escapeSingleQuote(m_rawCard.lastName()))    ;sb.append("'");
			sb.append(",cvv:'");sb.append(m_rawCard.cvc())      ;sb.append("'");
		}
		sb.append(",aid:'");sb.append(Integer.toString(m_shop_id))            ;sb.append("'");    //店舗ID
		sb.append(",cod:'");sb.append(m_cpInfo.invid())   ;sb.append("'");    // オーダーコード
		sb.append(",pn:'");sb.append(m_cpInfo.tel())     ;sb.append("'");    // 電話番号
		sb.append(",em:'");sb.append(escapeSingleQuote(m_cpInfo.email()))    ;sb.append("'");    // メールアドレス
		sb.append(",am:");sb.append(Integer.toString(am));              // 商品金額
		sb.append(",tx:");sb.append(Integer.toString(m_tax));              // 税金
		sb.append(",sf:");sb.append(Integer.toString(m_shippingCharge));              // 送料
		if(pt != 1)
		{
			sb.append(",md:61");               // 61 = 分割
			sb.append(",pt:");sb.append(Integer.toString(pt)); // 分割回数
		}
		sb.append("}");
		return sb.toString();
		
	}
	/**
	 * Chooses the exception type from the WebView client's transactionRequested flag. Call it only
	 * after the page load has been attempted, or the flag still reflects the reset.
	 */
	private void throwException(String errMsg) throws TransactionResultUnknownException, TransactionException
	{
		if(m_RPWVclient.transactionRequested())
		{
			throw new TransactionResultUnknownException(errMsg + ALLREADY_TRNS_ERROR_MSG);
		}				
		else
			throw new TransactionException(errMsg);
	}
	/**
	 * Blocks until the page reports a result. It must run off the UI thread: on the UI thread,
	 * runOnUiThread would start the load right away, and the wait loop would then stop the WebView
	 * callbacks from ever running. It also needs m_contxt to be an Activity, or the cast throws.
	 */
	@Override
	protected void doPay(int am, int saved, int pt) throws Exception
	{
        // 決済
		if(TEST_MODE == 1 && saved != 1)
		{
			m_rawCard.number("4444333322221111");
		}
		// Clears the previous payment's finished flag, error code and script error. Otherwise the
		// wait loop could exit at once with stale state.
		m_RPWVclient.reset();
		m_RPWCclient.reset();
		
		// Set after the reset and before the load is posted, so the client holds this payment's
		// argument when the page loads.
		m_RPWVclient.setOption(buildJSArgument(am, saved, pt));

        Activity act = (Activity)m_contxt;

       	// loadUrl is posted to the UI thread because the WebView was created there and must be
       	// used from that thread.
       	act.runOnUiThread(new Runnable() {
            public void run() {
				m_paymentwebview.loadUrl(PAYMENT_URL);
       		}
       	});
        // Yields briefly before polling. The loop below has no deadline of its own; it ends only
        // when the WebView client sets finished or the chrome client records an error, checking
        // every millisecond.
        final int mlsec = 10;
        Thread.sleep(mlsec);
        // 決済ページの処理完了かスクリプトエラーまで待機
        while(true)
		{
        	if(m_RPWVclient.finished())break;
        	if(m_RPWCclient.hasError())break;
			Thread.sleep(1);
		}
        
        // A script error takes precedence over any error code and is reported as BL followed by
        // the script's error line.
        if(m_RPWCclient.hasError())
        {
        	throwException("ExampleSoftサーバーでの処理中にエラーが発生しました。（" + JAVASCRIPT_UNCAUGHT_ERROR_PREFIX + m_RPWCclient.errorLine() + "）");
        }
        // An empty error code means success; any non-empty code is an error.
        String wErr = m_RPWVclient.errorcode();

        if(wErr.length() > 0)
        {
        
			// The exact BV401 and BV500 codes are tested before the general BV prefix so that they
			// get their own messages. Swapping the order would send them to the generic
			// communication message.
			if(wErr.equals(WEBVIEW_ERROR_PREFIX + "401"))
			{
	        	throwException("www.examplesoft.exampleの決済ページにアクセスできません。ユーザー名とパスワードを確認してください。（" + wErr + "）");
			}
			else if(wErr.equals(WEBVIEW_ERROR_PREFIX + "500"))
			{
	        	throwException("ExampleSoftサーバーでの処理中にエラーが発生しました。（" + wErr + "）");
			}
			else if(wErr.startsWith(WEBVIEW_ERROR_PREFIX))
			{
	        	throwException("www.examplesoft.exampleの決済ページと通信できません。（" + wErr + "）");
			}
        	else if(wErr.startsWith(JAVASCRIPT_ERROR_PREFIX) || wErr.startsWith(ASP_ERROR_PREFIX))
        	{
	        	throwException("ExampleSoftサーバーでの処理中にエラーが発生しました。（" + wErr + "）");
        	}
        	else if(wErr.startsWith(PARSE_ERROR_PREFIX) || wErr.startsWith(ENCODE_ERROR_PREFIX))
        	{
	        	throwException("通信結果を正しく取得できませんでした。（" + wErr + "）");
        	}
        	else if(wErr.startsWith(TIMEOUT_ERROR_PREFIX))
        	{
	        	throwException("通信がタイムアウトしました。（" + wErr + "）");
        	}
        	else
        	{
        		// A code that matches no local prefix is taken as a gateway result code. It always
        		// throws TransactionException directly, without the request-sent check. Example:
        		// "ER55" goes through getCpErrorMessage(55).
        		throw new TransactionException(getErrorMessage(wErr));
        	}
        }
        else
        {
			// On success, the WebView client's result is parsed as CSV together with the raw card
			// into the charge. The installment count is then set from pt, so a one-time payment
			// records 1.
			m_chage = Charge.fromCsv(m_RPWVclient.result(), m_rawCard);
       		m_chage.installments = pt;
        }
		
	}	
	/**
	 * Created once in the constructor and reused. Only one payment at a time can use this view and
	 * its clients, since doPay resets both clients' shared state.
	 */
	private WebView m_paymentwebview ;
	private RobotPaymentWebViewClient m_RPWVclient;
	private RobotPaymentWebChromeClient m_RPWCclient;
	
	/**
	 * The code must be at least two characters, or substring throws. "ER" plus a number selects
	 * the gateway table; for example, "ER13" becomes getCpErrorMessage(13). Anything else is
	 * matched as a full card-issuer code.
	 */
	static public String getErrorMessage(String wErr)
	{
		if(wErr.substring(0,2).equals("ER"))
			return getCpErrorMessage(BasLib.toInt(wErr.substring(2)));
		else
			return getCardVendorErrorMessage(wErr);
	}
	/**
	 * Builds "CP<n>:" followed by a title line and advice. Some codes share a message by falling
	 * through, such as 117 and 119, 574 and 581, 575 and 582, and 900 and 901. Unknown numbers
	 * fall to the default, which asks the user to quote the number shown before it.
	 */
	static public String getCpErrorMessage(int wErr)
	{
		String top = String.format("CP%d:",wErr);
		
		switch (wErr)
		{
			case 0:
				top += "決済システム内部エラー(例外)\n";
				top += "再度決済処理を行ってください。";
				break;
			case 1:
				top += "リクエストエラー(ゲートウェイ等例外))\n";
				top += "送信パラメータに不備がございます。今一度ご確認ください。";
				break;
			case 2:
				top += "決済送信元URLエラー(Refererエラー))\n";
				top += "管理画面「システム設定」より「決済データ送信元URL設定」をご設定ください。";
				break;
			case 3:
				top += "決済送信元IPエラー)\n";
				top += "管理画面「システム設定」より「決済データ送信元IP」をご設定ください。";
				break;
			case 4:
				top += "未登録店舗)\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 5:
				top += "未登録商品)\n";
				top += "指定されている商品コード（iid）の値に不備がございます。";
				break;
			case 6:
				top += "発行可能ID/PWなし)\n";
				top += "管理画面より発行可能ID/PWをご登録ください。";
				break;
			case 10:
				top += "決済処理が込み合ってます。)\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 11:
				top += "決済拒否-IP アドレス)\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 12:
				top += "決済拒否-メールアドレス)\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 13:
				top += "決済拒否-カード番号)\n";
				top += "ご利用頂けないカード番号です。別のカードをご利用ください。";
				break;
			case 14:
				top += "クレジットカードチェックデジットエラー)\n";
				top += "ご入力頂いたカード番号に不備がございます。カード番号をご確認ください。";
				break;
			case 15:
				top += "未取り扱いカード( カードタイプエラー))\n";
				top += "ご利用頂けないカード番号です。別のカードをご利用ください。";
				break;
			case 16:
				top += "ご利用可能金額上限)\n";
				top += "決済可能上限額を超えています。決済金額をご確認ください。";
				break;
			case 17:
				top += "お取り扱いできない金額(決済金額下限))\n";
				top += "決済下限額を下回っています。決済金額をご確認ください。";
				break;
			case 18:
				top += "お取り扱いできない金額(決済金額上限))\n";
				top += "決済可能上限額を超えています。決済金額をご確認ください。";
				break;
			case 19:
				top += "分割払いエラー\n";
				top += "ご利用頂いたカードの分割払い可能金額を満たしていません。詳しくはご契約のクレジットカード会社様に直接お問い合わせください。";
				break;
			case 21:
				top += "ワンタッチ課金：決済条件エラー\n";
				top += "ワンタッチ課金実行時のパラメータに不備がございます。今一度ご確認ください。";
				break;
			case 22:
				top += "クイックチャージ：決済条件エラー\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 23:
				top += "カード情報変更：情報変更可能条件エラー\n";
				top += "対象の自動課金が停止中となっています。情報変更の際は、自動課金を再開してください。";
				break;
			case 24:
				top += "自動課金停止中エラー\n";
				top += "自動課金停止中のデータの為弊社管理画面をご確認下さいませ。";
				break;
			case 30:
				top += "決済失敗(すべて)\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 31:
				top += "有効性確認失敗(CEHCK)\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 32:
				top += "実売上失敗(SALES)\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 33:
				top += "取消失敗\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 42:
				top += "通信エラー\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 50:
				top += "店舗IDエラー\n";
				top += "店舗ID（aid）の値に不備がございます。";
				break;
			case 51:
				top += "ジョブコードエラー\n";
				top += "ジョブコード（jp）の値に不備がございます。";
				break;
			case 52:
				top += "決済結果通知方法エラー\n";
				top += "決済結果通知方法(rt)の値に不備がございます。";
				break;
			case 53:
				top += "決済番号エラー\n";
				top += "決済番号(tid)の値に不備がございます。";
				break;
			case 54:
				top += "オーダーコードエラー\n";
				top += "オーダーコード(cod)の値に不備がございます。";
				break;
			case 55:
				top += "クレジットカード番号エラー\n";
				top += "クレジットカード番号（cn）の値に不備がございます。";
				break;
			case 56:
				top += "有効期限エラー\n";
				top += "有効期限（ed）の値に不備がございます。";
				break;
			case 57:
				top += "名前エラー\n";
				top += "名前（fn)の値に不備がございます。";
				break;
			case 58:
				top += "苗字エラー\n";
				top += "苗字（ln）の値に不備がございます。";
				break;
			case 59:
				top += "メールアドレスエラー\n";
				top += "メールアドレス(em)の値に不備がございます。";
				break;
			case 60:
				top += "電話番号エラー\n";
				top += "電話番号(pn)の値に不備がございます。";
				break;
			case 61:
				top += "商品金額エラー\n";
				top += "商品金額(am)の値に不備がございます。";
				break;
			case 62:
				top += "税金額エラー\n";
				top += "税金額(tx)の値に不備がございます。";
				break;
			case 63:
				top += "送料エラー\n";
				top += "送料(sf)の値に不備がございます。";
				break;
			case 64:
				top += "支払い方法エラー\n";
				top += "支払い方法(md)の値に不備がございます。";
				break;
			case 65:
				top += "分割回数エラー\n";
				top += "分割回数(pt)の値に不備がございます。";
				break;
			case 68:
				top += "商品コードエラー\n";
				top += "商品コード(iid)の値に不備がございます。";
				break;
			case 69:
				top += "コマンドコードエラー\n";
				top += "コマンドコード(cmd)の値に不備がございます。";
				break;
			case 72:
				top += "自動課金番号エラー\n";
				top += "自動課金番号（acid)の値に不備がございます。";
				break;
			case 79:
				top += "セキュリティコードエラー\n";
				top += "セキュリティコード（cvv）の値に不備がございます。";
				break;
			case 107:
				top += "リクエストメソッドエラー\n";
				top += "HTML FORM POST/GET 形式で決済フォームへリンクしてください。";
				break;
			case 114:
				top += "店舗ID指定エラー\n";
				top += "店舗ID(aid)の値に不備がございます。";
				break;
			case 117:
			case 119:
				top += "店舗情報取得エラー\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 125:
				top += "次回課金日エラー\n";
				top += "次回課金日(nad)の値に不備がございます。";
				break;
			case 126:
				top += "課金周期エラー\n";
				top += "課金周期(actp)の値に不備がございます。";
				break;
			case 127:
				top += "課金指定日エラー\n";
				top += "課金指定日(ac1)の値に不備がございます。";
				break;
			case 128:
				top += "課金停止回数エラー\n";
				top += "課金停止回数(ac3)の値に不備がございます。";
				break;
			case 129:
				top += "課金終了日エラー\n";
				top += "課金終了日(ac5)の値に不備がございます。";
				break;
			case 554:
				top += "自動課金登録エラー\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 559:
				top += "新自動課金未設定エラー\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 564:
				top += "カード決済サービス未契約\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 565:
				top += "トークン決済AES暗号化キー未発行\n";
				top += "恐れ入りますがRobot Paymentサポートセンターに発行の依頼して下さい。";
				break;
			case 567:
				top += "RSA暗号化キー未発行\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 570:
				top += "課金周期パラメータエラー\n";
				top += "課金周期(actp)の値に不備がございます。";
				break;
			case 571:
				top += "自動課金ジョブタイプエラー\n";
				top += "ジョブタイプ(jb)の値に不備がございます。";
				break;
			case 572:
				top += "お試し期限エラー\n";
				top += "お試し期限(tr3)の値に不備がございます。";
				break;
			case 573:
				top += "自動課金金額エラー\n";
				top += "自動課金金額(acam)の値に不備がございます。";
				break;
			case 574:
			case 581:
				top += "自動課金 下限金額エラー\n";
				top += "決済可能下限額を超えています。決済金額をご確認ください。";
				break;
			case 575:
			case 582:
				top += "自動課金 上限金額エラー\n";
				top += "決済可能上限額を超えています。決済金額をご確認ください。";
				break;
			case 576:
				top += "課金日指定エラー\n";
				top += "課金周期が毎週／隔週の場合は課金日指定は利用できません。";
				break;
			case 577:
				top += "お試し日数エラー\n";
				top += "お試し日数(tr1)の値に不備がございます。";
				break;
			case 578:
				top += "お試し月数エラー\n";
				top += "お試し月数(tr2)の値に不備がございます。";
				break;
			case 579:
				top += "お試し期限エラー\n";
				top += "お試し期限(tr3)の値に不備がございます。";
				break;
			case 580:
				top += "お試し金額エラー\n";
				top += "お試し金額(tram)の値に不備がございます。";
				break;
			case 583:
				top += "トークン未設定\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 584:
				top += "トークン情報無効\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 585:
				top += "トークン有効期限切れ\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 586:
				top += "トークン決済でカード番号送信されている\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 900:
			case 901:
				top += "３Dセキュアエラー\n";
				top += "ご利用されたカードが３Dセキュアに対応しているかをご確認ください。";
				break;
			case 902:
				top += "郵便番号エラー\n";
				top += "郵便番号の値に不備がございます。";
				break;
			case 903:
				top += "名前エラー\n";
				top += "名前の値に不備がございます。";
				break;
			case 904:
				top += "住所エラー\n";
				top += "住所の値に不備がございます。";
				break;
			case 905:
				top += "支払期限制限エラー\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 998:
				top += "アカント停止中\n";
				top += "恐れ入りますがRobot Paymentサポートセンターまでご連絡下さい。";
				break;
			case 999:
				top += "メンテナンス中\n";
				top += "メンテナンス中です。しばらくお待ちください。";
				break;
			default:
				top += "不明なエラー\n";
				top += "大変お手数をおかけしますが、上記のエラー番号をExampleSoftまでお問い合わせください。";
				break;
				
				
		}
		return top;
	}
	/**
	 * Compares the whole string exactly, so a code with extra characters falls to the unknown
	 * branch. Each message starts with "CD:". Unknown codes are echoed inside brackets so the user
	 * can report them.
	 */
	static public String getCardVendorErrorMessage(String wErr)
	{
		String top = "CD:";
		if("G0442G040000".equals(wErr))
		{
			top += "残高不足エラーお客様ご利用のカード会社へお問合せください。";
		}
		else if("G1242G120000".equals(wErr))
		{
			top += "取扱不可カード\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G3042G300000".equals(wErr))
		{
			top += "取扱不可カード\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G4242G420000".equals(wErr))
		{
			top += "暗証番号エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G4442G440000".equals(wErr))
		{
			top += "セキュリティコード不正エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G4542G450000".equals(wErr))
		{
			top += "セキュリティコードエラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G5442G540000".equals(wErr))
		{
			top += "取扱不可カード\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G5542G550000".equals(wErr))
		{
			top += "限度額オーバー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G5642G560000".equals(wErr))
		{
			top += "カード読込エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G6042G600000".equals(wErr))
		{
			top += "事故カード\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G6142G610000".equals(wErr))
		{
			top += "無効カード\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G6542G650000".equals(wErr))
		{
			top += "会員番号エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G6842G680000".equals(wErr))
		{
			top += "金額エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G6942G690000".equals(wErr))
		{
			top += "税送料エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G7442G740000".equals(wErr))
		{
			top += "分割回数エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G7842G780000".equals(wErr))
		{
			top += "支払区分エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G8042G800000".equals(wErr))
		{
			top += "取消区分エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G8342G830000".equals(wErr))
		{
			top += "有効期限エラー\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G9742G970000".equals(wErr))
		{
			top += "取扱不可カード\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G9842G980000".equals(wErr))
		{
			top += "取扱不可カード\nお客様ご利用のカード会社へお問合せください。";
		}
		else if("G9942G990000".equals(wErr))
		{
			top += "取扱不可カード\nお客様ご利用のカード会社へお問合せください。";
		}
		else
		{
			top += "不明なエラー\n大変お手数をおかけしますが、以下のエラー番号をExampleSoftまでお問い合わせください。\nエラー番号[" + wErr + "]";
		}
		return top;
	}
	/**
	 * Returns the field itself, so the same array is shared with every caller.
	 */
	@Override
	public Integer[] installments() {
		return installments;
	}

	@Override
	public int shopSubId() {
		return m_shop_subid;
	}

	/**
	 * Always true, which matches buildJSArgument sending cvv for every card that is not saved.
	 */
	@Override
	public boolean useCVC() {
		return true;
	}
	
	
}
