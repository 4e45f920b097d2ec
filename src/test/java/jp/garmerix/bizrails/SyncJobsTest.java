/*
 * Drives each data sync command of the sync screen one at a time against a local SOAP server and
 * checks what lands in the device's files and models. setUp starts the server over a fresh
 * temporary directory, where the server keeps what the device sends. It also empties the local
 * business folder, so each test starts from no data. Each test builds a command, runs it with
 * Slips.exec, then reads the results back through the same services the app uses; tearDown stops
 * the server.
 */
package jp.garmerix.bizrails;

import static jp.garmerix.Slips.clearBizFolder;
import static jp.garmerix.Slips.exec;
import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import jp.garmerix.Slips;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.CreditRateParams;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Folder;
import jp.garmerix.model.InterestRate;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Invoices;
import jp.garmerix.model.PreList;
import jp.garmerix.model.Product;
import jp.garmerix.model.RefModels;
import jp.garmerix.model.Stock;
import jp.garmerix.module.CreditRateModule;
import jp.garmerix.module.FolderModule;
import jp.garmerix.module.PreListModule;
import jp.garmerix.module.ProductListModule;
import jp.garmerix.module.StockListModule;
import jp.garmerix.module.WebInfoModule;
import jp.garmerix.service.SrvInvFile;
import jp.garmerix.service.SrvInvSoap;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.SrvPreListSoap;
import jp.garmerix.service.SrvProductList;
import jp.garmerix.service.SrvStockList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SoapServer;

