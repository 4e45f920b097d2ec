/*
 * Dagger module that tells the user-session component which concrete class to hand out for each
 * use-case interface. Each entry is an abstract @Binds method: Dagger obtains the parameter type,
 * usually through its injectable constructor, and returns it as the declared return type, so no
 * method has a body or is called by app code. Every binding carries @UserSessionScope, so one
 * instance is cached per session component and dropped with it. Where one interface has several
 * implementations, @Named qualifiers keep the binding keys apart.
 */
package com.telvarix.android.core.domain.usecase

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.usecase.api.LoginMarkerUseCase
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase
import com.telvarix.android.core.domain.usecase.shop.ClearShopUseCase
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.domain.usecase.shop.ShopExtraUseCase
import com.telvarix.android.core.domain.usecase.shop.ShopOptionsUseCase
import com.telvarix.android.core.domain.usecase.shop.ShopStatusUseCase
import com.telvarix.android.core.domain.usecase.shop.ShopSupportUseCase
import com.telvarix.android.core.domain.usecase.user.GetUserUseCase
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalFilesUseCaseImpl
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalSettingsUseCaseImpl
import com.telvarix.android.core.domain.usecase.emv.impl.RequestEmvRkiUseCaseImpl
import com.telvarix.android.core.domain.usecase.login.impl.DeleteDeviceUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.FetchShopUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadBankAccountUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadCorporateDisplayableUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadDepositSettingsUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadShopUseCaseImpl
import com.telvarix.android.core.domain.usecase.shop.impl.LoadSupportInformationUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.EmoneyStatusUseCase
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionDetailUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionLookupUseCase
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionsUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionPaymentUseCase
import com.telvarix.android.core.domain.usecase.transaction.FetchSalesThisMonthUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionReceiptUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionRefundUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionSaveUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionSettingsUseCase
import com.telvarix.android.core.domain.usecase.transaction.UploadAttachmentUseCase
import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionByTerminalUseCase
import com.telvarix.android.core.domain.usecase.transaction.TransactionListUseCase
import com.telvarix.android.core.domain.usecase.transaction.WechatPayTransactionUseCase
import com.telvarix.android.core.domain.usecase.transaction.impl.CreditCardCreateTransactionUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadEmoneyPaymentUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadTransactionUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadTransactionsUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.FetchSalesThisMonthUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.FindTransactionUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.LoadEmoneyPaymentsUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.SearchTransactionRevisionUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.SendEmoneyReceiptUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.SendTransactionReceiptUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAbortUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithArqcUseCase
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithMagstripeUseCase
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithTcUseCase
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionChargeUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionDecideUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionFailUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionRefundUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayChargeUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayCreateTransactionUseCaseImpl
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayTestTransactionUseCaseImpl
import com.telvarix.android.core.domain.usecase.user.impl.LoadLoginUserUseCaseImpl
import dagger.Binds
import dagger.Module
import javax.inject.Named

@Module
internal interface TelvarixUseCaseModule {

    // region Shop
    @UserSessionScope
    @Binds
    fun provideLoadShopUseCase(loadShopUseCase: LoadShopUseCaseImpl): GetShopUseCase

    /**
     * Binds FetchShopUseCaseImpl as ClearShopUseCase; the return type, not the method name, forms
     * the key, so injecting ClearShopUseCase yields a FetchShopUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideFetchShopUseCase(
        fetchShopUseCase: FetchShopUseCaseImpl
    ): ClearShopUseCase

    /**
     * LoadSupportInformationUseCaseImpl serves ShopStatusUseCase requests; the implementation must
     * be assignable to that interface, or Dagger fails at compile time.
     */
    @UserSessionScope
    @Binds
    fun provideLoadSupportInformationUseCase(
        loadSupportInformationUseCase: LoadSupportInformationUseCaseImpl
    ): ShopStatusUseCase

    /**
     * Requests for ShopExtraUseCase receive the current session's cached
     * LoadDepositSettingsUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideLoadDepositSettingsUseCase(
        loadDepositSettingsUseCase: LoadDepositSettingsUseCaseImpl
    ): ShopExtraUseCase

    /**
     * ShopSupportUseCase resolves to LoadBankAccountUseCaseImpl; changing the implementation only
     * needs this parameter type changed, since callers depend on the interface.
     */
    @UserSessionScope
    @Binds
    fun provideLoadBankAccountUseCase(
        loadBankAccountUseCase: LoadBankAccountUseCaseImpl
    ): ShopSupportUseCase

