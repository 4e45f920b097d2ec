/*
 * Runs the customer pre-list screen. On creation it picks the folder to show, reusing the last
 * folder only if it was last used today, and reads the pre-list. On resume it hides the keyboard,
 * scrolls to the current entry and refreshes. Clicking a row makes it current, while context menu
 * entries and the saved tab preference switch tabs of the main activity's TabHost. Pausing closes
 * the stock service that the list adapter opened for its order rows.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TabHost;

import jp.garmerix.PrelistIndexMgr;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.Folder;
import jp.garmerix.model.PreList;
import jp.garmerix.model.PreLists;
import jp.garmerix.module.PreListModule;
import jp.garmerix.module.WebInfoModule;

/**
 * クラス名 : PreListActivity 機能 : プレリスト画面
 *
 */
public class PreListActivity extends CustmerBaseActivity {

    /**
     * Ids for the two context-menu entries and the sync option. The sync id doubles as the request
     * code when the sync screen is started for a result.
     */
    private static final int MENU_CONTEXT_SALES = 11;
    private static final int MENU_CONTEXT_SALESORDER = 12;
    private static final int MENU_MAIN_SYNCHRONIZATIONDATA = 2;

    @Override
    protected PreListModule getPreListModule() {
        return PreListModule.instance(this);
    }

    @Override
    protected ArrayAdapter<PreList> getAdapter() {
        // Wraps the module's pre-list items. onPause casts m_adapter back to PreListListAdapter,
        // so this must keep returning that type.
        return new PreListListAdapter(this, m_module.preLists().items());
    }

    /**
     * メソッド名 : onCreate 機能 : PreListActivityが初回生成される際に呼ばれるメソッドです。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the last folder if it was used today, otherwise the start folder. A missing or
        // disabled folder is not made current.
        Folder m_mdlFolder = null;
        // 最終利用日が本日の場合は前回のフォルダを使う
        if (BasLib.getDateStr().equals(PrelistIndexMgr.getLastUseDate(this)))
            m_mdlFolder = m_folderModule.findById(PrelistIndexMgr.getLastFolderId(this));

        if (m_mdlFolder == null) {
            // 前回のフォルダがない場合は開始フォルダを使う
            m_mdlFolder = m_folderModule.startFolder(true);
        }

        if (m_mdlFolder != null && !m_mdlFolder.isDisabled()) {
            m_module.setCurFolder(m_mdlFolder.id());
        }


        readPrelist();
    }

    /**
     * メソッド名 : onPause 機能 : (非 Javadoc)
     * オーバーライド先のメソッド説明を参照します @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // After the base pause, the adapter's stock service is closed; the order-row adapter
        // reopens it on its next stock lookup.
        super.onPause();
        ((PreListListAdapter) m_adapter).closeSrvStockList();
    }

    /**
     * メソッド名 : onResume 機能 : (非 Javadoc)
     * オーバーライド先のメソッド説明を参照します @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        //読み込み中でなければソフトウェアキーボードを下げる
        if (!m_module.isReading()) {
            // Hiding the keyboard and scrolling are both skipped while the module is still
            // reading, but update(null) runs either way.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_lsvPreList.getWindowToken(), 0);

            //スクロール処理
            scrollPosition(m_module.preLists().currentIndex());
        }

        update(null);
    }

    /**
     * メソッド名 : onCreateOptionsMenu 機能 : 同期メニューを追加する
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, MENU_MAIN_SYNCHRONIZATIONDATA, 0, R.string.menu_sync).setIcon(
                R.drawable.ic_menu_refresh);
        return true;

    }

    @Override
    protected boolean executeCommand(int id) {
        boolean result;
        switch (id) {
            case MENU_MAIN_SYNCHRONIZATIONDATA: {
                Intent intent
                        = new Intent(PreListActivity.this,
                        SynchronizationDataActivity.class);
                startActivityForResult(
                        intent, MENU_MAIN_SYNCHRONIZATIONDATA);
                result = true;
                break;
            }
            default: {
                result = super.executeCommand(id);
                break;
            }
        }
        return result;
    }

    /**
     * メソッド名 : update 機能 : 表示を更新し、最後に有効だったアドレスを保存する
     */
    @Override
    public void update(MdlBase mdl) {
        super.update(mdl);
        WebInfoModule.saveLastValidAddress();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.add(Menu.NONE, MENU_CONTEXT_SALES, Menu.NONE, "売上伝票");
        menu.add(Menu.NONE, MENU_CONTEXT_SALESORDER, Menu.NONE, "受注伝票");
    }

