/*
 * Shows an amount and memo taken from an invoice passed in the launching intent, starts a
 * TelvarixKit credit-card transaction for the entered amount, and on success books a payment line
 * against the invoice. Kit results come back through onActivityResult, or are replayed from
 * ActivityResultHolder when the window regains focus, and are routed by request code to the
 * transaction or refund handler. The transaction handler stores its outcome in
 * ActivityResultHolder rather than through setResult, and then closes the activity. The identifier
 * of the last successful transaction is kept across recreation and is what the view and refund
 * buttons act on.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvarix.android.coineykit.AcceptedPaymentMethod;
import com.telvarix.android.coineykit.CardBrand;
import com.telvarix.android.coineykit.TelvarixKit;
import com.telvarix.android.coineykit.TelvarixTransaction;
import com.telvarix.android.coineykit.TelvarixTransactionHolder;

import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.std.Currency;
import jp.garmerix.model.Corp;
import jp.garmerix.model.Invoice;
import jp.garmerix.model.Meisai;
import jp.garmerix.module.CardPayEntryInvoice;
import jp.garmerix.service.logger;
import jp.fentatra.android.token.model.Charge;

/**
 * Takes a card payment through TelvarixKit for the invoice passed in the intent extras. Outcomes are
 * handed back through ActivityResultHolder, with the payment line as "Meisai" XML.
 */
