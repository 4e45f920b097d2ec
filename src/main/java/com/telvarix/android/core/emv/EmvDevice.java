/*
 * Drives a Bluetooth EMV terminal by turning incoming bytes into responses and routing them
 * through one replaceable processor. onDataReceived feeds a shared response buffer.
 * dispatchResponse then sends solicited responses straight to the processor, while unsolicited
 * ones first update card and terminal state here before the processor sees them. Processors call
 * back through the EmvDeviceHost methods to write commands, set status and versions, and swap in
 * another processor for an update. processCommand, onDataReceived and the background update thread
 * all lock the device, so these paths do not run concurrently. Changes reach registered observers
 * through notifyStateChanged, and card events go out as broadcast intents.
 */
package com.telvarix.android.core.emv;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreBaseComponent;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.emv.processor.EmvDeviceHost;
import com.telvarix.android.core.emv.processor.EmvProcessor;
import com.telvarix.android.core.emv.processor.EmvTransactionHandler;
import com.telvarix.android.core.emv.processor.InitialisationProcessor;
import com.telvarix.android.core.emv.processor.RkiProcessor;
import com.telvarix.android.core.emv.processor.UpdateProcessor;
import com.telvarix.android.core.emv.response.CardStatusChange;
import com.telvarix.android.core.event.DeviceEventService;
import com.telvarix.android.core.event.TerminalUpdateBaseEvent;
import com.telvarix.android.core.event.TerminalUpdateErrorEvent;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.infrastructure.service.downloader.RxDownloader;
import com.telvarix.android.core.presentation.common.NotificationContent;
import com.telvarix.android.core.utils.Logger;
import com.telvarix.android.core.utils.ThreadUtils;

import java.util.Observer;

/**
 * Bluetooth EMV terminal. Every incoming response and command goes to whichever processor is in
 * updateProcessor at that moment. Observers hear of changes to status, card state and batteryStatus.
 */
public abstract class EmvDevice extends TelvarixBluetoothDevice implements EmvDeviceHost {

    /**
     * Lives as long as the device, so bytes from successive onDataReceived calls are appended to
     * one buffer before complete responses are extracted.
     */
    private final EmvResponse.ResponseBuffer responseParser;

    /**
     * Volatile because getStatus is not synchronized, so readers see the latest value stored by
     * setStatus. Starts OFFLINE, and performUpdate acts only when the status is
     * READY_FOR_TRANSACTION.
     */
    private volatile EmvStatus status;
    /**
     * The single processor that receives every command, response and terminal event. performUpdate
     * and the start*Update methods replace it and then start it with a Context. It begins as a
     * configuration InitialisationProcessor.
     */
    private EmvProcessor updateProcessor;
    private boolean enabled;

    /**
     * Versions reported by processors through the setters. performUpdate compares them with the
     * stored TerminalVersion to skip updates that are already installed.
     */
    private String osVersion;
    private String mpiVersion;
    private String configurationVersion;

    private BatteryStatus batteryStatus;
    private CardStatus cardStatus;
    /**
     * Passed to processors when they are constructed, so each processor keeps the value that was
     * current at that moment.
     */
    private String serialNumber;

    private final DeviceEventService deviceEventService;
    private final PreferencesTerminalRepository terminalRepository;
    private final RxDownloader downloader;

    //------------------------------------------------------------------------------------
    // Initialisation
    //------------------------------------------------------------------------------------

    private final TerminalObservable observers = new TerminalObservable();

    /**
     * The services come from CoreApplication's object graph, which must be available before any
     * device is created.
     */
    public EmvDevice(BluetoothDevice bluetoothDevice) {
        super(bluetoothDevice);
        cardStatus = CardStatus.getDefault();
        responseParser = new EmvResponse.ResponseBuffer();
        status = EmvStatus.OFFLINE;
        enabled = false;
        updateProcessor = new InitialisationProcessor(this, EmvUpdateType.CONFIGURATION);

        CoreBaseComponent component = CoreApplication.getBaseObjectGraph();
        this.deviceEventService = component.deviceEventService();
        this.terminalRepository = component.preferencesTerminalRepository();
        this.downloader = component.rxDownloader();
    }

    /**
     * Shares the device lock with onDataReceived and the update thread, so a command cannot
     * interleave with response handling.
     */
    public synchronized void processCommand(EmvCommand command) {
        updateProcessor.onCommand(command);
    }

