package com.telvarix.android.coineykit;

import com.telvarix.android.coineykit.internal.TransactionDownloadService;
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.MembersInjector;

public final class TransactionDetailsActivityMembersInjector implements MembersInjector<TransactionDetailsActivity> {

    public static void injectDownloadService(final TransactionDetailsActivity activity,
                                             final TransactionDownloadService downloadService) {
        activity.transactionDownloadService = downloadService;
    }

    public static void injectPrintReceiptService(final TransactionDetailsActivity activity,
                                                 final PrintTransactionReceiptService printReceiptService) {
        activity.printTransactionReceiptService = printReceiptService;
    }

    public static void injectSchedulerProvider(final TransactionDetailsActivity activity,
                                               final SchedulerProvider schedulerProvider) {
        // Must be set before downloadTransaction runs, because it supplies both the io and ui
        // schedulers.
        activity.schedulerProvider = schedulerProvider;
    }

}
