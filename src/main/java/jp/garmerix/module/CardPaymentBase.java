/*
 * Shared base for card payments: a subclass supplies the payment client, the post-scan hook and
 * the actual charge in doPay. scanCard polls the printer's card reader until a card is read or
 * scanCardCancel is called. Each read is decrypted through BizEasySetupSoap, split on '^' into
 * number, name and expiry, and stored in m_rawCard. The card must then pass number, expiry and
 * name checks. A caller then supplies the CVC through setCvc and calls pay, either directly or
 * through the ICommand objects from getScanCardCmd and getPayCmd.
 */
package jp.garmerix.module;

import android.content.Context;

import com.starmicronics.stario.StarIOPortException;

import java.io.IOException;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.CpExtendedInfo;
import jp.fentatra.android.token.WebPayPublicClient;
import jp.fentatra.android.token.model.Charge;
import jp.fentatra.android.token.model.RawCard;

public abstract class CardPaymentBase {

	public static int TEST_MODE;
	public static final int OPT_CP_ONETUCH = 1;

	/**
	 * These are inner (non-static) classes, so each instance is tied to a CardPaymentBase;
	 * CmdCardPay turns them into result statuses 1, 2 and 3.
	 */
	public class CardPaymentException extends Exception {
	    CardPaymentException(String msg) {
	        super(msg);
	    }
	}

	public class TransactionException extends Exception {
	    TransactionException(String msg) {
	        super(msg);
	    }
	}

	public class TransactionResultUnknownException extends Exception {
	    TransactionResultUnknownException(String msg) {
	        super(msg);
	    }
	}

	protected int m_shop_id;
	protected String m_desc = "";
	protected Charge m_chage = null;
	protected WebPayPublicClient m_client = null;
	protected RawCard m_rawCard = new RawCard();
	protected ProgressNotifyer m_notifyer = null;
	protected CpExtendedInfo m_cpInfo;
	protected Context m_contxt;
	/**
	 * Volatile so a write from scanCardCancel reaches the polling loop in scanCard even when the
	 * two run on different threads.
	 */
	private volatile boolean m_cancel;

	/**
	 * createPayment runs before m_contxt is assigned, so a subclass must use its parameter rather
	 * than the field.
	 */
	public CardPaymentBase(Context context,int kind) throws Exception {
		m_cpInfo = new CpExtendedInfo(kind);
		m_client = createPayment(context);
		m_contxt = context;
	}


	protected abstract WebPayPublicClient createPayment(Context mContext) throws Exception;
	protected abstract void         onSacnAfter();
	protected abstract void         doPay(int amount,int option, int installments) throws Exception;
	public    abstract Integer[]    installments();
	public    abstract boolean      useCVC();

	public int  shopSubId() { return 1; }
	public int  shop_id() { return m_shop_id; }

	/**
	 * Wraps the checked read errors in RuntimeException, which aborts the polling loop through its
	 * catch block.
	 */
	private String readPrinter(byte[] cmd) {

		Printer printer  = DefaultPrinter.instance(m_contxt);
		String tmp = "";
		try {
			tmp = printer.read(cmd,20);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (StarIOPortException e) {
			throw new RuntimeException(e);
		}
		return tmp;
	}

	private String readPrinter() {
		Printer printer  = DefaultPrinter.instance(m_contxt);
		String tmp = "";
		try {
			tmp = printer.read();
		} catch (IOException e) {

		} catch (StarIOPortException e) {
		}
		return tmp;
	}


	public void  scanCard() throws Exception {

		// Cleared at the start so a cancel left over from an earlier scan does not end this one.
		m_cancel = false;

		Printer printer  = DefaultPrinter.instance(m_contxt);

		try {
			// If the reader cannot start, the printer is disconnected and the exception still
			// passes through the catch below, which tries endCardReader.
			if (!printer.startCardReader(true)) {
				printer.disconnect();
				throw new Exception("Error!  Printer is gone away.");
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}

			// The same command is sent with every poll; a read may wait up to the 20 passed in
			// readPrinter.
			byte[] cmd = {(byte)0xc1,0x0d,0x0a};

			while (true) {

				// A cancel leaves the loop without touching m_rawCard or calling onSacnAfter; the
				// reader is still ended below.
				if (m_cancel) {
					break;
				}


				String tmp = readPrinter(cmd);
				// Null or empty means no card yet: wait 300 ms and poll again.
				if (tmp == null || tmp.equals("")) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
					continue;
				}


				BizEasySetupSoap es = new BizEasySetupSoap();
				tmp = es.decryptCardData(tmp);
				String caredData[] = BasLib.split(tmp,'^');
				// Field 0 is the number, 1 the name and 2 the expiry; fewer fields throw.
				if (caredData.length < 3) {
					throw new Exception("Error!  Invalid card format.");
				}

				// 末尾16桁から先頭の数字以外の文字を取り除いてカード番号とする
				tmp = caredData[0];
				// Keeps the last 16 characters (field 0 needs at least 16), then drops leading
				// non-digits down to 13 characters, e.g. "%B123456789012345" gives
				// "B123456789012345", then "123456789012345".
				tmp = tmp.substring(tmp.length() - 16);

				while ((tmp.charAt(0) < '0'||tmp.charAt(0) > '9') &&
					   tmp.length() > 13) {
					tmp = tmp.substring(1);
				}

				// Expiry is read as YYMM, e.g. "2712" gives month 12 and year 2027; a name
				// "LAST/FIRST " becomes "LAST FIRST".
				m_rawCard.number(tmp)
								.expMonth(Integer.valueOf(BasLib.toInt(caredData[2].substring(2, 4))))
								.expYear(Integer.valueOf(BasLib.toInt(caredData[2].substring(0, 2)) + 2000))
								.name(caredData[1].trim().replace('/', ' '));


				// Checks run as number, expiry, then name; the first failure throws and the catch
				// ends the reader.
				if (!m_rawCard.numberIsValid()) {
					throw new Exception("Error!  This card number is invalid.");
				}

				if (!m_rawCard.expiryIsValid()) {
					throw new Exception("Error!  This card is expired.");
				}

				if (!m_rawCard.nameIsValid()) {
					throw new Exception("Error!  This card name is invalid.");
				}

				// Reached only after all three checks pass.
				onSacnAfter();
				break;
			}

			printer.endCardReader();

		} catch (Exception e) {
			try {
				printer.endCardReader();
			} catch (Exception e1) {
			}
			throw e;
		}
	}

	/**
	 * The CVC is stored even when invalid; the return value tells the caller whether it passed.
	 */
	public boolean setCvc(String cvc) {
		m_rawCard.setCvc(cvc);
		return m_rawCard.cvcIsValid();
	}

	/**
	 * Exceptions from doPay pass straight to the caller; CmdCardPay sorts them into result codes.
	 */
	public void pay(int amount,int option, int installments) throws Exception {
		doPay( amount, option,  installments);
	}


	public ICommand getScanCardCmd() {
		return new CmdScanCard(this);
	}
	public ICommand getPayCmd(int amount,int option, int installments) {
		return new CmdCardPay(this, amount, option, installments);
	}


	public RawCard  card(){
		return m_rawCard;
	}

	/**
	 * Null until a subclass assigns m_chage.
	 */
	public final Charge charge() {
		return m_chage;
	}

    public CpExtendedInfo cpInfo() {
		return m_cpInfo;
	}

	public void scanCardCancel() {
		m_cancel = true;
	}

	public void setDescription(String desc) {
		m_desc = desc;
	}



}