    @Override
    public void showUpdateNotification() {
        deviceEventService.postNotificationCancel(NotificationContent.Type.EMV_UPDATE.getId());
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.EMV;
    }

    /**
     * Delegates to the active processor, so the answer changes whenever updateProcessor is
     * replaced. Card events capture the value at the moment they are broadcast.
     */
    boolean canProcessTransactions() {
        return updateProcessor.canProcessTransactions();
    }

    /**
     * The update runs on a new thread under the same lock as onDataReceived, so responses never
     * reach a processor while it is being replaced or started. A null type restarts the current
     * processor instead of checking versions.
     */
    public synchronized void updateInBackground(final Context context, final EmvUpdateType emvUpdateType) {
        // The outer lock covers only creating the thread. The method returns at once, and the
        // update waits for the lock until any response handling in progress has finished.
        Thread thread = new Thread(() -> {
            synchronized (EmvDevice.this) {
                if (emvUpdateType != null) {
                    performUpdate(context, emvUpdateType);
                } else {
                    updateProcessor.restart(context);
                }
            }
        });
        thread.start();
    }

    @Override
    public void notifyStateChanged() {
        // Called on every status, card or battery change, and by processors through EmvDeviceHost.
        // Observers are reached only through this method.
        observers.setChanged();
        observers.notifyObservers();
    }

    private void performUpdate(final Context context, EmvUpdateType emvUpdateType) {
        // Updates run only while the terminal is ready for transactions. In any other status the
        // request is dropped without logging.
        if (!EmvStatus.READY_FOR_TRANSACTION.equals(status)) {
            return;
        }

        TerminalVersion terminalVersion = terminalRepository.loadTerminalVersion();
        // Only the version matching the requested type is compared. For example, a CONFIGURATION
        // request whose stored configuration version equals configurationVersion returns here, and
        // a differing MPI version does not matter. If the two differ, a new
        // InitialisationProcessor takes over.
        if (terminalVersion == null || (EmvUpdateType.CONFIGURATION.equals(emvUpdateType) && terminalVersion.getConfigurationVersion().equals(configurationVersion)) ||
            (EmvUpdateType.MPI.equals(emvUpdateType) && terminalVersion.getMpiVersion().equals(mpiVersion)) ||
            (EmvUpdateType.OS.equals(emvUpdateType) && terminalVersion.getOsVersion().equals(osVersion))) {
            // no stored terminal version, or the requested version is already installed
            Logger.warn("Cannot be update because there is no version change: type" + emvUpdateType.name());
            return;
        }

        // The processor is replaced before start, so every later response goes to the new
        // processor.
        updateProcessor = new InitialisationProcessor(this, emvUpdateType);
        updateProcessor.start(context);
    }

    void removeObserver(Observer observer) {
        observers.deleteObserver(observer);
    }

    private void handleResponse(Context context, EmvResponse response) {
        // Failed unsolicited responses are not interpreted here, although dispatchResponse still
        // passes them to the processor afterwards.
        if (!response.isSuccess()) {
            return;
        }

        // Within the 0xe1 element a 0x48 child takes precedence, so a response carrying both that
        // child and 0xdfa209 is treated only as a card status change.
        if(response.containsTlv(0xe1)) {
            TlvNode deviceStatusSubTlv = response.getFirstTlv(0xe1);

            if(deviceStatusSubTlv.containsTag(0x48)) {
                handleCardStatus(deviceStatusSubTlv);
            } else if(deviceStatusSubTlv.containsTag(0xdfa209)) {
                Logger.warn("Low battery detected.");
                broadcastError(EmvBroadcast.ErrorType.LOW_BATTERY);
                // The low-battery error is broadcast before the active processor reacts to it.
                updateProcessor.handleLowBattery();
            }
        }

        // Checked independently of 0xe1, so a single response can update both card state and
        // terminal status.
        if(response.containsTlv(0xe6)) {
            handleTerminalStatus(context, response.getFirstTlv(0xe6));
        }
    }

    @Override
    protected synchronized void onDataReceived(Context context, byte[] data) {
        // Null or empty reads return before the parser is touched.
        if(data == null || data.length == 0) {
            return;
        }

        // Each extracted response is dispatched in order while the device lock is still held.
        for(EmvResponse response : responseParser.append(data).extractResponses()) {
            dispatchResponse(context, response);
        }
    }

    void addObserver(Observer observer) {
        observers.addObserver(observer);
    }

