/*
 * Session-scoped entry point that runs one TransactionLoadTask per request on the background
 * executor, giving each task the shared use case, download service and mapper. The executor thread
 * only starts the Rx chain, so the callback may run on another thread and is not moved to the main
 * thread.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.coineykit.TelvarixTransactionLoadCallback;
import com.telvarix.android.coineykit.TransactionHolderMapper;
import com.telvarix.android.core.application.UserSessionScope;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;

@UserSessionScope
public class TransactionLoader {

    private final ExecutorService executor;
    private final FindTransactionUseCase findTransactionUseCase;
    private final TransactionDownloadService transactionDownloadService;
    private final TransactionHolderMapper transactionHolderFactory;

    // region Constructor

    @Inject
    TransactionLoader(FindTransactionUseCase findTransactionUseCase,
                      TransactionHolderMapper transactionHolderFactory,
                      TransactionDownloadService transactionDownloadService,
                      @Named("backgroundTaskExecutorService") ExecutorService executor) {
        this.transactionHolderFactory   = transactionHolderFactory;
        this.executor                   = executor;
        this.findTransactionUseCase     = findTransactionUseCase;
        this.transactionDownloadService = transactionDownloadService;
    }

    // endregion

    // region Public Methods

    public void loadTransaction(String transactionId, boolean useDownloadService, TelvarixTransactionLoadCallback callback) {
        // A new task per call; concurrent requests for the same transaction ID are not merged and
        // each reports on its own.
        executor.execute(new TransactionLoadTask(transactionId,
                useDownloadService,
                findTransactionUseCase,
                transactionDownloadService,
                transactionHolderFactory,
                callback));
    }

    // endregion

}
