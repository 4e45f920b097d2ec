/*
 * Sets the four injected fields of BaseWechatPayPaymentActivity from Dagger providers. The
 * constructor, or create, only stores the providers. injectMembers takes one instance from each
 * provider and assigns it through the static injectors, in this order: location client, user event
 * service, view-model factory, application preferences. The static injectors write the activity's
 * package-visible or protected fields directly, and each can be called alone to set one field.
 */
package com.telvarix.android.core.presentation.wechatpaypayment;

import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.location.LocationClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseWechatPayPaymentActivity_MembersInjector implements MembersInjector<BaseWechatPayPaymentActivity> {
  private final Provider<LocationClient> locationClientProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  private final Provider<WechatPayPaymentViewModel.Factory> weChatPayPaymentViewModelFactoryProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public BaseWechatPayPaymentActivity_MembersInjector(Provider<LocationClient> locationClientProvider,
      Provider<UserEventService> userEventServiceProvider,
      Provider<WechatPayPaymentViewModel.Factory> weChatPayPaymentViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.locationClientProvider = locationClientProvider;
    this.userEventServiceProvider = userEventServiceProvider;
    this.weChatPayPaymentViewModelFactoryProvider = weChatPayPaymentViewModelFactoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  /**
   * Static alternative to the constructor; it returns the MembersInjector interface type.
   */
  public static MembersInjector<BaseWechatPayPaymentActivity> create(
      Provider<LocationClient> locationClientProvider, Provider<UserEventService> userEventServiceProvider, Provider<WechatPayPaymentViewModel.Factory> weChatPayPaymentViewModelFactoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new BaseWechatPayPaymentActivity_MembersInjector(locationClientProvider, userEventServiceProvider, weChatPayPaymentViewModelFactoryProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseWechatPayPaymentActivity instance) {
    // Each get call may return a fresh or a shared instance, depending on how the provider is
    // bound.
    injectMLocationClient(instance, locationClientProvider.get());
    injectMUserEventService(instance, userEventServiceProvider.get());
    injectMWeChatPayPaymentViewModelFactory(instance, weChatPayPaymentViewModelFactoryProvider.get());
    // Preferences are assigned last. This replaces the value that onCreate fetched from the base
    // graph before injection ran.
    injectMApplicationPreferences(instance, applicationPreferencesProvider.get());
  }

  public static void injectMApplicationPreferences(
      BaseWechatPayPaymentActivity instance, ApplicationPreferences mApplicationPreferences) {
    instance.mApplicationPreferences = mApplicationPreferences;
  }

  public static void injectMLocationClient(BaseWechatPayPaymentActivity instance,
      LocationClient mLocationClient) {
    instance.mLocationClient = mLocationClient;
  }

  public static void injectMUserEventService(BaseWechatPayPaymentActivity instance,
      UserEventService mUserEventService) {
    instance.mUserEventService = mUserEventService;
  }

  /**
   * The activity uses this factory only in observeViewModel, which onCreate calls after injection,
   * so it must be assigned before that point.
   */
  public static void injectMWeChatPayPaymentViewModelFactory(
      BaseWechatPayPaymentActivity instance,
      WechatPayPaymentViewModel.Factory mWeChatPayPaymentViewModelFactory) {
    instance.mWeChatPayPaymentViewModelFactory = mWeChatPayPaymentViewModelFactory;
  }
}
