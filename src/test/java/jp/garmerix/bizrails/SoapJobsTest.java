/*
 * Tests the app's SOAP client classes against a local stub server, set up on a fresh temporary
 * data folder before each test and stopped after it. Each test either sends slips through
 * Slips.send and reads them back, or calls a stub endpoint directly. The command objects are
 * always run, then executed, before their target lists are checked.
 */
package jp.garmerix.bizrails;

import static jp.garmerix.Slips.sale;
import static jp.garmerix.Slips.slip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import jp.garmerix.Slips;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisais;
import jp.garmerix.model.Product;
import jp.garmerix.model.Strings;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.BizDeploySoap;
import jp.garmerix.module.BizEasySetupSoap;
import jp.garmerix.module.BizMeisaiSoap;
import jp.garmerix.module.BizPurchaseSoap;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.service.SrvWebServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SoapServer;

/**
 * The SOAP jobs against the company server's replacement, reached through the app's server
 * settings (127.0.0.1) and, for the fixed https hosts, the run's hosts file.
 */
@RunWith(RobolectricTestRunner.class)
public class SoapJobsTest {
	private SoapServer m_server;
	private File m_data;
	private Context m_context;

	@Before
	public void setUp() throws Exception {
		// The stub keeps its data in this folder, so no test sees another's slips;
		// versionCheckRefusesAMismatch writes a version file into it.
		m_data = Files.createTempDirectory("soapdata").toFile();
		m_context = RuntimeEnvironment.getApplication();
		m_server = Slips.soapServer(m_data, m_context);
	}

	@After
	public void tearDown() {
		m_server.stop();
	}

	/**
	 * Builds the connection info from the app's stored server settings and uses the configured
	 * address as the resolved one, for the classes that take a WebServiceInfo.
	 */
	private WebServiceInfo webInfo() {
		WebServiceInfo info = new WebServiceInfo();
		SrvWebServiceInfo.readFromPref(info, m_context);
		info.setResolvedAddress(info.getAddress());
		return info;
	}

	private void send(Invoice inv) throws Exception {
		Slips.send(inv, m_context);
	}

	@Test
	public void salesHistoryIsReadInPagesAndSearched() throws Exception {
		// Three slips, numbered 0 to 2 and dated 2024/05/10 to 2024/05/12 by appending the number,
		// with two lines each, so six lines in all.
		for (int denid = 0; denid < 3; denid++) {
			Invoice inv = slip(1, 101, "山田商店", "2024/05/1" + denid, denid);
			inv.items().add(sale("A-100", "工具セット", 12000, 1, 0));
			inv.items().add(sale("B-200", "オイル", 800, 2, 0));
			send(inv);
		}
		Meisais mdls = new Meisais();
		mdls.setItemsNodeName("items");
		mdls.setLoadXmlReverse(true);
		BizMeisaiSoap soap = new BizMeisaiSoap(m_context);

		// 4900/01/01 comes after every slip's date, and four of the six lines come back.
		CmdMeisaiFromSoap cmd = new CmdMeisaiFromSoap(mdls, soap.getReadMethod(101, 1, BasLib.toBtrDate(BasLib.toDate("4900/01/01")), 0, 0, 4));
		cmd.run();
		cmd.execute();
		assertEquals("read", cmd.name());
		assertEquals(4, cmd.lastReadCount());
		// Oldest first: the first line is row 1 of the second slip.
		assertEquals(1, mdls.get(0).inv().denid());
		assertEquals(1, mdls.get(0).rowNum());

		// The next page starts from the date of the oldest line read so far. The two remaining
		// lines bring the list to six, with slip 0 now first.
		cmd = new CmdMeisaiFromSoap(mdls, soap.getReadMethod(101, 1, BasLib.toBtrDate(mdls.get(0).date()), 1, 0, 4));
		cmd.run();
		cmd.execute();
		assertEquals(2, cmd.lastReadCount());
		assertEquals(6, mdls.size());
		assertEquals(0, mdls.get(0).inv().denid());

		// The list drops from six lines to three, so the search results replace its contents
		// rather than being added to them; each slip has one オイル line.
		cmd = new CmdMeisaiFromSoap(mdls, soap.getFindMethod(101, 1, "オイル", "", "", 50));
		cmd.run();
		cmd.execute();
		assertEquals(3, mdls.size());
		assertEquals("B-200", mdls.get(2).code());
	}

	@Test
	public void purchaseHistoryOfAProduct() throws Exception {
		Invoice order = slip(5, 1, "サンプル商事株式会社", "2024/05/10", 1501);
		order.items().add(sale("A-100", "工具セット", 7000, 3, 0));
		order.items().add(sale("B-200", "オイル", 500, 1, 0));
		send(order);
		Meisais mdls = new Meisais();
		mdls.setItemsNodeName("items");
		CmdHistoryFromSoap cmd = new CmdHistoryFromSoap(mdls, new BizPurchaseSoap(m_context).getReadMethod("A-100"));
		cmd.run();
		cmd.execute();
		assertEquals(1, mdls.size());
		// The price sent as 7000 is stored as 700000, that is, 100 times the entered price.
		assertEquals(700000, mdls.get(0).tradePrice());
	}

	@Test
	public void sojProductLookupAndCodeList() throws Exception {
		Product product = new Product();
		Strings codes = new Strings();
		CmdProductLoadFromSoap load = new CmdProductLoadFromSoap(product, codes, "A-100");
		load.run();
		load.execute();
		assertEquals("工具セット", product.desc());
		assertEquals(1200000, product.price1());
		assertEquals(40000, product.availableQty());

		// An unknown code lists the codes it starts.
		load = new CmdProductLoadFromSoap(product, codes, "A-1");
		load.run();
		load.execute();
		// The same code list is filled here, while the earlier lookup filled the product.
		assertEquals(2, codes.size());

		CmdProductListFromSoap list = new CmdProductListFromSoap(codes, "B");
		list.run();
		list.execute();
		// The list call replaces the codes with those starting with B, leaving just B-200.
		assertEquals(1, codes.size());
		assertEquals("B-200", codes.get(0));
	}

	@Test
	public void deployAndUndeployAWorkspace() throws Exception {
		BizDeploySoap soap = new BizDeploySoap(webInfo());
		String serial = soap.getSerial();
		assertEquals("SRV-0001", serial);
		// Each status and workspace check here is made after startDeploy or startUnDeploy has
		// returned.
		soap.startDeploy(serial);
		assertEquals("34", soap.deployStatus(serial));
		assertTrue(Integer.parseInt(soap.workSpaceNumber(serial)) > 0);
		soap.startUnDeploy(serial);
		assertEquals("66", soap.deployStatus(serial));
		assertEquals("0", soap.workSpaceNumber(serial));
	}

	@Test
	public void versionCheckRefusesAMismatch() throws Exception {
		assertTrue(new GarmeRixSoap(webInfo()).checkVersion());
		// With 8 written to the stub's version file, the same check now returns false.
		Files.write(new File(m_data, "version").toPath(), "8".getBytes());
		assertEquals(false, new GarmeRixSoap(webInfo()).checkVersion());
	}

	@Test
	public void theLicenceServerRefusesEasySetup() {
		// fail() throws an AssertionError, which is not an Exception and so escapes the catch; the
		// test passes only if the call throws an exception whose message names the licence server.
		try {
			new BizEasySetupSoap().getSetupValues(1234, 5678);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("ライセンスサーバー"));
		}
	}
}
