/*
 * Mutable record of one payment attempt: amount, memo, location coordinates, a Status and a stop
 * flag. Every accessor and mutator is synchronized on the instance, so a value set on one thread
 * is seen by readers on another. A new state starts as PENDING, and callers move it through Status
 * values with setStatus. isPolling and isFinished derive their answers from the current status,
 * and isPolling also checks the stop flag.
 */
package com.telvarix.android.core.domain.model.transaction;

import com.telvarix.android.core.domain.model.Location;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * WechatPay transaction state.
 */
@ThreadSafe
public class WechatPayTransactionState {

    public enum Status {
        CHARGING_TRANSACTION,
        CREATING_TRANSACTION,
        PENDING,
        POLLING_TRANSACTION,
        TRANSACTION_ABORTED,
        TRANSACTION_CHARGE_ABORTED,
        TRANSACTION_CHARGE_CANCELLED,
        TRANSACTION_CHARGE_FAILED,
        TRANSACTION_CHARGE_PENDING,
        TRANSACTION_CHARGED,
        TRANSACTION_CREATED,
        TRANSACTION_CREATION_FAILED
    }

    private int amount;
    private boolean useLocation;
    private Double latitude;
    private Double longitude;

    private String memo;
    private Transaction transaction;

    /**
     * Set only by stop and never cleared in this class; once it is true, isPolling returns false
     * whatever the status.
     */
    private boolean stopped;

    @GuardedBy("mStatusLock")
    private Status status;
    /**
     * Separate monitor that only isFinished takes, and always after the instance lock, so the two
     * locks are taken in a fixed order.
     */
    private final Object statusLock;

    /**
     * location must not be null, because its coordinates are read here. setStatus runs last, so
     * the status is PENDING when construction ends.
     */
    public WechatPayTransactionState(int amount,
                                     String memo,
                                     Location location,
                                     boolean useLocation) {
        statusLock = new Object();

        this.amount = amount;
        this.useLocation = useLocation;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.memo = memo;

        setStatus(Status.PENDING);
    }

    /**
     * True only while the status is POLLING_TRANSACTION and stop has not been called. For example,
     * POLLING_TRANSACTION after stop() gives false.
     */
    public synchronized boolean isPolling() {
        return !stopped && (getStatus() == Status.POLLING_TRANSACTION);
    }

    public synchronized int getAmount() {
        return amount;
    }

    public synchronized Double getLatitude() {
        return latitude;
    }

    public synchronized Double getLongitude() {
        return longitude;
    }

    public synchronized String getMemo() {
        return memo;
    }

    public synchronized Status getStatus() {
        return status;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    /**
     * Four statuses count as finished: TRANSACTION_CHARGE_FAILED, TRANSACTION_CHARGED,
     * TRANSACTION_CREATION_FAILED and TRANSACTION_ABORTED. Every other value, including PENDING,
     * gives false.
     */
    public synchronized boolean isFinished() {
        synchronized (statusLock) {
            boolean finished;

            switch (getStatus()) {
                case TRANSACTION_CHARGE_FAILED:
                case TRANSACTION_CHARGED:
                case TRANSACTION_CREATION_FAILED:
                case TRANSACTION_ABORTED:
                    finished = true;
                    break;
                default:
                    finished = false;
            }
            return finished;
        }
    }

    public synchronized boolean isUseLocation() {
        return useLocation;
    }

    /**
     * Only raises the flag and leaves the status unchanged, so isFinished gives the same answer
     * before and after.
     */
    public synchronized void stop() {
        stopped = true;
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    public synchronized void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
