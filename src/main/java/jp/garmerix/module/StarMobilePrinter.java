/*
 * Drives a Star printer over Bluetooth through a StarIO port, both for printing and for its card
 * reader. connect opens one port, held in a static field that every instance shares, and records
 * the command mode. That mode decides whether the printer is polled awake, which command builder
 * print uses and which image format it sends. startCardReader sets the plain or encrypted scan
 * mode and injects a key once, remembering this in shared preferences. read then collects reader
 * output until an end marker, and endCardReader stops the reader. connect must come first, because
 * the other calls use the port directly.
 */
package jp.garmerix.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.garmerix.StarBitmap;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.ESCPData;

/**
 * スターマイクロ製プリンターを扱うモジュール
 *
 */
public class StarMobilePrinter implements Printer {
    /**
     * Upper-case hex digits indexed by a nibble value from 0 to 15; bytesToHex looks up each
     * half-byte here.
     */
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Mode given to connect; wakeupPrinterSleep, print and startCardReader compare it with
     * ENCRYPT_MODE.
     */
    private int m_command_mode;
    private static final int ENCRYPT_MODE = 0;
    private static final int KEYB_ALGORITHM = 1;
    /**
     * Set by startCardReader and read by read(byte[], int) to choose between returning plain text
     * and returning a hex summary.
     */
    private boolean m_encryptSacanMode = false;

    /**
     * プリンターを接続します.
     * @exception Exception プリンターと接続できないなどの理由で接続に失敗した.
     */
    @Override
    public void connect(int command_mode) throws Exception {
        // A second call while the port is open only updates the mode; the start command of the
        // first connection stays in effect.
        m_command_mode = command_mode;
        String startCommand =  "Portable;l";
        if (command_mode == ENCRYPT_MODE) {
          // In encrypted mode the settings string is "MINI" followed by this instance's hash code
          // in decimal.
          startCommand = "MINI" + String.valueOf(hashCode());
        }
        if (m_port == null) {
            // The search result is discarded; the port is then opened by name with a 10000 timeout
            // and the stored context.
            StarIOPort.searchPrinter("BT:");
            m_port = StarIOPort.getPort("BT:", startCommand, 10000, m_conetxt);
        }
    }

    /**
     * プリンターを切断します
     */
    @Override
    public void disconnect() {
        if (m_port != null) {
            try {
                // m_port is cleared only after a release that did not throw, so a failed release
                // leaves the port recorded and a later connect will not open a new one.
                StarIOPort.releasePort(m_port);
                m_port = null;
            } catch (StarIOPortException e) {
                //無視
            }
        }
    }
    private Context m_conetxt;
    /**
     * Static, so every instance shares one open port; connect opens a port only while this is
     * null, and disconnect clears it after a successful release.
     */
    private static StarIOPort m_port = null;
    /**
     * Whether key injection has already been done; loaded from and saved to the default shared
     * preferences.
     */
    private boolean m_keyInjectioned;

    /**
     * コンストラクタ
     */
    public StarMobilePrinter(Context context) {
        m_conetxt = context;
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Restores the flag saved by keyInjection, so a key is not injected again after a restart;
        // defaults to false.
        m_keyInjectioned = pref.getBoolean("PRINTER_SCANNER_KEY_INJECTION", false);
    }

