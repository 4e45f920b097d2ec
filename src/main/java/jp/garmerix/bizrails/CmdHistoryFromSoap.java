/*
 * Runs a SOAP method and, when it succeeds, replaces the contents of the model list with the
 * parsed reply.
 */
package jp.garmerix.bizrails;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.model.Meisais;

/**
 * Reads a product's purchase history into the list.
 */
class CmdHistoryFromSoap extends Method implements IGetRunnable, ICommand {
	private Meisais m_mdls;
	private SoapMethod m_method;

	CmdHistoryFromSoap(Meisais mdls, SoapMethod method) {
		m_mdls = mdls;
		m_method = method;
		setName("CmdHistoryFromSoap");
	}

	@Override
	public void run() {
		try {
			m_resultString = m_method.execute(m_notifyer);
		} catch (Exception e) {
			// A failure is recorded as status 1 with the exception's message, so execute leaves
			// the list untouched.
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
	}

	@Override
	public void execute() throws Exception {
		if (resultStatus() != 0) return;
		// The list is cleared first, so old rows never mix with the new reply.
		m_mdls.clear();
		m_mdls.loadFromXmlString(m_resultString);
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}
}
