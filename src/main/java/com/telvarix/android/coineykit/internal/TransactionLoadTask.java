/*
 * Loads one transaction by ID and reports it to a weakly held callback, either as a
 * TelvarixTransactionHolder or as an error. With useDownloadService set, it first downloads the
 * transaction, then reads it from the repository on success or on any outcome other than the two
 * definite failures; otherwise it reads the repository at once. Callbacks are called on whatever
 * thread the Rx sources signal on, since no scheduler or handler is used.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.coineykit.TelvarixTransactionHolder;
import com.telvarix.android.coineykit.TelvarixTransactionLoadCallback;
import com.telvarix.android.coineykit.TelvarixTransactionLoadError;
import com.telvarix.android.coineykit.TransactionHolderMapper;
import com.telvarix.android.core.domain.model.Result;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

class TransactionLoadTask implements Runnable {

    /**
     * A weak reference, so a collected callback gets no result although the load still runs to the
     * end.
     */
    private final WeakReference<TelvarixTransactionLoadCallback> callbackRef;

    private final TransactionHolderMapper transactionHolderFactory;

    private final FindTransactionUseCase findTransactionUseCase;
    private final TransactionDownloadService transactionDownloadService;
    private final String transactionId;
    /**
     * Chosen per request by the loader and fixed for the task's lifetime.
     */
    private final boolean useDownloadService;

    // region Constructor

    TransactionLoadTask(String transactionId,
                        boolean useDownloadService,
                        FindTransactionUseCase findTransactionUseCase,
                        TransactionDownloadService transactionDownloadService,
                        TransactionHolderMapper transactionHolderFactory,
                        TelvarixTransactionLoadCallback callback) {
        this.callbackRef                = new WeakReference<>(callback);
        this.transactionHolderFactory   = transactionHolderFactory;
        this.useDownloadService         = useDownloadService;
        this.findTransactionUseCase     = findTransactionUseCase;
        this.transactionDownloadService = transactionDownloadService;
        this.transactionId              = transactionId;
    }

    // endregion

    // region Runnable Methods

    @Override
    public void run() {
        // Selects the path: download first and then read, or read only.
        if (useDownloadService) {
            downloadThenLoad();
        } else {
            loadFromRepository();
        }
    }

    // endregion

    // region Private Methods

    private void loadFromRepository() {
        // The disposable is not kept, so a started load cannot be cancelled. A result that is
        // neither Success nor Failure produces no callback.
        findTransactionUseCase.executeRx(transactionId).subscribe(new SingleObserver<Result<Transaction>>() {
            @Override
            public void onSubscribe(Disposable disposable) { /* Not used */ }

            @Override
            public void onSuccess(Result<Transaction> result) {
                // The Success branch is cast and unwrapped with getData before mapping.
                if (result instanceof Result.Success) {
                    Transaction transaction = ((Result.Success<Transaction>) result).getData();

                    notifyLoaded(transaction);
                }
                else if (result instanceof Result.Failure) {
                    // Any Failure is reported as TRANSACTION_NOT_FOUND; its detail is not passed
                    // on.
                    notifyLoadFailed(TelvarixTransactionLoadError.TRANSACTION_NOT_FOUND);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors from the use case are also reported as TRANSACTION_NOT_FOUND, so the
                // callback cannot tell a lookup error from a missing transaction.
                notifyLoadFailed(TelvarixTransactionLoadError.TRANSACTION_NOT_FOUND);
            }
        });
    }

    private void downloadThenLoad() {
        transactionDownloadService.downloadTransaction(transactionId).subscribe(new SingleObserver<TransactionDownloadService.DownloadResult>() {
            @Override
            public void onSubscribe(Disposable disposable) { /* Not used */ }

            @Override
            public void onSuccess(TransactionDownloadService.DownloadResult result) {
                // Mapping: SUCCESS reads the repository; INVALID_SESSION and TRANSACTION_NOT_FOUND
                // fail without reading; any other result still falls back to the repository read.
                if (result == TransactionDownloadService.DownloadResult.SUCCESS) {
                    loadFromRepository();
                }
                else if (result == TransactionDownloadService.DownloadResult.INVALID_SESSION) {
                    notifyLoadFailed(TelvarixTransactionLoadError.INVALID_SESSION);
                }
                else if (result == TransactionDownloadService.DownloadResult.TRANSACTION_NOT_FOUND) {
                    notifyLoadFailed(TelvarixTransactionLoadError.TRANSACTION_NOT_FOUND);
                }
                else {
                    loadFromRepository();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A download error also falls back to the repository, so with downloading enabled
                // an error reaches the callback only if the repository read fails too.
                loadFromRepository();
            }
        });
    }

    /**
     * The transaction ID goes with every result, so one callback can tell apart several loads
     * running at once.
     */
    private void notifyLoadFailed(TelvarixTransactionLoadError error) {
        TelvarixTransactionLoadCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTelvarixTransactionLoadFailed(transactionId, error);
        }
    }

    private void notifyLoaded(Transaction transaction) {
        // The mapping runs before the callback check, so it is done even when no callback will
        // receive the holder.
        TelvarixTransactionHolder transactionHolder = transactionHolderFactory.toHolder(transaction);

        TelvarixTransactionLoadCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onTelvarixTransactionLoaded(transactionId, transactionHolder);
        }
    }

    // endregion

}
