/*
 * Wraps a Dialog, either the one passed in or a new one, that edits the receipt proviso text held
 * by SrvReceiptPrintPref. The saved text is loaded in the constructor, and edits while the field
 * is focused are kept within 61 by Charset.getBytes. The field starts non-focusable, so the first
 * tap goes to onClick, which makes it editable and raises the soft keyboard. Dismissing the dialog
 * trims the text to 61 and saves it.
 */
package jp.garmerix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.library.std.Charset;
import jp.garmerix.service.SrvReceiptPrintPref;

public class ProvisoreceiptDlg implements View.OnClickListener,TextWatcher,DialogInterface.OnDismissListener {

    private Context m_context;
    private EditText m_edtProv;
    private Dialog m_dlg;
    private SrvReceiptPrintPref m_srvReceiptPrintPref;

    // コンストラクタ
    public ProvisoreceiptDlg(Context context, Dialog dlg) {
        m_context = context;
        // Dialog
        if (dlg == null) {
            dlg = new Dialog(m_context);
        }
        m_dlg = dlg;
        // レイアウト設定
        m_dlg.setContentView(R.layout.preference_provisoreceipt);
        // Saving happens on dismiss, so every way of closing the dialog stores the current text.
        m_dlg.setOnDismissListener(this);

        m_edtProv = (EditText) m_dlg.findViewById(R.id.edt_provisoreceipt);
        // プリファレンス取得
        m_srvReceiptPrintPref = new SrvReceiptPrintPref(m_context);
        m_edtProv.setText(m_srvReceiptPrintPref.getProvisoOfReceipt());
        // The saved text is set before the listener is attached, so loading it is not subject to
        // the length cut.
        m_edtProv.addTextChangedListener(this);

        // While non-focusable, a tap is delivered as a click to this object's onClick.
        m_edtProv.setFocusable(false);
        m_edtProv.setFocusableInTouchMode(false);
        m_edtProv.setOnClickListener(this);
    }

    // 幅の設定
    public void setWidth(int width) {
        int px =    width;
        // The value is applied as-is to the view with id parent.
        m_dlg.findViewById(R.id.parent).getLayoutParams().width = px;
    }

    // クリック
    public void onClick(View view) {
        m_edtProv.setFocusable(true);
        m_edtProv.setFocusableInTouchMode(true);
        m_edtProv.requestFocus();
        // Dropping the click listener after the first tap lets later taps edit the field normally.
        m_edtProv.setOnClickListener(null);
        // ソフトキーボード
        InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(m_edtProv, InputMethodManager.SHOW_FORCED);
    }

    // テキスト変化中
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = m_edtProv.getText().toString();
        // The isFocused check limits the cut to edits made after onClick has enabled focus.
        if (m_edtProv.isFocused() && Charset.getBytes(text, 1) > 61) {
            // Deletes the character just before start+count, the last inserted one, and puts the
            // cursor there; e.g. typing one character at start=10 with count=1 removes index 10
            // and sets the cursor to 10.
            m_edtProv.setText(text.substring(0, start + count - 1) +
                    text.substring(start + count, text.length()));
            m_edtProv.setSelection(start + count - 1);
        }
    }

    // ダイアログdismiss
    public void onDismiss(DialogInterface arg0) {
        // プリファレンス編集
        String prov = BasLib.trimText(m_edtProv.getText().toString(), 61);
        m_srvReceiptPrintPref.setProvisoOfReceipt(prov);
    }

    // Dialog Get
    public Dialog get() {
        return m_dlg;
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
