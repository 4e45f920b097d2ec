/*
 * Builds EmvCommand objects for the Miura reader protocol, each wrapping the byte array returned
 * by the matching CMCommand factory method. The enums pick between paired CMCommand variants, and
 * some methods check or convert their arguments first: offsets and limits are range-checked, and
 * dates and times become three bytes each through DateCodec. The class holds no state and every
 * method is static.
 */
package com.telvarix.android.core.emv;

import com.telvarix.android.core.exception.TelvarixException;
import com.telvarix.android.core.utils.ByteUtils;
import com.telvarix.android.core.utils.DateCodec;
import com.telvarix.commonmpi.CMCommand;

import java.util.Calendar;

/**
 * Miura Communication Protocol
 *
 * @see com.telvarix.commonmpi.CMCommand
 */
public final class MiuraMpi {

  public static enum ResetDevice {
    SOFT_RESET,
    HARD_RESET
  }

  public static enum SelectFile {
    APPEND,
    TRUNCATE
  }

  public static enum StreamBinary {
    NO_MD5SUM,
    MD5SUM
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createSoftResetDevice()
   * @see com.telvarix.commonmpi.CMCommand#createHardResetDevice()
   */
  public static EmvCommand createResetCommand(ResetDevice resetDevice) {
    // SOFT_RESET selects the soft variant; any other value, including null, gives a hard reset.
    return new EmvCommand((resetDevice == ResetDevice.SOFT_RESET)
        ? CMCommand.createSoftResetDevice()
        : CMCommand.createHardResetDevice());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createCardStatus()
   */
  public static EmvCommand createCardStatusCommand() {
    return new EmvCommand(CMCommand.createCardStatus());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createGetConfiguration()
   */
  public static EmvCommand createConfigurationCommand() {
    return new EmvCommand(CMCommand.createGetConfiguration());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createGetDeviceInfo()
   */
  public static EmvCommand createDeviceInfoCommand() {
    return new EmvCommand(CMCommand.createGetDeviceInfo());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createP2PEImport()
   */
  public static EmvCommand createP2PEImportCommand() {
    return new EmvCommand(CMCommand.createP2PEImport());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createP2PEInitialize()
   */
  public static EmvCommand createP2PEInitializeCommand() {
    return new EmvCommand(CMCommand.createP2PEInitialize());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createP2PEStatus()
   */
  public static EmvCommand createP2PEStatusCommand() {
    return new EmvCommand(CMCommand.createP2PEStatus());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createRemoveSystemLog()
  */
  public static EmvCommand createRemoveSystemLogCommand() {
    return new EmvCommand(CMCommand.createRemoveSystemLog());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createSystemClock()
   */
  public static EmvCommand createSystemClockCommand() {
    return new EmvCommand(CMCommand.createSystemClock());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createSelectFileToAppend(String)
   * @see com.telvarix.commonmpi.CMCommand#createSelectFileToTruncate(String)
   */
  public static EmvCommand createSelectFileCommand(String fileName, SelectFile selectFile) {
    // APPEND selects append mode; TRUNCATE or null falls through to truncate mode.
    return new EmvCommand((selectFile == SelectFile.APPEND)
        ? CMCommand.createSelectFileToAppend(fileName)
        : CMCommand.createSelectFileToTruncate(fileName));
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createReadBinary(int)
   */
  public static EmvCommand createReadBinaryCommand(int offset) {
    // 16777215 is 0xFFFFFF, the largest value three bytes can hold, so only offsets from 0 to
    // 16777215 reach the command builder and anything else throws.
    if (offset < 0 || 16777215 < offset) {
      throw new TelvarixException("Miura MPI READ BINARY command given invalid offset size.");
    }
    return new EmvCommand(CMCommand.createReadBinary(offset));
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createStreamBinary(int, int, boolean)
   */
  public static EmvCommand createStreamBinaryCommand(long offset, long limit, StreamBinary streamBinary) {
    // Both values are checked against the same 0 to 16777215 range before the casts below, so
    // narrowing them from long to int cannot change them.
    if (offset < 0 || 16777215 < offset || limit < 0 || 16777215 < limit) {
      throw new TelvarixException("Miura MPI READ BINARY command given invalid offset or chunk size.");
    }
    // MD5SUM maps to true; NO_MD5SUM or null gives false.
    return new EmvCommand(
        CMCommand.createStreamBinary((int) offset, (int) limit, streamBinary == StreamBinary.MD5SUM));
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createBatteryStatus(boolean)
   */
  public static EmvCommand createBatteryStatusCommand(boolean onChange) {
    return new EmvCommand(CMCommand.createBatteryStatus(onChange));
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createDisplayImage(String)
   */
  public static EmvCommand createDisplayImageCommand(String imageName) {
    return new EmvCommand(CMCommand.createDisplayImage(imageName));
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createDisplayMedia(String, byte, byte)
   */
  public static EmvCommand createDisplayMediaCommand(String name, byte index, byte times) {
    return new EmvCommand(CMCommand.createDisplayMedia(name, index, times));
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createStartTransaction(double, byte, byte, byte, byte,
   * byte, byte)
   */
  public static EmvCommand createStartTransactionCommand(double amount, Calendar cal) {

    // Only the first three bytes of each array are passed on, so an array shorter than three bytes
    // would throw ArrayIndexOutOfBoundsException.
    byte[] dateBytes = DateCodec.encodeDate(cal);
    byte[] timeBytes = DateCodec.encodeTime(cal);

    // Arguments go in the order amount, three date bytes, then three time bytes, matching the
    // parameter order of createStartTransaction.
    return new EmvCommand(CMCommand.createStartTransaction(amount,
        dateBytes[0], dateBytes[1], dateBytes[2],
        timeBytes[0], timeBytes[1], timeBytes[2]
    ));
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createContinueTransaction(byte[])
   */
  public static EmvCommand createContinueTransactionCommand(byte[] tlvBytes) {
    return new EmvCommand(CMCommand.createContinueTransaction(tlvBytes));
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createAbort()
   */
  public static EmvCommand createAbortCommand() {
    return new EmvCommand(CMCommand.createAbort());
  }

  /**
   * @see com.telvarix.commonmpi.CMCommand#createSetSystemClock(byte, byte, byte, byte, byte, byte)
   */
  public static EmvCommand createSetSystemClockCommand(String date, String time) {
    // Each string is packed by DateCodec and then passed through padLeft with a length of 3 before
    // indices 0 to 2 are read, one byte per argument of createSetSystemClock, date first and time
    // second.
    byte[] dateBytes = DateCodec.packDigits(date);
    byte[] timeBytes = DateCodec.packDigits(time);

    dateBytes = ByteUtils.padLeft(dateBytes, 3);
    timeBytes = ByteUtils.padLeft(timeBytes, 3);

    return new EmvCommand(CMCommand.createSetSystemClock(
        dateBytes[0], dateBytes[1], dateBytes[2],
        timeBytes[0], timeBytes[1], timeBytes[2]
    ));
  }
}
