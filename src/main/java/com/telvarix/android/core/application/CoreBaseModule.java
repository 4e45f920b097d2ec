/*
 * Supplies the core bindings of the root graph: device and build strings, the application and its
 * context, a supervisor coroutine scope, a dedicated EventBus, a main-thread Handler, system
 * services and the UserSessionManager. It also pulls in API, persistence and use-case modules. The
 * only state is the Application passed in at construction, which the context and application
 * bindings read from. Every binding is @Singleton, so each value is computed once per component
 * and reused, even where the source could change later, such as the default Locale.
 */
package com.telvarix.android.core.application;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.telvarix.android.core.Configuration;
import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.domain.model.usersession.UserSessionFactory;
import com.telvarix.android.core.domain.usecase.CoreBaseUseCaseModule;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionRepository;
import com.telvarix.android.core.presentation.PlayerController;
import com.telvarix.android.core.security.provider.SecurityProviderInstaller;
import com.telvarix.android.core.security.provider.SecurityProviderInstallerImpl;
import com.telvarix.android.core.utils.coroutines.CoroutineDispatchersProviderImpl;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;
import com.telvarix.android.core.utils.rx.DefaultSchedulerProvider;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.Module;
import dagger.Provides;

import java.util.Locale;

import javax.inject.Named;
import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

@Module(
    includes = {
        TelvarixApiModule.class,
        TelvarixApiBaseModule.class,
        CoreBasePersistenceModule.class,
        CoreBaseUseCaseModule.class
    }
)
public class CoreBaseModule {

    // The one piece of state; bindings that need the application read it from here instead of
    // taking it from the graph.
    private final Application application;

    // Package-private, so only code in this package can create the module and supply the
    // Application.
    CoreBaseModule(Application application) {
        this.application = application;
    }

    @Provides @Named("androidVersion") @Singleton
    String provideAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    @Provides @ForApplication @Singleton
    Context provideApplicationContext() {
        // The application context lives as long as the process, so singletons holding it do not
        // keep an activity alive.
        return application.getApplicationContext();
    }

    @Provides @ForApplication @Singleton
    CoroutineScope provideApplicationCoroutineScope() {
        // A SupervisorJob with no parent: one failing child does not cancel its siblings or the
        // scope. No dispatcher is set, so coroutines launched without one run on
        // Dispatchers.Default.
        return CoroutineScopeKt.CoroutineScope(
            SupervisorKt.SupervisorJob(null)
        );
    }

    @Provides @Singleton
    BroadcastHub.Broadcaster provideBroadcastManager() {
        // Wraps a process-wide instance obtained from BroadcastHub.getInstance(), so the graph and
        // direct callers share one broadcaster.
        return BroadcastHub.getInstance();
    }

    @Provides @Named("clientName") @Singleton
    String provideClientName() {
        return com.telvarix.android.core.Configuration.getClientName();
    }

    @Provides @Named("clientVersion") @Singleton
    String provideClientVersion() {
        return com.telvarix.android.core.Configuration.getClientVersion();
    }

    @Provides @Singleton
    PlayerController provideTelvarixExoPlayerWrapper(@ForApplication Context context) {
        return new PlayerController(context);
    }

    @Provides @Singleton
    ContentResolver provideContentResolver(@ForApplication Context context) {
        return context.getContentResolver();
    }

    @Provides @Singleton
    DispatcherProvider provideCoroutineDispatchersProvider(SchedulerProvider schedulerProvider) {
        return new CoroutineDispatchersProviderImpl(schedulerProvider);
    }

    @Provides @Named("deviceManufacturer") @Singleton
    String provideDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @Provides @Named("deviceModel") @Singleton
    String provideDeviceModel() {
        return Build.MODEL;
    }

    @Provides @Singleton
    EventBus provideEventBus() {
        // A new bus rather than EventBus.getDefault(), so events posted on the default bus never
        // reach subscribers registered here, and the reverse.
        EventBusBuilder eventBusBuilder = EventBus.builder();
        // With no subscriber for an event, the bus neither logs a message nor posts a
        // NoSubscriberEvent.
        eventBusBuilder.logNoSubscriberMessages(false);
        eventBusBuilder.sendNoSubscriberEvent(false);

        return eventBusBuilder.build();
    }

    @Provides @Singleton
    SecurityProviderInstaller provideGooglePlayCheckService(@ForApplication Context context) {
        return new SecurityProviderInstallerImpl(context);
    }

    @Provides @Named("isClientLibrary") @Singleton
    boolean provideIsClientLibrary() {
        return com.telvarix.android.core.Configuration.isClientLibrary();
    }

    @Provides @Singleton
    Locale provideLocale() {
        // Read once: as a singleton, a later change of the default locale is not seen by anything
        // injected with it.
        return Locale.getDefault();
    }

    @Provides @Named("localeInformation") @Singleton
    String provideLocaleInformation(Locale locale) {
        // Example: a Locale that prints as "en_US" is lowercased to "en_us" and its underscore
        // replaced, giving "en-us".
        return locale.toString().toLowerCase().replace("_", "-");
    }

    // Handler bound to main thread
    @Provides @Named("mainThreadHandler") @Singleton
    Handler provideMainThreadHandler() {
        // Built on the main Looper, so posted work runs on the main thread whichever thread
        // creates the Handler.
        return new Handler(Looper.getMainLooper());
    }

    @Provides @Singleton
    NotificationManager provideNotificationManager(@ForApplication Context context) {
        // getSystemService returns Object, hence the cast to NotificationManager.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides @Singleton
    SchedulerProvider provideSchedulerProvider() {
        return new DefaultSchedulerProvider();
    }

    @Provides @Singleton
    UserSessionManager provideUserSessionManager(
        UserSessionFactory userSessionFactory,
        UserSessionRepository userSessionRepository,
        ApplicationEventService applicationEventService
    ) {
        // Static initialise runs before getInstance(), so the instance returned has its factory,
        // repository and event service set; as a singleton, this runs once per component.
        UserSessionManager.initialise(
                userSessionFactory,
                userSessionRepository,
                applicationEventService
        );

        return UserSessionManager.getInstance();
    }

    @Provides @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides @Named("buildType") @Singleton
    String provideBuildType() {
        // A fixed value regardless of device or configuration.
        return "standAlone";
    }
}
