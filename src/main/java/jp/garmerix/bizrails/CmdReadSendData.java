package jp.garmerix.bizrails;

import java.util.ArrayList;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.soap.Method;
import jp.garmerix.model.Invoices;
import jp.garmerix.model.RefModels;
import jp.garmerix.service.SrvInvFile;
import jp.garmerix.service.SrvMdl;

/**
 * Reads what waits to be sent: the local slips and the customers made on the device. They are
 * shown in the list, customers first.
 */
class CmdReadSendData extends Method implements IGetRunnable, ICommand {
	private SrvInvFile m_srv;
	private SrvMdl m_srvMdl;
	private ArrayList<MdlBase> m_list;
	private Invoices m_invs;
	private RefModels m_cstms;
	private SynchronizationDataLineListAdapter m_adapter;
	private boolean m_clear;

	CmdReadSendData(SrvInvFile srv, SrvMdl srvMdl, ArrayList<MdlBase> list, Invoices invs,
			RefModels cstms, SynchronizationDataLineListAdapter adapter, boolean clear) {
		m_srv = srv;
		m_srvMdl = srvMdl;
		m_list = list;
		m_invs = invs;
		m_cstms = cstms;
		m_adapter = adapter;
		m_clear = clear;
		setName("CmdReadSendData");
	}

	@Override
	public void run() {
		try {
			m_srv.readInvoices(m_invs, SrvInvFile.FILTER_OPTION_NONE);
			m_invs.sort();
			m_srvMdl.readMdls(SrvMdl.TYPENUM_CSTM, m_cstms);
		} catch (Exception e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
	}

	/**
	 * The list is filled on the UI thread, which owns the adapter.
	 */
	@Override
	public void execute() throws Exception {
		if (m_clear) m_list.clear();
		m_list.addAll(m_cstms);
		m_list.addAll(m_invs);
		m_adapter.notifyDataSetChanged();
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}
}