    private void dispatchResponse(Context context, EmvResponse response) {
        Logger.info(response.toString());

        // Unsolicited responses are handled here first, so card and terminal state are current
        // when the processor's onUnsolicitedResponse runs. A response that is neither solicited
        // nor unsolicited is only logged.
        if (response.isSolicited()) {
            updateProcessor.onResponse(context, response);
        } else if (response.isUnsolicited()) {
            handleResponse(context, response);
            updateProcessor.onUnsolicitedResponse(context, response);
        }
    }

    /**
     * Receives the whole terminal-status element, so the 0xdfa102 child is looked up beside the
     * 0xc3 status tag.
     */
    private void handlePinEntryStatus(TlvNode pinEntryStatusTlv) {
        // initial notification indicating that PIN entry is beginning
        if (!pinEntryStatusTlv.containsTag(0xdfa102)) {
            updateProcessor.onPinEntryBegin();
            return;
        }
        TlvNode pinEntryStatus = pinEntryStatusTlv.getChild(0xdfa102);

        byte pinEntryStatusByte = pinEntryStatus.getByteValue();

        // Each recognised code maps to one processor callback. Unknown codes are logged and no
        // callback is made.
        switch (pinEntryStatusByte) {
            case 0x01: // last attempt
                updateProcessor.onPinEntryLastAttempt();
                break;
            case 0x02: // offline pin OK
                updateProcessor.onPinEntryOk();
                break;
            case 0x03: // pin incorrect
                updateProcessor.onPinEntryIncorrect();
                break;
            case 0x04: // error
                updateProcessor.onPinEntryError();
                break;
            case 0x05: // complete
                updateProcessor.onPinEntryComplete();
                break;
            default:
                Logger.warn("PIN entry status notification contained an unexpected status code: '" + pinEntryStatusByte + "'.");
        }
    }

    private void handleCardStatus(TlvNode cardInsertedStatusMsg) {
        CardStatusChange change = CardStatusChange.fromTlv(cardInsertedStatusMsg);
        // cardState is the state before this change. Every branch below compares against it, and
        // the new state is stored only at the end.
        CardStatus.State cardState = cardStatus.getState();

        // Trace: if the previous state is REMOVED and status bit 1 is set without both flags,
        // card_inserted is broadcast and INSERTED is stored. A following change with bit 1 clear
        // and no both flags then sees INSERTED and broadcasts card_removed. The same clear change
        // arriving while already REMOVED is reported as a failed swipe.
        if(change.isStatusBit1Set()) {
            if(change.hasBothStatusFlags()) {
                // the card is inserted and swiped at the same time
                if(CardStatus.State.INSERTED==cardState) {
                    Logger.info("IC card present during successful card swipe.");
                    broadcastError(EmvBroadcast.ErrorType.ICC_PRESENT_DURING_SWIPE);
                } else {
                    Logger.info("Card inserted and card swiped - handling as card insertion.");
                    // broadcast card inserted event
                    broadcast(new Intent("com.telvarix.core.emv.card_inserted")
                            .putExtra("com.telvarix.core.emv.extra.emv_compatible_card", change.isStatusBit2Set())
                            .putExtra("com.telvarix.core.emv.extra.can_process_transactions", canProcessTransactions()));
                }
            } else {
                if(CardStatus.State.INSERTED==cardState) {
                    Logger.info("IC card present during failed card swipe.");
                    broadcastError(EmvBroadcast.ErrorType.ICC_PRESENT_DURING_SWIPE);
                } else {
                    // broadcast card inserted event
                    broadcast(new Intent("com.telvarix.core.emv.card_inserted")
                            .putExtra("com.telvarix.core.emv.extra.emv_compatible_card", change.isStatusBit2Set())
                            .putExtra("com.telvarix.core.emv.extra.can_process_transactions", canProcessTransactions()));

                    Logger.info("Card inserted - EMV "+(change.isStatusBit2Set() ? "" : "in")+"compatible.");
                }
            }

            // Recorded for every bit-1 change, including the ICC-present error cases, with EMV
            // compatibility taken from status bit 2.
            applyCardStatus(CardStatus.State.INSERTED, change.isStatusBit2Set(), canProcessTransactions());
        } else {
            // the card has now been removed
            if(change.hasBothStatusFlags()) {
                // successful card swipe detected, broadcast swipe event
                Logger.info("Successful card swipe.");
                Intent intent = new Intent("com.telvarix.core.emv.card_swiped");
                // Card data and the track 2 flag are attached only when the active processor can
                // process transactions. Otherwise the swipe intent carries no extras.
                if(canProcessTransactions()) {
                    intent.putExtra("com.telvarix.core.emv.extra.data", change.getData())
                            .putExtra("com.telvarix.core.emv.extra.is_ic_card_magstripe", change.isTrack2Valid());
                }
                broadcast(intent);
            } else {
                if(CardStatus.State.REMOVED==cardState) {
                    Logger.info("Failed card swipe.");
                    broadcastError(EmvBroadcast.ErrorType.CARD_SWIPE_FAILED);
                } else {
                    Logger.info("Card removed.");
                    // broadcast card removed event
                    broadcast(new Intent("com.telvarix.core.emv.card_removed"));
                }
            }

            // Removal clears both compatibility flags through updateCardState.
            updateCardState(CardStatus.State.REMOVED);
        }
    }

