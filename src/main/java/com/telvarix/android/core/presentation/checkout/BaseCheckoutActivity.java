/*
 * Shows the checkout screen and sends the user to a payment activity chosen by the subclass.
 * onCreate injects fields, binds views and observes the shop from CheckoutViewModel. Each shop
 * value passes through onShopLoaded to onAcceptedPaymentMethodsLoaded, which either starts the
 * only usable method at once or shows a container for each accepted method. Taps wait for request
 * code 542, whose RESULT_OK is handed back to this activity's caller.
 */
package com.telvarix.android.core.presentation.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.domain.model.PaymentMethod;
import com.telvarix.android.core.domain.model.shop.Shop;
import com.telvarix.android.core.event.PaymentSelectedEvent;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.presentation.BaseActivity;
import com.telvarix.android.core.presentation.viewmodel.FactoryKt;
import com.telvarix.android.core.view.CardBrandView;

import java.util.Set;

import javax.inject.Inject;

/**
 * Abstract class of checkout template
 */
public abstract class BaseCheckoutActivity extends BaseActivity {


    /**
     * Set by injection in onCreate. onPaymentMethodSelected posts each chosen method to it before
     * starting the payment screen.
     */
    @Inject
    UserEventService mUserEventService;

    @BindView(R2.id.cy__credit_card_payment_accepted_card_brands)
    CardBrandView mAcceptedCreditCardBrands;

    @BindView(R2.id.cy__pay_by_credit_card)
    View mCreditCardPaymentContainer;

    @BindView(R2.id.cy__pay_with_wechat_pay)
    View mWechatPayPaymentContainer;

    @Inject
    CheckoutViewModel.Factory mCheckoutViewModelFactory;
    CheckoutViewModel viewModel;

    @Override
    protected int getToolBarId() {
        return R.id.cy__toolbar;
    }

    /**
     * Subclasses supply the target intents, and these must not be null because
     * onPaymentMethodSelected uses the returned intent directly.
     */
    protected @NonNull
    abstract Intent getCreditCardPaymentIntent();

    protected @NonNull
    abstract Intent getWechatPayPaymentIntent();

    protected void onAcceptedPaymentMethodsLoaded(Set<PaymentMethod> paymentMethods) {

        // EMONEY is removed from the given set itself before counting. A shop accepting EMONEY and
        // WECHAT_PAY therefore counts as one method and goes straight to WeChat Pay.
        if (paymentMethods.contains(PaymentMethod.EMONEY)) {
            paymentMethods.remove(PaymentMethod.EMONEY);
        }

        if (paymentMethods.isEmpty()) {

            // When no accepted method is left, credit card is the fallback and is started without
            // waiting for a result.
            onPaymentMethodSelected(PaymentMethod.CREDIT_CARD, false);

        } else if (paymentMethods.size() == 1) {

            // With exactly one method, it is started at once and this activity finishes after
            // forwarding the result.
            onPaymentMethodSelected(paymentMethods.iterator().next(), false);

        } else { // If more than 1 payment methods accepted:

            // With two or more methods, only the containers for accepted methods stay visible and
            // the user's tap picks one.
            mCreditCardPaymentContainer.setVisibility(paymentMethods
                    .contains(PaymentMethod.CREDIT_CARD) ? View.VISIBLE : View.GONE);

            mWechatPayPaymentContainer.setVisibility(paymentMethods
                    .contains(PaymentMethod.WECHAT_PAY) ? View.VISIBLE : View.GONE);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 542 matches the request code passed to startActivityForResult below. Only a RESULT_OK
        // there is handed to this activity's caller with its data; any other result leaves
        // checkout open for another choice.
        if (542 == requestCode) {

            if (Activity.RESULT_OK == resultCode) {

                setResult(Activity.RESULT_OK, data);
                this.finish();

            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cy__activity_checkout);

        CoreUserComponent userComponent = CoreApplication.getUserObjectGraph();

        // Without a user graph nothing can be injected, so the activity closes before binding
        // views or building the view model.
        if (userComponent == null) {

            finish();
            return;

        }

        // Injection must come before the view model is built, since the lambda below calls
        // mCheckoutViewModelFactory.
        userComponent.coreUserUiComponentBuilder().build().inject(this);

        //Bind view fields
        ButterKnife.bind(this);

        //Using custom Toolbar as ActionBar
        setToolbarActionBarDisplayHomeAsUpEnabled(true);
        setToolbarActionBarTitle(getString(R.string.cy__activity_toolbar_title_checkout));

        //Bind ViewModel
        viewModel = FactoryKt.viewModelProvider(
                this,
                () -> mCheckoutViewModelFactory.create()
        ).get(CheckoutViewModel.class);
        // onShopLoaded runs on every shop value while the lifecycle is active, so a changed shop
        // reruns the payment choice.
        viewModel.getShop().observe(this, this::onShopLoaded);

    }

    private void onShopLoaded(Shop shop) {

        //Get the accepted payment methods of current shop
        Set<PaymentMethod> paymentMethods = shop.getAcceptedPaymentMethodsSet();

        // Card brands are filled in only when credit card is accepted.
        if (paymentMethods.contains(PaymentMethod.CREDIT_CARD)) {
            mAcceptedCreditCardBrands.setVisibleBrandsFromShop(shop);
        }

        onAcceptedPaymentMethodsLoaded(paymentMethods);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (android.R.id.home == id) {

            this.finish();
            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    protected void onPaymentMethodSelected(PaymentMethod paymentMethod, boolean expectsResult) {

        PaymentSelectedEvent.Type type;

        // Define the intent according to the selected payment method:
        Intent intent = null;

        // Any method other than credit card or WeChat Pay returns here, with no event posted and
        // no activity started.
        if (PaymentMethod.CREDIT_CARD == paymentMethod) {

            intent = getCreditCardPaymentIntent();
            type = PaymentSelectedEvent.Type.CREDIT_CARD_SELECTED;

        } else if (PaymentMethod.WECHAT_PAY == paymentMethod) {

            intent = getWechatPayPaymentIntent();
            type = PaymentSelectedEvent.Type.WECHAT_PAY_SELECTED;

        } else {

            return;

        }

        // Send corresponding log info
        mUserEventService.postButtonClicked(type);

        // Start the activity with the intent
        if (!expectsResult) {

            // With FLAG_ACTIVITY_FORWARD_RESULT, the started activity's result goes to whoever
            // started this one. This is needed because this activity finishes right after.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();

        } else { // The activity accepts a result

            startActivityForResult(intent, 542);

        }

    }

    /**
     * A container tap keeps this activity open and waits for the payment result.
     */
    @OnClick(R2.id.cy__pay_by_credit_card)
    void payByCreditCard() {

        onPaymentMethodSelected(PaymentMethod.CREDIT_CARD, true);

    }

    @OnClick(R2.id.cy__pay_with_wechat_pay)
    void payWithWechatPay() {

        onPaymentMethodSelected(PaymentMethod.WECHAT_PAY, true);

    }

}
