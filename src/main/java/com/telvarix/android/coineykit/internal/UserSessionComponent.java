/*
 * Session-scoped subcomponent of TelvarixAppComponent, built by TelvarixCoreClient through the
 * builder, which takes the core user, API user and persistence user modules. The loaders and
 * mapper it exposes live as long as this component, which clearUserObjectGraph drops. It also
 * opens the activity subcomponent used to inject the payment and transaction details screens.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.coineykit.TransactionHolderMapper;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.application.CoreUserModule;
import com.telvarix.android.core.application.UserSessionScope;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule;

import dagger.Subcomponent;

@UserSessionScope
@Subcomponent(modules = {
        CoreUserModule.class
})
public interface UserSessionComponent extends CoreUserComponent {
    ActivityComponent.ActivityComponentBuilder activityComponentBuilder();

    AcceptedPaymentMethodsLoader getAcceptedPaymentMethodsLoader();

    TransactionLoader getTransactionLoader();

    TransactionHolderMapper getTransactionHolderFactory();

    @Subcomponent.Builder
    interface UserSessionComponentBuilder {
        UserSessionComponentBuilder setCoreUserModule(CoreUserModule coreUserModule);

        UserSessionComponentBuilder setApiUserModule(TelvarixApiUserModule telvarixApiUserModule);

        UserSessionComponentBuilder setPersistenceUserModule(CoreUserPersistenceModule coreUserPersistenceModule);

        UserSessionComponent build();
    }
}