    /**
     * Only in encrypted mode, sends a three-byte status request, waits 100 ms and reads three
     * bytes back, repeating until the first reply byte is at least 0x30; interruptions of the
     * sleep are ignored.
     */
    private void wakeupPrinterSleep() throws IOException, StarIOPortException {
        //暗号モードの場合
       if (m_command_mode == ENCRYPT_MODE) {
           //ステータスの先頭バイトが0x30以上になるまで，問い合わせを続ける。
            byte[] allCommand = { 0x10, 0x04, 0x04 };
            byte[] rBuff = new byte[3];
            // Starting below 0x30 guarantees at least one query before the reply is checked.
            rBuff[0] = 0x00;
            while (rBuff[0] < 0x30 ) {
                m_port.writePort(allCommand, 0, allCommand.length);
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
                m_port.readPort(rBuff, 0, 3);
            }
        }
    }
    /**
     * 印字をおこないます.
     * @param  datas 印字の対象となるESC/Pデータ
     * @exception Exception 印字に失敗した
     */
    @Override
    public void print(ArrayList<ESCPData> datas, Context context)
            throws IOException, StarIOPortException {
        // Wakes the printer before any data is sent; outside encrypted mode this returns at once.
        wakeupPrinterSleep();
        StarEscpCommandBuilder command;
        // Encrypted mode uses the base builder; other modes use the StarOrignCommandBuilder
        // subclass with its own setup and style commands.
        if (m_command_mode == ENCRYPT_MODE) {
            command = new StarEscpCommandBuilder();
        } else {
            command = new StarOrignCommandBuilder();
        }
        //プリンターに対して1行ずつコマンドを送信
        for (int i = 0; i < datas.size(); i++) {
            // An image entry names an asset file through formatText; it is decoded to a bitmap and
            // converted with width 576, using the ESC/POS image form in encrypted mode and the
            // Star form otherwise.
            if (datas.get(i).isImagePath()) {
                InputStream in = context.getResources().getAssets().open(datas.get(i).formatText());
                byte[] sendByte;
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                StarBitmap starbitmap = new StarBitmap(bitmap, false, 576);
                if (m_command_mode == ENCRYPT_MODE) {
                    sendByte = starbitmap.getImageEscPosDataForPrinting();
                } else {
                    sendByte = starbitmap.getImageStarForPrinting();
                }
                m_port.writePort(sendByte, 0, sendByte.length);
            } else {
                // Each text entry encodes itself with the chosen builder and is followed by a
                // single 0x0a line feed; image entries get no line feed.
                byte[] sendByte = datas.get(i).printBytes(command);
                m_port.writePort(sendByte, 0, sendByte.length);
                byte[] CR = {(byte)0x0a};
                m_port.writePort(CR, 0, 1);
            }
        }
    }
    /**
     * カードリーダーのモードを指定します.
     * @param  command カードリーダーに指定するコマンド
     */
    private boolean writeReaderCmd(int command ) {
        try{
            // Sends ESC M followed by one mode byte; a port exception gives false instead of
            // propagating.
            byte[] reader = {0x1B, 0x4D, (byte)command};
                 m_port.writePort(reader, 0, reader.length);
        } catch (StarIOPortException e) {
            return false;
        }
        return true;
    }

    /**
     * 暗号化スキャンモードを指定します.
     * @param  command カードリーダーに指定するコマンド
     */
    private boolean writeEncriptModeCmd(int command, int NumParam) {
        try{
            // Same ESC M prefix as writeReaderCmd plus a parameter byte; only the low 8 bits of
            // each int are sent.
            byte[] reader = {0x1B, 0x4D, (byte)command, (byte)NumParam};
                 m_port.writePort(reader, 0, reader.length);
        } catch (StarIOPortException e) {
            return false;
        }
        return true;
    }


    /**
     * キーインジェクションをおこないます.
     */
    private void keyInjection() throws StarIOPortException {
     //キーインジェクションモードコマンド送信
        boolean ok = writeEncriptModeCmd(0x5A, 0x00);
    //キーインジェクション暗号化アルゴリズムを選択
        ok &= writeEncriptModeCmd(0x58, (byte)0x00);
    //鍵の登録（先頭24バイトを送信）
        byte[] Key = ("CARD_READER_KEY_PLACEHOLDER_000").getBytes();
        // Only the first 24 bytes of the key string are written, and a failure here throws
        // StarIOPortException to the caller instead of clearing ok.
        m_port.writePort(Key, 0, 24);
        if (true) {ok &= writeEncriptModeCmd(0x5A, 0x00);}
    //スリープモードを有効
        ok &= writeEncriptModeCmd(0x75, 0x00);
        // If any mode command failed, the flag is neither set nor saved, so the next encrypted
        // startCardReader runs the injection again.
        if (!ok) {
            return;
        }

        // Saved under the same preference key the constructor reads, so later instances skip
        // injection; commit writes synchronously and its result is not checked.
        m_keyInjectioned = true;
        SharedPreferences pref =
            PreferenceManager.getDefaultSharedPreferences(m_conetxt);
       SharedPreferences.Editor ed = pref.edit();
       ed.putBoolean("PRINTER_SCANNER_KEY_INJECTION", m_keyInjectioned);
       ed.commit();
    }

