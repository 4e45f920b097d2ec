package jp.garmerix.bizrails;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.model.Meisais;

/**
 * Reads a page of sales history lines and adds them to the list. The command takes the name of
 * its SOAP method ("read" for a page, "find" for a search).
 */
class CmdMeisaiFromSoap extends Method implements IGetRunnable, ICommand {
	private Meisais m_mdls;
	private SoapMethod m_method;
	private int m_lastReadCount = 0;

	CmdMeisaiFromSoap(Meisais mdls, SoapMethod method) {
		m_mdls = mdls;
		m_method = method;
		setName(method.name());
	}

	@Override
	public void run() {
		try {
			m_resultString = m_method.execute(m_notifyer);
		} catch (Exception e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
	}

	/**
	 * A search shows only its own results; a page is added to the lines already read.
	 */
	@Override
	public void execute() throws Exception {
		if (resultStatus() != 0) return;
		if (!name().equals("read")) m_mdls.clear();
		int before = m_mdls.size();
		m_mdls.loadFromXmlString(m_resultString);
		m_lastReadCount = m_mdls.size() - before;
	}

	/**
	 * The number of lines the last page brought.
	 */
	public int lastReadCount() {
		return m_lastReadCount;
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}
}
