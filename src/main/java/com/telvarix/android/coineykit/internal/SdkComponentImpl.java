/*
 * Builds the SDK's object graph out of chains of javax.inject Providers. SdkComponentImpl holds
 * the application-wide providers, most of them memoized with DoubleCheck. Its initialise method
 * creates them once from the seven modules that SdkComponentBuilder supplies. Each
 * userSessionComponentBuilder().build() call creates a UserComponentImpl with its own per-session
 * providers for the user session, database, API clients, repositories, use cases and transaction
 * services, and these reach the outer providers through SdkComponentImpl.this. UiComponentImpl,
 * PaymentComponentImpl and BaseUiComponentImpl sit below those graphs and fill activities and
 * fragments by calling member injectors with values from both levels. A provider must be assigned
 * before any factory that takes it, so the order of the steps in each initialise method is part of
 * its correctness.
 */
package com.telvarix.android.coineykit.internal;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.telvarix.android.coineykit.CreditCardPaymentActivity;
import com.telvarix.android.coineykit.CreditCardPaymentActivityMembersInjector;
import com.telvarix.android.coineykit.TransactionDetailsActivity;
import com.telvarix.android.coineykit.TransactionDetailsActivityMembersInjector;
import com.telvarix.android.coineykit.TransactionHolderMapper;
import com.telvarix.android.coineykit.TransactionHolderMapperFactory;
import com.telvarix.android.core.application.CoreApplicationActivityLifecycleCallbacks;
import com.telvarix.android.core.application.CoreApplicationActivityLifecycleCallbacks_Factory;
import com.telvarix.android.core.application.CoreApplicationBaseModule;
import com.telvarix.android.core.application.CoreApplicationBaseModule_ProvideApplicationSetupManagerFactory;
import com.telvarix.android.core.application.CoreApplicationInitialiser;
import com.telvarix.android.core.application.CoreApplicationInitialiser_Factory;
import com.telvarix.android.core.application.CoreBaseModule;
import com.telvarix.android.core.application.CoreBaseModule_ProvideAndroidVersionFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideApplicationContextFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideApplicationFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideBroadcastManagerFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideClientNameFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideClientVersionFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideContentResolverFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideCoroutineDispatchersProviderFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideDeviceManufacturerFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideDeviceModelFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideEventBusFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideGooglePlayCheckServiceFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideIsClientLibraryFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideLocaleFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideLocaleInformationFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideMainThreadHandlerFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideNotificationManagerFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideSchedulerProviderFactory;
import com.telvarix.android.core.application.CoreBaseModule_ProvideUserSessionManagerFactory;
import com.telvarix.android.core.application.CoreExternalToolsModule;
import com.telvarix.android.core.application.CoreExternalToolsModule_ProvideRemoteConfigManagerFactory;
import com.telvarix.android.core.application.CoreUserModule;
import com.telvarix.android.core.application.CoreUserModule_ProvideAuthenticationTypeFactory;
import com.telvarix.android.core.application.CoreUserModule_ProvideShopIdentifierFactory;
import com.telvarix.android.core.application.CoreUserModule_ProvideUserIdentifierFactory;
import com.telvarix.android.core.application.CoreUserModule_ProvideUserSessionFactory;
import com.telvarix.android.core.application.NetworkStabilityMonitor;
import com.telvarix.android.core.application.NetworkStabilityMonitor_Factory;
import com.telvarix.android.core.application.PrinterPreferencesMigration;
import com.telvarix.android.core.application.PrinterPreferencesMigration_Factory;
import com.telvarix.android.core.application.TermsOfServiceAgreementMigration_Factory;
import com.telvarix.android.core.application.UserSessionChangeHandler_Factory;
import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.database.AppDatabase;
import com.telvarix.android.core.database.DatabaseModule;
import com.telvarix.android.core.database.DatabaseModule_ProvideAccountHolderDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideAppDatabaseFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideBankAccountDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideCompanyDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideCorporateDisplayableDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideDepositSettingsDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideEmoneyPaymentsDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideLinkDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideReceiptDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideSalesThisMonthViewDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideSettingsDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideShopDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideSupportInformationDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideTransactionDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideTransactionExpandedRevisionViewDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideTransactionRevisionDaoFactory;
import com.telvarix.android.core.database.DatabaseModule_ProvideUserDaoFactory;
import com.telvarix.android.core.database.dao.EmoneyPaymentsDao;
import com.telvarix.android.core.database.dao.ShopDao;
import com.telvarix.android.core.database.dao.SessionDao;
import com.telvarix.android.core.database.dao.TransactionDao;
import com.telvarix.android.core.database.dao.MessageDao;
import com.telvarix.android.core.database.dao.UserDao;
import com.telvarix.android.core.domain.model.error.ErrorFactory_Factory;
import com.telvarix.android.core.domain.model.login.AuthenticationFactory;
import com.telvarix.android.core.domain.model.login.AuthenticationFactory_Factory;
import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.login.AuthenticationTokenFactory_Factory;
import com.telvarix.android.core.domain.model.login.LoginOperationStateFactory_Factory;
import com.telvarix.android.core.domain.model.login.LoginOperationStateRepository;
import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;
import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.domain.model.transaction.TestTransactionFactory_Factory;
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.domain.model.usersession.UserSessionFactory_Factory;
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalFilesUseCaseImpl;
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalFilesUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalSettingsUseCaseImpl;
import com.telvarix.android.core.domain.usecase.emv.impl.FetchEmvTerminalSettingsUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.emv.impl.RequestEmvRkiUseCaseImpl;
import com.telvarix.android.core.domain.usecase.emv.impl.RequestEmvRkiUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.login.impl.LoginUseCaseImpl;
import com.telvarix.android.core.domain.usecase.login.impl.LoginUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.shop.impl.FetchShopUseCaseImpl;
import com.telvarix.android.core.domain.usecase.shop.impl.FetchShopUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.shop.impl.LoadShopUseCaseImpl;
import com.telvarix.android.core.domain.usecase.shop.impl.LoadShopUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import com.telvarix.android.core.domain.usecase.transaction.impl.CreditCardCreateTransactionUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.CreditCardCreateTransactionUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadEmoneyPaymentUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadEmoneyPaymentUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadTransactionUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadTransactionUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadTransactionsUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.DownloadTransactionsUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.FindTransactionUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.FindTransactionUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.SendEmoneyReceiptUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.SendEmoneyReceiptUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.SendTransactionReceiptUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.SendTransactionReceiptUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAbortUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAbortUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithArqcUseCase;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithArqcUseCase_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithMagstripeUseCase;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithMagstripeUseCase_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithTcUseCase;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionAuthoriseWithTcUseCase_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionChargeUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionChargeUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionDecideUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionDecideUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionFailUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionFailUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionRefundUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.TransactionRefundUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayChargeUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayChargeUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayCreateTransactionUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayCreateTransactionUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayTestTransactionUseCaseImpl;
import com.telvarix.android.core.domain.usecase.transaction.impl.WechatPayTestTransactionUseCaseImpl_Factory;
import com.telvarix.android.core.domain.usecase.user.impl.LoadLoginUserUseCaseImpl;
import com.telvarix.android.core.domain.usecase.user.impl.LoadLoginUserUseCaseImpl_Factory;
import com.telvarix.android.core.emv.TelvarixTerminalEventSource;
import com.telvarix.android.core.emv.TelvarixTerminalEventSource_Factory;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor_Factory;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.ApplicationEventService_Factory;
import com.telvarix.android.core.event.ApplicationEventSubscriber;
import com.telvarix.android.core.event.ApplicationEventSubscriber_Factory;
import com.telvarix.android.core.event.DeviceEventService;
import com.telvarix.android.core.event.DeviceEventService_Factory;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.event.UserEventService_Factory;
import com.telvarix.android.core.infrastructure.api.BuildTypeNetworkModule;
import com.telvarix.android.core.infrastructure.api.BuildTypeNetworkModule_ProvideNetworkLoggerFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule_ProvideRetrofit$core_standAloneFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule_ProvideApiBaseUrl$core_standAloneFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule_ProvidesCache$core_standAloneFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule_ProvidesGson$core_standAloneFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideApiOkHttpClient$core_standAloneFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideEmoneyApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideEmvApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideRetrofitForDefault$core_standAloneFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideRetrofitForTransaction$core_standAloneFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideShopApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideTransactionApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule_ProvideUserApiClientFactory;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler_Factory;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.ConnectionInterceptor_Factory;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.HeadersInterceptor_Factory;
import com.telvarix.android.core.infrastructure.api.interceptor.UserSessionInterceptor;
import com.telvarix.android.core.infrastructure.api.interceptor.UserSessionInterceptor_Factory;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer_Factory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideApplicationPreferencesFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideCoreBaseRealmFactoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideDatabaseVersionFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideLoginOperationStateRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideLoginProgressTrackerRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule_ProvideTermsOfServiceAgreementRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreBaseRealmSchemaModule;
import com.telvarix.android.core.infrastructure.persistence.CoreBaseRealmSchemaModule_Factory;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule_ProvideEmoneyPaymentsRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule_ProvideShopRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule_ProvideTransactionProcessRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule_ProvideTransactionRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule_ProvideUserRepositoryFactory;
import com.telvarix.android.core.infrastructure.persistence.RealmNameManager_Factory;
import com.telvarix.android.core.infrastructure.persistence.RealmProvider;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository_Factory;
import com.telvarix.android.core.infrastructure.persistence.error.ErrorTranslator;
import com.telvarix.android.core.infrastructure.persistence.error.ErrorTranslator_Factory;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory_Factory;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService_Factory;
import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder;
import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder_Factory;
import com.telvarix.android.core.infrastructure.service.downloader.RxDownloader;
import com.telvarix.android.core.infrastructure.service.location.LocationClient;
import com.telvarix.android.core.infrastructure.service.location.LocationClient_Factory;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.infrastructure.service.location.LocationService_Factory;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTokenTranslator;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTokenTranslator_Factory;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTranslator;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTranslator_Factory;
import com.telvarix.android.core.infrastructure.service.login.LoginOperationFactory;
import com.telvarix.android.core.infrastructure.service.login.LoginOperationFactory_Factory;
import com.telvarix.android.core.infrastructure.service.login.LoginOperationManager;
import com.telvarix.android.core.infrastructure.service.login.LoginOperationManager_Factory;
import com.telvarix.android.core.infrastructure.service.login.LoginService;
import com.telvarix.android.core.infrastructure.service.login.LoginService_Factory;
import com.telvarix.android.core.infrastructure.service.transaction.EmoneyPaymentsAggregateService;
import com.telvarix.android.core.infrastructure.service.transaction.EmoneyPaymentsAggregateService_Factory;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionMonitor;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionMonitor_Factory;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionRepository;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionRepository_Factory;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionTranslator;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionTranslator_Factory;
import com.telvarix.android.core.presentation.CoreBaseUiComponent;
import com.telvarix.android.core.presentation.CoreUserUiComponent;
import com.telvarix.android.core.presentation.LocalUserViewModel;
import com.telvarix.android.core.presentation.LocalUserViewModel_Factory;
import com.telvarix.android.core.presentation.LocalUserViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.PlayerController;
import com.telvarix.android.core.presentation.WebContentManager;
import com.telvarix.android.core.presentation.WebContentManager_Factory;
import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity;
import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity_MembersInjector;
import com.telvarix.android.core.presentation.checkout.CheckoutViewModel;
import com.telvarix.android.core.presentation.checkout.CheckoutViewModel_Factory;
import com.telvarix.android.core.presentation.checkout.CheckoutViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.checkout.ReceiptActivity;
import com.telvarix.android.core.presentation.checkout.ReceiptActivity_MembersInjector;
import com.telvarix.android.core.presentation.checkout.ReceiptFragment;
import com.telvarix.android.core.presentation.checkout.ReceiptFragment_MembersInjector;
import com.telvarix.android.core.presentation.checkout.ReceiptViewModel;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalInformationFragment;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalPracticeFragment;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupFragment;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupFragment_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupStepVideoFragment;
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupStepVideoFragment_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity_MembersInjector;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateViewModel;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateViewModel_Factory;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TerminalUpdateChecker;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TerminalUpdateChecker_Factory;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager_Factory;
import com.telvarix.android.core.presentation.creditcardpayment.BaseCardReaderPaymentActivity;
import com.telvarix.android.core.presentation.creditcardpayment.BasePaymentActivity;
import com.telvarix.android.core.presentation.creditcardpayment.BasePaymentActivity_MembersInjector;
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel;
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory;
import com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionActivity_MembersInjector;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionViewModel;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionViewModel_Factory;
import com.telvarix.android.core.presentation.creditcardpayment.FinancingTypeSelectionViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureActivity_MembersInjector;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureFragment;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureFragment_MembersInjector;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureViewModel;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureViewModel_Factory;
import com.telvarix.android.core.presentation.creditcardpayment.SignatureViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler_Factory;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.presentation.domain.UseCaseHandler_Factory;
import com.telvarix.android.core.presentation.login.DeviceLoginActivity;
import com.telvarix.android.core.presentation.login.DeviceLoginActivity_MembersInjector;
import com.telvarix.android.core.presentation.login.LoginActivity;
import com.telvarix.android.core.presentation.login.LoginActivity_MembersInjector;
import com.telvarix.android.core.presentation.login.LoginDeviceViewModel;
import com.telvarix.android.core.presentation.login.LoginDeviceViewModel_Factory_Factory;
import com.telvarix.android.core.presentation.login.LoginProgressTrackerCache_Factory;
import com.telvarix.android.core.presentation.login.LoginUserViewModel;
import com.telvarix.android.core.presentation.login.LoginUserViewModel_Factory;
import com.telvarix.android.core.presentation.login.LoginUserViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.model.login.LoginProgressStore;
import com.telvarix.android.core.presentation.model.login.LoginProgressTrackerFactory;
import com.telvarix.android.core.presentation.model.login.LoginProgressTrackerFactory_Factory;
import com.telvarix.android.core.presentation.model.login.LoginProgressTrackerStateFactory_Factory;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeFragment;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeFragment_MembersInjector;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeViewModel;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeViewModel_Factory;
import com.telvarix.android.core.presentation.practice.CreditCardPracticeViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity_MembersInjector;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptViewModel;
import com.telvarix.android.core.presentation.service.ShopFetchService;
import com.telvarix.android.core.presentation.service.ShopFetchService_Factory;
import com.telvarix.android.core.presentation.service.transaction.TransactionsFetchService;
import com.telvarix.android.core.presentation.service.transaction.TransactionsFetchService_Factory;
import com.telvarix.android.core.presentation.service.wechatpay.WechatPayPaymentService;
import com.telvarix.android.core.presentation.service.wechatpay.WechatPayPaymentService_Factory;
import com.telvarix.android.core.presentation.transaction.DownloadTransactionViewModel;
import com.telvarix.android.core.presentation.transaction.DownloadTransactionViewModel_Factory;
import com.telvarix.android.core.presentation.transaction.DownloadTransactionViewModel_Factory_Impl;
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity;
import com.telvarix.android.core.presentation.transaction.RefundConfirmationActivity_MembersInjector;
import com.telvarix.android.core.presentation.transaction.TransactionDetailViewModel;
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment;
import com.telvarix.android.core.presentation.transaction.TransactionDetailsFragment_MembersInjector;
import com.telvarix.android.core.presentation.transaction.TransactionLoaderFactory;
import com.telvarix.android.core.presentation.transaction.TransactionLoaderFactory_Factory;
import com.telvarix.android.core.presentation.transaction.TransactionRefundViewModel;
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsFragment;
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsFragment_MembersInjector;
import com.telvarix.android.core.presentation.transaction.emoney.EmoneyPaymentsDetailsViewModel;
import com.telvarix.android.core.presentation.wechatpaypayment.BaseWechatPayPaymentActivity;
import com.telvarix.android.core.presentation.wechatpaypayment.BaseWechatPayPaymentActivity_MembersInjector;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentViewModel;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentViewModel_Factory;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentViewModel_Factory_Impl;
import com.telvarix.android.core.printer.service.PrintEmoneyPaymentsReceiptService;
import com.telvarix.android.core.printer.service.PrintEmoneyPaymentsReceiptService_Factory;
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService;
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService_Factory;
import com.telvarix.android.core.security.provider.SecurityProviderInstaller;
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher;
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher_Factory;
import com.telvarix.android.core.transaction.manager.TransactionManager;
import com.telvarix.android.core.transaction.manager.TransactionManager_Factory;
import com.telvarix.android.core.transaction.processor.CreditCardTransactionProcessor;
import com.telvarix.android.core.transaction.processor.CreditCardTransactionProcessor_Factory;
import com.telvarix.android.core.transaction.service.AbortTransactionService;
import com.telvarix.android.core.transaction.service.AbortTransactionService_Factory;
import com.telvarix.android.core.transaction.service.AuthoriseTransactionService;
import com.telvarix.android.core.transaction.service.AuthoriseTransactionService_Factory;
import com.telvarix.android.core.transaction.service.ChargeTransactionService;
import com.telvarix.android.core.transaction.service.ChargeTransactionService_Factory;
import com.telvarix.android.core.transaction.service.CreateTransactionService;
import com.telvarix.android.core.transaction.service.CreateTransactionService_Factory;
import com.telvarix.android.core.transaction.service.DetermineTransactionAcquirerService;
import com.telvarix.android.core.transaction.service.DetermineTransactionAcquirerService_Factory;
import com.telvarix.android.core.transaction.service.FailTransactionService;
import com.telvarix.android.core.transaction.service.FailTransactionService_Factory;
import com.telvarix.android.core.transaction.signature.SignatureOperation;
import com.telvarix.android.core.transaction.signature.SignatureOperation_Factory;
import com.telvarix.android.core.utils.ReceiptMLCreator;
import com.telvarix.android.core.utils.ReceiptMLCreator_Factory;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;
import com.telvarix.android.core.utils.rx.SchedulerProvider;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

