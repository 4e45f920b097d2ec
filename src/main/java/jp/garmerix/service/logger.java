/*
 * Appends timestamped, process-tagged lines to one file through a single static instance, which
 * create sets up.
 */
package jp.garmerix.service;

import android.os.Process;

import jp.garmerix.library.std.BasLib;

public class logger{
	/**
	 * Only the first call's filename is used; later calls log a notice and return the existing
	 * instance.
	 */
	public static logger create(String filename){
		if (m_instance == null){
			m_instance = new logger(filename);
		} else {
			logger.append("logger", "A logger instance is already created.");
		}
		return m_instance;
	}
	/**
	 * Drops the message when no logger exists, and ignores any failure to write.
	 */
	public static void append(String tag, String msg){
		try {
			if (m_instance != null){
					m_instance.append_(tag, msg);
			}
		} catch (Exception e) { }
	}
	private logger(String filename){
		m_filename = filename;
	}
	private void append_(String tag, String msg) throws Exception{
		// Line format is date, time, [pid], [tag], then the message with no space before it.
		String str = BasLib.getDateStr() + " " + BasLib.getTimeStr() + "[" + Integer.toString(Process.myPid()) + "] [" + tag + "]"  + msg + "\n";
		BasLib.saveStringToFile(m_filename, str, true);
	}
	private String m_filename;
	private static logger m_instance;
}
