/*
 * Hosts the app's eight-tab main screen and runs a startup chain before it: license agreement,
 * runtime permissions, then a one-time easy setup that fetches account and license values over
 * SOAP. The chain moves through callbacks. onCreate opens the license screen or asks for
 * permissions, then onActivityResult and onRequestPermissionsResult take the next step, and a
 * refused step finishes the activity. The static instance lets other screens reach this activity
 * for the back key, the title caption and a shared pressed-state drawable. Options menu calls are
 * passed to the activity shown in the current tab, and the static preparing flag blocks re-entry.
 */
package jp.garmerix.bizrails;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Method;

import jp.garmerix.AndroidSDCard;
import jp.garmerix.IEasySetupCompListener;
import jp.garmerix.PrelistIndexMgr;
import jp.garmerix.dialogs.AuthUser;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Bmon;
import jp.garmerix.model.Corp;
import jp.garmerix.model.License;
import jp.garmerix.model.PreLists;
import jp.garmerix.module.BizEasySetupSoap;
import jp.garmerix.module.DefaultPrinter;
import jp.garmerix.module.PreListModule;
import jp.garmerix.service.SrvLicense;
import jp.garmerix.service.SrvMdl;
import jp.garmerix.service.logger;

public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener, DialogInterface.OnClickListener
{
	/**
	 * Set in onCreate to the running activity; backPressed and getDefaultStateListDrawable reach
	 * the activity through it.
	 */
	public static MainActivity instance;
	/**
	 * Re-entry guard shared by onOptionsItemSelected and onPrepareOptionsMenu, so a forwarded call
	 * that comes back here returns false instead of looping.
	 */
	public static boolean preparing = false;
	public static final int ID_REQUEST_ENABLE_BT = 1;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
	private static final int LICAGREE_ACTIVITY = 1000;
	/**
	 * ARGB row colours: even rows are fully transparent, odd rows a faint translucent white.
	 */
	public static final int COLOR_LISTVIEW_EVEN = 0x00000000;
	public static final int COLOR_LISTVIEW_ODD = 0x27ffffff;
	private static final int START_TABVIEW_INDEX = 0;
	/**
	 * Tab indicator height in scaled pixels; initTab multiplies it by scaledDensity.
	 */
	private static final int TAB_HEIGHT = 30;

	private static final int MENU_MAIN_SETTINGS = 10001;

	/**
	 * Tags follow the order in which initTab adds the tabs, so each tag matches the TAB_INDEX
	 * constant with the same suffix.
	 */
	public static final String TABID_PLELIST = "tab1";
	public static final String TABID_SALES = "tab2";
	public static final String TABID_SALESORDER = "tab3";
	public static final String TABID_PURCHASEORDER = "tab4";
	public static final String TABID_REPORTDAILY = "tab5";
	public static final String TABID_CREDIT = "tab6";
	public static final String TABID_SOJVIEW = "tab7";
	public static final String TABID_SOJSTOCK = "tab8";

	public static final int TAB_INDEX_PLELIST = 0;
	public static final int TAB_INDEX_SALES = 1;
	public static final int TAB_INDEX_SALESORDER = 2;
	public static final int TAB_INDEX_PURCHASEORDER = 3;
	public static final int TAB_INDEX_REPORTDAILY = 4;
	public static final int TAB_INDEX_CREDIT = 5;
	public static final int TAB_INDEX_SOJVIEW = 6;
	public static final int TAB_INDEX_SOJSTOCK = 7;

	/**
	 * Set while onTabChanged runs, so a tab change triggered from inside it is ignored.
	 */
	private boolean m_tabChanging = false;
	private TabHost m_tabHost;
	private boolean m_isTablet = false;

	/**
	 * The tab activity whose menu onPrepareOptionsMenu last built; when a different one is
	 * current, the menu is rebuilt.
	 */
	static Activity cuurentActivity ;

	/**
	 * Shows a dialog that cannot be cancelled by back, asks for two numeric ids, turns them into
	 * account and license data through BizEasySetupSoap, and marks setup done. What follows
	 * depends on the context. MainActivity and PreListActivity get a completion message, any other
	 * caller is told through IEasySetupCompListener, and cancelling finishes act only when the
	 * context is a MainActivity.
	 */
	static public void showSetupDialog(final Context context, final Activity act,final DialogInterface.OnClickListener listener)
	{
		LayoutInflater factory = LayoutInflater.from(context);
		final View layout = factory.inflate(R.layout.easy_setup_dialog, null , false);

		AlertDialog.Builder builder = new AlertDialog.Builder(context,0);

		builder.setTitle(context.getString(R.string.setup_title)).setView(layout).setCancelable(false);
		
		builder.setMessage(context.getString(R.string.setupMessage));

		// Shared by the Cancel button, empty input and failed lookups. With MainActivity as the
		// context the activity is finished, so the app is not usable before setup; other callers
		// get listener.onClick(null, 1). Nothing happens when act is null.
		final DialogInterface.OnClickListener cancel =new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//MainActivityから呼ばれた場合はキャンセルするとActivityを終了する
				if(act != null)
				{
					if(context instanceof MainActivity) 
					{
						act.finish();
					}
					else
					{
						if(listener != null)
							listener.onClick(null, 1);
					}
				}
			}
		};


		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// Stores the easySetup flag that isSetup reads, so the dialog is not offered again at
			// startup.
			public void saveSetup()
			{
		        SharedPreferences preferences = context.getSharedPreferences("preferences", MODE_PRIVATE);
		        SharedPreferences.Editor editor = preferences.edit();
		        editor.putBoolean("easySetup",true);
		        editor.commit();
			}
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// The listener is notified before the input is checked, so it fires even when
				// fields are empty or the lookup fails; in those cases the cancel path can call it
				// a second time.
				if(listener != null)
				{
					listener.onClick(null, 1);
				}
				EditText editUserName = (EditText)layout.findViewById(R.id.editUserName);
				EditText editPasswd = (EditText)layout.findViewById(R.id.editPasswd);
				
				String userName = editUserName.getText().toString();

				String passwd  = editPasswd.getText().toString();
				// Either field being empty counts as a cancel, which for MainActivity ends the
				// activity.
				if(userName.length() == 0 || passwd.length() == 0)
				{
					cancel.onClick(dialog, which);
					return;
				}
				try
				{
					BizEasySetupSoap setupSoap  = new BizEasySetupSoap();
					// Both fields go through BasLib.toInt and are sent as ints. The reply is
					// accepted only as exactly three comma-separated values: the first two are
					// saved as the account through AuthUser, and the third is parsed into the
					// License.
					String retval = setupSoap.getSetupValues(BasLib.toInt(userName), BasLib.toInt(passwd));
					String [] values = BasLib.split(retval, ',');
					if(values.length == 3)
					{
						License lic = new License();
						lic.fromString(values[2]);
						SrvLicense.saveValueToPre(lic,context);
						AuthUser.saveAccount(context,values[0],values[1]);
						// Setup is marked done only after the license and the account are stored.
						saveSetup();
						if(  (context instanceof MainActivity ) || 
								(context instanceof PreListActivity ))
						{
							MessageDialog.show(context, context.getString(R.string.setup_title),
									context.getString(R.string.easySetupComp),null);
						}
						else
						{
							//呼び出し元のActivityへセットアップ完了を通知する
							IEasySetupCompListener instEasySetup = (IEasySetupCompListener)act;
							if(instEasySetup != null)
							{
								instEasySetup.onComplite();
							}
						}
					}
					else
					{
						// Any other number of values is treated as an invalid id, and dismissing
						// the message runs the cancel path.
						MessageDialog.show(context, context.getString(R.string.setup_title),context.getString(R.string.easySetupInvalidID),cancel);
					}
				}
				catch(Exception e)
				{
					// Network or parse exceptions show their message and then also run the cancel
					// path.
					MessageDialog.show(context, context.getString(R.string.setup_title),e.getMessage(),cancel);
				}
				return;
			}
		});

		builder.setNegativeButton("Cancel", cancel);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Reads from the private "preferences" file; the result stays false until agreement has been
	 * stored there.
	 */
	private boolean  isLicenseAgreement()
	{
	    SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
	    return preferences.getBoolean("licenseAgreement",false);
	}
	/**
	 * First step of the startup chain. Without agreement it opens LicenseActivity and continues in
	 * onActivityResult; with agreement it goes straight to the permission step.
	 */
	private void showStartupDialogs ()
	{
		if(!isLicenseAgreement())
		{
		    Intent intent = new Intent(this,LicenseActivity.class);
		    // Tags the pending result with caller 3, so onWindowFocusChanged can replay it if it
		    // arrives through ActivityResultHolder.
		    ActivityResultHolder.result.setColler(LICAGREE_ACTIVITY, 3);
		    startActivityForResult(intent, LICAGREE_ACTIVITY);
		}
		else {
			showRequestPermissions();
		}
	}

	private boolean  isSetup()
	{
	    SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
	    return preferences.getBoolean("easySetup",false);
	}

	private void showRequestPermissions(){

		// The request runs only when WRITE_EXTERNAL_STORAGE, READ_CONTACTS or BLUETOOTH_CONNECT is
		// missing, and it then asks for five permissions; with all three granted the code moves on
		// to the setup check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 外部ストレージへの書き込みなどの許可を与えるかを確認
			if ((MainActivityPermissions.checkPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					|| (MainActivityPermissions.checkPermission(this,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
					|| (MainActivityPermissions.checkPermission(this,Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
			){


				// 説明表示が不要な権限がある場合は要求回数を記録する
				if (!MainActivityPermissions.shouldShowRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
				|| !MainActivityPermissions.shouldShowRationale(this,
						Manifest.permission.READ_CONTACTS)
						|| !MainActivityPermissions.shouldShowRationale(this,
						Manifest.permission.WRITE_CONTACTS)
				|| !MainActivityPermissions.shouldShowRationale(this,
						Manifest.permission.BLUETOOTH_CONNECT)
				|| !MainActivityPermissions.shouldShowRationale(this,
						Manifest.permission.BLUETOOTH_SCAN)
				) {


					// This counter is kept in the default shared preferences under APP_ALT, not in
					// the "preferences" file that holds the setup flags.
					final SharedPreferences pref =
							PreferenceManager.getDefaultSharedPreferences(this);
					int count = pref.getInt("APP_ALT",0);

					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("APP_ALT",count + 1);
					editor.commit();
				}
				// The answer arrives in onRequestPermissionsResult under this request code.
				MainActivityPermissions.requestPermissions(this, new String[]{
								Manifest.permission.WRITE_CONTACTS,Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_SCAN
						},
						MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}else{
				if(!isSetup())
				{
					showSetupDialog(MainActivity.this,MainActivity.this,null);
				}
			}
		}else{
			// Android 5系以下の場合
			// 常に許可されている（インストール時にユーザが許可）
			if(!isSetup())
			{
				showSetupDialog(MainActivity.this,MainActivity.this,null);
			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
				// Only the first two results decide, and by the order of the request array these
				// are WRITE_CONTACTS and READ_CONTACTS. A denial of either, or fewer than two
				// results, finishes the activity.
				if (grantResults.length >= 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
					&& (grantResults[1] == PackageManager.PERMISSION_GRANTED)){
					// 許可された場合
					if(!isSetup())
					{
						showSetupDialog(MainActivity.this,MainActivity.this,null);
					}
				}else{
					// 許可されなかった場合
					finish();
				}
				break;
			}
		}
	}
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			// Replays a result held in ActivityResultHolder for caller 3 (the license screen) once
			// focus returns, then resets the holder so the result is handled only once.
			if(ActivityResultHolder.result.coller == 3)
			{
				if(ActivityResultHolder.result.resultReady)
				{
					onActivityResult(ActivityResultHolder.result.opr,ActivityResultHolder.result.ret,ActivityResultHolder.result.data);
					ActivityResultHolder.result.reset();
				}
			}
			
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// The stored agreement flag decides, not resultCode: if agreement is still missing the app
		// ends, otherwise it moves on to permissions.
		if(requestCode == LICAGREE_ACTIVITY)
		{
			if(!isLicenseAgreement()){
				finish();
			}
			else
			{
				showRequestPermissions();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Starts the startup chain before super.onCreate and before the layout is set; later steps
    	// continue in onActivityResult or onRequestPermissionsResult.
    	showStartupDialogs();

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features can only be requested before
        // content is added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// File logging is switched on only when the WRITE_APP_LOG preference is set.
		if(preferences.getBoolean("WRITE_APP_LOG",false))
		{
			logger.create(AndroidSDCard.BIZFOLDER + "bizrails_app.txt");
		}
		logger.append("Main", "onCreate called");

        setContentView(R.layout.main);

		if(instance != this )
		{
			instance = this;
			logger.append("Main", "set instance");
		}
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The device counts as a tablet when the display height in dp is above 800. For example,
		// 1920 px at density 2.0 gives 960 dp, so the tab scroll strip is set to 48 dp, which is
		// (int)(48 * 2.0 + 0.5) = 96 px.
		int wx = windowManager.getDefaultDisplay().getHeight();
		float density = getResources().getDisplayMetrics().density;
		if(wx / density > 800)
		{
			HorizontalScrollView hsView = (HorizontalScrollView)findViewById(R.id.HorizontalScrollView);
			ViewGroup.LayoutParams params = hsView.getLayoutParams();
			int height = (int)(48 * density + 0.5f);
			params.height = height;
			m_isTablet = true;
		}
		// Loads the Bmon and Corp singletons before the tabs are built.
		SrvMdl service = new SrvMdl(null);
		service.read(10018,Bmon.instance(),0,"");
		service.read(10010,Corp.instance(),0,"");
		initTab();
	}

	/**
	 * Called from onPause. It stores the current tab tag in "preferences" and the prelist position
	 * through PrelistIndexMgr, and skips both when no prelists are loaded.
	 */
	public  void saveLastAccessTab()
	{
		PreListModule module = PreListModule.instance(this);
		PreLists lists = module.preLists();
		if(lists != null)
		{
	        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putString("currentTab",  m_tabHost.getCurrentTabTag());
	        editor.commit();

	        PrelistIndexMgr.save(lists,this);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		saveLastAccessTab();
		// The default printer is disconnected every time the activity pauses.
		DefaultPrinter.disconnect();
		logger.append("Main", "onPause called");

    }
	//Listviewは選択されたアイテムの色を
	//リソースから取得して設定しないため
	//リストビュー以外の色を設定すために利用する
	public static StateListDrawable getDefaultStateListDrawable()
	{
		// Only the pressed state is filled, using the selector of the hidden listView_dummy1. When
		// instance, the view or its selector is missing, an empty StateListDrawable is returned.
		StateListDrawable ret = new StateListDrawable();
		int [] states = new int[1];
		states[0] = android.R.attr.state_pressed;
		if(MainActivity.instance != null)
		{
			ListView view = (ListView)MainActivity.instance.findViewById(R.id.listView_dummy1);
			if(view != null)
			{
				Drawable dra = view.getSelector();
				if(dra != null)
				{
					// mutate stops this drawable from sharing its constant state with others
					// loaded from the same resource, so later changes stay local to it.
					Drawable draClone = dra.mutate();
					ret.addState(states, draClone);
				}
			}
		}
		return ret;
	}
	private void initTab()
	{
		/* TabHostのインスタンスを取得します。*/
        m_tabHost = getTabHost();

        // Tabs are added in TAB_INDEX order. The three InvoiceActivity tabs differ only by the
        // kindCode extra: 1 for sales, 4 for sales order, 5 for purchase order. onTabChanged finds
        // the activities by the same codes.
        Intent intentPle = new Intent().setClass(this, PreListActivity.class);
		TabHost.TabSpec specPle = m_tabHost.newTabSpec(TABID_PLELIST)
	    .setIndicator(getString(R.string.caption_prelist),null)
	    .setContent(intentPle);
		m_tabHost.addTab(specPle);

        Intent intentSls = new Intent().setClass(this, InvoiceActivity.class);
    	intentSls.putExtra("kindCode", 1);
		TabHost.TabSpec specSls = m_tabHost.newTabSpec(TABID_SALES)
	    .setIndicator(getString(R.string.caption_sales),null)
	    .setContent(intentSls);
		m_tabHost.addTab(specSls);


    	Intent intent1 = new Intent().setClass(this, InvoiceActivity.class);
		intent1.putExtra("kindCode", 4);
		TabHost.TabSpec spec1 = m_tabHost.newTabSpec(TABID_SALESORDER)
	    .setIndicator(getString(R.string.caption_salesorder),null)
	    .setContent(intent1);
		m_tabHost.addTab(spec1);

    	Intent intentPurord = new Intent().setClass(this, InvoiceActivity.class);
		intentPurord.putExtra("kindCode", 5);
		TabHost.TabSpec specPurord = m_tabHost.newTabSpec(TABID_PURCHASEORDER)
	    .setIndicator(getString(R.string.caption_purchaseorder),null)
	    .setContent(intentPurord);
		m_tabHost.addTab(specPurord);

		Intent intentrep = new Intent().setClass(this, ReportDailyActivity.class);
		TabHost.TabSpec specrep = m_tabHost.newTabSpec(TABID_REPORTDAILY)
	    .setIndicator(getString(R.string.caption_reportdaily),null)
	    .setContent(intentrep);
		m_tabHost.addTab(specrep);



		Intent intentCredit = new Intent().setClass(this, CreditRateActivity.class);
		TabHost.TabSpec specCredit = m_tabHost.newTabSpec(TABID_CREDIT)
	    .setIndicator(getString(R.string.caption_credit),null)
	    .setContent(intentCredit);
		m_tabHost.addTab(specCredit);

		Intent intentSoj = new Intent().setClass(this, HybridViewActivity.class);
		TabHost.TabSpec specSoj = m_tabHost.newTabSpec(TABID_SOJVIEW)
	    	    .setIndicator(getString(R.string.caption_sojview),null)
	    	    .setContent(intentSoj);
		m_tabHost.addTab(specSoj);

		Intent intentSojStock = new Intent().setClass(this, SojViewActivity.class);
		TabHost.TabSpec specSojStock = m_tabHost.newTabSpec(TABID_SOJSTOCK)
	    	    .setIndicator(getString(R.string.caption_sojstock),null)
	    	    .setContent(intentSojStock);
		m_tabHost.addTab(specSojStock);

		// For example, scaledDensity 2.0 gives 30 * 2.0 = 60 px for every tab indicator.
		int height = (int)(TAB_HEIGHT * getResources().getDisplayMetrics().scaledDensity);
		TabWidget tabWidget = getTabWidget();

        for (int i=0;i < tabWidget.getChildCount(); i++) {
        	ViewGroup.LayoutParams params =  tabWidget.getChildTabViewAt(i).getLayoutParams();
        	params.height = height;
        }

        m_tabHost.setOnTabChangedListener(this);
        //最初に表示するタブを指定します。
        m_tabHost.setCurrentTab(START_TABVIEW_INDEX);
	}

    @Override
	public void onTabChanged(String tabId)
    {
    	if(m_tabChanging == false)
    	{
    		m_tabChanging = true;
    		// Makes onPrepareOptionsMenu run again, so the menu follows the activity of the newly
    		// shown tab.
    		invalidateOptionsMenu();
    		InputMethodManager inputManager =
                    (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		if(getCurrentFocus() != null)
    		{
	    		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    		}
    		// On the sales and sales order tabs, the InvoiceActivity registered under kind code 1
    		// or 4 is told to move to customer selection; nothing happens if that activity does
    		// not exist yet.
    		if(tabId.equals(TABID_SOJSTOCK) == false)
    		{
    			if(tabId.equals(TABID_SALES))
    			{
    				InvoiceActivity act = InvoiceActivityManager.instance().getActivity(1);
    				if(act != null)
    				{
    					act.moveToSelCstm();
    				}
    			}
    			else if(tabId.equals(TABID_SALESORDER))
    			{
    				InvoiceActivity act = InvoiceActivityManager.instance().getActivity(4);
    				if(act != null)
    				{
    					act.moveToSelCstm();
    				}
    			}
    		}
    		m_tabChanging = false;
    	}
    }
	/**
	 * Either view may be absent from the layout, so each is set only if it is found.
	 */
	public void setAppCaption(String caption,String information)
	{
		TextView tv = (TextView)findViewById(R.id.title);
		TextView tvInformation = (TextView)findViewById(R.id.titleInformation);
		if (tv != null )
		{
			tv.setText(caption);
		}
		if (tvInformation != null)
		{
			tvInformation.setText(information);
		}
	}

	/**
	 * Answers the exit confirmation from backPressed1. The positive button releases the AuthUser
	 * state and finishes the activity; other buttons leave the app open.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == AlertDialog.BUTTON_POSITIVE )
		{
			AuthUser.release();
			finish();
			logger.append("Main", "finish called");
		}
	}
	/**
	 * Requires instance, which onCreate sets.
	 */
	public static void backPressed()
	{
		instance.backPressed1();
	}

	public void backPressed1()
	{
		TabHost tab = getTabHost();
		// On the first tab, back asks whether to quit; on any other tab it returns to the first
		// tab.
		if(tab.getCurrentTab() == 0 )
		{
			MessageDialog.show(instance, getString(R.string.app_name),
					getString(R.string.app_name) + "を終了します。\r\nよろしいですか？", this);
		}
		else
		{
			tab.setCurrentTab(START_TABVIEW_INDEX);
		}

	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		super.onCreateOptionsMenu(menu);
		// Settings item with order 1000, shown in the action bar when there is room.
		MenuItem item = menu.add(0, MENU_MAIN_SETTINGS,1000 , R.string.settingsTitle_setting);


		item.setIcon(R.drawable.ic_menu_gear);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
    }
	/**
	 * With the framework bool config_showNavigationBar present, the qemu.hw.mainkeys property
	 * overrides it: "1" means no bar, "0" keeps true, and any other value, including the "" used
	 * when reflection fails, falls back to the config value. Without that resource, a device with
	 * no permanent menu key counts as having a bar.
	 */
	public static boolean hasNavigationBar(Context context){
	    Resources rs = context.getResources();

	    boolean hasNavBar = true;

	    // CHECK 1: Config settings early devices and others may have
	    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
	    if (id != 0) {
	        // CHECK 2: Some devices use SystemProperty settings to override it
	        String sNavBarOverride = null;
	        try {
	            Class<?> c = Class.forName("android.os.SystemProperties");
	            Method m = c.getDeclaredMethod("get", String.class);
	            m.setAccessible(true);
	            sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
	        } catch (Throwable e) {
	            e.printStackTrace();
	            sNavBarOverride = "";
	        }
	        boolean configNavBar = rs.getBoolean(id);
	        if ("1".equals(sNavBarOverride)) {
	            hasNavBar = false;
	        }else if (!"0".equals(sNavBarOverride)) {
	            hasNavBar = configNavBar;
	        }
	        return hasNavBar;
	    }

	    // CHECK 3: More modern API
	    return !ViewConfiguration.get(context).hasPermanentMenuKey();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns false while another call is in progress, so a forwarded call cannot re-enter.
		if(preparing)
			return false;
		preparing = true;
		// Settings is handled here; every other item is passed to the current tab's activity, and
		// true is returned whether or not that activity handled it.
		if(item.getItemId() == MENU_MAIN_SETTINGS )
		{
			Intent intent = new Intent(this,PrefActivity.class);
			startActivity(intent);
			preparing = false;
			return true;
		}
		hasNavigationBar(this);
		Activity activity = getCurrentActivity();
		if(activity != this && activity != null)
			activity.onOptionsItemSelected(item);
		preparing = false;
		return true;
	}
	@Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
		if(preparing)
			return false;
		preparing = true;
		Activity activity = getCurrentActivity();
		boolean ret = true;
		// When the tab activity has changed since the last call, the menu is cleared, including
		// the settings item added here, and that activity rebuilds it. If its onCreateOptionsMenu
		// returns false, prepare is skipped and the false return hides the menu. With no child
		// activity the menu is left as it is.
		if(activity != this && activity != null && menu != null)
		{
			if(cuurentActivity != activity)
			{
				menu.clear();
				ret = activity.onCreateOptionsMenu(menu);
			}
			if(ret)
			{
				activity.onPrepareOptionsMenu(menu);
			}
		}
		cuurentActivity = activity;
		preparing = false;
		return ret;
    }
    /**
     * True once onCreate has sized the tab strip for a display taller than 800 dp.
     */
    public boolean isTablet()
    {
    	return m_isTablet;
    }
}
