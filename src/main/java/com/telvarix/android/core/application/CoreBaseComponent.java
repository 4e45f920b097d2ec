/*
 * Root Dagger component with singleton scope, assembled from three modules. Its provision methods
 * let code outside the graph obtain core services, and coreBaseUiComponentBuilder() opens a child
 * graph that can draw on these bindings.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.event.DeviceEventService;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.downloader.RxDownloader;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.CoreBaseUiComponent;
import com.telvarix.android.core.presentation.WebContentManager;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
        CoreBaseModule.class,
        CoreApplicationBaseModule.class,
        CoreExternalToolsModule.class
    }
)
public interface CoreBaseComponent {

    ApplicationEventService applicationEventService();
    DeviceEventService deviceEventService();
    TelvarixTerminalMonitor telvarixTerminalMonitor();
    PreferencesTerminalRepository preferencesTerminalRepository();
    UserSessionManager userSessionManager();
    WebContentManager webContentManager();
    ApplicationPreferences applicationPreferences();
    // This is how code outside the graph reaches the @Singleton initialiser; start() is
    // package-private, so only code in this package can run it.
    CoreApplicationInitialiser coreApplicationInitialiser();
    RxDownloader rxDownloader();

    // In Dagger, a component method that returns a builder declares a subcomponent, so components
    // it builds inherit this graph's bindings.
    CoreBaseUiComponent.Builder coreBaseUiComponentBuilder();
}
