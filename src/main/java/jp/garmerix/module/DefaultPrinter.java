/*
 * Keeps one lazily created printer for the whole app, chosen by name from the paired Bluetooth
 * devices, together with the command type that goes with it. instance scans the bonded devices
 * only while nothing is cached; disconnect drops the cached printer unless printerUsing is set, so
 * the next instance call scans again. deviceStatus reports the adapter state without touching the
 * cache.
 */
package jp.garmerix.module;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Set;

import jp.garmerix.bizrails.R;

public class DefaultPrinter {
	public static boolean printerUsing= false;
	private static Printer m_instance;
	/**
	 * Set by instance to 0 or 1 depending on which name matched and passed to Printer.connect; it
	 * keeps its last value after disconnect.
	 */
	static int CMD_TYPE;
	
	public static Printer instance(Context context){
		
		// Returns null when there is no adapter or no paired name matches; nothing is cached then,
		// so the next call scans again.
		if( m_instance == null ){
			BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
			if( mAdapter == null ) return null;
			Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
			for( BluetoothDevice dev: pairedDevices){
				
				// The first matching device wins: the first group of names (exact matches or a
				// prefix) gives type 0, and a name containing the upper-case text, compared
				// case-insensitively, gives type 1.
				if( dev.getName().equals("SMS200") || dev.getName().equals("StarMicronics") || dev.getName().equals("Star Micronics") || dev.getName().indexOf("SM-S210") == 0){
					CMD_TYPE = 0;
					m_instance =  new StarMobilePrinter(context);
					break;
				}
				else if( dev.getName().toUpperCase().indexOf("STAR L200") >= 0 ){
					CMD_TYPE = 1;
					m_instance =  new StarMobilePrinter(context);
					break;
				}
			}
		}
		return m_instance;
	}
	
	public static void disconnect(){
		// While printerUsing is true, disconnect does nothing and the instance is kept.
		if( printerUsing )return;
		
		if( m_instance != null ) m_instance.disconnect();
		m_instance = null;
	}
	
	public static void connect(Context context) throws Exception{
		Printer ptr = instance(context);
		if( ptr == null ) throw new Exception(context.getString(R.string.errorMsg_notfound_BTptr));
		ptr.connect(CMD_TYPE);
	}
	
	public static CmdPrinterConnection getCmdPrinterConnection(Context context){
		return new CmdPrinterConnection(context);
	}
	/**
	 * Returns 3 with no Bluetooth adapter, 1 when it is enabled, and 2 when it is present but
	 * disabled.
	 */
	public static int deviceStatus(){
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
		// If the adapter is null, then Bluetooth is not supported
		if (mAdapter == null) {
			return 3;
		}
		if(mAdapter.isEnabled()){
			return 1;
		}
		return 2;
	}
}
