/*
 * Turns one ESCPData item into the raw bytes sent to a printer.
 */
package jp.garmerix.module;

import jp.garmerix.model.ESCPData;

public interface PrintCommandBuilder {
	public byte[] toByte(ESCPData data);
}