    /**
     * スキャンモードを指定します
     * @param isencriptMode true:暗号化モード,false:平文モード
     */
    @Override
    public boolean startCardReader(boolean isencriptMode) {
        try{
            // The mode is stored before anything can fail, so read uses it even when this call
            // returns false.
            m_encryptSacanMode = isencriptMode;
            wakeupPrinterSleep();
            // Plain mode skips all key handling and only sends reader mode byte 0x45.
            if (!m_encryptSacanMode) {
                return writeReaderCmd(0x45);
            }
            // Injection runs once per device, as recorded in preferences; a port exception from it
            // ends this call with false.
            if (!m_keyInjectioned) {
                keyInjection();
            }
            // The results of these two commands are ignored; only the final reader command decides
            // the return value.
            writeEncriptModeCmd(0x5A, 0x00);//完全復旧コマンド　出力バッファーなどもクリア

            writeEncriptModeCmd(0x75, 0x01);//スリープモードを無効にする

            return writeReaderCmd(0x65);
        } catch(IOException | StarIOPortException e) {
            return false;
        }

    }

    /**
     * 読み込み終了します.
     */
    @Override
    public boolean endCardReader() {
        try{
            //End of Transmission
            byte[] reader = {0x04};
            // Nothing is read back; a port exception gives false and the port stays open.
            m_port.writePort(reader, 0, reader.length);
        } catch(StarIOPortException e) {
            return false;
        }
        return true;
    }