    //------------------------------------------------------------------------------------
    // Emv Updates
    //------------------------------------------------------------------------------------

    @Override
    public void startUpdate(RemoteTerminalSettings terminalSettings, EmvUpdateType emvUpdateType, Context context) {
        // serialNumber is read now, and the new processor replaces the current one before it is
        // started.
        updateProcessor = new UpdateProcessor(this, serialNumber, terminalSettings, emvUpdateType, getManufacturer(), getModel());
        updateProcessor.start(context);
    }

    private void handleTerminalStatus(Context context, TlvNode terminalStatusTlv) {
        // Elements without a 0xc3 child are ignored.
        if (!terminalStatusTlv.containsTag(0xc3)) {
            return;
        }

        TlvNode terminalStatus = terminalStatusTlv.getChild(0xc3);
        byte terminalStatusByte = terminalStatus.getByteValue();

        switch(terminalStatusByte) {
            case 0x01: // power on
                // Prepare terminal to accept commands.
                Logger.info("EMV terminal sent power on notification - commencing initialisation.");
                // Power on starts whatever processor is active, which is the configuration
                // InitialisationProcessor until another replaces it.
                updateProcessor.start(context);
                break;
            case 0x02: // pin entry
                handlePinEntryStatus(terminalStatusTlv);
                break;
            case 0x03: // shutdown
                updateProcessor.onTerminalShutdown();
                break;
            case 0x0a: // ready
                updateProcessor.onTerminalReady();
                break;
            case 0x0b: // busy
                updateProcessor.onTerminalBusy();
                break;
            case 0x0c: // error
                updateProcessor.onTerminalError();
                break;
            default:
                Logger.warn("Terminal status change notification contained an unexpected status code: '" + terminalStatusByte + "'.");
                break;

        }
    }

    @Override
    public void setStatus(EmvStatus newStatus) {
        // A repeated status is ignored, so observers hear only real transitions.
        if (newStatus == status) {
            return;
        }
        status = newStatus;
        notifyStateChanged();
    }

    private void updateCardState(CardStatus.State newCardState) {
        applyCardStatus(newCardState, false, false);
    }

    /**
     * Observers are notified only when the new CardStatus differs from the current one by
     * CardStatus.equals.
     */
    private void applyCardStatus(CardStatus.State cardState, boolean emvCompatible, boolean canProcessTransactions) {
        CardStatus newStatus = new CardStatus(cardState, emvCompatible, canProcessTransactions);

        if(newStatus.equals(cardStatus)) {
            return;
        }

        cardStatus = newStatus;
        notifyStateChanged();
    }

    @Override
    public void setBatteryStatus(int chargePercentage, byte batteryData) {
        // The first call always stores a value because batteryStatus starts null. An identical charge
        // and data value is ignored.
        if(batteryStatus!=null && batteryStatus.getChargePercentage() == chargePercentage && batteryStatus.getBatteryData() == batteryData) {
            return;
        }

        batteryStatus = new BatteryStatus(chargePercentage, batteryData);
        notifyStateChanged();
    }

    @Override
    public void startConfigurationUpdate(Context context) {
        // Replaces the active processor with a configuration-type EmvTransactionHandler and starts
        // it.
        updateProcessor = new EmvTransactionHandler(this, serialNumber, EmvUpdateType.CONFIGURATION);
        updateProcessor.start(context);
    }

