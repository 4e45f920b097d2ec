/*
 * Root singleton Dagger component combining the executor module with the core modules; it exposes
 * the builder for the per-session subcomponent and the SdkInitializer that the core client uses to
 * start the SDK.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.core.application.CoreApplicationBaseModule;
import com.telvarix.android.core.application.CoreBaseComponent;
import com.telvarix.android.core.application.CoreBaseModule;
import com.telvarix.android.core.application.CoreExternalToolsModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        ExecutorModule.class,

        CoreBaseModule.class,
        CoreApplicationBaseModule.class,
        CoreExternalToolsModule.class
})
public interface TelvarixAppComponent extends CoreBaseComponent {
    UserSessionComponent.UserSessionComponentBuilder userSessionComponentBuilder();

    SdkInitializer getSdkInitializer();
}
