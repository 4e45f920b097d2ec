/*
 * Shows sales history as a paged list that is loaded over SOAP. Once the user check passes,
 * readMeisai fetches the first READCOUNT rows. The header's read-more button fetches further rows,
 * keyed on the first list entry. The search bar replaces the list with up to READCOUNT_SEARCH
 * matches. Every load goes through doSoapExecute, which fills the shared m_mdls in a command run
 * behind a progress dialog and reports to onExecComplete; that method settles paging, adapter
 * refresh and scroll. Long-pressing a row offers catalog pages, copying its code, or a receipt
 * print, whose printer connection also ends in onExecComplete.
 */
package jp.garmerix.bizrails;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.sql.Date;
import java.util.ArrayList;

import jp.garmerix.WebContent;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.soap.SoapMethod;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.model.Meisais;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.BizMeisaiSoap;
import jp.garmerix.module.GarmeRixSoap;
import jp.garmerix.module.DefaultPrinter;
import jp.garmerix.module.PreListModule;
import jp.garmerix.module.TenkeyboadAdapter;
import jp.garmerix.module.WebInfoModule;
import jp.garmerix.service.SrvPrintData;
import jp.garmerix.service.SrvTenkeyPref;
import jp.garmerix.service.SrvWebServiceInfo;
import jp.garmerix.view.DetectableSoftKeyLayout;

/**
 * 販売履歴表示
 *
 */
