/*
 * Daily report screen that reads the invoices for one date through ReportDailyModule and shows
 * them in one of three panels: kubun totals, per-customer invoices and per-subject amounts. The
 * module owns the date, the tax-inclusive flag and the three lists the adapters are bound to, so a
 * refresh is a module read followed by notifying the visible panel's adapter. A read runs on
 * onResume and whenever the picked date changes. The view-type button cycles the panels, and the
 * tax toggle flips and saves the flag. Results posted to ActivityResultHolder are delivered when
 * the window regains focus, and a long press on a customer row opens that invoice.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.sql.Date;

import jp.garmerix.OnDatePickCompleteListner;
import jp.garmerix.dialogs.DatePickerDlg;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.UiUtilty;
import jp.garmerix.model.Invoice;
import jp.garmerix.module.ReportDailyModule;
import jp.garmerix.view.ToggleView;

public class ReportDailyActivity extends Activity implements
        OnExecCompleteListner, OnDatePickCompleteListner {

    /**
     * Holds the report state; the three adapters are built over its lists and call back
     * isTaxInclude for the tax columns.
     */
    private ReportDailyModule m_module = new ReportDailyModule();

    private ReportDailyTotalListAdapter m_totalAdapter;

    private ReportDailyCstmListAdapter m_cstmAdapter;

    private ReportDailySubjListAdapter m_subjAdapter;

    /**
     * Created by the first update and reused for every later read.
     */
    private ProgressCommandExecuter m_executer = null;

    private Button m_btnDate;

    private Button m_btnViewType;

    /**
     * Index of the visible panel, set only by showView to one of the VIEWTYPE constants;
     * notifyDataSetChanged keys off it.
     */
    private int m_currentIndexOfViewType = 0;

    /**
     * Panels indexed by the VIEWTYPE constants, so the order they are filled in onCreate must
     * match those values.
     */
    private LinearLayout[] m_loReportDaily = new LinearLayout[3];

    private static final int VIEWTYPE_TOTAL = 0;

    private static final int VIEWTYPE_CSTM = 1;

    private static final int VIEWTYPE_SUBJ = 2;

    private static final int VIEWTYPE_COUNT = 3;

    /**
     * Labels for the view-type button, indexed by view type.
     */
    private static final CharSequence[] m_viewTypeStrings = {"合計",
            "得意先ごと", "科目ごと"};


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportdailymain);
        m_loReportDaily[0] = (LinearLayout) findViewById(R.id.reportdailytotal);
        m_loReportDaily[1] = (LinearLayout) findViewById(R.id.reportdailycstm);
        m_loReportDaily[2] = (LinearLayout) findViewById(R.id.reportdailysubj);
        
        m_btnViewType = (Button) findViewById(R.id.reportdaily_viewType);
        UiUtilty.setBackground(m_btnViewType, MainActivity
                .getDefaultStateListDrawable());

        m_btnViewType.setPadding(5, 0, 3, 0);

        m_btnDate = (Button) findViewById(R.id.reportdaily_date);
        UiUtilty.setBackground(m_btnDate, MainActivity
                .getDefaultStateListDrawable());
        
        // The date button starts with the module's initial date.
        m_btnDate.setText(BasLib.toString(m_module.date()));
        ToggleView tv = (ToggleView)findViewById(R.id.lo_tbtn_tax); 
        tv.setTextOn("税込");
        tv.setTextOff("税抜");

        m_totalAdapter = new ReportDailyTotalListAdapter(this, m_module
                .kubunTotals());
        m_cstmAdapter = new ReportDailyCstmListAdapter(this, m_module.invs());
        m_subjAdapter = new ReportDailySubjListAdapter(this, m_module.kamokus());

        ListView lv = (ListView) findViewById(R.id.rdtotal_listView);
        lv.setAdapter(m_totalAdapter);

        lv = (ListView) findViewById(R.id.rdcstm_listView);
        lv.setAdapter(m_cstmAdapter);
        // Only the customer list gets a context menu, which is used to open an invoice.
        registerForContextMenu(lv);
        
        lv = (ListView) findViewById(R.id.rdsubj_listView);
        lv.setAdapter(m_subjAdapter);

        // Starting on the totals panel also sets the button label and the current index.
        showView(VIEWTYPE_TOTAL);
    }

    private void showView(int viewType) {
        // Shows exactly the requested panel and hides the others with GONE so they take no space;
        // an index outside 0 to 2 hides all three and leaves the label and index unchanged.
        for (int i = 0; i < VIEWTYPE_COUNT; i++) {
            if (viewType == i) {
                m_loReportDaily[i].setVisibility(View.VISIBLE);
                m_btnViewType.setText(m_viewTypeStrings[i]);

                m_currentIndexOfViewType = i;
            } else {
                m_loReportDaily[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        // Clearing the invoice list before the new read means the customer panel shows no rows
        // from an earlier read while the read runs.
        m_module.invs().clear();
        m_cstmAdapter.notifyDataSetChanged();

        super.onResume();
        MainActivity.instance.setAppCaption(getString(R.string.app_name) + " 日報", "");
                
        SharedPreferences sp = getSharedPreferences("preferences",
                MODE_PRIVATE);
        // Restores the saved tax flag; onClickTaxInclude with a null view then only syncs the
        // toggle without flipping it.
        m_module.setIsTaxInclude(sp.getBoolean("isTaxInclude", false));
        onClickTaxInclude(null);
        update(null);
    }

    public void update(MdlBase mdl) {

        if (m_executer == null) {
            m_executer = new ProgressCommandExecuter(this,
                    R.string.reportDaily_readInvoiceData, R.string.errorMsg);
        }
        m_executer.setMessage("伝票の読み取り中...");
        m_executer.setOnExecCompleteListner(this);
        // Completion comes back to onExecComplete.
        m_executer.execute(m_module.getReadInvoicesCommand(), false);
    }

    public void onExecComplete(Method mtd) {
        if (mtd.resultStatus() != 0) {
            MessageDialog.show(this, "伝票の読み取りエラー", mtd.resultString(), null);
        }
        // The visible panel is redrawn only on success.
        if (mtd.resultStatus() == 0) {
            notifyDataSetChanged();
        }
    }

    private void notifyDataSetChanged() {
        // Only the visible panel's adapter is notified; a hidden panel is refreshed when
        // onViewTypeClick switches to it.
        switch (m_currentIndexOfViewType) {
        case VIEWTYPE_TOTAL:
            m_totalAdapter.notifyDataSetChanged();
            break;
        case VIEWTYPE_CSTM:
            m_cstmAdapter.notifyDataSetChanged();
            break;
        case VIEWTYPE_SUBJ:
            m_subjAdapter.notifyDataSetChanged();
            break;
        }
    }

    public void onDateClick(View v) {
        DatePickerDlg.showDatePickerDlg(this, m_module.date());
    }

    public void onDatePickComplete(Date newDate) {
        // Picking the same date again does nothing, so no extra read is started.
        if (!m_module.date().equals(newDate)) {
            m_btnDate.setText(BasLib.toString(newDate));
            m_module.setDate(newDate);
            update(null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // A nonzero opr marks a result posted to the shared ActivityResultHolder; once ready
            // it goes through onActivityResult and is then reset, so it is handled only once.
            if (ActivityResultHolder.result.opr != 0) {
                if (ActivityResultHolder.result.resultReady) {
                    onActivityResult(ActivityResultHolder.result.opr,
                            ActivityResultHolder.result.ret,
                            ActivityResultHolder.result.data);

                    ActivityResultHolder.result.reset();
                }
            }
        }
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 with RESULT_OK finishes this screen only when the no_license extra is 1.
        if (requestCode == 2) {// ライセンスチェック 
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                int res = extras.getInt("no_license");
                if (res == 1) {// ライセンスなし
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void onBackPressed() {
        // Back goes to MainActivity instead of super, so this activity is not finished here.
        MainActivity.backPressed();
    }
    
    public void onViewTypeClick(View v) {

        // Cycles total, customer, subject and back to total, then notifies the new panel because
        // it may have been skipped while hidden.
        if (m_currentIndexOfViewType == VIEWTYPE_COUNT - 1) {
            showView(VIEWTYPE_TOTAL);
        } else {
            showView(m_currentIndexOfViewType + 1);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
       // The header is the short caption of the long-pressed invoice's customer followed by the 様
       // suffix; the single item, id 0, opens that invoice.
       AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
       // メニューにヘッダ設定
       menu.setHeaderTitle(m_module.invs().get(info.position).cstm().caption_s() + "様");
    
       // メニュー項目追加
       menu.add(0, 0, 0, R.string.prelist_sales);
   }
   
   public boolean onContextItemSelected(MenuItem item) {
       try{
           switch (item.getItemId()){
           case 0:
               // The row position indexes m_module.invs() directly, which is the list the customer
               // adapter shows in the same order.
               AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
               Invoice inv = m_module.invs().get(info.position);
               // The invoice is read through the module before it is serialized to XML and passed
               // along with the FromReportDaily flag.
               m_module.readInvoice(inv);
               Intent intent = new Intent(this, InvoiceActivity.class);
               intent.putExtra("Invoice", inv.toXml(""));
               intent.putExtra("FromReportDaily",true);
               startActivity(intent);
           }
        } catch (Exception ex) {
            // Any exception from reading or launching is shown in a message dialog instead of
            // propagating.
            MessageDialog.show(this, getString(R.string.errorTitle_callFunction),
                    ex.getMessage(), null);
        }
        return super.onContextItemSelected(item);
   }

    /**
     * Read by all three adapters to choose between tax-inclusive and tax-exclusive columns.
     */
    public boolean isTaxInclude() {
        return m_module.isTaxInclude();
    }

    public void onClickTaxInclude(View view) {
        // A null view means a sync call from onResume, so only the toggle is updated. A real click
        // flips the flag, saves it with commit so it is restored on the next resume, and redraws
        // the visible panel.
        if (view != null) {
            m_module.setIsTaxInclude(!m_module.isTaxInclude());
            SharedPreferences sp = this.getSharedPreferences("preferences",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isTaxInclude", m_module.isTaxInclude());
            editor.commit();
            notifyDataSetChanged();
        }
        ToggleView tv = (ToggleView)findViewById(R.id.lo_tbtn_tax); 
        tv.setChecked(m_module.isTaxInclude());
    }

}
