package com.telvarix.commonmpi

/**
 * Each create function returns a command as bytes built in native code; none of them sends it.
 */
object CMCommand {
    /**
     * Runs on first access to the object, so the library is loaded before any external function is
     * called.
     */
    init {
        System.loadLibrary("native-mpi")
    }

    @JvmStatic
    external fun createGetDeviceInfo(): ByteArray

    @JvmStatic
    external fun createGetConfiguration(): ByteArray

    @JvmStatic
    external fun createHardResetDevice(): ByteArray

    @JvmStatic
    external fun createSoftResetDevice(): ByteArray

    @JvmStatic
    external fun createCardStatus(): ByteArray

    @JvmStatic
    external fun createRemoveSystemLog(): ByteArray

    @JvmStatic
    external fun createStartNFC(): ByteArray

    @JvmStatic
    external fun createStopNFC(): ByteArray

    @JvmStatic
    external fun createFlashLED(led1: Boolean, led2: Boolean, led3: Boolean, led4: Boolean): ByteArray

    @JvmStatic
    external fun createIlluminateLED(led1: Boolean, led2: Boolean, led3: Boolean, led4: Boolean): ByteArray

    @JvmStatic
    @JvmOverloads
    external fun createDisplayText(text: String, isShowingStatusBar: Boolean = false): ByteArray

    @JvmStatic
    external fun createDisplayImage(fileName: String): ByteArray

    @JvmStatic
    external fun createDisplayMedia(fileName: String, offsetX: Int, offsetY: Int): ByteArray

    @JvmStatic
    external fun createBatteryStatus(isSleep: Boolean): ByteArray

    @JvmStatic
    external fun createSelectFileToAppend(fileName: String): ByteArray

    @JvmStatic
    external fun createSelectFileToTruncate(fileName: String): ByteArray

    @JvmStatic
    external fun createStreamBinary(offset: Int, streamSize: Int, isNeedMD5: Boolean): ByteArray

    @JvmStatic
    external fun createReadBinary(offset: Int): ByteArray

    @JvmStatic
    external fun createSystemClock(): ByteArray

    /**
     * Each field is a Byte, so every value must fit in -128..127.
     */
    @JvmStatic
    external fun createSetSystemClock(year: Byte, month: Byte, day: Byte, hour: Byte, minute: Byte, second: Byte): ByteArray

    @JvmStatic
    external fun createP2PEImport(): ByteArray

    @JvmStatic
    external fun createStartTransaction(amount: Double, year: Byte, month: Byte, day: Byte, hour: Byte, minute: Byte, second: Byte): ByteArray

    @JvmStatic
    external fun createAbort(): ByteArray

    @JvmStatic
    external fun createP2PEInitialize(): ByteArray

    @JvmStatic
    external fun createP2PEStatus(): ByteArray

    @JvmStatic
    external fun createContinueTransaction(src: ByteArray): ByteArray

    /**
     * Java callers also get a one-argument form that passes a timeout of 0.
     */
    @JvmStatic
    @JvmOverloads
    external fun createFelicaCardData(command: ByteArray, timeoutMilliseconds: Int = 0): ByteArray

    @JvmStatic
    external fun createStopFelicaCardData(): ByteArray
}
