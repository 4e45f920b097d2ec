/*
 * Dagger members injector for TransactionDetailsActivity. It holds one provider per injected
 * field; injectMembers asks each provider for an instance and hands it to a static setter that
 * assigns the activity's package-visible field. The static setters can also be called directly
 * with ready instances, and create is a factory equivalent to the constructor.
 */
package com.telvarix.android.coineykit;

import com.telvarix.android.coineykit.internal.TransactionDownloadService;
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionDetailsActivityMembersInjector implements MembersInjector<TransactionDetailsActivity> {
    private final Provider<TransactionDownloadService> downloadServiceProvider;
    private final Provider<PrintTransactionReceiptService> printReceiptServiceProvider;
    private final Provider<SchedulerProvider> schedulerProviderProvider;

    /**
     * Providers are stored, not resolved, so nothing is created until injectMembers runs.
     */
    public TransactionDetailsActivityMembersInjector(Provider<TransactionDownloadService> downloadServiceProvider,
                                                     Provider<PrintTransactionReceiptService> printReceiptServiceProvider,
                                                     Provider<SchedulerProvider> schedulerProviderProvider) {
        this.downloadServiceProvider = downloadServiceProvider;
        this.printReceiptServiceProvider = printReceiptServiceProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static MembersInjector<TransactionDetailsActivity> create(Provider<TransactionDownloadService> downloadServiceProvider,
                                                                     Provider<PrintTransactionReceiptService> printReceiptServiceProvider,
                                                                     Provider<SchedulerProvider> schedulerProviderProvider) {
        return new TransactionDetailsActivityMembersInjector(downloadServiceProvider, printReceiptServiceProvider, schedulerProviderProvider);
    }

    @Override
    public void injectMembers(TransactionDetailsActivity instance) {
        // Each assignment writes an independent field, so their order does not matter; every call
        // invokes get() again, so scoping is decided by the providers.
        injectDownloadService(instance, downloadServiceProvider.get());
        injectPrintReceiptService(instance, printReceiptServiceProvider.get());
        injectSchedulerProvider(instance, schedulerProviderProvider.get());
    }

    public static void injectDownloadService(final TransactionDetailsActivity activity,
                                             final TransactionDownloadService downloadService) {
        // Assigns the field directly, so the target field must stay non-private for this setter to
        // compile.
        activity.transactionDownloadService = downloadService;
    }

    public static void injectPrintReceiptService(final TransactionDetailsActivity activity,
                                                 final PrintTransactionReceiptService printReceiptService) {
        activity.printTransactionReceiptService = printReceiptService;
    }

    public static void injectSchedulerProvider(final TransactionDetailsActivity activity,
                                               final SchedulerProvider schedulerProvider) {
        // Supplies the io and ui schedulers that downloadTransaction uses.
        activity.schedulerProvider = schedulerProvider;
    }

}
