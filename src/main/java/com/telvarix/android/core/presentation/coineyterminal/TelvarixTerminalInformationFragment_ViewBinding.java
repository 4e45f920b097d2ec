/*
 * Wires the information fragment's view fields and click handlers to the inflated layout. Each
 * lookup is required, so a missing view or one of the wrong type throws with the description
 * string naming the field or method. Clicks go through debouncing listeners into the fragment's
 * package-private handlers. unbind reverses the wiring and may be called once.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvarix.android.core.R;

/**
 * Binding for TelvarixTerminalInformationFragment. unbind reverses every assignment made in the
 * constructor.
 */
public final class TelvarixTerminalInformationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private TelvarixTerminalInformationFragment target;

  /**
   * Kept only so unbind can detach the click listener from the connect button.
   */
  private View connectButtonView;

  /**
   * Kept only so unbind can detach the click listener from the firmware row.
   */
  private View terminalUpdateRowView;

  public TelvarixTerminalInformationFragment_ViewBinding(final TelvarixTerminalInformationFragment target, View source) {
    this.target = target;

    View view;
    target.mBatteryStatus = Utils.findRequiredViewAsType(source, R.id.cy__terminal_battery_status, "field 'mBatteryStatus'", TextView.class);
    // One view provides both a field and a click handler, so the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.cy__connect_to_terminal, "field 'mConnectButton' and method 'connectToTerminal'");
    target.mConnectButton = Utils.castView(view, R.id.cy__connect_to_terminal, "field 'mConnectButton'", Button.class);
    connectButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so connectToTerminal is not fired twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectToTerminal();
      }
    });
    target.mConnectionProgressBar = Utils.findRequiredViewAsType(source, R.id.connection_progress_bar, "field 'mConnectionProgressBar'", ProgressBar.class);
    target.mFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.cy__terminal_firmware_version, "field 'mFirmwareVersion'", TextView.class);
    target.mSerialNumber = Utils.findRequiredViewAsType(source, R.id.cy__terminal_serial_number, "field 'mSerialNumber'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.cy__terminal_status, "field 'mStatus'", TextView.class);
    target.mTerminalName = Utils.findRequiredViewAsType(source, R.id.cy__terminal_name, "field 'mTerminalName'", TextView.class);
    target.mTerminalUpdateBadge = Utils.findRequiredViewAsType(source, R.id.cy__terminal_update_badge, "field 'mTerminalUpdateBadge'", ImageView.class);
    target.mTerminalUpdateArrow = Utils.findRequiredViewAsType(source, R.id.cy__terminal_update_arrow, "field 'mTerminalUpdateArrow'", ImageView.class);
    // The firmware row has no field in the fragment; it is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.cy__terminal_firmware_version_row, "method 'navigateTerminalUpdate'");
    terminalUpdateRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateTerminalUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    TelvarixTerminalInformationFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBatteryStatus = null;
    target.mConnectButton = null;
    target.mConnectionProgressBar = null;
    target.mFirmwareVersion = null;
    target.mSerialNumber = null;
    target.mStatus = null;
    target.mTerminalName = null;
    target.mTerminalUpdateBadge = null;
    target.mTerminalUpdateArrow = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the target
    // fragment.
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    terminalUpdateRowView.setOnClickListener(null);
    terminalUpdateRowView = null;
  }
}
