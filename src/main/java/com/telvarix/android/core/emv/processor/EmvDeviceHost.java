/*
 * Callback surface that update and transaction processors use to act on the terminal they drive.
 * EmvDevice implements it and passes itself to each processor it creates. Through it a processor
 * writes commands or raw bytes, sets status, versions, serial number and battery, broadcasts
 * intents and errors, and reports update progress.
 */
package com.telvarix.android.core.emv.processor;

import android.content.Context;
import android.content.Intent;

import com.telvarix.android.core.emv.EmvBroadcast;
import com.telvarix.android.core.emv.EmvCommand;
import com.telvarix.android.core.emv.EmvStatus;
import com.telvarix.android.core.emv.EmvUpdateType;
import com.telvarix.android.core.emv.RemoteTerminalSettings;
import com.telvarix.android.core.event.TerminalUpdateBaseEvent;
import com.telvarix.android.core.event.TerminalUpdateErrorEvent;
import com.telvarix.android.core.infrastructure.service.downloader.RxDownloader;

public interface EmvDeviceHost {
    void setBatteryStatus(int chargePercentage, byte batteryData);
    /**
     * In EmvDevice this method, startLocalUpdate and startUpdate each replace the active processor
     * and start the new one, so the caller stops receiving responses.
     */
    void startConfigurationUpdate(Context context);
    void broadcast(Intent intent);
    void broadcastError(EmvBroadcast.ErrorType errorType);
    void writeCommand(EmvCommand command);
    EmvStatus getStatus();
    void setStatus(EmvStatus status);
    void notifyUpdateStep(EmvUpdateType emvUpdateType, TerminalUpdateBaseEvent.Step step);
    void notifyUpdateProgress(EmvUpdateType emvUpdateType, TerminalUpdateBaseEvent.Step step, int progress);
    void notifyUpdateError(EmvUpdateType emvUpdateType, TerminalUpdateBaseEvent.Step step, TerminalUpdateErrorEvent.ErrorType errorType);
    void startLocalUpdate(RemoteTerminalSettings terminalSettings, EmvUpdateType terminalUpdateType, Context context);
    void setOsVersion(String osVersion);
    void postDeviceEvent(String productName, int timeout);
    void postDeviceEventDelayed(String productName, int timeout, long delay);
    void setEnabled(boolean enabled);
    /**
     * Sends raw bytes to the terminal, while writeCommand sends an encoded EmvCommand.
     */
    void write(byte[] bytesToWrite);
    boolean isDisconnected();
    String getManufacturer();
    String getModel();
    void startUpdate(RemoteTerminalSettings terminalSettings, EmvUpdateType emvUpdateType, Context context);
    void setMpiVersion(String mpiVersion);
    /**
     * Processors call this after changing state the device does not track itself, so observers
     * refresh.
     */
    void notifyStateChanged();
    void setSerialNumber(String serialNumber);
    String getSerialNumber();
    void setConfigurationVersion(String configurationVersion);
    RxDownloader getDownloader();
    void showUpdateNotification();
}
