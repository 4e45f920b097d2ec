/*
 * Wraps an EmvDevice through a weak reference and exposes its state in UI terms, falling back to
 * null, OFFLINE, false, -1 or the default card status once the reference is empty. Observers
 * registered here are held by a TerminalObservable; each addObserver also registers this object on
 * the device, and every device update is re-announced to them with this Terminal as the argument.
 * removeObserver unregisters from the device when the last observer leaves.
 */
package com.telvarix.android.core.emv;

import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * Observes an {@link com.telvarix.android.core.emv.EmvDevice} instance and forwards its changes to
 * its own observers. It has methods to convert the device's {@link EmvStatus} to something
 * meaningful from a UI perspective.
 */
public class Terminal implements Observer {

  public static final int BATTERY_CHARGE_PERCENTAGE_UNKNOWN = -1;

  private final TerminalObservable observable;
  /**
   * Weak so that holding a Terminal does not keep the device alive; every accessor reads it again
   * and handles null.
   */
  private final WeakReference<EmvDevice> deviceRef;

  public enum Status {
    OFFLINE,
    INITIALISING,
    INITIALISATION_FAILED,
    UPDATING,
    UPDATE_FAILED,
    PERFORMING_RKI,
    RKI_FAILED,
    READY_FOR_TRANSACTION
  }

  /**
   * Constructor.
   *
   * @param device the device to wrap; it is only weakly referenced.
   */
  public Terminal(EmvDevice device) {
    this.observable = new TerminalObservable();
    this.deviceRef  = new WeakReference<>(device);
  }

  public void addObserver(Observer observer) {
    EmvDevice device = deviceRef.get();
    // With the device gone the observer is not stored at all, so it is never notified.
    if (device == null) { return; }
    device.addObserver(this);
    observable.addObserver(observer);
  }

  public int getBatteryChargePercentage() {
    EmvDevice device = deviceRef.get();
    if (device == null) {
      return BATTERY_CHARGE_PERCENTAGE_UNKNOWN;
    }
    BatteryStatus status = device.getBatteryStatus();
    if (status == null) {
      return BATTERY_CHARGE_PERCENTAGE_UNKNOWN;
    }
    return status.getChargePercentage();
  }

  public CardStatus getCardInsertionStatus() {
    EmvDevice device = deviceRef.get();
    if (device == null) {
      return CardStatus.getDefault();
    }
    return device.getCardStatus();
  }

  public String getSerialNumber() {
    EmvDevice device = deviceRef.get();
    if (device == null) {
      return null;
    }
    return device.getSerialNumber();
  }

  public String getShortTerminalConfigurationVersion() {
    EmvDevice device = deviceRef.get();
    if (device == null) {
      return null;
    }
    // A null and an empty version string both give null, so callers never receive an empty string
    // from this method.
    String version = device.readConfigurationVersion();
    if (version == null || version.isEmpty()) {
      return null;
    }
    // Removes every occurrence of "telvarix-", not just a leading one. For example, "telvarix-1.2"
    // becomes "1.2".
    return version.replace("telvarix-", "");
  }

  public Status getStatus() {
    EmvDevice device = deviceRef.get();
    if (device == null) {
      return Status.OFFLINE;
    }
    // Each EmvStatus maps to the Status of the same name; default reports any status not listed as
    // OFFLINE.
    switch (device.getStatus()) {
      case OFFLINE:
        return Status.OFFLINE;
      case INITIALISING:
        return Status.INITIALISING;
      case INITIALISATION_FAILED:
        return Status.INITIALISATION_FAILED;
      case UPDATING:
        return Status.UPDATING;
      case UPDATE_FAILED:
        return Status.UPDATE_FAILED;
      case PERFORMING_RKI:
        return Status.PERFORMING_RKI;
      case RKI_FAILED:
        return Status.RKI_FAILED;
      case READY_FOR_TRANSACTION:
        return Status.READY_FOR_TRANSACTION;
      default:
        return Status.OFFLINE;
    }
  }

  public String getTerminalConfigurationVersion() {
    EmvDevice device = deviceRef.get();
    if (device == null) {
      return null;
    }
    return device.readConfigurationVersion();
  }

  public String getTerminalModel() {
    // EmvDevice is assignable to TelvarixBluetoothDevice, which supplies the model and name.
    TelvarixBluetoothDevice device = deviceRef.get();
    if (device == null) {
      return null;
    }
    return device.getModel();
  }

  public String getTerminalMpiVersion() {
    EmvDevice device = deviceRef.get();
    if (device == null) {
      return null;
    }
    return device.readMpiVersion();
  }

  public String getTerminalName() {
    TelvarixBluetoothDevice device = deviceRef.get();
    if (device == null) {
      return null;
    }
    return device.getName();
  }

  public String getTerminalOsVersion() {
    EmvDevice device = deviceRef.get();
    if (device == null) {
      return null;
    }
    return device.readOsVersion();
  }

  public boolean isReadyForTransaction() {
    EmvDevice device = deviceRef.get();
    // False both when the device has been collected and when it reports any status other than
    // READY_FOR_TRANSACTION.
    return device != null && device.getStatus() == EmvStatus.READY_FOR_TRANSACTION;
  }

  public void removeObserver(Observer observer) {
    EmvDevice device = deviceRef.get();
    // When the device is gone this returns early, and the observer stays in the local list.
    if (device == null) { return; }
    observable.deleteObserver(observer);
    // Stop observing the device once nobody observes this terminal
    if (observable.countObservers() < 1) {
      device.removeObserver(this);
    }
  }

  @Override
  public void update(Observable observable, Object data) {
    // setChanged must come first, because java.util.Observable.notifyObservers does nothing unless
    // the changed flag is set; the device's data argument is not forwarded.
    this.observable.setChanged();
    this.observable.notifyObservers(this);
  }
}
