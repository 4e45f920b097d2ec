/*
 * Runs CardPaymentBase.pay as a runnable command and sorts its exceptions into result codes.
 * Status 1 is for network (IOException), card-payment and other errors, 2 for TransactionException
 * and 3 for TransactionResultUnknownException. execute does nothing, so callers must read the
 * status and message after run.
 */
package jp.garmerix.module;

import java.io.IOException;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;

class CmdCardPay extends Method implements IGetRunnable, ICommand {
	CardPaymentBase m_module;
	int m_amount;
	int m_option;
	private int m_installments;

	CmdCardPay(CardPaymentBase module,int amount,int option, int installments) {
		m_module = module;
		m_amount = amount;
		m_installments = installments;
		m_option = option;
		setName("CmdCardPay");
	}

	@Override
	public void execute() throws Exception {
	}

	@Override
	public void run() {
		try {
			// Exception must stay the last catch; the specific catches above it choose statuses 2
			// and 3 and the network-error prefix.
			m_module.pay(m_amount,m_option, m_installments);
		} catch (IOException e) {
			m_resultStatus = 1;
			m_resultString = "ネットワークエラー\n" + e.getMessage();
		} catch (CardPaymentBase.CardPaymentException e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		} catch (CardPaymentBase.TransactionException e) {
			m_resultStatus = 2;
			m_resultString = e.getMessage();
		} catch (CardPaymentBase.TransactionResultUnknownException e) {
			m_resultStatus = 3;
			m_resultString = e.getMessage();
		} catch (Exception e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
	}

	@Override
	public Runnable getRunnable() throws Exception {

		return this;
	}

}