    @Override
    public void startLocalUpdate(RemoteTerminalSettings terminalSettings, EmvUpdateType terminalUpdateType, Context context) {
        // Swaps in an RkiProcessor built from the settings, serial number, manufacturer and model,
        // then starts it.
        updateProcessor = new RkiProcessor(this, serialNumber, terminalSettings, getManufacturer(), getModel());
        updateProcessor.start(context);
    }

    //------------------------------------------------------------------------------------
    // Event handling methods
    //------------------------------------------------------------------------------------

    @Override
    public void broadcast(Intent intent) {
        // Every intent, including the errors from broadcastError, goes through the BroadcastHub
        // singleton.
        BroadcastHub.getInstance().send(intent);
    }

    @Override
    public void broadcastError(EmvBroadcast.ErrorType type) {
        // The error type enum is attached as the only extra.
        Intent i = new Intent("com.telvarix.core.emv.error")
                .putExtra("com.telvarix.core.emv.extra.error_type", type);
        broadcast(i);
    }

    @Override
    public void postDeviceEvent(String productName, int timeout) {
        deviceEventService.postUpdateNotification(productName, timeout);
    }

    @Override
    public void postDeviceEventDelayed(String productName, int timeout, long delay) {
        // Posts the update notification at once and schedules showUpdateNotification on the main
        // thread after the given delay.
        postDeviceEvent(productName, timeout);
        ThreadUtils.postOnMainThread(this::showUpdateNotification, delay);
    }

    @Override
    public void writeCommand(EmvCommand command) {
        // Sends the command's encoded bytes through the base device's Bluetooth write.
        write(command.getData());
    }

    @Override
    public void write(byte[] data) {
        super.write(data);
    }

    @Override
    public void notifyUpdateStep(EmvUpdateType emvUpdateType, TerminalUpdateBaseEvent.Step step) {
        // A step with no progress value is reported as progress 0.
        notifyUpdateProgress(emvUpdateType, step, 0);
    }

    @Override
    public void notifyUpdateProgress(EmvUpdateType emvUpdateType, TerminalUpdateBaseEvent.Step step, int progress) {
        // Update types with no event counterpart, including null, make toEventType return null,
        // and the progress report is dropped silently.
        TerminalUpdateBaseEvent.Type type = toEventType(emvUpdateType);
        if (type == null) {
            return;
        }
        deviceEventService.postTerminalUpdateProgress(type, step, progress);
    }

    @Override
    public boolean isDisconnected() {
        return super.isDisconnected();
    }

    @Override
    public void notifyUpdateError(EmvUpdateType emvUpdateType, TerminalUpdateBaseEvent.Step step, TerminalUpdateErrorEvent.ErrorType errorType) {
        TerminalUpdateBaseEvent.Type type = toEventType(emvUpdateType);
        if (type == null) {
            return;
        }
        deviceEventService.postTerminalUpdateError(type, step, errorType);
    }

    /**
     * Maps the three update types that have event counterparts. Every other value yields null.
     */
    private TerminalUpdateBaseEvent.Type toEventType(EmvUpdateType emvUpdateType) {
        if (EmvUpdateType.CONFIGURATION.equals(emvUpdateType)) {
            return TerminalUpdateBaseEvent.Type.CONFIGURATION;
        } else if (EmvUpdateType.MPI.equals(emvUpdateType)) {
            return TerminalUpdateBaseEvent.Type.MPI;
        } else if (EmvUpdateType.OS.equals(emvUpdateType)) {
            return TerminalUpdateBaseEvent.Type.OS;
        }
        return null;
    }

    //------------------------------------------------------------------------------------
    // _Getters
    //------------------------------------------------------------------------------------

    BatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    CardStatus getCardStatus() {
        return cardStatus;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public EmvStatus getStatus() {
        return status;
    }

    /**
     * Package-private reads of the versions stored by processors. Each is null until its matching
     * setter runs.
     */
    String readConfigurationVersion() {
        return configurationVersion;
    }

    String readMpiVersion() {
        return mpiVersion;
    }

    String readOsVersion() {
        return osVersion;
    }

    /**
     * Starts false and is changed only by processors through setEnabled.
     */
    boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setMpiVersion(String mpiVersion) {
        this.mpiVersion = mpiVersion;
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void setConfigurationVersion(String configurationVersion) {
        this.configurationVersion = configurationVersion;
    }

    @Override
    public RxDownloader getDownloader() {
        return downloader;
    }
}