    /**
     * メソッド名 : onContextItemSelected 機能 : 選択された伝票のタブに切り替える
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        // Entry 11 switches the main TabHost to tab index 1 and entry 12 to index 2; other ids go
        // to the base class.
        switch (item.getItemId()) {
            case MENU_CONTEXT_SALES:
                MainActivity.instance.getTabHost().setCurrentTab(1);
                result = true;
                break;
            case MENU_CONTEXT_SALESORDER:
                MainActivity.instance.getTabHost().setCurrentTab(2);
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;

    }

    /**
     * メソッド名 : onItemClick 機能 : 選択項目を切り替える
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //検索表示中は何もしない
        if (m_globalSearch != null) {
            return;
        }

        super.onItemClick(parent, view, position, id);

        if (parent == m_lsvPreList) {

            // isTop is true when the clicked row's top lies within one first-visible-row height of
            // the list top. For example, rows 80 px tall and a clicked top of 50 give 50 - 80 < 0.
            // Only then is the list re-scrolled to the new current index after the refresh.
            View v = m_lsvPreList.getChildAt(0);
            boolean isTop;
            isTop = (view.getTop() - (v.getBottom() - v.getTop())) < 0;    //選択行が先頭の表示行付近にあるときtrue

            //選択項目を切り替える
            m_module.preLists().setCurrentIndex(position);
            //標準のデータをブロードキャストして更新する
            m_adapter.notifyDataSetChanged();
            //スクロール処理
            if (isTop) scrollPosition(m_module.preLists().currentIndex());
        }
    }

    public PreLists preLists() {
        return m_module.preLists();
    }

    @Override
    public void onBackPressed() {
        //検索表示中は何もしない
        if (m_globalSearch != null) {
            return;
        }

        // Outside search, back is handed to MainActivity.backPressed instead of the Activity
        // default.
        MainActivity.backPressed();
    }

    /**
     * メソッド名 : doReadPreListCompAfter 機能 : プレリスト読み込み完了後に実施する処理
     */
    @Override
    protected void doReadPreListCompAfter() {
        // プレリスト読み終わった後に、保持したタブに遷移
        TabHost tabHost = MainActivity.instance.getTabHost();
        // The tag saved under "currentTab" defaults to "tab1", and the tab is changed only when it
        // differs from the current one.
        SharedPreferences pref = getSharedPreferences("preferences",
                Context.MODE_PRIVATE);
        String currentTab = pref.getString("currentTab", "tab1");
        if (!tabHost.getCurrentTabTag().equals(currentTab)) {
            tabHost.setCurrentTabByTag(currentTab);
        }

        // タブを切り替えただけではタブの中身が変更されない。
        InvoiceActivity invActivity = null;
        // tab2 moves the invoice activity registered as 1, and tab3 the one registered as 4, to
        // the selected customer; an activity that is not registered is skipped.
        if (currentTab.equals("tab2")) {
            // 売り伝へ
            invActivity = InvoiceActivityManager.instance().getActivity(1);
            if (invActivity != null) {
                invActivity.moveToSelCstm();
            }
        }
        if (currentTab.equals("tab3")) {
            // 受注へ
            invActivity = InvoiceActivityManager.instance().getActivity(4);
            if (invActivity != null) {
                invActivity.moveToSelCstm();
            }
        }
    }

    @Override
    protected String getCaption() {
        return " プリリスト";
    }
}
