/*
 * Builds TransactionLoader objects for a given transaction id. It holds, for the user session
 * scope, the find use case, the user identifier, both repositories and the coroutine dispatchers,
 * and passes all of them to each new loader. createLoader adds only the transaction id, so loaders
 * for different ids share the same dependencies.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.application.UserSessionScope;
import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * This class creates transaction loaders.
 */
@UserSessionScope
public class TransactionLoaderFactory {

    private final FindTransactionUseCase findTransactionUseCase;
    /**
     * Comes from the binding named "userIdentifier" and is handed unchanged to every loader this
     * factory creates.
     */
    private final String userIdentifier;
    private final TransactionRepository transactionRepository;
    private final UserRepository userRepository;
    private final DispatcherProvider coroutineDispatchers;

    @Inject
    TransactionLoaderFactory(FindTransactionUseCase findTransactionUseCase,
                             @Named("userIdentifier") String userIdentifier,
                             TransactionRepository transactionRepository,
                             UserRepository userRepository,
                             DispatcherProvider coroutineDispatchers) {
        this.userIdentifier = userIdentifier;
        this.findTransactionUseCase = findTransactionUseCase;
        this.transactionRepository = transactionRepository;
        this.userRepository = userRepository;
        this.coroutineDispatchers = coroutineDispatchers;
    }

    /**
     * @return A loader for the transaction corresponding to the provided transaction identifier.
     */
    public TransactionLoader createLoader(String transactionIdentifier) {
        return new TransactionLoader(transactionIdentifier,
                findTransactionUseCase,
                userIdentifier,
                transactionRepository,
                userRepository,
                coroutineDispatchers);
    }

}
