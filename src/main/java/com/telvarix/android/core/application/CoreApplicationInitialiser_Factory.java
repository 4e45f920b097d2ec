/*
 * Dagger Factory that builds CoreApplicationInitialiser from fourteen Providers. The constructor
 * and create() only store the providers; get() asks each one for a value, in the same order as the
 * initialiser's constructor parameters, and passes them to newInstance(), which calls that
 * package-private constructor. The factory keeps no instance, so every get() resolves all fourteen
 * providers again and builds a new initialiser; any sharing of one instance comes from whatever
 * holds this factory. newInstance() can also be called directly with values that are already
 * resolved.
 */
package com.telvarix.android.core.application;

import android.app.Application;
import android.content.Context;

import com.telvarix.android.core.emv.TelvarixTerminalEventSource;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.event.ApplicationEventSubscriber;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;
import com.telvarix.android.core.security.provider.SecurityProviderInstaller;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CoreApplicationInitialiser_Factory implements Factory<CoreApplicationInitialiser> {
  /**
   * Each field holds a Provider, not a value, and it is resolved only when get() runs.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<TermsOfServiceAgreementMigration> termsOfServiceAgreementMigrationProvider;

  private final Provider<PrinterPreferencesMigration> printerPreferencesMigrationProvider;

  /**
   * The name differs from the constructor parameter activityLifecycleCallbacks; what links them is
   * position in the argument list, not the name.
   */
  private final Provider<CoreApplicationActivityLifecycleCallbacks> applicationActivityLifecycleCallbacksProvider;

  private final Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider;

  private final Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider;

  private final Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider;

  private final Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<UserSessionChangeHandler> userSessionChangeHandlerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ApplicationEventSubscriber> applicationEventSubscriberProvider;

  private final Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider;

  /**
   * Same effect as create(); both only store the providers, and none of them is resolved yet.
   */
  public CoreApplicationInitialiser_Factory(
      Provider<Application> applicationProvider,
      Provider<TermsOfServiceAgreementMigration> termsOfServiceAgreementMigrationProvider,
      Provider<PrinterPreferencesMigration> printerPreferencesMigrationProvider,
      Provider<CoreApplicationActivityLifecycleCallbacks> applicationActivityLifecycleCallbacksProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider,
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider,
      Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider,
      Provider<Context> contextProvider, Provider<UserSessionManager> userSessionManagerProvider,
      Provider<UserSessionChangeHandler> userSessionChangeHandlerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ApplicationEventSubscriber> applicationEventSubscriberProvider,
      Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.termsOfServiceAgreementMigrationProvider = termsOfServiceAgreementMigrationProvider;
    this.printerPreferencesMigrationProvider = printerPreferencesMigrationProvider;
    this.applicationActivityLifecycleCallbacksProvider = applicationActivityLifecycleCallbacksProvider;
    this.telvarixTerminalMonitorProvider = telvarixTerminalMonitorProvider;
    this.telvarixTerminalEventSourceProvider = telvarixTerminalEventSourceProvider;
    this.telvarixNotificationManagerProvider = telvarixNotificationManagerProvider;
    this.networkStabilityMonitorProvider = networkStabilityMonitorProvider;
    this.contextProvider = contextProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.userSessionChangeHandlerProvider = userSessionChangeHandlerProvider;
    this.eventBusProvider = eventBusProvider;
    this.applicationEventSubscriberProvider = applicationEventSubscriberProvider;
    this.googlePlayCheckServiceProvider = googlePlayCheckServiceProvider;
  }

  @Override
  public CoreApplicationInitialiser get() {
    // Each provider is called once per get(), in argument order; for example the ninth value, from
    // contextProvider, lands in the ninth constructor slot, the Context parameter.
    return newInstance(applicationProvider.get(), termsOfServiceAgreementMigrationProvider.get(), printerPreferencesMigrationProvider.get(), applicationActivityLifecycleCallbacksProvider.get(), telvarixTerminalMonitorProvider.get(), telvarixTerminalEventSourceProvider.get(), telvarixNotificationManagerProvider.get(), networkStabilityMonitorProvider.get(), contextProvider.get(), userSessionManagerProvider.get(), userSessionChangeHandlerProvider.get(), eventBusProvider.get(), applicationEventSubscriberProvider.get(), googlePlayCheckServiceProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same fourteen providers in the same order.
   */
  public static CoreApplicationInitialiser_Factory create(
      Provider<Application> applicationProvider,
      Provider<TermsOfServiceAgreementMigration> termsOfServiceAgreementMigrationProvider,
      Provider<PrinterPreferencesMigration> printerPreferencesMigrationProvider,
      Provider<CoreApplicationActivityLifecycleCallbacks> applicationActivityLifecycleCallbacksProvider,
      Provider<TelvarixTerminalMonitor> telvarixTerminalMonitorProvider,
      Provider<TelvarixTerminalEventSource> telvarixTerminalEventSourceProvider,
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider,
      Provider<NetworkStabilityMonitor> networkStabilityMonitorProvider,
      Provider<Context> contextProvider, Provider<UserSessionManager> userSessionManagerProvider,
      Provider<UserSessionChangeHandler> userSessionChangeHandlerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ApplicationEventSubscriber> applicationEventSubscriberProvider,
      Provider<SecurityProviderInstaller> googlePlayCheckServiceProvider) {
    return new CoreApplicationInitialiser_Factory(applicationProvider, termsOfServiceAgreementMigrationProvider, printerPreferencesMigrationProvider, applicationActivityLifecycleCallbacksProvider, telvarixTerminalMonitorProvider, telvarixTerminalEventSourceProvider, telvarixNotificationManagerProvider, networkStabilityMonitorProvider, contextProvider, userSessionManagerProvider, userSessionChangeHandlerProvider, eventBusProvider, applicationEventSubscriberProvider, googlePlayCheckServiceProvider);
  }

  /**
   * termsOfServiceAgreementMigration and userSessionChangeHandler are typed Object here, so if the
   * two were swapped at a call site it would still compile and would only fail at the casts below.
   */
  public static CoreApplicationInitialiser newInstance(Application application,
      Object termsOfServiceAgreementMigration,
      PrinterPreferencesMigration printerPreferencesMigration,
      CoreApplicationActivityLifecycleCallbacks activityLifecycleCallbacks,
      TelvarixTerminalMonitor terminalMonitor, TelvarixTerminalEventSource terminalEventSource,
      TelvarixNotificationManager notificationManager,
      NetworkStabilityMonitor networkStabilityMonitor, Context context,
      UserSessionManager userSessionManager, Object userSessionChangeHandler,
      EventBus eventBus, ApplicationEventSubscriber applicationEventSubscriber,
      SecurityProviderInstaller googlePlayCheckService) {
    // The two casts throw ClassCastException if an Object argument is not of the expected type;
    // the remaining arguments pass straight through in constructor order.
    return new CoreApplicationInitialiser(application, (TermsOfServiceAgreementMigration) termsOfServiceAgreementMigration, printerPreferencesMigration, activityLifecycleCallbacks, terminalMonitor, terminalEventSource, notificationManager, networkStabilityMonitor, context, userSessionManager, (UserSessionChangeHandler) userSessionChangeHandler, eventBus, applicationEventSubscriber, googlePlayCheckService);
  }
}