    /**
     * 16進文字列にして返す
     */
    public static String bytesToHex(byte[] bytes, int index, int length) {
        // Produces two characters per byte, high nibble first, from bytes[index] to
        // bytes[index+length-1]. For example, 0xAB gives v=171, 171>>>4=10 -> 'A' and 171&0x0F=11
        // -> 'B', so "AB". Masking with 0xFF turns negative bytes into 0..255 before the shift.
        char[] hexChars = new char[length * 2];
        int n = 0;
        for (int j = index; j < index + length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[n++] = hexArray[v >>> 4];
            hexChars[n++] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * カードリーダーからの入力文字列を返します.
     */
    @Override
    public String read() throws IOException, StarIOPortException {
        byte[] buffer = new byte[256];
        // A single read of at most 256 bytes; a count of zero or less returns null, otherwise the
        // bytes are decoded with the platform default charset.
        int readsize = m_port.readPort(buffer, 0, 256);
        if (readsize <= 0) {
            return null;
        }
        return new String(buffer, 0, readsize);
    }

   /**
     * カードリーダーからの入力文字列を返します.
     */
   @Override
   public String read(byte[] endData, int retryCount) throws IOException, StarIOPortException {
        // Gathers decoded reader bytes in buffer across reads until endData appears, then returns
        // either the raw text or a hex summary. Each pass without a match uses up one retry.
        // Running out of retries or buffer space returns an empty string.
        byte[] readBuffer = new byte[1024];
        byte[] buffer = new byte[1024];
        int bufferCount = 0;
        // A retryCount of 0 returns an empty string at once; each loop pass subtracts one, whether
        // or not data arrived.
        int retryCnt = retryCount;
        while (true) {
            if (retryCnt == 0) {
                   return "";
            }
            //エスケープ展開で1バイトが2バイトになるため，残り容量の半分までを読み込む
            int readable = Math.min(readBuffer.length, (buffer.length - bufferCount) / 2);
            if (readable <= 0) {
                return "";
            }
            int count = m_port.readPort(readBuffer, 0, readable);
            if (count > 0) {
                // Bytes landing at stored positions 0 through 8 are copied unchanged; the
                // unescaping below applies from position 9 onward.
                int startHeader = 8;
                int i;
                // delindx is the offset between read index and write index within this read.
                // Expanding a byte decrements it, so later bytes move right. Collapsing a pair or
                // dropping a byte increments it, so later bytes move left.
                int delindx = 0;
                for (i = 0; i < count; i++) {
                    // ヘッダー以降のデータは0x7dによるエスケープを処理する
                    if (bufferCount + i > startHeader) {
                          // Example: 0xc0 at read index i with delindx 0 writes 0x7d at
                          // bufferCount+i and 0xe0 at bufferCount+i+1, leaving delindx at -1.
                          if (readBuffer[i] == (byte)0xc0) {
                            //0xc0は0x7d,0xe0の2バイトにする
                            buffer[bufferCount + i - delindx] = (byte)0x7d;
                            delindx--;
                            buffer[bufferCount + i - delindx] = (byte)0xe0;
                        } else if (readBuffer[i] == (byte)0xc1) {
                          // 0xc1 is expanded only when another byte follows in this read and that
                          // byte is not 0x0d; otherwise it goes through the same pair check as
                          // other bytes.
                          if (!(i + 1 >= count || readBuffer[i + 1] == 0x0d)) {
                            //0xc1は0x7d,0xe1の2バイトにする
                            buffer[bufferCount + i - delindx] = (byte)0x7d;
                            delindx--;
                            buffer[bufferCount + i - delindx] = (byte)0xe1;
                          } else {
                              if (buffer[bufferCount + i - delindx - 1] == (byte)0x7d) {
                                if (readBuffer[i] == (byte)0xe1) {
                                    buffer[bufferCount + i - delindx - 1]  = (byte)0xc1;
                                    delindx++;
                                } else if (readBuffer[i] == (byte)0xe0) {
                                    buffer[bufferCount + i - delindx - 1]  = (byte)0xc0;
                                    delindx++;
                                } else if ((byte)0x5d == readBuffer[i]) {
                                    delindx++;
                                    continue;
                                } else {
                                    buffer[bufferCount + i - delindx]  = readBuffer[i];
                                }
                              } else {
                                buffer[bufferCount + i - delindx] = readBuffer[i];
                              }
                          }
                        } else {
                          // When the previously stored byte is 0x7d, a following 0xe1 or 0xe0
                          // replaces the pair with 0xc1 or 0xc0, and a following 0x5d is dropped,
                          // leaving the 0x7d; any other byte is stored as is.
                          if (buffer[bufferCount + i - delindx - 1] == (byte)0x7d) {
                            if (readBuffer[i] == (byte)0xe1) {
                                buffer[bufferCount + i - delindx - 1]  = (byte)0xc1;
                                delindx++;
                            } else if (readBuffer[i] == (byte)0xe0) {
                                buffer[bufferCount + i - delindx - 1]  = (byte)0xc0;
                                delindx++;
                            } else if ((byte)0x5d == readBuffer[i]) {
                                delindx++;
                                continue;
                            } else {
                                buffer[bufferCount + i - delindx]  = readBuffer[i];
                            }
                          } else {
                            buffer[bufferCount + i - delindx] = readBuffer[i];
                          }
                        }
                    } else {
                        buffer[bufferCount + i] = readBuffer[i];
                    }
                }
                // i equals count here, so the stored total grows by count minus delindx; one
                // expanded byte in a read of 10 adds 11.
                bufferCount += i - delindx;
                boolean endflag = false;
                // Tries every start position where endData still fits; an empty endData never
                // matches, because endflag stays false.
                for (i = 0; i < bufferCount - endData.length + 1; i++) {

                    for (int j = 0; j < endData.length; j++) {
                        endflag = buffer[i + j] == endData[j];
                       if (!endflag) {
                           break;
                        }
                    }
                    if (endflag) {
                        //次の文字を確認する．
                        try {
                            // After a match, waits 100 ms and reads up to 1024 more bytes; these
                            // are not added to buffer.
                            Thread.sleep(100L);
                        } catch (Exception e) {
                        }
                        count = m_port.readPort(readBuffer, 0, 1024);
                        if (!m_encryptSacanMode) {
                            // Plain mode returns the stored bytes of buffer as a string.
                            return new String(buffer, 0, bufferCount);
                        } else {
                            // Treats the first zero byte in buffer as the record start, or
                            // position 0 if there is none. The five characters from posi+3 give
                            // the summary length, and the summary starts at posi+8.
                            int posi = 0;
                            for (int search = 0; search < 1024; search++) {
                                if (buffer[search] == 0 ) {
                                    posi = search;
                                    break;
                                }
                            }
                            //サマリーを読み込む
                            int sammryposi = posi + 8;
                            // Gives up when the summary start lies beyond the buffer, or when the
                            // parsed length is negative or runs past the buffer's end.
                            if (sammryposi > buffer.length) {
                                return "";
                            }
                            int sammrydatasize = BasLib.toInt(new String(buffer, posi + 3, 5));
                            if (sammrydatasize < 0 || sammrydatasize > buffer.length - sammryposi) {
                                return "";
                            }
                            // Example: a zero at 20 puts the length text at 23-27; if that reads
                            // "00004", bytes 28-31 are returned as eight hex digits.
                            return bytesToHex(buffer, sammryposi, sammrydatasize);
                        }
                    }
                }
                // Without a match the method waits 500 ms here, and another 500 ms below, before
                // the next pass.
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                }
            }
            try {
                Thread.sleep(500L);
            } catch (Exception e) {
            }
              retryCnt -= 1;
        }
  }
}
