/*
 * Defines the user-session child graph. It is a Dagger subcomponent scoped with @UserSessionScope
 * and built from CoreUserModule, so its bindings can also draw on the parent graph's bindings. Its
 * methods expose the session, per-session services and EMV use cases, plus a builder for a further
 * UI child graph.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalFilesUseCase;
import com.telvarix.android.core.domain.usecase.emv.FetchEmvTerminalSettingsUseCase;
import com.telvarix.android.core.domain.usecase.emv.RequestEmvRkiUseCase;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.presentation.CoreUserUiComponent;
import com.telvarix.android.core.presentation.service.ShopFetchService;
import com.telvarix.android.core.transaction.service.AbortTransactionService;

import dagger.Subcomponent;

@UserSessionScope
@Subcomponent(modules = {
        CoreUserModule.class
})
public interface CoreUserComponent {

    UserSession userSession();

    ShopFetchService shopFetchService();

    UserEventService userEventService();

    AbortTransactionService abortTransactionService();

    RequestEmvRkiUseCase requestEmvRkiUseCase();

    FetchEmvTerminalSettingsUseCase fetchEmvTerminalSettingsUseCase();

    FetchEmvTerminalFilesUseCase fetchEmvTerminalFilesUseCase();

    // Returns a builder for a nested UI subcomponent, which can use the bindings of this session
    // scope.
    CoreUserUiComponent.Builder coreUserUiComponentBuilder();
}