    /**
     * ShopOptionsUseCase maps to LoadCorporateDisplayableUseCaseImpl. A second unqualified binding
     * for any of these interfaces in the same component would be a duplicate-binding error.
     */
    @UserSessionScope
    @Binds
    fun provideLoadCorporateDisplayableUseCase(
        loadCorporateDisplayableUseCase: LoadCorporateDisplayableUseCaseImpl
    ): ShopOptionsUseCase
    // endregion

    // region User
    @UserSessionScope
    @Binds
    fun provideLoadLoginUserUseCase(loadLoginUserUseCase: LoadLoginUserUseCaseImpl): GetUserUseCase
    // endregion

    // region Transaction
    @UserSessionScope
    @Binds
    fun provideTransactionAbortUseCase(
        transactionAbortUseCase: TransactionAbortUseCaseImpl
    ): UploadSignatureUseCase

    /**
     * TransactionPaymentUseCase is backed by TransactionChargeUseCaseImpl; because of the session
     * scope, any state held inside it lasts until the session component is discarded.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionChargeUseCase(
        transactionUseCase: TransactionChargeUseCaseImpl
    ): TransactionPaymentUseCase

    /**
     * TransactionReceiptUseCase resolves to TransactionFailUseCaseImpl, one instance per session.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionFailUseCase(transactionUseCase: TransactionFailUseCaseImpl): TransactionReceiptUseCase

    /**
     * TransactionSaveUseCase is supplied by TransactionRefundUseCaseImpl; the interface
     * TransactionRefundUseCase is bound separately in the Emoney region below.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionRefundUseCase(
        transactionRefundUseCase: TransactionRefundUseCaseImpl
    ): TransactionSaveUseCase

    /**
     * TransactionDetailUseCase is satisfied by TransactionDecideUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionDecideUseCase(
        transactionDecideUseCase: TransactionDecideUseCaseImpl
    ): TransactionDetailUseCase

    @UserSessionScope
    @Binds
    @Named("authorise_with_arqc")
    fun providesTransactionAuthoriseWithArqcUseCase(
        transactionAuthoriseUseCase: TransactionAuthoriseWithArqcUseCase
    ): UploadAttachmentUseCase

    /**
     * Key UploadAttachmentUseCase plus "authorise_with_tc" yields
     * TransactionAuthoriseWithTcUseCase; a misspelt name at the injection site gives a
     * missing-binding compile error, not a wrong instance.
     */
    @UserSessionScope
    @Binds
    @Named("authorise_with_tc")
    fun providesTransactionAuthoriseWithTcUseCase(
        transactionAuthoriseUseCase: TransactionAuthoriseWithTcUseCase
    ): UploadAttachmentUseCase

    /**
     * Magstripe variant under "authorise_with_magstripe"; the three authorise implementations are
     * separate scoped instances even though they share one interface.
     */
    @UserSessionScope
    @Binds
    @Named("authorise_with_magstripe")
    fun providesTransactionAuthoriseWithMagstripeUseCase(
        transactionAuthoriseUseCase: TransactionAuthoriseWithMagstripeUseCase
    ): UploadAttachmentUseCase

    /**
     * TransactionSettingsUseCase also has two implementations here: "transaction" selects
     * SendTransactionReceiptUseCaseImpl, and "e-money" in the Emoney region selects
     * SendEmoneyReceiptUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    @Named("transaction")
    fun provideSendTransactionReceiptUseCase(
        sendTransactionReceiptUseCase: SendTransactionReceiptUseCaseImpl
    ): TransactionSettingsUseCase

    /**
     * DownloadTransactionUseCase resolves to DownloadTransactionUseCaseImpl, whose name matches
     * the interface it serves.
     */
    @UserSessionScope
    @Binds
    fun provideDownloadTransactionUseCase(
        downloadTransactionUseCaseImpl: DownloadTransactionUseCaseImpl
    ): DownloadTransactionUseCase

    /**
     * The plural download use case is a separate key from the single-transaction download above,
     * each with its own cached instance.
     */
    @UserSessionScope
    @Binds
    fun provideDownloadTransactionsUseCase(
        downloadTransactionsUseCaseImpl: DownloadTransactionsUseCaseImpl
    ): DownloadTransactionsUseCase

