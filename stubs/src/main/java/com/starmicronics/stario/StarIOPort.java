/*
 * Stand-in for the StarIO SDK of Star Micronics, which no registry serves: a Star Bluetooth
 * printer with a magnetic card reader, paired with the device. A port opens when a paired
 * Bluetooth device is there. What the app writes is kept (written()); reads answer the status
 * request (ready) and, after a card-reader mode command (ESC M 0x45 / 0x65), the card passed to
 * swipe(): the reader's frame with the card data as its summary, ended by 0xC1 0x0D 0x0A.
 */
package com.starmicronics.stario;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class StarIOPort {
	private static final byte[] STATUS_REQUEST = {0x10, 0x04, 0x04};
	private static final byte[] STATUS_READY = {0x30, 0x00, 0x00};
	private static final ByteArrayOutputStream s_written = new ByteArrayOutputStream();
	private static String s_card = null;
	private final ByteArrayOutputStream m_reply = new ByteArrayOutputStream();

	private StarIOPort() {}

	/**
	 * The paired Bluetooth devices, as "BT:" + name.
	 */
	public static ArrayList<String> searchPrinter(String target) throws StarIOPortException {
		ArrayList<String> found = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) throw new StarIOPortException("Bluetooth is not available");
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			found.add("BT:" + device.getName());
		}
		return found;
	}

	public static StarIOPort getPort(String portName, String portSettings, int timeout, Context context) throws StarIOPortException {
		if (searchPrinter(portName).isEmpty()) throw new StarIOPortException("No printer is paired");
		return new StarIOPort();
	}

	public static void releasePort(StarIOPort port) throws StarIOPortException {
	}

	public synchronized void writePort(byte[] data, int offset, int size) throws StarIOPortException {
		synchronized (s_written) {
			s_written.write(data, offset, size);
		}
		if (size == 3 && data[offset] == STATUS_REQUEST[0] && data[offset + 1] == STATUS_REQUEST[1] && data[offset + 2] == STATUS_REQUEST[2]) {
			m_reply.write(STATUS_READY, 0, STATUS_READY.length);
		} else if (size == 3 && data[offset] == 0x1B && data[offset + 1] == 0x4D
				&& (data[offset + 2] == 0x45 || data[offset + 2] == 0x65) && s_card != null) {
			byte[] card = s_card.getBytes(StandardCharsets.US_ASCII);
			byte[] head = "STARMSR00".getBytes(StandardCharsets.US_ASCII);
			m_reply.write(head, 0, head.length);
			m_reply.write(new byte[] {0x00, 0x01, 0x01}, 0, 3);
			byte[] length = String.format("%05d", card.length).getBytes(StandardCharsets.US_ASCII);
			m_reply.write(length, 0, length.length);
			m_reply.write(card, 0, card.length);
			m_reply.write(new byte[] {(byte)0xC1, 0x0D, 0x0A}, 0, 3);
			s_card = null;
		}
	}

	public synchronized int readPort(byte[] buffer, int offset, int size) throws StarIOPortException {
		byte[] reply = m_reply.toByteArray();
		int count = Math.min(size, reply.length);
		System.arraycopy(reply, 0, buffer, offset, count);
		m_reply.reset();
		m_reply.write(reply, count, reply.length - count);
		return count;
	}

	/**
	 * Everything written to any port since the last clear: what the printer received.
	 */
	public static byte[] written() {
		synchronized (s_written) {
			return s_written.toByteArray();
		}
	}

	public static void clear() {
		synchronized (s_written) {
			s_written.reset();
		}
	}

	/**
	 * Swipes a card through the reader: the next card-reader command answers with it.
	 */
	public static void swipe(String cardData) {
		s_card = cardData;
	}
}