// Dependency graph of the SDK: application-wide bindings here, user-scoped ones in UserComponentImpl.
public final class SdkComponentImpl implements TelvarixAppComponent {
    /**
     * Every field here is assigned once in initialise and then only read. A field wrapped in
     * DoubleCheck yields one shared instance for the whole application. A field holding a bare
     * factory builds a new object on each get().
     */
    private Provider<TelvarixTerminalEventSource> terminalEventSourceProvider;
    private Provider<ReceiptMLCreator> receiptMLCreatorProvider;
    private Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider;
    /**
     * Raw type, because the handler's type is only named through its factory. It is memoized in
     * initialise and passed to the initialiser.
     */
    private Provider userSessionChangeHandlerProvider;
    private Provider<ApplicationEventSubscriber> applicationEventSubscriberProvider;
    /**
     * Named for a Play services check but typed SecurityProviderInstaller. The initialiser and
     * both login view model factories in BaseUiComponentImpl read this one memoized object.
     */
    private Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider;
    private Provider<CoreApplicationInitialiser> coreApplicationInitialiserProvider;
    private Provider<DeviceEventService> deviceEventServiceProvider;
    private Provider<WebContentManager> webContentManagerProvider;
    /**
     * Shared by the ActivityLifecycleObserver and the SdkInitializer. Both are given this same
     * memoized provider in initialise.
     */
    private Provider<UserSessionActivityObserver> userSessionControllerProvider;
    private Provider<ActivityLifecycleObserver> userSessionStateHandlerProvider;
    private Provider<SdkInitializer> sdkInitializerProvider;
    private Provider<AuthenticationFactory> authenticationFactoryProvider;
    private Provider<String> apiBaseUrlProvider;
    private Provider<Cache> cacheProvider;
    private Provider<Gson> gsonProvider;
    private Provider<ConnectionInterceptor> connectionInterceptorProvider;
    private Provider<Locale> localeProvider;
    private Provider<String> localeInformationProvider;
    private Provider<String> clientNameProvider;
    private Provider<String> clientVersionProvider;
    private Provider<Boolean> isClientLibraryProvider;
    private Provider<String> androidVersionProvider;
    private Provider<String> deviceManufacturerProvider;
    private Provider<String> deviceModelProvider;
    private Provider<UserAgentBuilder> userAgentBuilderProvider;
    private Provider<HeadersInterceptor> headersInterceptorProvider;
    private Provider<EventBus> eventBusProvider;
    private Provider<Interceptor> networkLoggerProvider;
    private Provider<ApplicationEventService> applicationEventServiceProvider;
    /**
     * A one-element set holding the network logger. The base Retrofit and every session's
     * OkHttpClient take this same provider.
     */
    private Provider<Set<Interceptor>> networkInterceptorsProvider;
    private Provider<Context> applicationContextProvider;
    /**
     * The base Retrofit, which has no user session interceptor. In this file its only consumer is
     * the authentication API client.
     */
    private Provider<Retrofit> retrofitProvider;
    private Provider<BroadcastHub.Broadcaster> broadcastManagerProvider;
    private Provider<com.telvarix.android.core.infrastructure.api.client.AuthApi> authenticationApiClientProvider;
    private Provider<SharedPreferencesWrapperFactory> sharedPreferencesWrapperFactoryProvider;
    private Provider<AuthenticationRepository> authenticationRepositoryProvider;
    private Provider<ApplicationPreferences> applicationPreferencesProvider;
    private Provider<HttpErrorHandler> httpErrorHandlerProvider;
    /**
     * Not memoized. Each get() builds a new PreferencesTerminalRepository over the shared
     * ApplicationPreferences.
     */
    private Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider;
    private Provider<TelvarixApiService> apiServiceProvider;
    private Provider<TelvarixTerminalMonitor> terminalMonitorProvider;
    private Provider<LoginUseCaseImpl> loginUseCaseImplProvider;
    private Provider<Application> applicationProvider;
    private Provider<com.telvarix.android.core.domain.usecase.api.LoginUseCase> loginUseCaseProvider;
    private Provider<TermsOfServiceAgreementRepository> termsOfServiceAgreementRepositoryProvider;
    private Provider<SchedulerProvider> schedulerProviderProvider;
    /**
     * Raw type. It is memoized and read only by the CoreApplicationInitialiser.
     */
    private Provider termsOfServiceAgreementMigrationProvider;
    private Provider<LoginOperationFactory> loginOperationFactoryProvider;
    private Provider<PrinterPreferencesMigration> printerPreferencesMigrationProvider;
    private Provider<CoreBaseRealmSchemaModule> coreBaseRealmSchemaModuleProvider;
    private Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider;
    /**
     * Typed RealmProvider. The login operation state repository and the login progress repository
     * both read this one memoized instance.
     */
    private Provider<RealmProvider> coreBaseRealmFactoryProvider;
    private Provider<ContentResolver> contentResolverProvider;
    private Provider<AuthenticationTranslator> authenticationTranslatorProvider;
    /**
     * Derived from the ContentResolver and memoized, so every StringCryptographer the graph builds
     * is created with the same key string.
     */
    private Provider<String> stringCryptographerUniqueKeyProvider;
    private Provider<LoginOperationStateRepository> loginOperationStateRepositoryProvider;
    private Provider<StringCryptographer> stringCryptographerProvider;
    private Provider<LoginOperationManager> loginOperationManagerProvider;
    private Provider<UserSessionTranslator> userSessionTranslatorProvider;
    private Provider<LoginService> loginServiceProvider;
    private Provider<Integer> databaseVersionProvider;
    private Provider<ErrorTranslator> errorTranslatorProvider;
    private Provider<UserSessionRepository> userSessionRepositoryProvider;
    private Provider<LoginProgressStore> loginProgressTrackerRepositoryProvider;
    private Provider<UserSessionManager> userSessionManagerProvider;
    private Provider<UserSessionMonitor> userSessionMonitorProvider;
    private Provider<LocationService> locationServiceProvider;
    private Provider<Handler> mainThreadHandlerProvider;
    private Provider<NotificationManager> notificationManagerProvider;
    /**
     * One executor for the whole application. Both loaders of each user session take this
     * provider.
     */
    private Provider<ExecutorService> executorServiceProvider;
    private Provider<TelvarixNotificationManager> appNotificationManagerProvider;
    /**
     * Memoized at application level. It is reached through SdkComponentImpl.this by every session
     * and by PaymentComponentImpl.
     */
    private Provider<TransactionHolderMapper> transactionHolderMapperProvider;
    private Provider<PlayerController> exoPlayerWrapperProvider;
    private Provider<DispatcherProvider> coroutineDispatchersProvider;
    private Provider<com.telvarix.android.core.application.RemoteConfigManager> remoteConfigManagerProvider;
    private Provider<UseCaseHandler> useCaseHandlerProvider;
    private Provider<CoreApplicationActivityLifecycleCallbacks> activityLifecycleCallbacksProvider;
    private Provider<com.telvarix.android.core.application.ApplicationSetupManager> applicationSetupManagerProvider;

    /**
     * Returns the memoized ApplicationEventService, so every caller and every consumer inside the
     * graph shares one event service.
     */
    @Override
    public ApplicationEventService applicationEventService() {
        return applicationEventServiceProvider.get();
    }

    /**
     * Returns the memoized ApplicationPreferences. It is the same object the graph passes to the
     * terminal monitor, the login flow and the injected screens.
     */
    @Override
    public ApplicationPreferences applicationPreferences() {
        return applicationPreferencesProvider.get();
    }

    /**
     * Returns the one memoized TelvarixTerminalMonitor, which the terminal update checker and the
     * update view model also receive.
     */
    @Override
    public TelvarixTerminalMonitor telvarixTerminalMonitor() {
        return terminalMonitorProvider.get();
    }

    /**
     * Returns the memoized initialiser built in initialise from fourteen application-level
     * providers.
     */
    @Override
    public CoreApplicationInitialiser coreApplicationInitialiser() {
        return coreApplicationInitialiserProvider.get();
    }

    /**
     * Returns a new builder on each call. Each build() then creates a new BaseUiComponentImpl with
     * its own login progress cache.
     */
    @Override
    public CoreBaseUiComponent.Builder coreBaseUiComponentBuilder() {
        return new BaseUiComponentBuilderImpl();
    }

    /**
     * Returns the memoized DeviceEventService, which is built over the application context and the
     * shared EventBus.
     */
    @Override
    public DeviceEventService deviceEventService() {
        return deviceEventServiceProvider.get();
    }

    @Override
    public PreferencesTerminalRepository preferencesTerminalRepository() {
        // Unlike most getters here, this constructs a fresh PreferencesTerminalRepository on each
        // call instead of asking a provider. Only the ApplicationPreferences inside it is shared.
        return new PreferencesTerminalRepository(applicationPreferencesProvider.get());
    }

    @Override
    public RxDownloader rxDownloader() {
        // Constructs a new RxDownloader on each call. Only the application Context it receives is
        // shared.
        return new RxDownloader(applicationContextProvider.get());
    }

    @Override
    public UserSessionManager userSessionManager() {
        // Returns the one memoized UserSessionManager. The lifecycle callbacks, the SDK
        // initializer, the login flow and each session's transaction download use case all receive
        // this same instance.
        return userSessionManagerProvider.get();
    }

    @Override
    public WebContentManager webContentManager() {
        // Returns the memoized WebContentManager. LoginActivity also receives this instance
        // through BaseUiComponentImpl.
        return webContentManagerProvider.get();
    }

    /**
     * Private, so components are created only through SdkComponentBuilder.build(). build() hands
     * over all seven modules non-null, either supplied by the caller or defaulted.
     */
    private SdkComponentImpl(CoreBaseModule coreBaseModule, TelvarixApiModule apiModule, BuildTypeNetworkModule buildTypeNetworkModule,
            TelvarixApiBaseModule apiBaseModule, CoreBasePersistenceModule coreBasePersistenceModule, CoreApplicationBaseModule coreApplicationBaseModule,
            CoreExternalToolsModule coreExternalToolsModule) {
        // All providers are wired here at construction time. No object is created until something
        // calls get() on a provider.
        initialise(coreBaseModule, apiModule, buildTypeNetworkModule, apiBaseModule, coreBasePersistenceModule, coreApplicationBaseModule, coreExternalToolsModule);
    }