public class TelvarixPayment extends Activity implements View.OnClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores the last transaction identifier and
     * onCreate reads it back.
     */
    private static final String STATE_LAST_TRANSACTION_IDENTIFIER = "last_transaction_identifier";
    /**
     * Request code passed to the kit when starting a transaction; onActivityResult uses it to
     * route the result to handleTransactionResult.
     */
    private static final int REQUEST_TRANSACTION = 1298;
    private static final int REQUEST_REFUND = 1299; // (REQUEST_TRANSACTION+1)

    private static final String DEFAULT_AMOUNT = "100";

    private EditText mAmountField;
    private EditText mMemoField;

    private View mLastTransactionPanel;
    private TextView mLastTransactionIdentifierText;

    /**
     * Null until a transaction succeeds; while null, the view and refund buttons do nothing.
     */
    private String mLastTransactionIdentifier;

    /**
     * Holds the "Meisai" XML extra built after a successful payment; it stays null if building the
     * line fails.
     */
    private Intent  m_intent   = null;
    private Invoice m_invoice  = new Invoice();
    private String  m_description   = "";
    
    /**
     * Reads the "desc" extra and parses the "Invoice" extra XML into m_invoice; if parsing throws,
     * the exception is dropped and m_invoice keeps whatever state it had reached.
     */
    private void loadInvoiceFromIntent(){
        Bundle bundle= getIntent().getExtras();
        m_description  = bundle.getString("desc");
        String invoiceXml = bundle.getString("Invoice");
        try {
            m_invoice.loadFromXmlString(invoiceXml);
        } catch (Exception e) {
        }
                    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telvarix_activity);

        logger.append("CPA","onCreate called.");
        loadInvoiceFromIntent();
        
        mAmountField = (EditText) findViewById(R.id.amount);
        mMemoField = (EditText) findViewById(R.id.memo);
        mLastTransactionPanel = findViewById(R.id.last_transaction_panel);
        mLastTransactionIdentifierText = (TextView) findViewById(R.id.last_transaction_identifier);

        findViewById(R.id.start_transaction).setOnClickListener(this);
        findViewById(R.id.view_last_transaction).setOnClickListener(this);
        findViewById(R.id.refund_last_transaction).setOnClickListener(this);
        
        // On recreation only the identifier is restored here and the fields are not refilled; on a
        // fresh start they are filled from the invoice.
        if (savedInstanceState != null) {
            mLastTransactionIdentifier = savedInstanceState.getString(STATE_LAST_TRANSACTION_IDENTIFIER);
        } else {
            // The invoice total's zan value is formatted with zero decimals, and all of the text
            // is selected so that typing replaces the suggested amount.
            String amount = Currency.ntoa(m_invoice.total().zan(), 0);
            mAmountField.setText(amount);
            mAmountField.setSelection(0, amount.length());
            mMemoField.setText(m_invoice.cstm().caption());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_LAST_TRANSACTION_IDENTIFIER, mLastTransactionIdentifier);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if ( hasFocus == true ) {
            // A result is replayed only when a request code is set and it is marked ready; reset
            // afterwards keeps it from being handled again on the next focus change.
            if(ActivityResultHolder.result.opr != 0  && ActivityResultHolder.result.resultReady == true ){
                onActivityResult(ActivityResultHolder.result.opr , ActivityResultHolder.result.ret , ActivityResultHolder.result.data );
                ActivityResultHolder.result.reset();
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case (REQUEST_TRANSACTION):
            handleTransactionResult(resultCode, data);
            break;
        case (REQUEST_REFUND):
            handleRefundResult(resultCode, data);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.start_transaction:
            startTransaction();
            break;
        case R.id.view_last_transaction:
            viewLastTransaction();
            break;
        case R.id.refund_last_transaction:
            refundLastTransaction();
            break;
        }
    }

    private void startTransaction() {
        Integer amount = getAmount();

        if (!isAmountValid(amount)) {
            showToast(R.string.amount_invalid);
            return;
        }

        // The parsed amount has passed the kit's min/max check, and only credit card is offered as
        // the payment method.
        TelvarixKit.startTransactionForResult(this, amount, getMemo(), AcceptedPaymentMethod.CREDIT_CARD, REQUEST_TRANSACTION);
    }

    private void viewLastTransaction() {
        if (mLastTransactionIdentifier != null) {
            TelvarixKit.viewTransaction(this, mLastTransactionIdentifier);
        }
    }

    private void refundLastTransaction() {
        if (mLastTransactionIdentifier != null) {
            TelvarixKit.refundTransactionForResult(this, mLastTransactionIdentifier, REQUEST_REFUND);
        }
    }
    
    /**
     * Maps the kit's brand enum to the label stored in the Charge; any other brand, or null, gives
     * an empty string.
     */
    private String getCardBrandName(CardBrand card){
        if(card == CardBrand.JCB ) return "JCB";
        else if(card == CardBrand.AMEX ) return "AMEX";
        else if(card == CardBrand.DINERS ) return "DINERS";
        else if(card == CardBrand.DISCOVER ) return "DISCOVER";
        else if(card == CardBrand.MASTER ) return "MASTER";
        else if(card == CardBrand.VISA ) return "VISA";
        else return "";
    }
    
    private void handleTransactionResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            showToast(R.string.transaction_succeeded);

            // If the kit returns no holder, no result is stored, but the activity still closes
            // below.
            TelvarixTransactionHolder holder = TelvarixKit.getTransactionFromResult(data);
            if (holder != null) {
                TelvarixTransaction telvarixTransaction = holder.getTransaction();
                mLastTransactionIdentifier = telvarixTransaction.getIdentifier();
                CardBrand card = holder.getCreditCardTransaction().getCardBrand();
                try{
                    // The amount is taken from the kit's transaction, not from the edit field.
                    Charge charge = new Charge(telvarixTransaction.getAmount(),"yen",getCardBrandName(card),"",false);
                    // The charge id is the first eight characters of the identifier in upper case,
                    // for example "a1b2c3d4-…" gives "A1B2C3D4"; an identifier shorter than eight
                    // characters throws and goes to the catch path.
                    charge.id = telvarixTransaction.getIdentifier().substring(0, 8).toUpperCase();
                    Meisai meisai = CardPayEntryInvoice.entryPaymetLine(m_invoice,charge,Corp.instance().cardAgent2(),"Telvarix");
                    m_intent = new Intent();
                    m_intent.putExtra("Meisai", meisai.toXml(""));
                }catch(Exception ex){
                    // The card payment has already succeeded at this point; only the invoice entry
                    // failed. The screen closes when the message is closed.
                    MessageDialog.show(this, "決済内部処理", String.format("カード決済は完了しています。\n"+"%sの処理でエラーが発生しました。エラーは以下の通りです\n\n%s","決済入金",ex.getMessage()), MessageDialog.BUTTON_OK, new DialogInterface.OnClickListener() {
                        // Closing the dialog ends the activity, because this path returns before
                        // the finish call at the end of the method.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    // m_intent keeps its previous value, which starts out null.
                    ActivityResultHolder.result.setResult(RESULT_OK,m_intent);
                    return;
                }
                // Success with a built line: the caller receives the Meisai XML through the
                // holder.
                ActivityResultHolder.result.setResult(RESULT_OK,m_intent);
            }
        } else {
            showToast(R.string.transaction_failed);
            // A failed or cancelled transaction stores a cancel result without data.
            ActivityResultHolder.result.setResult(RESULT_CANCELED);
        }
        // The activity closes after every transaction outcome (a failed invoice entry closes it
        // with its message); the caller gets the result only through ActivityResultHolder.
        finish();
    }

    /**
     * Refund outcomes only show a toast; the stored identifier is kept and nothing is written to
     * ActivityResultHolder.
     */
    private void handleRefundResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            showToast(R.string.refund_succeeded);
        } else {
            showToast(R.string.refund_failed);
        }
    }

    /**
     * Null means the text did not parse. Both bounds come from TelvarixKit and are inclusive.
     */
    private boolean isAmountValid(Integer amount) {
        return amount != null
                && amount >= TelvarixKit.getMinimumPermittedTransactionAmount()
                && amount <= TelvarixKit.getMaximumPermittedTransactionAmount();
    }

    private Integer getAmount() {
        try {
            // Empty text, non-digits such as "1,000", or values beyond the int range throw, and
            // the method returns null, which isAmountValid rejects.
            return Integer.parseInt(mAmountField.getText().toString());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private String getMemo() {
        return mMemoField.getText().toString();
    }

    /**
     * Shows the panel with the identifier when one is set, and hides it otherwise.
     */
    private void configureLastTransactionPanel() {
        if (mLastTransactionIdentifier != null) {
            mLastTransactionIdentifierText.setText(mLastTransactionIdentifier);
            mLastTransactionPanel.setVisibility(View.VISIBLE);
        } else {
            mLastTransactionPanel.setVisibility(View.GONE);
        }
    }

    private void showToast(int stringResourceId) {
        Toast.makeText(this, stringResourceId, Toast.LENGTH_SHORT).show();
    }

}