/**
 * The data sync jobs of the sync screen, run through its commands against the company server's
 * replacement into the local files.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
	private SoapServer m_server;
	private File m_data;
	private Context m_context;
	private WebInfoModule m_wim;

	@Before
	public void setUp() throws Exception {
		// The server writes what it receives under this directory, so the last test looks for
		// models/10011_1.xml and the invoices directory here.
		m_data = Files.createTempDirectory("soapdata").toFile();
		m_context = RuntimeEnvironment.getApplication();
		m_server = Slips.soapServer(m_data, m_context);
		m_wim = new WebInfoModule(m_context);
		// Runs before every test so isExistsData and the file counts see only what that test
		// itself synced.
		clearBizFolder();
	}

	@After
	public void tearDown() {
		m_server.stop();
	}

	@Test
	public void companyAndDepartmentAreSynced() throws Exception {
		SrvMdl srvMdl = new SrvMdl(m_wim);
		// Each read stores its model and marks its data present, which isExistsData then confirms
		// with the same type number and 1.
		exec(srvMdl.getCmdReadMdl(10010, Corp.instance(), 0));
		exec(srvMdl.getCmdReadMdl(10018, Bmon.instance(), 0));
		assertTrue(Corp.instance().isCs());
		assertEquals("営業 一課", Bmon.instance().shortName());
		assertTrue(SrvMdl.isExistsData(10010, 1));
		assertTrue(SrvMdl.isExistsData(10018, 1));
	}

	@Test
	public void folderTreeIsSynced() throws Exception {
		FolderModule fm = FolderModule.instance(m_context);
		// The root's id is set before the read so the fetched tree hangs from folder 11; the
		// category 11 checked on folder 1207 below matches it.
		fm.rootFolder().setId(11);
		exec(new SrvMdl(m_wim).getCmdReadMdl(10004, fm.rootFolder(), 512));
		// loadFolder rebuilds the flat list from what the read stored, and six folders come back
		// in it.
		fm.loadFolder(m_context);
		assertEquals(6, fm.flatFolder().size());
		Folder sat = fm.findById(1207);
		assertEquals(m_context.getString(R.string.settingsString_sat), sat.caption());
		assertEquals(11, sat.category());
	}

	@Test
	public void prelistOfASelectedFolder() throws Exception {
		FolderModule fm = FolderModule.instance(m_context);
		// Clearing every selection and ticking only 1202 limits the prelist read to that one
		// folder.
		fm.flatFolder().clearSelectAll();
		fm.findById(1202).setSelected(true);
		PreListModule plm = PreListModule.instance(m_context);
		plm.setCurFolder(1202);
		exec(plm.getCmdReadPreList(fm.flatFolder(), 0));
		assertTrue(SrvPreListSoap.isExistsData(1202));
		// The read marks the folder it fetched as changed, and the module's list then holds a
		// single prelist whose customer has id 101.
		assertTrue(fm.findById(1202).isChanged());
		assertEquals(1, plm.preLists().items().size());
		PreList pl = (PreList)plm.preLists().items().get(0);
		assertEquals(101, pl.cstm().id());
	}

	@Test
	public void productsAndStockAreCached() throws Exception {
		exec(new ProductListModule(m_wim).getCmdCacheProductItems());
		SrvProductList products = new SrvProductList(m_wim);
		// Closed in finally so a failed size or read assertion still releases the file; the code
		// is checked only after close, from the object already read. Index 3 is the last of the
		// four products.
		products.open(true);
		Product p;
		try {
			assertEquals(4, products.size());
			p = products.read(3, new Product());
		} finally {
			products.close();
		}
		assertEquals("B-200", p.code());

		exec(new StockListModule(m_wim).getCmdReadStockList());
		SrvStockList stock = new SrvStockList(m_wim);
		stock.open();
		Stock s;
		try {
			assertEquals(2, stock.size());
			s = stock.read(0, new Stock());
		} finally {
			stock.close();
		}
		assertEquals("A-100", s.code());
	}

	@Test
	public void creditRatesGiveTheInstalmentTable() throws Exception {
		CreditRateModule crm = new CreditRateModule(m_wim);
		// One module reads and stores the rates, and a fresh module restores them, so the table
		// comes from the saved data rather than from memory.
		exec(crm.getCmdReadCreditRate(10009, 0));
		CreditRateModule restored = new CreditRateModule(m_wim);
		restored.restoreCreditRate();
		assertEquals(1, restored.creditRates().size());
		CreditRateParams params = new CreditRateParams();
		params.setAmount(100000);
		// Row 1 of the table for 100,000 is three instalments: a fee of 3,500 gives 100,000 +
		// 3,500 = 103,500 to pay in total.
		ArrayList<InterestRate> table = restored.getCalcedInterestRates(params, restored.creditRates().get(0));
		InterestRate three = table.get(1);
		assertEquals(3, three.numTimes());
		assertEquals(3500, three.fee());
		assertEquals(103500, three.totalPay());
	}

	@Test
	public void pendingSlipsAndNewCustomersAreSent() throws Exception {
		SrvMdl srvMdl = new SrvMdl(m_wim);
		SrvInvFile srv = new SrvInvFile();
		Cstm cstm = new Cstm();
		// The customer and its slip are written locally first, as the sync screen would find them:
		// customer -10 and a slip for it with one 12,000 line.
		cstm.setId(-10);
		cstm.setCorp("新規商店");
		srvMdl.write(SrvMdl.TYPENUM_CSTM, cstm);
		Invoice inv = slip(1, -10, "新規商店", "2024/05/13", 1);
		inv.items().add(sale("A-100", "工具セット", 12000, 1, 0));
		inv.calc(true);
		srv.writeInvoice(inv);
		Invoices invs = new Invoices();
		invs.add(inv);
		RefModels cstms = new RefModels();
		cstms.add(cstm);
		// Both lists are selected in full, and list holds the two models the command works
		// through.
		invs.selectAll();
		cstms.selectAll();
		ArrayList<MdlBase> list = new ArrayList<MdlBase>();
		list.add(cstm);
		list.add(inv);

		exec(new CmdSyncronizeInvoice(new SrvInvSoap(m_wim), srv, srvMdl, invs, cstms, list));
		// After the run the server holds the customer model file and exactly one slip file, the
		// command has emptied list, and the local slip file is gone.
		assertTrue(new File(m_data, "models/10011_1.xml").exists());
		String[] sent = new File(m_data, "invoices").list();
		assertEquals(1, sent.length);
		assertTrue(sent[0].startsWith("Invoice_1_1_"));
		assertEquals(0, list.size());
		assertEquals(false, srv.getInvoiceFileObject(inv).exists());
	}
}
