/*
 * Backs the list of Bluetooth terminal devices in a pairing dialog. Callers feed devices in
 * through addOrMoveDevice and prune them with retainDevices, and both redraw the list through
 * notifyDataSetChanged. Each row shows the device name, and tapping the title passes that device
 * to the listener given at construction.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvarix.android.core.R;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class TelvarixTerminalDeviceAdapter extends BaseAdapter {

    private static class DeviceViewHolder {
        TextView titleView;
    }

    /**
     * List order is the on-screen row order, and positions double as item ids in getItemId.
     */
    private final List<TelvarixBluetoothDevice> devices = new ArrayList<>();
    private final OnDeviceSelectedListener listener;

    public TelvarixTerminalDeviceAdapter(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including negative ones, yield null rather than throwing.
        if (position > -1 && position < devices.size()) {
            return devices.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // A recycled row already carries its holder in its tag, so the inflate and the view lookup
        // run only for new rows.
        if (convertView == null) {
            holder = new DeviceViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.cy__dialog_emv_device_pair, null);
            holder.titleView = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        final TelvarixBluetoothDevice device = (TelvarixBluetoothDevice) getItem(position);

        holder.titleView.setText(device.getName());
        // The click listener is reset on every bind so that a recycled row reports the device now
        // at this position, not the one it first showed.
        holder.titleView.setOnClickListener(view -> listener.onDeviceSelected(device));

        return convertView;
    }

    // Adds a new device, or replaces an equal one in place so its position is kept.
    public void addOrMoveDevice(TelvarixBluetoothDevice device) {
        // indexOf uses the device's equals, so an equal but distinct instance is swapped in at the
        // same index: with [A, B, C] and a new B', the list becomes [A, B', C].
        int index = devices.indexOf(device);
        if (index < 0) {
            devices.add(device);
        } else {
            devices.remove(device);
            devices.add(index, device);
        }
        notifyDataSetChanged();
    }

    public void retainDevices(Set<TelvarixBluetoothDevice> devices) {
        // retainAll reports whether anything was removed, so the list is redrawn only when some
        // device dropped out of the given set.
        if (this.devices.retainAll(devices)) {
            notifyDataSetChanged();
        }
    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(TelvarixBluetoothDevice device);
    }
}