    /**
     * FindTransactionUseCase resolves to FindTransactionUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideFindTransactionUseCase(
        findTransactionUseCase: FindTransactionUseCaseImpl
    ): FindTransactionUseCase

    /**
     * FetchSalesThisMonthUseCase is served by its Impl, one cached instance per session.
     */
    @UserSessionScope
    @Binds
    fun provideSalesThisMonthUseCase(
        fetchSalesThisMonthUseCase: FetchSalesThisMonthUseCaseImpl
    ): FetchSalesThisMonthUseCase

    /**
     * TransactionListUseCase is provided by SearchTransactionRevisionUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideTransactionSearchRevisionUseCase(
        searchTransactionRevisionUseCase: SearchTransactionRevisionUseCaseImpl
    ): TransactionListUseCase
    // endregion

    // region WechatPay
    @UserSessionScope
    @Binds
    fun provideWechatPayCreateTransactionUseCase(
        wechatPayCreateTransactionUseCase: WechatPayCreateTransactionUseCaseImpl
    ): CreateTransactionByTerminalUseCase

    /**
     * WechatPayTransactionUseCase resolves to WechatPayTestTransactionUseCaseImpl, while the
     * Wechat create binding just above supplies CreateTransactionByTerminalUseCase.
     */
    @UserSessionScope
    @Binds
    fun provideWechatPayTestTransactionUseCase(
        wechatPayTestTransactionUseCase: WechatPayTestTransactionUseCaseImpl
    ): WechatPayTransactionUseCase

    /**
     * TransactionLookupUseCase is backed by WechatPayChargeUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideWechatPayChargeUseCase(
        wechatPayChargeUseCase: WechatPayChargeUseCaseImpl
    ): TransactionLookupUseCase
    // endregion

    // region Credit Card
    @UserSessionScope
    @Binds
    fun provideCreditCardCreateTransactionUseCase(
        creditCardCreateTransactionUseCase: CreditCardCreateTransactionUseCaseImpl
    ): CreateTransactionUseCase
    // endregion

    // region Emoney
    @UserSessionScope
    @Binds
    @Named("e-money")
    fun provideSendEmoneyReceiptUseCase(
        sendEmoneyReceiptUseCase: SendEmoneyReceiptUseCaseImpl
    ): TransactionSettingsUseCase

    /**
     * EmoneyStatusUseCase resolves to DownloadEmoneyPaymentUseCaseImpl; unlike the receipt binding
     * before it, it needs no qualifier because it has one implementation here.
     */
    @UserSessionScope
    @Binds
    fun provideDownloadEmoneyPaymentUseCase(
        downloadEmoneyPaymentsUseCase: DownloadEmoneyPaymentUseCaseImpl
    ): EmoneyStatusUseCase

    /**
     * TransactionRefundUseCase is filled by LoadEmoneyPaymentsUseCaseImpl.
     */
    @UserSessionScope
    @Binds
    fun provideLoadEmoneyPaymentsUseCase(
        loadEmoneyPaymentsUseCase: LoadEmoneyPaymentsUseCaseImpl
    ): TransactionRefundUseCase
    // endregion

    // region EMV
    @UserSessionScope
    @Binds
    fun provideFetchEmvTerminalFilesUseCase(
        fetchEmvTerminalFilesUseCase: FetchEmvTerminalFilesUseCaseImpl
    ): FetchEmvTerminalFilesUseCase

    /**
     * FetchEmvTerminalSettingsUseCase resolves to its Impl and, like the terminal-files binding
     * above, lives only as long as the session component.
     */
    @UserSessionScope
    @Binds
    fun provideFetchEmvTerminalSettingsUseCase(
        fetchEmvTerminalSettingsUseCase: FetchEmvTerminalSettingsUseCaseImpl
    ): FetchEmvTerminalSettingsUseCase

    /**
     * RequestEmvRkiUseCase is bound to RequestEmvRkiUseCaseImpl; the device-deletion binding after
     * it, which supplies LoginMarkerUseCase, sits outside any region.
     */
    @UserSessionScope
    @Binds
    fun provideRequestEmvRkiUseCase(
        requestEmvRkiUseCase: RequestEmvRkiUseCaseImpl
    ): RequestEmvRkiUseCase
    // endregion

    @UserSessionScope
    @Binds
    fun provideDeleteDeviceUseCase(
        deleteDeviceUseCase: DeleteDeviceUseCaseImpl
    ): LoginMarkerUseCase
}
