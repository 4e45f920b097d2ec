/*
 * Describes a printer connection that can also drive a card reader. Callers connect with a mode,
 * print ESCPData lists, read replies and then disconnect. Device status codes and command-mode
 * codes are declared here for implementations and callers to share.
 */
package jp.garmerix.module;

import android.content.Context;

import com.starmicronics.stario.StarIOPortException;

import java.io.IOException;
import java.util.ArrayList;

import jp.garmerix.model.ESCPData;

public interface Printer {
	/**
	 * Device status codes, used as they are named.
	 */
	public static final int DEVICERADY = 1;
	public static final int DEVICENOTRADY = 2;
	public static final int DEVICENOTSUPPORT = 3;
	/**
	 * Values meant for the mode argument of connect().
	 */
	public static final int COMMAND_MODE_ESCP = 0;
	public static final int COMMAND_MODE_STAR = 1;
	
	public void connect(int mode) throws Exception;
	public void disconnect();
	public boolean startCardReader(boolean doRefresh);
	public boolean endCardReader();
	public void print(ArrayList<ESCPData> data, Context context) throws IOException, StarIOPortException;
	public String read() throws IOException, StarIOPortException;
	public String read(byte[] data, int len) throws IOException, StarIOPortException;
}