public class SalesHistoryListActivity extends InvMeiBaseActivity implements OnExecCompleteListner
		, DialogInterface.OnClickListener, DetectableSoftKeyLayout.OnSoftKeyShownListener {
	/**
	 * Inflated once by addListHeader and attached as a list header that carries the read-more
	 * button; null until doBeforeSetListAdapter runs.
	 */
	private View m_listHeaderView = null;
	private AuthUser m_au = AuthUser.instance();
	/**
	 * Filled in item1, item2, item3 order; onSearchClick reads indexes 0 to 2 as s1 to s3.
	 */
	private ArrayList<EditText> m_edtSearchItems = new ArrayList<EditText>();
	private final static int MENU_ID_SEARCH = Menu.FIRST;
	private WebInfoModule m_webinfoModule = null;
	private TenkeyboadAdapter m_tenkey;

	/**
	 * onExecComplete shows read-more only when a "read" command returned exactly this many rows,
	 * so a full page is taken as a hint that more rows exist.
	 */
	private static final int READCOUNT = 20;
	private static final int READCOUNT_SEARCH = 50;
	/**
	 * Set from intent extras by readMeisai and reused by readMeisaiMore and findMeisai, so those
	 * two depend on readMeisai having run first.
	 */
	private int m_id;
	private int m_kbn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DetectableSoftKeyLayout layout = (DetectableSoftKeyLayout)findViewById(R.id.saleslist_detectableSoftKeyLayout);
		// The layout reports soft keyboard changes to onSoftKeyShown, which toggles the ten-key
		// panel.
		layout.setListener(this);

		m_tenkey = new TenkeyboadAdapter(this,(LinearLayout)findViewById(R.id.saleslist_tenkey));

		Button btn = (Button)findViewById(R.id.btnSearchClose);
		UiUtilty.setBackground(btn,MainActivity.getDefaultStateListDrawable());

		m_edtSearchItems.add((EditText)findViewById(R.id.item1));
		m_edtSearchItems.add((EditText)findViewById(R.id.item2));
		m_edtSearchItems.add((EditText)findViewById(R.id.item3));

		setSearchWindowVisibility(false);
		// Long presses on rows now reach onCreateContextMenu.
		registerForContextMenu(m_listView);
	}

	@Override
	protected Meisais getMdls(Bundle extras) {
		Meisais mdls = new Meisais();
		mdls.setKindCode(1);
		mdls.setItemsNodeName("items");
		mdls.setLoadXmlReverse(true);

		return mdls;
	}

	@Override
	protected int getLayout() {
		return R.layout.saleslist_main;
	}

	@Override
	protected String getLTitle() {
		return getString(R.string.seleslist_title);
	}

	@Override
	protected String getRTitle(Bundle extras) {
		// Reads the "custmCaption" extra, so the extras bundle must not be null.
		return extras.getString("custmCaption");
	}

	@Override
	protected void doBeforeSetListAdapter() {
		// Runs before the adapter is set, because ListView header views are expected to be added
		// before setAdapter.
		addListHeader();
	}

	@Override
	protected void doCreateAfter(Bundle savedInstanceState) {
		m_webinfoModule = new WebInfoModule(this);

		// m_au.check gets this activity as its dialog listener, so onClick resumes the read after
		// the check; an already passed check reads at once.
		if(! m_au.result()){
			m_au.check(this,this);
        } else {
        	readMeisai();
        }
	}

	public void onClick(DialogInterface dialog, int which) {
        // If the check still failed, nothing is read and the list stays empty.
        if(m_au.result()){
        	readMeisai();
        }
	}

	private GarmeRixSoap getGarmeRixSoap(){
  	     // Any exception from reading the web info or building the client is shown in a dialog,
  	     // and null is returned so callers skip the request.
  	     try {
  	    	WebServiceInfo info = m_webinfoModule.webInfo();
			return new GarmeRixSoap(info);
		} catch (Exception e) {
			MessageDialog.show(this,getString(R.string.seleslist_title), e.getMessage(),null);
		}
		return null;
	}
	
	/**
	 * Picks the service by workspace setting: with at least one deployed workspace the GarmeRix
	 * service is used, otherwise BizMeisaiSoap. Returns null only when the GarmeRix service
	 * could not be built.
	 */
	private SoapMethod getSoapMethod(int id,int kbn,int btrDate,int dennum,int r1,int r2){
		SoapMethod mt = null;
		WebServiceInfo info = new WebServiceInfo();
		SrvWebServiceInfo.readFromPref(info,this);
		if(info.deployedWorkSpaceNum() > 0){
   	       GarmeRixSoap bizSoap = getGarmeRixSoap();
 		   if(bizSoap != null){
 		     mt = bizSoap.getReadInvMeiByCstmMethod(1,id, kbn, btrDate, dennum, r1, r2);
 		   }
		}else{
		   BizMeisaiSoap soap = new BizMeisaiSoap(this);
		   mt =  soap.getReadMethod(id, kbn, btrDate, dennum,r1,r2);
		}
		return mt;
	}
	
	private void readMeisai() {
		Bundle extras = this.getIntent().getExtras(); 
		m_id=extras.getInt("id");
		m_kbn = extras.getInt("kbn");
		// Fixed start date built with the deprecated year/month/day constructor; together with
		// dennum 0 and offset 0, it requests the first page.
		Date d = new Date(3000,0,1);
		SoapMethod mt = getSoapMethod(m_id,m_kbn,BasLib.toBtrDate(d),0,0,READCOUNT);
		if(mt != null) doSoapExecute(mt);
	}

	private void readMeisaiMore() {
		// Does nothing on an empty list. Otherwise it sends the entry at index 0's invoice number,
		// date and rowNum minus 1. Example: a rowNum of 21 gives r1 20 and asks for another
		// READCOUNT rows.
		if(m_mdls.size() > 0){
			Meisai mdl = m_mdls.get(0);
			int dennum = mdl.inv().denid();
			int btrDate = BasLib.toBtrDate(mdl.date());
			int len = mdl.rowNum() - 1;
			SoapMethod mt = getSoapMethod(m_id,m_kbn,btrDate,dennum,len,READCOUNT);
			if(mt != null) doSoapExecute(mt);
		}
	}

	private void findMeisai(String s1,String s2, String s3) {
		BizMeisaiSoap soap = new BizMeisaiSoap(this);
		
		// Search always uses BizMeisaiSoap, whatever the workspace setting that getSoapMethod
		// checks.
		SoapMethod mt = soap.getFindMethod(m_id,m_kbn, s1, s2,s3,READCOUNT_SEARCH);
				
		doSoapExecute(mt);
	}

	private void doSoapExecute(SoapMethod mt){
        // The command writes results into m_mdls; the two string ids are the progress caption and
        // the error message.
        CmdMeisaiFromSoap cmd = new CmdMeisaiFromSoap(m_mdls,mt);
		ProgressCommandExecuter executer = new ProgressCommandExecuter(this,R.string.caption_synchronizationData,R.string.errorMsg);
		executer.setMessage(getString(R.string.nowReading));
		executer.setOnExecCompleteListner(this);				
		executer.execute(cmd,true);
	}

	private void addListHeader(){
		// Guard so that repeated calls add only one header.
		if(m_listHeaderView == null){
		   m_listHeaderView = LayoutInflater.from(this).inflate(R.layout.saleslist_list_header, null, false);
		   m_listView.addHeaderView(m_listHeaderView);

		   Button btn = (Button)m_listHeaderView.findViewById(R.id.btnReadMore);
		   UiUtilty.setBackground(btn,MainActivity.getDefaultStateListDrawable());
		}
	}
	
	private void setListHeaderVisibility(boolean value){
		if(m_listHeaderView != null){
		   Button btn = (Button)m_listHeaderView.findViewById(R.id.btnReadMore);
		   // Only the button is hidden; the header view itself stays in the list.
		   btn.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	}
	
	public void onClickReadMore(View v){
		readMeisaiMore();
	}
	
	public void onExecComplete(Method m) {
		// Commands are told apart by name; any name other than the printer connection is cast to
		// CmdMeisaiFromSoap.
		if(m.name().equals("CmdPrinterConnection")){
			if(m.resultStatus() == 0) {
				doPrintInvoice();
		    } else{
		    	MessageDialog.show(this, getString(R.string.bt_title),
			    	getString(R.string.errorMsg_connect_BT) + m.resultString(),null);
			}
		} else { 
			if(m.resultStatus() == 0) {
			   CmdMeisaiFromSoap cmd = (CmdMeisaiFromSoap)m;
		       // Example: a "read" that returns 20 rows shows read-more, while 13 rows, or a
		       // command with another name, hides it.
		       if(cmd.lastReadCount() == READCOUNT && m.name().equals("read")){
			       setListHeaderVisibility(true);
		       } else {
			       setListHeaderVisibility(false);
		       }
		    
		       m_adapter.notifyDataSetChanged();
		       // While the list holds at most READCOUNT rows, the scroll target is lastReadCount.
		       // After further pages it is lastReadCount minus 2. Example: a second page of 20
		       // makes 40 rows and scrolls to 18.
		       if(m_mdls.size() <= READCOUNT){
		    	   scrollPosition(cmd.lastReadCount());
			   } else { 
			       scrollPosition(cmd.lastReadCount() - 2);
			   }
		       showStatus();
			} else { 
			   MessageDialog.show(this, getString(R.string.errorTitle_getMeisai),
			    	m.resultString(), null);
			}
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		MenuItem findMenu = menu.add(0, MENU_ID_SEARCH, 1000, R.string.txt_searchItem);
		findMenu.setIcon(R.drawable.ic_menu_search);
		// Order 1000 and SHOW_AS_ACTION_ALWAYS keep search as a toolbar icon.
		findMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()){
		case MENU_ID_SEARCH:
			setSearchWindowVisibility(true);
			break;
		}
		// Returns true for every item, including ones not handled here.
		return true;
	}
	
	public void onSearchCloseClick(View v){
		setSearchWindowVisibility(false);
	}

	public void onSearchClick(View v){
		// The old rows are cleared and the view refreshed before the request.
		m_mdls.clear();
		m_adapter.notifyDataSetChanged();
		String s1=m_edtSearchItems.get(0).getText().toString();
		String s2=m_edtSearchItems.get(1).getText().toString();
		String s3=m_edtSearchItems.get(2).getText().toString();

		// When all three fields are empty, it falls back to the normal first-page read instead of
		// a search.
		if(s1.equals("") && s2.equals("") && s3.equals("")){
			readMeisai();
		} else {
			findMeisai(s1,s2,s3);
		}
		
		setSearchWindowVisibility(false);
	}
	
	private void setSearchWindowVisibility(boolean value){
		// Search mode swaps the normal toolbar for the search bar and back again.
		RelativeLayout v1=(RelativeLayout)findViewById(R.id.toolbar_usually);
		v1.setVisibility(value ? View.GONE : View.VISIBLE);

		LinearLayout v2=(LinearLayout)findViewById(R.id.toolbar_search) ;
		v2.setVisibility(value ? View.VISIBLE : View.GONE);
		
		// On leaving search mode, the keyboard is hidden for each input's window.
		if(!value){
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    for (int i = 0; i < m_edtSearchItems.size(); i++) {
		        inputMethodManager.hideSoftInputFromWindow(
		        		m_edtSearchItems.get(i).getWindowToken(), 0);
		    }
		}
	}
	
	@Override
	public void onSoftKeyShown(boolean shown) {
		boolean v = SrvTenkeyPref.instance(this).getTenkeyVisible();
		// The ten-key panel shows only while the soft keyboard is up and the ten-key preference is
		// on.
		m_tenkey.setVisiblity(shown && v ? View.VISIBLE : View.GONE);
	}

	private void doPrintInvoice(){
		try {
  		   // Prints m_contextInvoice, which the context menu set before it connected the printer;
  		   // exceptions go to a dialog.
  		   DefaultPrinter.instance(this).print(SrvPrintData.receiptDataNormal(m_contextInvoice,this),this);
		} catch (Exception e) {
			MessageDialog.show(this,getString(R.string.bt_title), e.getMessage(),null);
		}
	}

	private static final int CONTEXT_SHOW_CATALOG = 1;
	private static final int CONTEXT_SHOW_PARTS_CATALOG = 2;
	private static final int CONTEXT_COPY_PROD_TO_CLIPBORAD = 3;
	private static final int CONTEXT_PRINT_INVOICE = 4;
	/**
	 * Set while the menu is built and read when an entry is chosen.
	 */
	private Meisai m_contextlItem;
	/**
	 * Set when print is chosen and read by doPrintInvoice after the printer connects.
	 */
	private Invoice m_contextInvoice;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info =(AdapterView.AdapterContextMenuInfo)menuInfo;
		
		// info.position counts the header, and getItemAtPosition resolves that position through
		// the list's wrapped adapter.
		m_contextlItem = (Meisai)m_listView.getItemAtPosition(info.position);
		
		menu.setHeaderTitle(m_contextlItem.code());
		// Catalog entries appear only for lines whose type is 1; copy and print are always
		// offered.
		if(m_contextlItem.lineTypeSalesOrPayment() == 1){
		   menu.add(0,CONTEXT_SHOW_CATALOG, 1, "商品カタログ");
		   menu.add(0,CONTEXT_SHOW_PARTS_CATALOG, 2, "パーツリスト");
		}
		
		menu.add(0,CONTEXT_COPY_PROD_TO_CLIPBORAD, 3, "商品コードをコピー");
		
		menu.add(0,CONTEXT_PRINT_INVOICE,4,"レシート印刷");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		WebContent webCont = null;
		
		switch(item.getItemId()){		
		case CONTEXT_SHOW_CATALOG:
			// Catalog cases only pick a WebContent, which is shown with the row's code after the
			// switch.
			webCont = SnaponCatalogBuilder.createSnaponGoodsCatalog(this);
			break;
		case CONTEXT_SHOW_PARTS_CATALOG:
			webCont = SnaponCatalogBuilder.createSnaponPartsCatalog(this);
			break;
		case CONTEXT_COPY_PROD_TO_CLIPBORAD:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			if(clipboard != null){
			   ClipData data = ClipData.newPlainText("", m_contextlItem.code());
			   clipboard.setPrimaryClip(data);
			   Toast.makeText(this,m_contextlItem.code()+"をクリップボードにコピーしました",Toast.LENGTH_SHORT).show();
			}
			break;
		case CONTEXT_PRINT_INVOICE:
			m_contextInvoice = null;
			Cstm currentCstm = PreListModule.instance(this).preLists().currentCstm();
			// An invoice is built only when there is a current customer; a null from either step
			// gives a toast instead of a printer connection.
			if(currentCstm != null){
		       m_contextInvoice = m_mdls.createCompleteInvoiceAtLine(m_contextlItem,currentCstm);
			}
			if(m_contextInvoice != null){
			   // This activity is the listener, so the printer branch of onExecComplete prints
			   // once the connection succeeds.
			   InvoiceActivity.connectPrinter(this, this);
			}else{
				Toast.makeText(this,"伝票を正しく取得できませんでした。",Toast.LENGTH_SHORT).show();
			}
			break;
		}
		if(webCont != null) webCont.show(m_contextlItem.code());
		// Returns the base class result whether or not the item was handled here.
		return super.onContextItemSelected(item);
	}
}