    /**
     * The statements run in dependency order. Java passes the current field value, so a provider
     * field must already be assigned before it is handed to a factory. Moving a line above the one
     * that assigns one of its inputs would leave that factory holding null.
     */
    private void initialise(CoreBaseModule coreBaseModule, TelvarixApiModule apiModule, BuildTypeNetworkModule buildTypeNetworkModule,
            TelvarixApiBaseModule apiBaseModule, CoreBasePersistenceModule coreBasePersistenceModule, CoreApplicationBaseModule coreApplicationBaseModule,
            CoreExternalToolsModule coreExternalToolsModule) {
        // The EventBus provider is assigned inside this expression. That matters because the
        // initialiser, DeviceEventService and each session's UserEventService read the
        // eventBusProvider field later. All of them therefore get the same memoized bus as
        // ApplicationEventService.
        applicationEventServiceProvider = DoubleCheck.provider(ApplicationEventService_Factory.create(eventBusProvider = DoubleCheck.provider(CoreBaseModule_ProvideEventBusFactory.create(coreBaseModule))));
        // Assigned early because most later factories, including the per-session database and the
        // DAOs, take the application Context from this one memoized provider.
        applicationContextProvider = DoubleCheck.provider(CoreBaseModule_ProvideApplicationContextFactory.create(coreBaseModule));
        // The broadcaster is memoized, so the terminal monitor and the terminal event source share
        // one instance.
        broadcastManagerProvider = DoubleCheck.provider(CoreBaseModule_ProvideBroadcastManagerFactory.create(coreBaseModule));
        // Creates the memoized SharedPreferencesWrapperFactory and ApplicationPreferences inline,
        // then wraps them in an unmemoized terminal repository factory. The cast keeps that
        // factory's concrete type in a local so it can be passed to the terminal monitor next.
        PreferencesTerminalRepository_Factory terminalRepositoryFactory = (PreferencesTerminalRepository_Factory) (preferencesTerminalRepositoryProvider = PreferencesTerminalRepository_Factory.create(applicationPreferencesProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideApplicationPreferencesFactory.create(coreBasePersistenceModule,
                sharedPreferencesWrapperFactoryProvider = DoubleCheck.provider(SharedPreferencesWrapperFactory_Factory.create(applicationContextProvider))))));
        // The monitor is memoized, but it receives the unmemoized repository factory. Each get()
        // the monitor makes on that factory therefore yields a separate repository over the shared
        // preferences.
        terminalMonitorProvider = DoubleCheck.provider(TelvarixTerminalMonitor_Factory.create(applicationContextProvider, broadcastManagerProvider, terminalRepositoryFactory, applicationPreferencesProvider));
        // The Application comes from CoreBaseModule. It is memoized and passed to both the
        // initialiser and the SdkInitializer.
        applicationProvider = DoubleCheck.provider(CoreBaseModule_ProvideApplicationFactory.create(coreBaseModule));
        // The terms-of-service repository is built from the shared preferences. The raw local lets
        // the migration on the next step take it without a generic cast.
        Provider termsRepository = termsOfServiceAgreementRepositoryProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideTermsOfServiceAgreementRepositoryFactory.create(coreBasePersistenceModule,
                applicationPreferencesProvider));
        // Both migrations are memoized and handed to the CoreApplicationInitialiser. This file
        // never calls them directly.
        termsOfServiceAgreementMigrationProvider = DoubleCheck.provider(TermsOfServiceAgreementMigration_Factory.create(applicationContextProvider, termsRepository));
        printerPreferencesMigrationProvider = DoubleCheck.provider(PrinterPreferencesMigration_Factory.create(applicationContextProvider, applicationPreferencesProvider));
        // Not memoized. The user session translator and the authentication translator each get
        // their own token translator, each built with a fresh AuthenticationTokenFactory.
        authenticationTokenTranslatorProvider = AuthenticationTokenTranslator_Factory.create(AuthenticationTokenFactory_Factory.create());
        // Builds the ContentResolver and the unique key inline, both memoized. StringCryptographer
        // itself is unmemoized, so every consumer gets a new cryptographer built with the same
        // key.
        stringCryptographerProvider = StringCryptographer_Factory.create(stringCryptographerUniqueKeyProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory.create(coreBasePersistenceModule,
                contentResolverProvider = DoubleCheck.provider(CoreBaseModule_ProvideContentResolverFactory.create(coreBaseModule, applicationContextProvider)))));
        // The translator is built from the token translator, a fresh UserSessionFactory and a new
        // StringCryptographer. None of these is memoized, so each repository that asks gets its
        // own chain.
        userSessionTranslatorProvider = UserSessionTranslator_Factory.create(authenticationTokenTranslatorProvider, UserSessionFactory_Factory.create(), stringCryptographerProvider);
        // The database version is memoized and read only by the user session repository on the
        // next step.
        Provider databaseVersion = databaseVersionProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideDatabaseVersionFactory.create(coreBasePersistenceModule));
        // Not memoized. The UserSessionManager below is memoized, so in practice it asks for one
        // repository when it is first created.
        userSessionRepositoryProvider = UserSessionRepository_Factory.create(userSessionTranslatorProvider, applicationPreferencesProvider, databaseVersion);
        // Built once from a fresh UserSessionFactory, the session repository and the event
        // service. This must come before the lifecycle callbacks, event subscriber, initialiser
        // and SDK initializer steps, which all take the userSessionManagerProvider field.
        userSessionManagerProvider = DoubleCheck.provider(CoreBaseModule_ProvideUserSessionManagerFactory.create(coreBaseModule,
                UserSessionFactory_Factory.create(), userSessionRepositoryProvider, applicationEventServiceProvider));
        // Memoized. Each LocationClient created during an injection wraps this single
        // LocationService.
        locationServiceProvider = DoubleCheck.provider(LocationService_Factory.create(applicationContextProvider));
        // The system NotificationManager is looked up once through the module and memoized.
        Provider notificationManager = notificationManagerProvider = DoubleCheck.provider(CoreBaseModule_ProvideNotificationManagerFactory.create(coreBaseModule, applicationContextProvider));
        // Not memoized. The lifecycle callbacks, the event subscriber and the initialiser each
        // receive a separate TelvarixNotificationManager, all built over the one
        // NotificationManager.
        appNotificationManagerProvider = TelvarixNotificationManager_Factory.create(applicationContextProvider, notificationManager);
        // Memoized player wrapper, shared by the lifecycle callbacks and
        // TelvarixTerminalSetupStepVideoFragment.
        exoPlayerWrapperProvider = DoubleCheck.provider(CoreBaseModule_ProvideTelvarixExoPlayerWrapperFactory.create(coreBaseModule, applicationContextProvider));
        // Memoized. The lifecycle callbacks, the terminal setup activity and fragments, and the
        // setup video fragment all receive this same manager.
        Provider remoteConfigManager = remoteConfigManagerProvider = DoubleCheck.provider(CoreExternalToolsModule_ProvideRemoteConfigManagerFactory.create(coreExternalToolsModule));
        // Combines the session manager, location service, a fresh notification wrapper, the player
        // and remote config. The result is memoized and reaches the initialiser on a later step.
        activityLifecycleCallbacksProvider = DoubleCheck.provider(CoreApplicationActivityLifecycleCallbacks_Factory.create(userSessionManagerProvider, locationServiceProvider, appNotificationManagerProvider, exoPlayerWrapperProvider, remoteConfigManager));
        // Uses the same memoized broadcaster as the terminal monitor, so both see one channel of
        // terminal broadcasts.
        terminalEventSourceProvider = DoubleCheck.provider(TelvarixTerminalEventSource_Factory.create(broadcastManagerProvider));
        networkStabilityMonitorProvider = DoubleCheck.provider(NetworkStabilityMonitor_Factory.create(applicationContextProvider));
        userSessionChangeHandlerProvider = DoubleCheck.provider(UserSessionChangeHandler_Factory.create());
        // Memoized. It takes its own TelvarixNotificationManager and the shared
        // UserSessionManager.
        applicationEventSubscriberProvider = DoubleCheck.provider(ApplicationEventSubscriber_Factory.create(appNotificationManagerProvider, userSessionManagerProvider));
        // Memoized. The raw local feeds the initialiser, and the field is read again by
        // BaseUiComponentImpl for both login view model factories.
        Provider googlePlayCheckService = googlePlayCheckServiceProvider = DoubleCheck.provider(CoreBaseModule_ProvideGooglePlayCheckServiceFactory.create(coreBaseModule,
                applicationContextProvider));
        // Takes fourteen providers, so every one of them must already be assigned above this step.
        // The result is memoized and is what coreApplicationInitialiser() returns.
        coreApplicationInitialiserProvider = DoubleCheck.provider(CoreApplicationInitialiser_Factory.create(applicationProvider, termsOfServiceAgreementMigrationProvider, printerPreferencesMigrationProvider, activityLifecycleCallbacksProvider, terminalMonitorProvider, terminalEventSourceProvider, appNotificationManagerProvider, networkStabilityMonitorProvider, applicationContextProvider, userSessionManagerProvider, userSessionChangeHandlerProvider, eventBusProvider, applicationEventSubscriberProvider,
                googlePlayCheckService));
        // Memoized. It takes the application Context and the same EventBus as
        // ApplicationEventService.
        deviceEventServiceProvider = DoubleCheck.provider(DeviceEventService_Factory.create(applicationContextProvider, eventBusProvider));
        // Memoized over the application event service.
        webContentManagerProvider = DoubleCheck.provider(WebContentManager_Factory.create(applicationEventServiceProvider));
        // Builds the UserSessionActivityObserver inline and stores it in
        // userSessionControllerProvider. It then wraps that observer in the memoized
        // ActivityLifecycleObserver.
        Provider userSessionStateHandler = userSessionStateHandlerProvider = DoubleCheck.provider(ActivityLifecycleObserverFactory.create(userSessionControllerProvider = DoubleCheck.provider(UserSessionActivityObserverFactory.create(userSessionManagerProvider))));
        // Receives both the wrapping observer and the inner observer provider. Because both are
        // memoized, the SdkInitializer and the lifecycle observer see one
        // UserSessionActivityObserver.
        sdkInitializerProvider = DoubleCheck.provider(SdkInitializerFactory.create(applicationProvider, userSessionStateHandler, userSessionManagerProvider, userSessionControllerProvider, applicationPreferencesProvider));
        // Not memoized. The login use case and the authentication translator each build their own
        // AuthenticationFactory, each with a fresh token factory.
        authenticationFactoryProvider = AuthenticationFactory_Factory.create(AuthenticationTokenFactory_Factory.create());
        // The base URL, HTTP cache and Gson are memoized. The base Retrofit and each session's
        // Retrofits and OkHttpClient share them.
        apiBaseUrlProvider = DoubleCheck.provider(TelvarixApiModule_ProvideApiBaseUrl$core_standAloneFactory.create(apiModule));
        cacheProvider = DoubleCheck.provider(TelvarixApiModule_ProvidesCache$core_standAloneFactory.create(apiModule, applicationContextProvider));
        gsonProvider = DoubleCheck.provider(TelvarixApiModule_ProvidesGson$core_standAloneFactory.create(apiModule));
        // Not memoized. The base Retrofit and each session's OkHttpClient get separate
        // ConnectionInterceptor instances over the same Context.
        connectionInterceptorProvider = ConnectionInterceptor_Factory.create(applicationContextProvider);
        // The Locale is built inline and memoized, then turned into a memoized locale string. Both
        // the user agent and the headers interceptor read that string.
        localeInformationProvider = DoubleCheck.provider(CoreBaseModule_ProvideLocaleInformationFactory.create(coreBaseModule,
                localeProvider = DoubleCheck.provider(CoreBaseModule_ProvideLocaleFactory.create(coreBaseModule))));
        // The client name, version, library flag and device strings are each memoized, so the user
        // agent is assembled from values fixed for the process.
        clientNameProvider = DoubleCheck.provider(CoreBaseModule_ProvideClientNameFactory.create(coreBaseModule));
        clientVersionProvider = DoubleCheck.provider(CoreBaseModule_ProvideClientVersionFactory.create(coreBaseModule));
        isClientLibraryProvider = DoubleCheck.provider(CoreBaseModule_ProvideIsClientLibraryFactory.create(coreBaseModule));
        androidVersionProvider = DoubleCheck.provider(CoreBaseModule_ProvideAndroidVersionFactory.create(coreBaseModule));
        deviceManufacturerProvider = DoubleCheck.provider(CoreBaseModule_ProvideDeviceManufacturerFactory.create(coreBaseModule));
        Provider deviceModel = deviceModelProvider = DoubleCheck.provider(CoreBaseModule_ProvideDeviceModelFactory.create(coreBaseModule));
        // Not memoized. The cast keeps the concrete factory so the headers interceptor can take
        // it, and each HeadersInterceptor builds its own UserAgentBuilder from the shared strings.
        UserAgentBuilder_Factory userAgentBuilderFactory = (UserAgentBuilder_Factory) (userAgentBuilderProvider = UserAgentBuilder_Factory.create(applicationContextProvider, clientNameProvider, clientVersionProvider, isClientLibraryProvider,
                androidVersionProvider, deviceManufacturerProvider, deviceModel, localeInformationProvider));
        // Not memoized. The base Retrofit and each session's OkHttpClient both take this provider,
        // so each of them gets its own interceptor instance.
        headersInterceptorProvider = HeadersInterceptor_Factory.create(localeInformationProvider, userAgentBuilderFactory);
        // The logger comes from BuildTypeNetworkModule. SdkComponentBuilder has no setter for that
        // module, so the default module always supplies it.
        networkLoggerProvider = DoubleCheck.provider(BuildTypeNetworkModule_ProvideNetworkLoggerFactory.create(buildTypeNetworkModule));
        // builder(1, 0) declares one individual provider and no collection providers, so the set
        // holds exactly the network logger. The same provider goes to the base Retrofit and to
        // each session's OkHttpClient.
        SetFactory networkInterceptors = (SetFactory) (networkInterceptorsProvider = SetFactory.<Interceptor>builder(1, 0).addProvider(networkLoggerProvider).build());
        // Builds the base Retrofit inline from the base URL, cache, Gson, connection interceptor,
        // headers interceptor and network interceptor set. It then builds the authentication API
        // client over it, with both steps memoized.
        Provider authenticationApiClient = authenticationApiClientProvider = DoubleCheck.provider(TelvarixApiBaseModule_ProvideAuthenticationApiClientFactory.create(apiBaseModule,
                retrofitProvider = DoubleCheck.provider(TelvarixApiBaseModule_ProvideRetrofit$core_standAloneFactory.create(apiBaseModule, apiBaseUrlProvider,
                cacheProvider, gsonProvider, connectionInterceptorProvider, headersInterceptorProvider, networkInterceptors))));
        // Memoized. It receives the application Context and the authentication API client, so
        // login traffic goes through the base Retrofit rather than a session one.
        authenticationRepositoryProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory.create(coreBasePersistenceModule, applicationContextProvider,
                authenticationApiClient));
        // Not memoized, and built with a fresh ErrorFactory. Nearly every use case below takes
        // this provider and so gets its own HttpErrorHandler sharing only the memoized Gson.
        httpErrorHandlerProvider = HttpErrorHandler_Factory.create(ErrorFactory_Factory.create(), gsonProvider);
        // Memoized with no inputs. Every use case receives this single TelvarixApiService together
        // with its own error handler.
        Provider apiService = apiServiceProvider = DoubleCheck.provider(TelvarixApiService_Factory.create());
        // The Impl factory is left unmemoized and wrapped once in DoubleCheck. The raw cast stores
        // it under the interface type, and only the wrapper is read afterwards, so one
        // LoginUseCaseImpl exists. The same pattern recurs for each use case in this file.
        loginUseCaseProvider = DoubleCheck.provider((Provider) (loginUseCaseImplProvider = LoginUseCaseImpl_Factory.create(authenticationFactoryProvider, authenticationRepositoryProvider, applicationEventServiceProvider, httpErrorHandlerProvider, apiService)));
        // Memoized. Many parts read this one SchedulerProvider: the login flow, the coroutine
        // dispatchers, the shop and transaction fetch services, and most view model factories.
        Provider schedulerProvider = schedulerProviderProvider = DoubleCheck.provider(CoreBaseModule_ProvideSchedulerProviderFactory.create(coreBaseModule));
        // Not memoized. It combines the shared login use case, schedulers, preferences, terms
        // repository, context, session manager and event service.
        loginOperationFactoryProvider = LoginOperationFactory_Factory.create(loginUseCaseProvider, schedulerProvider, applicationPreferencesProvider, termsOfServiceAgreementRepositoryProvider, applicationContextProvider, userSessionManagerProvider, applicationEventServiceProvider);
        // The schema module and the realm factory are memoized. The login state and login progress
        // repositories both read from this one factory, which is built with a fresh
        // RealmNameManager.
        coreBaseRealmSchemaModuleProvider = DoubleCheck.provider(CoreBaseRealmSchemaModule_Factory.create());
        coreBaseRealmFactoryProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideCoreBaseRealmFactoryFactory.create(coreBasePersistenceModule,
                RealmNameManager_Factory.create(), coreBaseRealmSchemaModuleProvider));
        // Not memoized. The cast keeps the concrete factory so the login state repository can take
        // it.
        AuthenticationTranslator_Factory authenticationTranslatorFactory = (AuthenticationTranslator_Factory) (authenticationTranslatorProvider = AuthenticationTranslator_Factory.create(authenticationFactoryProvider,
                authenticationTokenTranslatorProvider, stringCryptographerProvider));
        // Memoized. It reads the shared realm factory and creates its translator through the
        // unmemoized factory above.
        loginOperationStateRepositoryProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideLoginOperationStateRepositoryFactory.create(coreBasePersistenceModule,
                coreBaseRealmFactoryProvider, authenticationTranslatorFactory));
        // Creates the LoginOperationManager factory inline without memoizing it, then memoizes
        // LoginService around it, so the service holds one manager.
        loginServiceProvider = DoubleCheck.provider(LoginService_Factory.create(loginOperationManagerProvider = LoginOperationManager_Factory.create(LoginOperationStateFactory_Factory.create(),
                loginOperationFactoryProvider, loginOperationStateRepositoryProvider), applicationPreferencesProvider));
        // Not memoized. The cast keeps the concrete factory for the login progress repository on
        // the next step.
        ErrorTranslator_Factory errorTranslatorFactory = (ErrorTranslator_Factory) (errorTranslatorProvider = ErrorTranslator_Factory.create(ErrorFactory_Factory.create()));
        // Memoized and stored under the LoginProgressStore type. Each BaseUiComponentImpl builds
        // its own login progress cache over this one repository.
        loginProgressTrackerRepositoryProvider = DoubleCheck.provider(CoreBasePersistenceModule_ProvideLoginProgressTrackerRepositoryFactory.create(coreBasePersistenceModule,
                coreBaseRealmFactoryProvider, errorTranslatorFactory));
        // Memoized over the session manager. Each session's UserSessionInterceptor receives this
        // same monitor.
        userSessionMonitorProvider = DoubleCheck.provider(UserSessionMonitor_Factory.create(userSessionManagerProvider));
        // Memoized. It reaches each session's AcceptedPaymentMethodsLoader together with the
        // shared executor.
        mainThreadHandlerProvider = DoubleCheck.provider(CoreBaseModule_ProvideMainThreadHandlerFactory.create(coreBaseModule));
        // One executor for the application. Both loaders of every user
        // component receive this same ExecutorService.
        executorServiceProvider = DoubleCheck.provider(BackgroundExecutorFactory.getInstance());
        // Memoized at application level. getTransactionHolderFactory() in every user component and the coineykit
        // CreditCardPaymentActivity receive this same object.
        transactionHolderMapperProvider = DoubleCheck.provider(TransactionHolderMapperFactory.getInstance());
        // Built over schedulerProviderProvider, so that field must be assigned before this step.
        // Find-transaction, the flow handler, the loader factory and the print and emoney services
        // all share these dispatchers.
        coroutineDispatchersProvider = DoubleCheck.provider(CoreBaseModule_ProvideCoroutineDispatchersProviderFactory.create(coreBaseModule, schedulerProviderProvider));
        // Memoized, with a new HttpErrorHandler captured on first use. Each session's
        // find-transaction use case takes it.
        useCaseHandlerProvider = DoubleCheck.provider(UseCaseHandler_Factory.create(httpErrorHandlerProvider, apiServiceProvider));
        // Memoized from CoreApplicationBaseModule. Only TelvarixTerminalSetupActivity receives it.
        applicationSetupManagerProvider = DoubleCheck.provider(CoreApplicationBaseModule_ProvideApplicationSetupManagerFactory.create(coreApplicationBaseModule));
        // Memoized. Both print receipt services in each session build receipts through this one
        // creator.
        receiptMLCreatorProvider = DoubleCheck.provider(ReceiptMLCreator_Factory.create(applicationContextProvider));
    }

    /**
     * The only way to obtain a component. The builder's constructor is private and its build()
     * calls this class's private constructor.
     */
    public static SdkComponentBuilder builder() {
        return new SdkComponentBuilder();
    }

    /**
     * Returns the memoized SdkInitializer, so repeated calls return the instance wired with the
     * shared session manager and observers.
     */
    @Override
    public SdkInitializer getSdkInitializer() {
        return sdkInitializerProvider.get();
    }

    /**
     * Returns a new builder on each call. Each built UserComponentImpl owns a separate per-session
     * graph while sharing every application-level provider.
     */
    @Override
    public UserSessionComponent.UserSessionComponentBuilder userSessionComponentBuilder() {
        return new UserSessionComponentBuilderImpl();
    }

    /**
     * Per-session graph. Its providers are instance fields, so DoubleCheck memoizes them per
     * UserComponentImpl, and a new session component gets a new database, new API clients and new
     * repositories. Application-level dependencies are read through SdkComponentImpl.this.
     */
    private final class UserComponentImpl implements UserSessionComponent {
        /**
         * As in the outer class, each field is assigned once, in initialise or
         * initialiseEmoneyPayments, and only read afterwards.
         */
        private Provider<FetchEmvTerminalFilesUseCaseImpl> fetchEmvTerminalFilesUseCaseImplProvider;
        private Provider<CreditCardTransactionProcessor> creditCardTransactionProcessorProvider;
        private Provider<com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase> fetchEmvTerminalFilesUseCaseProvider;
        private Provider<TransactionManager> transactionManagerProvider;
        private Provider<RequestEmvRkiUseCaseImpl> requestEmvRkiUseCaseImplProvider;
        private Provider<WechatPayCreateTransactionUseCaseImpl> wechatPayCreateTransactionUseCaseImplProvider;
        private Provider<com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase> requestEmvRkiUseCaseProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.CreateTransactionByTerminalUseCase> wechatPayCreateTransactionUseCaseProvider;
        /**
         * A second Retrofit built from the same base URL, OkHttpClient and Gson as the default
         * one. Only the transaction process API client is created from it.
         */
        private Provider<Retrofit> transactionRetrofitProvider;
        private Provider<WechatPayTestTransactionUseCaseImpl> wechatPayTestTransactionUseCaseImplProvider;
        private Provider<com.telvarix.android.core.infrastructure.api.client.TransactionActionApi> transactionProcessApiClientProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.WechatPayTransactionUseCase> wechatPayTestTransactionUseCaseProvider;
        private Provider<TransactionAbortUseCaseImpl> transactionAbortUseCaseImplProvider;
        private Provider<WechatPayChargeUseCaseImpl> wechatPayChargeUseCaseImplProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase> transactionAbortUseCaseProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.TransactionLookupUseCase> wechatPayChargeUseCaseProvider;
        private Provider<AcceptedPaymentMethodsLoader> acceptedPaymentMethodsLoaderProvider;
        private Provider<PrintTransactionReceiptService> printTransactionReceiptServiceProvider;
        private Provider<com.telvarix.android.core.infrastructure.api.client.TransactionApi> transactionApiClientProvider;
        private Provider<com.telvarix.android.core.infrastructure.api.client.UserApi> userApiClientProvider;
        private Provider<TransactionDao> transactionDaoProvider;
        private Provider<AuthenticationToken.AuthenticationType> authenticationTypeProvider;
        private Provider<MessageDao> transactionRevisionDaoProvider;
        private Provider<UserRepository> userRepositoryProvider;
        private Provider<com.telvarix.android.core.database.dao.LogDao> linkDaoProvider;
        private Provider<TransactionRefundUseCaseImpl> transactionRefundUseCaseImplProvider;
        private Provider<UserDao> userDaoProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.TransactionSaveUseCase> transactionRefundUseCaseProvider;
        private Provider<com.telvarix.android.core.database.dao.report.SummaryFetcher> salesThisMonthViewDaoProvider;
        private Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider;
        private Provider<com.telvarix.android.core.database.dao.report.TransactionSearchDao> transactionExpandedRevisionViewDaoProvider;
        private Provider<SendTransactionReceiptUseCaseImpl> sendTransactionReceiptUseCaseImplProvider;
        private Provider<TransactionRepository> transactionRepositoryProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.TransactionSettingsUseCase> sendTransactionReceiptUseCaseProvider;
        private Provider<FindTransactionUseCaseImpl> findTransactionUseCaseImplProvider;
        private Provider<com.telvarix.android.core.infrastructure.api.client.EmoneyPaymentApi> emoneyApiClientProvider;
        private Provider<FindTransactionUseCase> findTransactionUseCaseProvider;
        private Provider<SendEmoneyReceiptUseCaseImpl> sendEmoneyReceiptUseCaseImplProvider;
        private Provider<DownloadTransactionUseCaseImpl> downloadTransactionUseCaseImplProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.TransactionSettingsUseCase> sendEmoneyReceiptUseCaseProvider;
        private Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider;
        private Provider<LoadLoginUserUseCaseImpl> loadLoginUserUseCaseImplProvider;
        private Provider<TransactionDownloadService> transactionDownloadServiceProvider;
        private Provider<com.telvarix.android.core.domain.usecase.user.GetUserUseCase> loadLoginUserUseCaseProvider;
        private Provider<TransactionLoader> transactionLoaderProvider;
        private Provider<EmoneyPaymentsDao> emoneyPaymentsDaoProvider;
        private Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;
        private Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;
        private Provider<LoadShopUseCaseImpl> loadShopUseCaseImplProvider;
        private Provider<EmoneyPaymentsAggregateService> emoneyPaymentsAggregateServiceProvider;
        private Provider<com.telvarix.android.core.domain.usecase.shop.GetShopUseCase> loadShopUseCaseProvider;
        private Provider<DownloadEmoneyPaymentUseCaseImpl> downloadEmoneyPaymentUseCaseImplProvider;
        /**
         * The session value from CoreUserModule, memoized. The OkHttpClient, the interceptor, the
         * download services and LocalUserViewModel all read this one provider.
         */
        private Provider<UserSession> userSessionProvider;
        private Provider<TransactionEventDispatcher> transactionEventDispatcherProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.EmoneyStatusUseCase> downloadEmoneyPaymentUseCaseProvider;
        private Provider<String> shopIdentifierProvider;
        private Provider<TransactionDecideUseCaseImpl> transactionDecideUseCaseImplProvider;
        private Provider<PrintEmoneyPaymentsReceiptService> printEmoneyPaymentsReceiptServiceProvider;
        private Provider<String> userIdentifierProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.TransactionDetailUseCase> transactionDecideUseCaseProvider;
        private Provider<UserEventService> userEventServiceProvider;
        private Provider<DetermineTransactionAcquirerService> determineTransactionAcquirerServiceProvider;
        private Provider<UserSessionInterceptor> userSessionInterceptorProvider;
        private Provider<CreditCardCreateTransactionUseCaseImpl> creditCardCreateTransactionUseCaseImplProvider;
        private Provider<OkHttpClient> apiOkHttpClientProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase> creditCardCreateTransactionUseCaseProvider;
        /**
         * The default Retrofit of the session. The shop, EMV, transaction, user and emoney API
         * clients are all created from it.
         */
        private Provider<Retrofit> defaultRetrofitProvider;
        private Provider<CreateTransactionService> createTransactionServiceProvider;
        private Provider<com.telvarix.android.core.infrastructure.api.client.ShopApi> shopApiClientProvider;
        private Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;
        /**
         * Memoized per session and built from the Context and the user identifier. Every DAO in
         * this component is taken from this one database.
         */
        private Provider<AppDatabase> appDatabaseProvider;
        private Provider<TransactionAuthoriseWithArqcUseCase> transactionAuthoriseWithArqcUseCaseProvider;
        private Provider<ShopDao> shopDaoProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.UploadAttachmentUseCase> arqcAuthoriseUseCaseProvider;
        private Provider<com.telvarix.android.core.database.dao.FavoriteDao> companyDaoProvider;
        private Provider<TransactionAuthoriseWithTcUseCase> transactionAuthoriseWithTcUseCaseProvider;
        private Provider<com.telvarix.android.core.database.dao.NoticeDao> accountHolderDaoProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.UploadAttachmentUseCase> tcAuthoriseUseCaseProvider;
        private Provider<com.telvarix.android.core.database.dao.CouponDao> bankAccountDaoProvider;
        private Provider<TransactionAuthoriseWithMagstripeUseCase> transactionAuthoriseWithMagstripeUseCaseProvider;
        private Provider<com.telvarix.android.core.database.dao.TokenDao> settingsDaoProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.UploadAttachmentUseCase> magstripeAuthoriseUseCaseProvider;
        private Provider<com.telvarix.android.core.database.dao.ReceiptDao> receiptDaoProvider;
        private Provider<AuthoriseTransactionService> authoriseTransactionServiceProvider;
        private Provider<com.telvarix.android.core.database.dao.TransferDao> depositSettingsDaoProvider;
        private Provider<TransactionChargeUseCaseImpl> transactionChargeUseCaseImplProvider;
        private Provider<com.telvarix.android.core.database.dao.HistoryDao> corporateDisplayableDaoProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.TransactionPaymentUseCase> transactionChargeUseCaseProvider;
        private Provider<com.telvarix.android.core.database.dao.ContactDao> emoneyAcceptedBrandsDaoProvider;
        private Provider<SignatureOperation> signatureOperationProvider;
        private Provider<SessionDao> supportInformationDaoProvider;
        private Provider<ChargeTransactionService> chargeTransactionServiceProvider;
        private Provider<ShopRepository> shopRepositoryProvider;
        private Provider<TransactionFailUseCaseImpl> transactionFailUseCaseImplProvider;
        private Provider<FetchShopUseCaseImpl> fetchShopUseCaseImplProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.TransactionReceiptUseCase> transactionFailUseCaseProvider;
        private Provider<com.telvarix.android.core.domain.usecase.shop.ClearShopUseCase> fetchShopUseCaseProvider;
        private Provider<FailTransactionService> failTransactionServiceProvider;
        private Provider<ShopFetchService> shopFetchServiceProvider;
        private Provider<AbortTransactionService> abortTransactionServiceProvider;
        private Provider<com.telvarix.android.core.infrastructure.api.client.EmvApi> emvApiClientProvider;
        private Provider<DownloadTransactionsUseCaseImpl> downloadTransactionsUseCaseImplProvider;
        private Provider<FetchEmvTerminalSettingsUseCaseImpl> fetchEmvTerminalSettingsUseCaseImplProvider;
        private Provider<com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionsUseCase> downloadTransactionsUseCaseProvider;
        private Provider<com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase> fetchEmvTerminalSettingsUseCaseProvider;
        private Provider<TransactionsFetchService> transactionsFetchServiceProvider;

        /**
         * Constructs a new AbortTransactionService on each call rather than asking a provider. The
         * abort use case inside it is memoized, so every such service wraps the same use case.
         */
        @Override
        public AbortTransactionService abortTransactionService() {
            return new AbortTransactionService(transactionAbortUseCaseProvider.get());
        }

        /**
         * Returns a new builder on each call. Each UiComponentImpl wires its own view model
         * factories over this session's memoized providers.
         */
        @Override
        public CoreUserUiComponent.Builder coreUserUiComponentBuilder() {
            return new UiComponentBuilderImpl();
        }

        /**
         * Returns the session's memoized use case. It shares its EMV API client with the settings
         * and RKI use cases.
         */
        @Override
        public com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase fetchEmvTerminalFilesUseCase() {
            return fetchEmvTerminalFilesUseCaseProvider.get();
        }

        /**
         * Returns the memoized settings use case. It also takes the application-level, unmemoized
         * terminal repository provider.
         */
        @Override
        public com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase fetchEmvTerminalSettingsUseCase() {
            return fetchEmvTerminalSettingsUseCaseProvider.get();
        }

        /**
         * Returns the memoized RKI request use case, built over the same EMV API client as the two
         * fetch use cases.
         */
        @Override
        public com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase requestEmvRkiUseCase() {
            return requestEmvRkiUseCaseProvider.get();
        }

        /**
         * Returns the memoized ShopFetchService. The CreditCardTransactionProcessor is given this
         * same instance.
         */
        @Override
        public ShopFetchService shopFetchService() {
            return shopFetchServiceProvider.get();
        }

        /**
         * Returns the memoized UserEventService. It is the same object injected into every
         * payment, checkout, receipt and setup screen of this session.
         */
        @Override
        public UserEventService userEventService() {
            return userEventServiceProvider.get();
        }

        /**
         * Returns the memoized UserSession taken from CoreUserModule when this component was
         * built.
         */
        @Override
        public UserSession userSession() {
            return userSessionProvider.get();
        }

        /**
         * Only UserSessionComponentBuilderImpl.build() calls this, and it passes all four modules
         * non-null.
         */
        private UserComponentImpl(CoreUserModule coreUserModule, CoreUserPersistenceModule coreUserPersistenceModule, DatabaseModule databaseModule,
                TelvarixApiUserModule apiUserModule) {
            initialise(coreUserModule, coreUserPersistenceModule, databaseModule, apiUserModule);
            // Must run after initialise, because the emoney wiring reads the database, emoney API
            // client, user DAO and repositories that initialise assigns.
            initialiseEmoneyPayments(coreUserModule, coreUserPersistenceModule, databaseModule, apiUserModule);
        }

        /**
         * As in the outer initialise, statement order follows dependencies: each provider field
         * must be assigned before any factory receives it.
         */
        private void initialise(CoreUserModule coreUserModule, CoreUserPersistenceModule coreUserPersistenceModule, DatabaseModule databaseModule,
                TelvarixApiUserModule apiUserModule) {
            // The session, shop identifier and user identifier come from CoreUserModule and are
            // memoized. Each value is fixed for the life of this component.
            userSessionProvider = DoubleCheck.provider(CoreUserModule_ProvideUserSessionFactory.create(coreUserModule));
            shopIdentifierProvider = DoubleCheck.provider(CoreUserModule_ProvideShopIdentifierFactory.create(coreUserModule));
            userIdentifierProvider = DoubleCheck.provider(CoreUserModule_ProvideUserIdentifierFactory.create(coreUserModule));
            // Combines the application-wide EventBus with this session's shop and user
            // identifiers. The result is memoized per session.
            userEventServiceProvider = DoubleCheck.provider(UserEventService_Factory.create(SdkComponentImpl.this.eventBusProvider, shopIdentifierProvider, userIdentifierProvider));
            // Not memoized. It pairs the session with the application-level UserSessionMonitor,
            // and the OkHttpClient below asks for it when it is built.
            userSessionInterceptorProvider = UserSessionInterceptor_Factory.create(userSessionProvider, SdkComponentImpl.this.userSessionMonitorProvider);
            // Adds the session interceptor and the session itself to the shared cache, connection,
            // headers and network interceptors. It is memoized, so the default and transaction
            // Retrofits of this session share one OkHttpClient.
            apiOkHttpClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideApiOkHttpClient$core_standAloneFactory.create(apiUserModule,
                    SdkComponentImpl.this.cacheProvider, SdkComponentImpl.this.connectionInterceptorProvider, SdkComponentImpl.this.headersInterceptorProvider, userSessionInterceptorProvider, SdkComponentImpl.this.networkInterceptorsProvider, userSessionProvider));
            // Builds the default Retrofit inline and memoizes it before the shop API client is
            // created over it. The EMV, transaction, user and emoney clients read
            // defaultRetrofitProvider later, so this step must stay first.
            shopApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideShopApiClientFactory.create(apiUserModule,
                    defaultRetrofitProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideRetrofitForDefault$core_standAloneFactory.create(apiUserModule,
                    SdkComponentImpl.this.apiBaseUrlProvider, apiOkHttpClientProvider, SdkComponentImpl.this.gsonProvider))));
            // Creates the per-session AppDatabase inline, keyed by the application Context and the
            // user identifier. Every DAO step after this reads appDatabaseProvider.
            shopDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideShopDaoFactory.create(databaseModule,
                    appDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideAppDatabaseFactory.create(databaseModule, SdkComponentImpl.this.applicationContextProvider, userIdentifierProvider))));
            // Each DAO is memoized and taken from the same database, so the shop repository and
            // the other repositories read one DAO instance per type.
            companyDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideCompanyDaoFactory.create(databaseModule, appDatabaseProvider));
            accountHolderDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideAccountHolderDaoFactory.create(databaseModule, appDatabaseProvider));
            bankAccountDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideBankAccountDaoFactory.create(databaseModule, appDatabaseProvider));
            settingsDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideSettingsDaoFactory.create(databaseModule, appDatabaseProvider));
            receiptDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideReceiptDaoFactory.create(databaseModule, appDatabaseProvider));
            depositSettingsDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideDepositSettingsDaoFactory.create(databaseModule, appDatabaseProvider));
            corporateDisplayableDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideCorporateDisplayableDaoFactory.create(databaseModule, appDatabaseProvider));
            emoneyAcceptedBrandsDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory.create(databaseModule, appDatabaseProvider));
            supportInformationDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideSupportInformationDaoFactory.create(databaseModule, appDatabaseProvider));
            // shopRepositoryProvider and fetchShopUseCaseImplProvider are both assigned inside
            // this call. The shop repository is read later by AcceptedPaymentMethodsLoader (819),
            // LoadShopUseCaseImpl (836) and both print services, so this line must stay above
            // them. It needs every DAO created on the lines before it.
            fetchShopUseCaseProvider = DoubleCheck.provider((Provider) (fetchShopUseCaseImplProvider = FetchShopUseCaseImpl_Factory.create(shopRepositoryProvider = DoubleCheck.provider(CoreUserPersistenceModule_ProvideShopRepositoryFactory.create(coreUserPersistenceModule,
                    SdkComponentImpl.this.applicationContextProvider, userIdentifierProvider, shopApiClientProvider, shopDaoProvider, companyDaoProvider, accountHolderDaoProvider, bankAccountDaoProvider, settingsDaoProvider, receiptDaoProvider, depositSettingsDaoProvider, corporateDisplayableDaoProvider, emoneyAcceptedBrandsDaoProvider, supportInformationDaoProvider, appDatabaseProvider)), SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider, SdkComponentImpl.this.applicationEventServiceProvider)));
            // Memoized. It runs the fetch-shop use case with the application-level schedulers, and
            // the CreditCardTransactionProcessor receives this same instance.
            shopFetchServiceProvider = DoubleCheck.provider(ShopFetchService_Factory.create(SdkComponentImpl.this.schedulerProviderProvider, fetchShopUseCaseProvider));
            // Creates the EMV API client inline over the default Retrofit. The files and RKI use
            // cases on the next steps read the emvApiClientProvider field set here.
            fetchEmvTerminalSettingsUseCaseProvider = DoubleCheck.provider((Provider) (fetchEmvTerminalSettingsUseCaseImplProvider = FetchEmvTerminalSettingsUseCaseImpl_Factory.create(emvApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideEmvApiClientFactory.create(apiUserModule,
                    defaultRetrofitProvider)), SdkComponentImpl.this.preferencesTerminalRepositoryProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Reuses the EMV client assigned on the previous step. Moving this above it would pass
            // a null provider.
            fetchEmvTerminalFilesUseCaseProvider = DoubleCheck.provider((Provider) (fetchEmvTerminalFilesUseCaseImplProvider = FetchEmvTerminalFilesUseCaseImpl_Factory.create(emvApiClientProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            requestEmvRkiUseCaseProvider = DoubleCheck.provider((Provider) (requestEmvRkiUseCaseImplProvider = RequestEmvRkiUseCaseImpl_Factory.create(emvApiClientProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Builds the transaction Retrofit and the transaction process API client inline. The
            // ARQC authorise use case and the fail use case later read
            // transactionProcessApiClientProvider, so this step must come first.
            transactionAbortUseCaseProvider = DoubleCheck.provider((Provider) (transactionAbortUseCaseImplProvider = TransactionAbortUseCaseImpl_Factory.create(transactionProcessApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideTransactionProcessApiClientFactory.create(apiUserModule,
                    transactionRetrofitProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideRetrofitForTransaction$core_standAloneFactory.create(apiUserModule,
                    SdkComponentImpl.this.apiBaseUrlProvider, apiOkHttpClientProvider, SdkComponentImpl.this.gsonProvider)))), SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Memoized. It takes the session's shop identifier and the shop repository, plus the
            // application's main-thread handler and executor.
            acceptedPaymentMethodsLoaderProvider = DoubleCheck.provider(AcceptedPaymentMethodsLoaderFactory.create(shopIdentifierProvider, shopRepositoryProvider, SdkComponentImpl.this.mainThreadHandlerProvider, SdkComponentImpl.this.executorServiceProvider));
            // Memoized over the default Retrofit. The transaction repository, the decide use case
            // and the send-receipt use case all share it.
            transactionApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideTransactionApiClientFactory.create(apiUserModule, defaultRetrofitProvider));
            // Further DAOs from the same database. The transaction repository reads all six of
            // these, and the process and user repositories read three of them.
            transactionDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideTransactionDaoFactory.create(databaseModule, appDatabaseProvider));
            transactionRevisionDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideTransactionRevisionDaoFactory.create(databaseModule, appDatabaseProvider));
            linkDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideLinkDaoFactory.create(databaseModule, appDatabaseProvider));
            userDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideUserDaoFactory.create(databaseModule, appDatabaseProvider));
            salesThisMonthViewDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideSalesThisMonthViewDaoFactory.create(databaseModule, appDatabaseProvider));
            Provider transactionExpandedRevisionViewDao = transactionExpandedRevisionViewDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideTransactionExpandedRevisionViewDaoFactory.create(databaseModule,
                    appDatabaseProvider));
            // Creates the transaction repository inline. The download, create,
            // transactions-download, WeChat Pay create, loader factory and emoney aggregate steps
            // all read transactionRepositoryProvider, so this step must precede them.
            findTransactionUseCaseProvider = DoubleCheck.provider((Provider) (findTransactionUseCaseImplProvider = FindTransactionUseCaseImpl_Factory.create(transactionRepositoryProvider = DoubleCheck.provider(CoreUserPersistenceModule_ProvideTransactionRepositoryFactory.create(coreUserPersistenceModule,
                    shopIdentifierProvider, transactionApiClientProvider, transactionDaoProvider, transactionRevisionDaoProvider, linkDaoProvider, userDaoProvider, salesThisMonthViewDaoProvider, transactionExpandedRevisionViewDao)), SdkComponentImpl.this.coroutineDispatchersProvider, SdkComponentImpl.this.useCaseHandlerProvider)));
            // The raw local lets the download service on the next step take the provider without a
            // cast.
            Provider downloadTransactionUseCase = downloadTransactionUseCaseProvider = DoubleCheck.provider((Provider) (downloadTransactionUseCaseImplProvider = DownloadTransactionUseCaseImpl_Factory.create(transactionRepositoryProvider,
                    SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Memoized over the session and the download use case. TransactionLoader and
            // TransactionDetailsActivity receive this one instance.
            transactionDownloadServiceProvider = DoubleCheck.provider(TransactionDownloadService_Factory.create(userSessionProvider, downloadTransactionUseCase));
            // Combines the find use case, the application-wide TransactionHolderMapper, this session's download
            // service and the shared executor.
            transactionLoaderProvider = DoubleCheck.provider(TransactionLoader_Factory.create(findTransactionUseCaseProvider, SdkComponentImpl.this.transactionHolderMapperProvider, transactionDownloadServiceProvider, SdkComponentImpl.this.executorServiceProvider));
            // Not memoized. The cast keeps the concrete factory for the load-shop use case, and
            // loadLoginUser reads the flowUseCaseHandlerProvider field instead.
            FlowUseCaseHandler_Factory flowUseCaseHandlerFactory = (FlowUseCaseHandler_Factory) (flowUseCaseHandlerProvider = FlowUseCaseHandler_Factory.create(SdkComponentImpl.this.httpErrorHandlerProvider,
                    SdkComponentImpl.this.coroutineDispatchersProvider));
            // Memoized. The credit card, checkout, WeChat Pay, financing type and practice view
            // model factories all take this provider.
            loadShopUseCaseProvider = DoubleCheck.provider((Provider) (loadShopUseCaseImplProvider = LoadShopUseCaseImpl_Factory.create(shopIdentifierProvider, shopRepositoryProvider, flowUseCaseHandlerFactory)));
            // Memoized with no inputs. TransactionManager, CreditCardPaymentViewModel and
            // SignatureViewModel all share this one dispatcher within a session.
            transactionEventDispatcherProvider = DoubleCheck.provider(TransactionEventDispatcher_Factory.create());
            // Creates the decide use case inline over the transaction API client and memoizes the
            // acquirer service around it.
            determineTransactionAcquirerServiceProvider = DoubleCheck.provider(DetermineTransactionAcquirerService_Factory.create(transactionDecideUseCaseProvider = DoubleCheck.provider((Provider) (transactionDecideUseCaseImplProvider = TransactionDecideUseCaseImpl_Factory.create(transactionApiClientProvider,
                    SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)))));
            // Creates the credit card create-transaction use case inline over the shared
            // transaction repository, then memoizes CreateTransactionService around it.
            createTransactionServiceProvider = DoubleCheck.provider(CreateTransactionService_Factory.create(creditCardCreateTransactionUseCaseProvider = DoubleCheck.provider((Provider) (creditCardCreateTransactionUseCaseImplProvider = CreditCardCreateTransactionUseCaseImpl_Factory.create(transactionRepositoryProvider,
                    SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)))));
            // Creates the transaction process repository inline. The TC, magstripe, charge, WeChat
            // Pay charge and refund use cases read this field afterwards, so this step must
            // precede them.
            arqcAuthoriseUseCaseProvider = DoubleCheck.provider((Provider) (transactionAuthoriseWithArqcUseCaseProvider = TransactionAuthoriseWithArqcUseCase_Factory.create(transactionProcessRepositoryProvider = DoubleCheck.provider(CoreUserPersistenceModule_ProvideTransactionProcessRepositoryFactory.create(coreUserPersistenceModule,
                    shopIdentifierProvider, transactionProcessApiClientProvider, transactionDaoProvider, transactionRevisionDaoProvider, userDaoProvider)), SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            tcAuthoriseUseCaseProvider = DoubleCheck.provider((Provider) (transactionAuthoriseWithTcUseCaseProvider = TransactionAuthoriseWithTcUseCase_Factory.create(transactionProcessRepositoryProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            Provider magstripeAuthoriseUseCase = magstripeAuthoriseUseCaseProvider = DoubleCheck.provider((Provider) (transactionAuthoriseWithMagstripeUseCaseProvider = TransactionAuthoriseWithMagstripeUseCase_Factory.create(transactionProcessRepositoryProvider,
                    SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Memoized over the three authorise use cases. The raw local for the magstripe case
            // comes from the previous step.
            authoriseTransactionServiceProvider = DoubleCheck.provider(AuthoriseTransactionService_Factory.create(arqcAuthoriseUseCaseProvider, tcAuthoriseUseCaseProvider, magstripeAuthoriseUseCase));
            // Besides the process repository, the charge use case takes the application Context
            // from the outer component.
            transactionChargeUseCaseProvider = DoubleCheck.provider((Provider) (transactionChargeUseCaseImplProvider = TransactionChargeUseCaseImpl_Factory.create(SdkComponentImpl.this.applicationContextProvider, transactionProcessRepositoryProvider, SdkComponentImpl.this.httpErrorHandlerProvider,
                    SdkComponentImpl.this.apiServiceProvider)));
            Provider signatureOperation = signatureOperationProvider = DoubleCheck.provider(SignatureOperation_Factory.create(SdkComponentImpl.this.applicationContextProvider));
            // Combines the shop identifier, the charge use case and the memoized
            // SignatureOperation created on the previous step.
            chargeTransactionServiceProvider = DoubleCheck.provider(ChargeTransactionService_Factory.create(shopIdentifierProvider, transactionChargeUseCaseProvider, signatureOperation));
            // Creates the fail use case inline over the transaction process API client, which the
            // abort step assigned.
            failTransactionServiceProvider = DoubleCheck.provider(FailTransactionService_Factory.create(transactionFailUseCaseProvider = DoubleCheck.provider((Provider) (transactionFailUseCaseImplProvider = TransactionFailUseCaseImpl_Factory.create(transactionProcessApiClientProvider,
                    SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)))));
            // Not memoized. The processor below is memoized, so it asks for one
            // AbortTransactionService when it is first built.
            abortTransactionServiceProvider = AbortTransactionService_Factory.create(transactionAbortUseCaseProvider);
            // Creates the transactions download use case inline. It uses the session, the
            // application's session manager and schedulers, and the shared transaction repository.
            // TransactionRefundViewModel later receives the same memoized fetch service.
            Provider transactionsFetchService = transactionsFetchServiceProvider = DoubleCheck.provider(TransactionsFetchService_Factory.create(downloadTransactionsUseCaseProvider = DoubleCheck.provider((Provider) (downloadTransactionsUseCaseImplProvider = DownloadTransactionsUseCaseImpl_Factory.create(userSessionProvider,
                    SdkComponentImpl.this.userSessionManagerProvider, SdkComponentImpl.this.schedulerProviderProvider, transactionRepositoryProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)))));
            // Must come after every service it combines: acquirer, create, authorise, charge,
            // fail, abort, shop fetch and transactions fetch. It builds the memoized processor
            // inline and wraps it with the event dispatcher into the session's memoized
            // TransactionManager.
            transactionManagerProvider = DoubleCheck.provider(TransactionManager_Factory.create(creditCardTransactionProcessorProvider = DoubleCheck.provider(CreditCardTransactionProcessor_Factory.create(determineTransactionAcquirerServiceProvider,
                    createTransactionServiceProvider, authoriseTransactionServiceProvider, chargeTransactionServiceProvider, failTransactionServiceProvider, abortTransactionServiceProvider, shopFetchServiceProvider, transactionsFetchService, SdkComponentImpl.this.schedulerProviderProvider)), transactionEventDispatcherProvider));
            // The three WeChat Pay use cases are memoized and read only by the WeChat Pay payment
            // service wired in UiComponentImpl.
            wechatPayCreateTransactionUseCaseProvider = DoubleCheck.provider((Provider) (wechatPayCreateTransactionUseCaseImplProvider = WechatPayCreateTransactionUseCaseImpl_Factory.create(transactionRepositoryProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            wechatPayTestTransactionUseCaseProvider = DoubleCheck.provider((Provider) (wechatPayTestTransactionUseCaseImplProvider = WechatPayTestTransactionUseCaseImpl_Factory.create(TestTransactionFactory_Factory.create(),
                    SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            wechatPayChargeUseCaseProvider = DoubleCheck.provider((Provider) (wechatPayChargeUseCaseImplProvider = WechatPayChargeUseCaseImpl_Factory.create(transactionProcessRepositoryProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Memoized. It reads the shop repository and the application-level receipt creator,
            // and the receipt, refund and TransactionDetailsActivity injections all receive this
            // instance.
            printTransactionReceiptServiceProvider = DoubleCheck.provider(PrintTransactionReceiptService_Factory.create(shopRepositoryProvider, SdkComponentImpl.this.receiptMLCreatorProvider, SdkComponentImpl.this.coroutineDispatchersProvider));
            userApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideUserApiClientFactory.create(apiUserModule, defaultRetrofitProvider));
            // The authentication type from CoreUserModule, memoized and read only by the user
            // repository.
            authenticationTypeProvider = DoubleCheck.provider(CoreUserModule_ProvideAuthenticationTypeFactory.create(coreUserModule));
            // Memoized. The loader factory, load-login-user use case, emoney aggregate service and
            // LocalUserViewModel all take this provider.
            userRepositoryProvider = DoubleCheck.provider(CoreUserPersistenceModule_ProvideUserRepositoryFactory.create(coreUserPersistenceModule, SdkComponentImpl.this.applicationContextProvider,
                    userApiClientProvider, userIdentifierProvider, authenticationTypeProvider, shopIdentifierProvider, userDaoProvider));
            transactionRefundUseCaseProvider = DoubleCheck.provider((Provider) (transactionRefundUseCaseImplProvider = TransactionRefundUseCaseImpl_Factory.create(transactionProcessRepositoryProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Memoized. TransactionDetailsFragment and the detail and refund view model factories
            // receive this one instance.
            transactionLoaderFactoryProvider = DoubleCheck.provider(TransactionLoaderFactory_Factory.create(findTransactionUseCaseProvider, userIdentifierProvider, transactionRepositoryProvider, userRepositoryProvider, SdkComponentImpl.this.coroutineDispatchersProvider));
            sendTransactionReceiptUseCaseProvider = DoubleCheck.provider((Provider) (sendTransactionReceiptUseCaseImplProvider = SendTransactionReceiptUseCaseImpl_Factory.create(transactionApiClientProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Creates the emoney API client inline. initialiseEmoneyPayments reads
            // emoneyApiClientProvider afterwards, so this must happen in initialise.
            sendEmoneyReceiptUseCaseProvider = DoubleCheck.provider((Provider) (sendEmoneyReceiptUseCaseImplProvider = SendEmoneyReceiptUseCaseImpl_Factory.create(emoneyApiClientProvider = DoubleCheck.provider(TelvarixApiUserModule_ProvideEmoneyApiClientFactory.create(apiUserModule,
                    defaultRetrofitProvider)), SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Takes the unmemoized flow handler field, so this use case gets its own
            // FlowUseCaseHandler, separate from the one in load-shop.
            loadLoginUserUseCaseProvider = DoubleCheck.provider((Provider) (loadLoginUserUseCaseImplProvider = LoadLoginUserUseCaseImpl_Factory.create(userIdentifierProvider, userRepositoryProvider, flowUseCaseHandlerProvider)));
        }

        /**
         * Holds only the emoney wiring. It relies on providers assigned in initialise, which the
         * constructor runs first.
         */
        private void initialiseEmoneyPayments(CoreUserModule coreUserModule, CoreUserPersistenceModule coreUserPersistenceModule, DatabaseModule databaseModule,
                TelvarixApiUserModule apiUserModule) {
            // The emoney DAO comes from the same per-session database as every other DAO.
            Provider emoneyPaymentsDao = emoneyPaymentsDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideEmoneyPaymentsDaoFactory.create(databaseModule,
                    appDatabaseProvider));
            // Memoized. It reads the emoney API client assigned in initialise, plus the user DAO.
            Provider emoneyPaymentsRepository = emoneyPaymentsRepositoryProvider = DoubleCheck.provider(CoreUserPersistenceModule_ProvideEmoneyPaymentsRepositoryFactory.create(coreUserPersistenceModule,
                    shopIdentifierProvider, emoneyApiClientProvider, emoneyPaymentsDao, userDaoProvider));
            // Combines the transaction, emoney and user repositories with the shared dispatchers
            // into one memoized service per session.
            emoneyPaymentsAggregateServiceProvider = DoubleCheck.provider(EmoneyPaymentsAggregateService_Factory.create(transactionRepositoryProvider, emoneyPaymentsRepository, userRepositoryProvider, SdkComponentImpl.this.coroutineDispatchersProvider));
            // Reads the emoneyPaymentsRepositoryProvider field assigned two steps above, not the
            // raw local. Both refer to the same memoized provider.
            downloadEmoneyPaymentUseCaseProvider = DoubleCheck.provider((Provider) (downloadEmoneyPaymentUseCaseImplProvider = DownloadEmoneyPaymentUseCaseImpl_Factory.create(emoneyPaymentsRepositoryProvider, SdkComponentImpl.this.httpErrorHandlerProvider, SdkComponentImpl.this.apiServiceProvider)));
            // Built from the same inputs as the transaction print service, but it is a separate
            // memoized instance.
            printEmoneyPaymentsReceiptServiceProvider = DoubleCheck.provider(PrintEmoneyPaymentsReceiptService_Factory.create(shopRepositoryProvider, SdkComponentImpl.this.receiptMLCreatorProvider, SdkComponentImpl.this.coroutineDispatchersProvider));
        }

        @Override
        public TransactionHolderMapper getTransactionHolderFactory() {
            // Returns the application-level TransactionHolderMapper, the same object for every session.
            return SdkComponentImpl.this.transactionHolderMapperProvider.get();
        }

        /**
         * Returns the memoized loader. Within a session it is one object, built over
         * find-transaction, the download service and the application executor and mapper.
         */
        @Override
        public TransactionLoader getTransactionLoader() {
            return transactionLoaderProvider.get();
        }

        /**
         * Returns the session's memoized loader, built over the shop repository, main-thread
         * handler and shared executor.
         */
        @Override
        public AcceptedPaymentMethodsLoader getAcceptedPaymentMethodsLoader() {
            return acceptedPaymentMethodsLoaderProvider.get();
        }

        /**
         * Returns a new builder on each call, and each build creates a new PaymentComponentImpl.
         */
        @Override
        public ActivityComponent.ActivityComponentBuilder activityComponentBuilder() {
            return new PaymentComponentBuilderImpl();
        }

        /**
         * Injects the two activities whose classes sit in the coineykit package. Its view model
         * factory is wired separately from UiComponentImpl's, but over the same session providers.
         */
        private final class PaymentComponentImpl implements ActivityComponent {
            /**
             * Kept per PaymentComponentImpl. It is assigned in initialise and wrapped into the
             * provider below.
             */
            private CreditCardPaymentViewModel_Factory creditCardPaymentViewModelFactory;
            private Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider;

            /**
             * Builds the credit card view model factory from this session's load-shop use case,
             * event dispatcher and TransactionManager, plus the application schedulers. A view
             * model from here and one from UiComponentImpl therefore drive the same
             * TransactionManager.
             */
            private void initialise() {
                creditCardPaymentViewModelFactoryProvider = CreditCardPaymentViewModel_Factory_Impl.create(creditCardPaymentViewModelFactory = CreditCardPaymentViewModel_Factory.create(UserComponentImpl.this.loadShopUseCaseProvider,
                        UserComponentImpl.this.transactionEventDispatcherProvider, UserComponentImpl.this.transactionManagerProvider, SdkComponentImpl.this.schedulerProviderProvider));
            }

            /**
             * Constructs a new LocationClient on each call. Only the LocationService inside it is
             * shared application-wide.
             */
            private LocationClient locationClient() {
                return LocationClient_Factory.newInstance(SdkComponentImpl.this.locationServiceProvider.get());
            }

            /**
             * Wiring happens at construction, so the view model factory provider is ready before
             * any inject call.
             */
            private PaymentComponentImpl() {
                initialise();
            }

            /**
             * Sets the same three base fields as the core payment activity, plus TransactionHolderMapper, which
             * only this activity receives.
             */
            private CreditCardPaymentActivity injectCreditCardPaymentActivity(CreditCardPaymentActivity activity) {
                // Each injection gets a fresh LocationClient. The event service and the view model
                // factory provider are per session and per component respectively.
                BasePaymentActivity_MembersInjector.injectLocationClient(activity, locationClient());
                BasePaymentActivity_MembersInjector.injectUserEventService(activity,
                        UserComponentImpl.this.userEventServiceProvider.get());
                BasePaymentActivity_MembersInjector.injectCreditCardPaymentViewModelFactory(activity, creditCardPaymentViewModelFactoryProvider.get());
                // The mapper is the application-level memoized object, the same one that
                // getTransactionHolderFactory() returns.
                CreditCardPaymentActivityMembersInjector.injectMapper(activity, SdkComponentImpl.this.transactionHolderMapperProvider.get());
                return activity;
            }

            /**
             * Delegates to the private injector for the coineykit CreditCardPaymentActivity.
             */
            @Override
            public void inject(CreditCardPaymentActivity activity) {
                injectCreditCardPaymentActivity(activity);
            }

            /**
             * Delegates to the private injector for the coineykit TransactionDetailsActivity.
             */
            @Override
            public void inject(TransactionDetailsActivity activity) {
                injectTransactionDetailsActivity(activity);
            }

            /**
             * Sets the session's memoized download and print services and the application
             * schedulers, so every TransactionDetailsActivity in a session shares them.
             */
            private TransactionDetailsActivity injectTransactionDetailsActivity(TransactionDetailsActivity activity) {
                TransactionDetailsActivityMembersInjector.injectDownloadService(activity, UserComponentImpl.this.transactionDownloadServiceProvider.get());
                TransactionDetailsActivityMembersInjector.injectPrintReceiptService(activity, UserComponentImpl.this.printTransactionReceiptServiceProvider.get());
                TransactionDetailsActivityMembersInjector.injectSchedulerProvider(activity, SdkComponentImpl.this.schedulerProviderProvider.get());
                return activity;
            }
        }

        /**
         * build() creates a new PaymentComponentImpl each time, wired in its constructor.
         */
        private final class PaymentComponentBuilderImpl implements ActivityComponent.ActivityComponentBuilder {
            @Override
            public ActivityComponent build() {
                return new PaymentComponentImpl();
            }
        }

        /**
         * Injects the core presentation screens of a session. Most of its view model factories are
         * wired once in initialise, while receipt, send-receipt, detail, refund and emoney
         * factories are created fresh on each injection.
         */
        private final class UiComponentImpl implements CoreUserUiComponent {
            /**
             * Each concrete view model factory is kept in a field next to the provider that wraps
             * it. Both are assigned in initialise.
             */
            private CreditCardPaymentViewModel_Factory creditCardPaymentViewModelFactory;
            private Provider<CreditCardPaymentViewModel.Factory> creditCardPaymentViewModelFactoryProvider;
            private CheckoutViewModel_Factory checkoutViewModelFactory;
            private Provider<CheckoutViewModel.Factory> checkoutViewModelFactoryProvider;
            private Provider<WechatPayPaymentService> wechatPayPaymentServiceProvider;
            private WechatPayPaymentViewModel_Factory wechatPayPaymentViewModelFactory;
            private Provider<WechatPayPaymentViewModel.Factory> wechatPayPaymentViewModelFactoryProvider;
            private Provider<TerminalUpdateChecker> terminalUpdateCheckerProvider;
            private TelvarixTerminalUpdateViewModel_Factory terminalUpdateViewModelFactory;
            private Provider<TelvarixTerminalUpdateViewModel.Factory> terminalUpdateViewModelFactoryProvider;
            private FinancingTypeSelectionViewModel_Factory financingTypeSelectionViewModelFactory;
            private Provider<FinancingTypeSelectionViewModel.Factory> financingTypeSelectionViewModelFactoryProvider;
            private LocalUserViewModel_Factory localUserViewModelFactory;
            private Provider<LocalUserViewModel.Factory> localUserViewModelFactoryProvider;
            private DownloadTransactionViewModel_Factory downloadTransactionViewModelFactory;
            private Provider<DownloadTransactionViewModel.Factory> downloadTransactionViewModelFactoryProvider;
            private SignatureViewModel_Factory signatureViewModelFactory;
            private Provider<SignatureViewModel.Factory> signatureViewModelFactoryProvider;
            private CreditCardPracticeViewModel_Factory creditCardPracticeViewModelFactory;
            private Provider<CreditCardPracticeViewModel.Factory> creditCardPracticeViewModelFactoryProvider;

            /**
             * Creates a new Factory on each call. It reads the three emoney providers assigned in
             * initialiseEmoneyPayments, so that method must have run, which the UserComponentImpl
             * constructor ensures.
             */
            private EmoneyPaymentsDetailsViewModel.Factory emoneyPaymentsDetailsViewModelFactory() {
                return new EmoneyPaymentsDetailsViewModel.Factory(UserComponentImpl.this.emoneyPaymentsAggregateServiceProvider.get(),
                        UserComponentImpl.this.downloadEmoneyPaymentUseCaseProvider.get(),
                        UserComponentImpl.this.printEmoneyPaymentsReceiptServiceProvider.get(), SdkComponentImpl.this.schedulerProviderProvider.get());
            }

            /**
             * Runs once from the constructor. Each view model factory provider is built here from
             * session and application providers.
             */
            private void initialise() {
                // Same wiring as PaymentComponentImpl's, so both credit card view model factories
                // share the session's TransactionManager and event dispatcher.
                creditCardPaymentViewModelFactoryProvider = CreditCardPaymentViewModel_Factory_Impl.create(creditCardPaymentViewModelFactory = CreditCardPaymentViewModel_Factory.create(UserComponentImpl.this.loadShopUseCaseProvider,
                        UserComponentImpl.this.transactionEventDispatcherProvider, UserComponentImpl.this.transactionManagerProvider, SdkComponentImpl.this.schedulerProviderProvider));
                // The checkout view model needs only the session's load-shop use case.
                checkoutViewModelFactoryProvider = CheckoutViewModel_Factory_Impl.create(checkoutViewModelFactory = CheckoutViewModel_Factory.create(UserComponentImpl.this.loadShopUseCaseProvider));
                // Not memoized. Each get() builds a new WechatPayPaymentService over the session's
                // memoized WeChat Pay use cases, download use case and event service, with a fresh
                // ErrorFactory.
                wechatPayPaymentServiceProvider = WechatPayPaymentService_Factory.create(UserComponentImpl.this.wechatPayCreateTransactionUseCaseProvider, UserComponentImpl.this.wechatPayTestTransactionUseCaseProvider, UserComponentImpl.this.wechatPayChargeUseCaseProvider, UserComponentImpl.this.downloadTransactionUseCaseProvider,
                        ErrorFactory_Factory.create(), UserComponentImpl.this.userEventServiceProvider, SdkComponentImpl.this.schedulerProviderProvider);
                // The view model factory takes the unmemoized WeChat Pay service provider and
                // another fresh ErrorFactory.
                wechatPayPaymentViewModelFactoryProvider = WechatPayPaymentViewModel_Factory_Impl.create(wechatPayPaymentViewModelFactory = WechatPayPaymentViewModel_Factory.create(UserComponentImpl.this.loadShopUseCaseProvider,
                        wechatPayPaymentServiceProvider, ErrorFactory_Factory.create()));
                // Not memoized. It pairs the application Context with the shared terminal monitor.
                terminalUpdateCheckerProvider = TerminalUpdateChecker_Factory.create(SdkComponentImpl.this.applicationContextProvider, SdkComponentImpl.this.terminalMonitorProvider);
                // The update view model reads the same memoized terminal monitor as the checker it
                // is given.
                terminalUpdateViewModelFactoryProvider = TelvarixTerminalUpdateViewModel_Factory_Impl.create(terminalUpdateViewModelFactory = TelvarixTerminalUpdateViewModel_Factory.create(SdkComponentImpl.this.terminalMonitorProvider,
                        terminalUpdateCheckerProvider));
                financingTypeSelectionViewModelFactoryProvider = FinancingTypeSelectionViewModel_Factory_Impl.create(financingTypeSelectionViewModelFactory = FinancingTypeSelectionViewModel_Factory.create(UserComponentImpl.this.loadShopUseCaseProvider));
                // Built over the session and the session's user repository.
                localUserViewModelFactoryProvider = LocalUserViewModel_Factory_Impl.create(localUserViewModelFactory = LocalUserViewModel_Factory.create(UserComponentImpl.this.userSessionProvider, UserComponentImpl.this.userRepositoryProvider));
                // Uses the same memoized download-transaction use case as
                // TransactionDownloadService and the WeChat Pay service.
                downloadTransactionViewModelFactoryProvider = DownloadTransactionViewModel_Factory_Impl.create(downloadTransactionViewModelFactory = DownloadTransactionViewModel_Factory.create(SdkComponentImpl.this.schedulerProviderProvider,
                        UserComponentImpl.this.downloadTransactionUseCaseProvider));
                // Shares the session's event dispatcher and TransactionManager with the credit
                // card payment view model factories.
                signatureViewModelFactoryProvider = SignatureViewModel_Factory_Impl.create(signatureViewModelFactory = SignatureViewModel_Factory.create(UserComponentImpl.this.transactionEventDispatcherProvider, UserComponentImpl.this.transactionManagerProvider,
                        SdkComponentImpl.this.schedulerProviderProvider));
                creditCardPracticeViewModelFactoryProvider = CreditCardPracticeViewModel_Factory_Impl.create(creditCardPracticeViewModelFactory = CreditCardPracticeViewModel_Factory.create(UserComponentImpl.this.loadShopUseCaseProvider));
            }

            /**
             * Constructs a new LocationClient on each call over the single application
             * LocationService.
             */
            private LocationClient locationClient() {
                return LocationClient_Factory.newInstance(SdkComponentImpl.this.locationServiceProvider.get());
            }

            /**
             * Creates a new Factory on each call. The find use case, print service and schedulers
             * are read at that moment, so ReceiptActivity and ReceiptFragment get separate
             * factories over the same services.
             */
            private ReceiptViewModel.Factory receiptViewModelFactory() {
                return new ReceiptViewModel.Factory(UserComponentImpl.this.findTransactionUseCaseProvider.get(),
                        UserComponentImpl.this.printTransactionReceiptServiceProvider.get(), SdkComponentImpl.this.schedulerProviderProvider.get());
            }

            /**
             * DoubleCheck.lazy defers the first get() on each send-receipt use case until the view
             * model asks for it. The schedulers and the event service are resolved immediately.
             */
            private SendReceiptViewModel.Factory sendReceiptViewModelFactory() {
                return new SendReceiptViewModel.Factory(DoubleCheck.lazy(UserComponentImpl.this.sendTransactionReceiptUseCaseProvider), DoubleCheck.lazy(UserComponentImpl.this.sendEmoneyReceiptUseCaseProvider),
                        SdkComponentImpl.this.schedulerProviderProvider.get(), UserComponentImpl.this.userEventServiceProvider.get());
            }

            /**
             * Creates a new Factory on each call, over the memoized load-login-user use case and
             * the session's loader factory.
             */
            private TransactionDetailViewModel.Factory transactionDetailViewModelFactory() {
                return new TransactionDetailViewModel.Factory(UserComponentImpl.this.loadLoginUserUseCaseProvider.get(),
                        UserComponentImpl.this.transactionLoaderFactoryProvider.get());
            }

            /**
             * Creates a new Factory on each call. It combines the refund use case, loader factory,
             * transactions fetch service, print service, application preferences and schedulers.
             */
            private TransactionRefundViewModel.Factory transactionRefundViewModelFactory() {
                return new TransactionRefundViewModel.Factory(UserComponentImpl.this.transactionRefundUseCaseProvider.get(),
                        UserComponentImpl.this.transactionLoaderFactoryProvider.get(), UserComponentImpl.this.transactionsFetchServiceProvider.get(),
                        UserComponentImpl.this.printTransactionReceiptServiceProvider.get(), SdkComponentImpl.this.applicationPreferencesProvider.get(),
                        SdkComponentImpl.this.schedulerProviderProvider.get());
            }

            /**
             * Delegates to the private injector, which sets the three BasePaymentActivity fields.
             */
            @Override
            public void inject(BaseCardReaderPaymentActivity activity) {
                injectBaseCardReaderPaymentActivity(activity);
            }

            /**
             * Wires all view model factory providers before any inject call can run.
             */
            private UiComponentImpl() {
                initialise();
            }

            /**
             * Sets a fresh LocationClient, the session's UserEventService and this component's
             * credit card view model factory.
             */
            private BaseCardReaderPaymentActivity injectBaseCardReaderPaymentActivity(BaseCardReaderPaymentActivity activity) {
                BasePaymentActivity_MembersInjector.injectLocationClient(activity, locationClient());
                BasePaymentActivity_MembersInjector.injectUserEventService(activity,
                        UserComponentImpl.this.userEventServiceProvider.get());
                BasePaymentActivity_MembersInjector.injectCreditCardPaymentViewModelFactory(activity, creditCardPaymentViewModelFactoryProvider.get());
                return activity;
            }

            /**
             * Delegates to the checkout injector, which sets the checkout view model factory and
             * the event service.
             */
            @Override
            public void inject(BaseCheckoutActivity activity) {
                injectBaseCheckoutActivity(activity);
            }

            /**
             * Delegates to the injector that sets the same three BasePaymentActivity fields as the
             * card reader and core credit card injectors.
             */
            @Override
            public void inject(BasePaymentActivity activity) {
                injectBasePaymentActivity(activity);
            }

            /**
             * Delegates to the WeChat Pay injector, which also sets the application preferences.
             */
            @Override
            public void inject(BaseWechatPayPaymentActivity activity) {
                injectBaseWechatPayPaymentActivity(activity);
            }

            /**
             * Sets the checkout view model factory built over load-shop, together with the
             * session's event service.
             */
            private BaseCheckoutActivity injectBaseCheckoutActivity(BaseCheckoutActivity activity) {
                BaseCheckoutActivity_MembersInjector.injectMCheckoutViewModelFactory(activity, checkoutViewModelFactoryProvider.get());
                BaseCheckoutActivity_MembersInjector.injectMUserEventService(activity,
                        UserComponentImpl.this.userEventServiceProvider.get());
                return activity;
            }

            /**
             * Delegates to the setup activity injector, which sets the setup manager, remote
             * config and event service.
             */
            @Override
            public void inject(TelvarixTerminalSetupActivity activity) {
                injectTelvarixTerminalSetupActivity(activity);
            }

            /**
             * Delegates to the update activity injector, which sets only the update view model
             * factory.
             */
            @Override
            public void inject(TelvarixTerminalUpdateActivity activity) {
                injectTelvarixTerminalUpdateActivity(activity);
            }

            /**
             * Injects the same three fields as the card reader and core credit card activity
             * injectors, from the same providers.
             */
            private BasePaymentActivity injectBasePaymentActivity(BasePaymentActivity activity) {
                BasePaymentActivity_MembersInjector.injectLocationClient(activity, locationClient());
                BasePaymentActivity_MembersInjector.injectUserEventService(activity,
                        UserComponentImpl.this.userEventServiceProvider.get());
                BasePaymentActivity_MembersInjector.injectCreditCardPaymentViewModelFactory(activity, creditCardPaymentViewModelFactoryProvider.get());
                return activity;
            }

            /**
             * This is the core.presentation activity, not the coineykit one. It receives only the
             * three base fields and no TransactionHolderMapper.
             */
            @Override
            public void inject(com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentActivity activity) {
                injectCreditCardPaymentActivity(activity);
            }

            /**
             * Delegates to the injector that sets only the financing type view model factory.
             */
            @Override
            public void inject(FinancingTypeSelectionActivity activity) {
                injectFinancingTypeSelectionActivity(activity);
            }

            /**
             * Delegates to the receipt injector, which builds a fresh receipt view model factory
             * for this activity.
             */
            @Override
            public void inject(ReceiptActivity activity) {
                injectReceiptActivity(activity);
            }

            /**
             * Sets a fresh LocationClient, the event service and the WeChat Pay view model
             * factory, plus the application preferences that the other payment activities do not
             * get.
             */
            private BaseWechatPayPaymentActivity injectBaseWechatPayPaymentActivity(BaseWechatPayPaymentActivity activity) {
                BaseWechatPayPaymentActivity_MembersInjector.injectMLocationClient(activity, locationClient());
                BaseWechatPayPaymentActivity_MembersInjector.injectMUserEventService(activity,
                        UserComponentImpl.this.userEventServiceProvider.get());
                BaseWechatPayPaymentActivity_MembersInjector.injectMWeChatPayPaymentViewModelFactory(activity, wechatPayPaymentViewModelFactoryProvider.get());
                BaseWechatPayPaymentActivity_MembersInjector.injectMApplicationPreferences(activity,
                        SdkComponentImpl.this.applicationPreferencesProvider.get());
                return activity;
            }

            /**
             * Delegates to the refund confirmation injector, which sets four fields from session
             * and application providers.
             */
            @Override
            public void inject(RefundConfirmationActivity activity) {
                injectRefundConfirmationActivity(activity);
            }

            /**
             * Delegates to the send-receipt injector, which builds a new factory whose use cases
             * are resolved lazily.
             */
            @Override
            public void inject(SendReceiptActivity activity) {
                injectSendReceiptActivity(activity);
            }

            /**
             * Delegates to the signature injector, which shares its view model factory provider
             * with SignatureFragment.
             */
            @Override
            public void inject(SignatureActivity activity) {
                injectSignatureActivity(activity);
            }

            /**
             * Delegates to the setup fragment injector, which sets remote config and the event
             * service.
             */
            @Override
            public void inject(TelvarixTerminalSetupFragment fragment) {
                injectTelvarixTerminalSetupFragment(fragment);
            }

            /**
             * The setup manager and remote config are application-level memoized objects. The
             * event service is this session's.
             */
            private TelvarixTerminalSetupActivity injectTelvarixTerminalSetupActivity(TelvarixTerminalSetupActivity activity) {
                TelvarixTerminalSetupActivity_MembersInjector.injectMApplicationSetupManager(activity,
                        SdkComponentImpl.this.applicationSetupManagerProvider.get());
                TelvarixTerminalSetupActivity_MembersInjector.injectMFirebaseRemoteConfigManager(activity,
                        SdkComponentImpl.this.remoteConfigManagerProvider.get());
                TelvarixTerminalSetupActivity_MembersInjector.injectMUserEventService(activity,
                        UserComponentImpl.this.userEventServiceProvider.get());
                return activity;
            }

            /**
             * Delegates to the practice fragment injector, which sets the event service and the
             * practice view model factory.
             */
            @Override
            public void inject(CreditCardPracticeFragment fragment) {
                injectCreditCardPracticeFragment(fragment);
            }

            /**
             * Delegates to the video fragment injector, which sets the application's player
             * wrapper and remote config.
             */
            @Override
            public void inject(TelvarixTerminalSetupStepVideoFragment fragment) {
                injectTelvarixTerminalSetupStepVideoFragment(fragment);
            }

            /**
             * Delegates to the signature fragment injector, which sets only the signature view
             * model factory.
             */
            @Override
            public void inject(SignatureFragment fragment) {
                injectSignatureFragment(fragment);
            }

            /**
             * The factory provider was wired in initialise over the shared terminal monitor and an
             * unmemoized update checker.
             */
            private TelvarixTerminalUpdateActivity injectTelvarixTerminalUpdateActivity(TelvarixTerminalUpdateActivity activity) {
                TelvarixTerminalUpdateActivity_MembersInjector.injectTerminalUpdateViewModelFactory(activity, terminalUpdateViewModelFactoryProvider.get());
                return activity;
            }

            /**
             * Delegates to the receipt fragment injector, which sets the event service and a fresh
             * receipt view model factory.
             */
            @Override
            public void inject(ReceiptFragment fragment) {
                injectReceiptFragment(fragment);
            }

            /**
             * Same three fields as injectBasePaymentActivity. The activity receives a fresh
             * LocationClient on each injection.
             */
            private com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentActivity injectCreditCardPaymentActivity(com.telvarix.android.core.presentation.creditcardpayment.CreditCardPaymentActivity activity) {
                BasePaymentActivity_MembersInjector.injectLocationClient(activity, locationClient());
                BasePaymentActivity_MembersInjector.injectUserEventService(activity,
                        UserComponentImpl.this.userEventServiceProvider.get());
                BasePaymentActivity_MembersInjector.injectCreditCardPaymentViewModelFactory(activity, creditCardPaymentViewModelFactoryProvider.get());
                return activity;
            }

            /**
             * Delegates to the details fragment injector, which builds a fresh detail view model
             * factory.
             */
            @Override
            public void inject(TransactionDetailsFragment fragment) {
                injectTransactionDetailsFragment(fragment);
            }

            /**
             * Delegates to the emoney details injector, which needs the emoney wiring from
             * initialiseEmoneyPayments.
             */
            @Override
            public void inject(EmoneyPaymentsDetailsFragment fragment) {
                injectEmoneyPaymentsDetailsFragment(fragment);
            }

            /**
             * Sets only the financing type view model factory, which is built over load-shop.
             */
            private FinancingTypeSelectionActivity injectFinancingTypeSelectionActivity(FinancingTypeSelectionActivity activity) {
                FinancingTypeSelectionActivity_MembersInjector.injectFinancingTypeSelectionViewModelFactory(activity,
                        financingTypeSelectionViewModelFactoryProvider.get());
                return activity;
            }

            /**
             * Each ReceiptActivity gets a new receipt view model factory, plus the application
             * preferences.
             */
            private ReceiptActivity injectReceiptActivity(ReceiptActivity activity) {
                ReceiptActivity_MembersInjector.injectMReceiptViewModelFactory(activity, receiptViewModelFactory());
                ReceiptActivity_MembersInjector.injectMApplicationPreferences(activity,
                        SdkComponentImpl.this.applicationPreferencesProvider.get());
                return activity;
            }

            /**
             * Sets four fields: the local user and download view model factories from initialise,
             * a new refund view model factory, and the application preferences.
             */
            private RefundConfirmationActivity injectRefundConfirmationActivity(RefundConfirmationActivity activity) {
                RefundConfirmationActivity_MembersInjector.injectMLocalUserViewModelFactory(activity, localUserViewModelFactoryProvider.get());
                RefundConfirmationActivity_MembersInjector.injectMDownloadTransactionViewModelFactory(activity, downloadTransactionViewModelFactoryProvider.get());
                RefundConfirmationActivity_MembersInjector.injectMTransactionRefundViewModelFactory(activity, transactionRefundViewModelFactory());
                RefundConfirmationActivity_MembersInjector.injectMApplicationPreferences(activity,
                        SdkComponentImpl.this.applicationPreferencesProvider.get());
                return activity;
            }

            /**
             * Each injection builds a new send-receipt view model factory. Its use cases stay
             * unresolved until first used.
             */
            private SendReceiptActivity injectSendReceiptActivity(SendReceiptActivity activity) {
                SendReceiptActivity_MembersInjector.injectSendReceiptViewModelFactory(activity, sendReceiptViewModelFactory());
                return activity;
            }

            /**
             * Sets the signature view model factory, which shares the session's
             * TransactionManager, and the session's event service.
             */
            private SignatureActivity injectSignatureActivity(SignatureActivity activity) {
                SignatureActivity_MembersInjector.injectSignatureViewModelFactory(activity, signatureViewModelFactoryProvider.get());
                SignatureActivity_MembersInjector.injectMUserEventService(activity, UserComponentImpl.this.userEventServiceProvider.get());
                return activity;
            }

            /**
             * Sets the application's remote config and this session's event service, the same pair
             * the setup activity gets apart from the setup manager.
             */
            private TelvarixTerminalSetupFragment injectTelvarixTerminalSetupFragment(TelvarixTerminalSetupFragment fragment) {
                TelvarixTerminalSetupFragment_MembersInjector.injectMFirebaseRemoteConfigManager(fragment,
                        SdkComponentImpl.this.remoteConfigManagerProvider.get());
                TelvarixTerminalSetupFragment_MembersInjector.injectMUserEventService(fragment,
                        UserComponentImpl.this.userEventServiceProvider.get());
                return fragment;
            }

            /**
             * Sets the session's event service and the practice view model factory built over
             * load-shop.
             */
            private CreditCardPracticeFragment injectCreditCardPracticeFragment(CreditCardPracticeFragment fragment) {
                CreditCardPracticeFragment_MembersInjector.injectUserEventService(fragment,
                        UserComponentImpl.this.userEventServiceProvider.get());
                CreditCardPracticeFragment_MembersInjector.injectCreditCardPracticeViewModelFactory(fragment, creditCardPracticeViewModelFactoryProvider.get());
                return fragment;
            }

            /**
             * Sets only application-level objects: the memoized player wrapper and remote config
             * manager.
             */
            private TelvarixTerminalSetupStepVideoFragment injectTelvarixTerminalSetupStepVideoFragment(TelvarixTerminalSetupStepVideoFragment fragment) {
                TelvarixTerminalSetupStepVideoFragment_MembersInjector.injectMTelvarixExoPlayerManager(fragment,
                        SdkComponentImpl.this.exoPlayerWrapperProvider.get());
                TelvarixTerminalSetupStepVideoFragment_MembersInjector.injectMFirebaseRemoteConfigManager(fragment,
                        SdkComponentImpl.this.remoteConfigManagerProvider.get());
                return fragment;
            }

            /**
             * Uses the same factory provider as SignatureActivity, so both are wired over the same
             * TransactionManager.
             */
            private SignatureFragment injectSignatureFragment(SignatureFragment fragment) {
                SignatureFragment_MembersInjector.injectSignatureViewModelFactory(fragment, signatureViewModelFactoryProvider.get());
                return fragment;
            }

            /**
             * Each ReceiptFragment gets its own receipt view model factory over the session's
             * shared find-transaction and print services.
             */
            private ReceiptFragment injectReceiptFragment(ReceiptFragment fragment) {
                ReceiptFragment_MembersInjector.injectMUserEventService(fragment, UserComponentImpl.this.userEventServiceProvider.get());
                ReceiptFragment_MembersInjector.injectReceiptViewModelFactory(fragment, receiptViewModelFactory());
                return fragment;
            }

            /**
             * Sets the session's loader factory both directly and inside a new detail view model
             * factory, plus the application preferences.
             */
            private TransactionDetailsFragment injectTransactionDetailsFragment(TransactionDetailsFragment fragment) {
                TransactionDetailsFragment_MembersInjector.injectMTransactionLoaderFactory(fragment,
                        UserComponentImpl.this.transactionLoaderFactoryProvider.get());
                TransactionDetailsFragment_MembersInjector.injectMViewModelFactory(fragment, transactionDetailViewModelFactory());
                TransactionDetailsFragment_MembersInjector.injectMApplicationPreferences(fragment,
                        SdkComponentImpl.this.applicationPreferencesProvider.get());
                return fragment;
            }

            /**
             * Sets a new emoney view model factory and the application preferences.
             */
            private EmoneyPaymentsDetailsFragment injectEmoneyPaymentsDetailsFragment(EmoneyPaymentsDetailsFragment fragment) {
                EmoneyPaymentsDetailsFragment_MembersInjector.injectViewModelFactory(fragment, emoneyPaymentsDetailsViewModelFactory());
                EmoneyPaymentsDetailsFragment_MembersInjector.injectApplicationPreferences(fragment,
                        SdkComponentImpl.this.applicationPreferencesProvider.get());
                return fragment;
            }

            /**
             * Accepts the fragment and sets no member on it.
             */
            @Override
            public void inject(TelvarixTerminalInformationFragment fragment) {}

            /**
             * Accepts the fragment and sets no member on it.
             */
            @Override
            public void inject(TelvarixTerminalPracticeFragment fragment) {}
        }

        /**
         * build() creates a new UiComponentImpl each time, wired in its constructor.
         */
        private final class UiComponentBuilderImpl implements CoreUserUiComponent.Builder {
            @Override
            public CoreUserUiComponent build() {
                return new UiComponentImpl();
            }
        }
    }

    /**
     * Collects the per-session modules. Only CoreUserModule is required, and the other two fall
     * back to defaults in build().
     */
    private final class UserSessionComponentBuilderImpl implements UserSessionComponent.UserSessionComponentBuilder {
        /**
         * Each module field stays null until its setter is called. Calling a setter again
         * overwrites the earlier module.
         */
        private CoreUserModule coreUserModule;
        private CoreUserPersistenceModule coreUserPersistenceModule;
        private TelvarixApiUserModule apiUserModule;

        /**
         * Preconditions.checkNotNull throws NullPointerException for a null module, so null is
         * rejected here rather than at build().
         */
        @Override
        public UserSessionComponentBuilderImpl setCoreUserModule(CoreUserModule module) {
            coreUserModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Rejects null like the other setters and returns this for chaining.
         */
        @Override
        public UserSessionComponentBuilderImpl setPersistenceUserModule(CoreUserPersistenceModule module) {
            coreUserPersistenceModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Rejects null like the other setters and returns this for chaining.
         */
        @Override
        public UserSessionComponentBuilderImpl setApiUserModule(TelvarixApiUserModule module) {
            apiUserModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Builds a new UserComponentImpl each time. Calling build twice on one builder gives two
         * sessions that share the modules but not their memoized objects.
         */
        @Override
        public UserSessionComponent build() {
            // Throws IllegalStateException when no CoreUserModule was set, because the session,
            // shop identifier and user identifier all come from it.
            Preconditions.checkBuilderRequirement(coreUserModule, CoreUserModule.class);
            // Missing optional modules are replaced with new default instances.
            if (coreUserPersistenceModule == null) {
                coreUserPersistenceModule = new CoreUserPersistenceModule();
            }
            if (apiUserModule == null) {
                apiUserModule = new TelvarixApiUserModule();
            }
            // The builder has no DatabaseModule setter, so each session always gets a new default
            // DatabaseModule.
            return new UserComponentImpl(coreUserModule, coreUserPersistenceModule, new DatabaseModule(), apiUserModule);
        }
    }

    /**
     * Injects the two login screens. Its LoginProgressTrackerCache is memoized per component
     * instance, so both view model factories of one component share a cache, while each new
     * component starts a fresh one.
     */
    private final class BaseUiComponentImpl implements CoreBaseUiComponent {
        private Provider<LoginProgressTrackerFactory> loginProgressTrackerFactoryProvider;
        private Provider loginProgressTrackerCacheProvider;
        private LoginUserViewModel_Factory loginUserViewModelFactory;
        private Provider<LoginUserViewModel.Factory> loginUserViewModelFactoryProvider;

        /**
         * Runs once from the constructor, so the cache and view model factory provider exist
         * before any inject call.
         */
        private void initialise() {
            // Builds an unmemoized tracker factory with a fresh state factory, then memoizes the
            // cache over it and the application's login progress repository.
            loginProgressTrackerCacheProvider = DoubleCheck.provider(LoginProgressTrackerCache_Factory.create(loginProgressTrackerFactoryProvider = LoginProgressTrackerFactory_Factory.create(LoginProgressTrackerStateFactory_Factory.create()),
                    SdkComponentImpl.this.loginProgressTrackerRepositoryProvider));
            // Wraps the shared LoginService, this component's cache and the application's memoized
            // install check.
            loginUserViewModelFactoryProvider = LoginUserViewModel_Factory_Impl.create(loginUserViewModelFactory = LoginUserViewModel_Factory.create(SdkComponentImpl.this.loginServiceProvider, loginProgressTrackerCacheProvider, SdkComponentImpl.this.googlePlayCheckServiceProvider));
        }

        /**
         * Creates a new Factory on each call. It resolves the service, cache and install check at
         * that moment, and the cache is the same one LoginActivity's factory uses.
         */
        private LoginDeviceViewModel.Factory loginDeviceViewModelFactory() {
            return LoginDeviceViewModel_Factory_Factory.newInstance(SdkComponentImpl.this.loginServiceProvider.get(), loginProgressTrackerCacheProvider.get(),
                    SdkComponentImpl.this.googlePlayCheckServiceProvider.get());
        }

        /**
         * Delegates to the login injector, which sets the view model factory, web content manager
         * and preferences.
         */
        @Override
        public void inject(LoginActivity activity) {
            injectLoginActivity(activity);
        }

        /**
         * Wiring happens at construction, so the cache exists before either inject method runs.
         */
        private BaseUiComponentImpl() {
            initialise();
        }

        /**
         * Delegates to the device login injector, which builds a new device view model factory.
         */
        @Override
        public void inject(DeviceLoginActivity activity) {
            injectDeviceLoginActivity(activity);
        }

        /**
         * Sets the memoized view model factory provider's value, the application's
         * WebContentManager and the application preferences.
         */
        private LoginActivity injectLoginActivity(LoginActivity activity) {
            LoginActivity_MembersInjector.injectMLoginUserViewModelFactory(activity, loginUserViewModelFactoryProvider.get());
            LoginActivity_MembersInjector.injectMWebContentManager(activity, SdkComponentImpl.this.webContentManagerProvider.get());
            LoginActivity_MembersInjector.injectMApplicationPreferences(activity,
                    SdkComponentImpl.this.applicationPreferencesProvider.get());
            return activity;
        }

        /**
         * Each DeviceLoginActivity gets a new device view model factory over the shared login
         * service and this component's cache.
         */
        private DeviceLoginActivity injectDeviceLoginActivity(DeviceLoginActivity activity) {
            DeviceLoginActivity_MembersInjector.injectLoginDeviceViewModelFactory(activity, loginDeviceViewModelFactory());
            return activity;
        }
    }

    /**
     * build() creates a new BaseUiComponentImpl with its own cache each time.
     */
    private final class BaseUiComponentBuilderImpl implements CoreBaseUiComponent.Builder {
        @Override
        public CoreBaseUiComponent build() {
            return new BaseUiComponentImpl();
        }
    }

    /**
     * Only CoreBaseModule is required. Three modules have setters, and BuildTypeNetworkModule,
     * CoreApplicationBaseModule and CoreExternalToolsModule can only be defaulted.
     */
    public static final class SdkComponentBuilder {
        private CoreBaseModule coreBaseModule;
        private TelvarixApiModule apiModule;
        private BuildTypeNetworkModule buildTypeNetworkModule;
        private TelvarixApiBaseModule apiBaseModule;
        private CoreBasePersistenceModule coreBasePersistenceModule;
        private CoreApplicationBaseModule coreApplicationBaseModule;
        private CoreExternalToolsModule coreExternalToolsModule;

        /**
         * Rejects null with NullPointerException. build() fails without this module, since most
         * application-level providers come from it.
         */
        public SdkComponentBuilder withCoreBaseModule(CoreBaseModule module) {
            coreBaseModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Private, so instances come only from SdkComponentImpl.builder().
         */
        private SdkComponentBuilder() {}

        /**
         * Rejects null and returns this for chaining. A later call replaces the earlier module.
         */
        public SdkComponentBuilder withApiModule(TelvarixApiModule module) {
            apiModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Rejects null and returns this for chaining. A later call replaces the earlier module.
         */
        public SdkComponentBuilder withApiBaseModule(TelvarixApiBaseModule module) {
            apiBaseModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Rejects null and returns this for chaining. A later call replaces the earlier module.
         */
        public SdkComponentBuilder withCoreBasePersistenceModule(CoreBasePersistenceModule module) {
            coreBasePersistenceModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Fills in defaults for every optional module, then constructs the component, which wires
         * all application-level providers at once.
         */
        public TelvarixAppComponent build() {
            // Throws IllegalStateException when withCoreBaseModule was never called.
            Preconditions.checkBuilderRequirement(coreBaseModule, CoreBaseModule.class);
            if (apiModule == null) {
                apiModule = new TelvarixApiModule();
            }
            // This builder has no setter for this module, so this branch always runs.
            if (buildTypeNetworkModule == null) {
                buildTypeNetworkModule = new BuildTypeNetworkModule();
            }
            if (apiBaseModule == null) {
                apiBaseModule = new TelvarixApiBaseModule();
            }
            if (coreBasePersistenceModule == null) {
                coreBasePersistenceModule = new CoreBasePersistenceModule();
            }
            // No setter exists for this module either, so the default is always used.
            if (coreApplicationBaseModule == null) {
                coreApplicationBaseModule = new CoreApplicationBaseModule();
            }
            // Always defaulted for the same reason. The remote config manager comes from this new
            // module.
            if (coreExternalToolsModule == null) {
                coreExternalToolsModule = new CoreExternalToolsModule();
            }
            // Each build() call creates a separate component with its own memoized
            // application-level objects. Calling it twice yields two independent graphs over the
            // same modules.
            return new SdkComponentImpl(coreBaseModule, apiModule, buildTypeNetworkModule, apiBaseModule, coreBasePersistenceModule, coreApplicationBaseModule, coreExternalToolsModule);
        }
    }
}
