/*
 * Uploads the selected device-made customers and then the selected slips, on a background thread
 * with progress reports. Customers go first because a slip must carry its customer's new id before
 * it is sent. Each slip that belongs to an uploaded customer is rewritten in the device file under
 * the new id. Everything sent is collected, and execute removes it from the list and from both
 * models, even after a failure.
 */
package jp.garmerix.bizrails;

import java.util.ArrayList;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.soap.Method;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Invoices;
import jp.garmerix.model.RefModels;
import jp.garmerix.service.SrvInvFile;
import jp.garmerix.service.SrvInvSoap;
import jp.garmerix.service.SrvMdl;

/**
 * Sends the selected new customers, then the selected slips, to the server. A customer made on
 * the device (negative id) gets the server's id, also in the slips waiting for it. What was sent
 * is removed from the device and from the list.
 */
class CmdSyncronizeInvoice extends Method implements IGetRunnable, ICommand {
	private SrvInvSoap m_invSoap;
	private SrvInvFile m_srv;
	private SrvMdl m_srvMdl;
	private Invoices m_invs;
	private RefModels m_cstms;
	private ArrayList<MdlBase> m_list;
	/**
	 * Collects each customer and slip already uploaded, so execute can drop them even when a later
	 * send throws.
	 */
	private ArrayList<MdlBase> m_sent = new ArrayList<MdlBase>();

	CmdSyncronizeInvoice(SrvInvSoap invSoap, SrvInvFile srv, SrvMdl srvMdl, Invoices invs,
			RefModels cstms, ArrayList<MdlBase> list) {
		m_invSoap = invSoap;
		m_srv = srv;
		m_srvMdl = srvMdl;
		m_invs = invs;
		m_cstms = cstms;
		m_list = list;
		setName("CmdSyncronizeInvoice");
	}

	@Override
	public void run() {
		try {
			m_invSoap.setProgressNotifyer(m_notifyer);
			m_srvMdl.setProgressNotifyer(m_notifyer);
			for (int i = 0; i < m_cstms.size(); i++) {
				Cstm cstm = (Cstm)m_cstms.get(i);
				if (!cstm.isSelected()) continue;
				// ids[0] starts as the local id; after writeSoap it is used as the customer's new
				// id.
				int[] ids = {cstm.id()};
				m_srvMdl.writeSoap(SrvMdl.TYPENUM_CSTM, cstm, 0, "", ids);
				m_srvMdl.del(SrvMdl.TYPENUM_CSTM, cstm);
				// The match uses the old id, since the customer's id changes only after this loop.
				for (int j = 0; j < m_invs.size(); j++) {
					Invoice inv = m_invs.get(j);
					if (inv.cstm().id() == cstm.id()) {
						// The slip file is deleted while the slip still holds the old id, then
						// written again with the new one.
						m_srv.deleteInvoice(inv);
						inv.cstm().setId(ids[0]);
						m_srv.writeInvoice(inv);
					}
				}
				cstm.setId(ids[0]);
				m_sent.add(cstm);
			}
			for (int i = 0; i < m_invs.size(); i++) {
				Invoice inv = m_invs.get(i);
				if (!inv.isSelected()) continue;
				// A result of 0 or less stops the loop with an error; the slips sent before it
				// stay deleted and listed in m_sent.
				if (m_invSoap.writeInvoice(inv) <= 0) {
					throw new Exception(inv.kindCodeStr() + " " + inv.cstm().caption_s() + ": 送信できませんでした。");
				}
				m_srv.deleteInvoice(inv);
				m_sent.add(inv);
			}
		} catch (Exception e) {
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
	}

	@Override
	public void execute() throws Exception {
		// The removals come before the status check so a partial upload still shows in the list.
		m_list.removeAll(m_sent);
		m_invs.removeAll(m_sent);
		m_cstms.removeAll(m_sent);
		if (resultStatus() != 0) {
			throw new Exception(resultString());
		}
	}

	@Override
	public Runnable getRunnable() {
		return this;
	}
}
