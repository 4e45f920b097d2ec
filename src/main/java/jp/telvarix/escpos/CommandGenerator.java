/*
 * Builds byte commands for ESC/POS receipt printers, choosing variants from the Printer's type and
 * features. Text goes out as Shift_JIS with an optional kanji-mode prefix. Images are first turned
 * into one gray byte per pixel by convertToGrayScale, then packed into a one-bit raster by
 * cmdPrintBitmap. A paper width reply is parsed back from printer output.
 */
package jp.telvarix.escpos;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * ESC/POS規格コマンドの生成器
 */
public class CommandGenerator
{
    private static final byte ESC = 0x1B;
    private static final byte FS = 0x1C;
    private static final byte GS = 0x1D;
    private static final byte LF = 0x0A;

    /** Paper width request (GS ( E, fn 6, setting 3) and the head of its reply. */
    private static final byte[] PAPER_WIDTH_REQUEST = {GS, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03};
    /**
     * Marker that must appear in a reply before the width digits.
     */
    private static final byte[] PAPER_WIDTH_REPLY = {0x37, 0x27, 0x03, 0x1F};

    private final Printer printer;

    /**
     * ESC/POS規格コマンドの生成器を生成します
     * @param printer 印字を行うプリンタ
     */
    public CommandGenerator(Printer printer) {
        this.printer = printer;
    }

    /**
     * JIS2コマンド冒頭に入れるヘッダを取得します。
     * @return コマンド文字列8Bit配列
     */
    public byte[] headerJIS2() {
        // FS C 1: 漢字コード体系をShift_JISにする
        return new byte[] {FS, 0x43, 0x01};
    }

    /**
     * JIS2の待機を解除するコマンドを取得します。
     * @return コマンド文字列8Bit配列
     */
    public byte[] cmdCancelJIS2() {
        // FS .: 漢字モード解除
        return new byte[] {FS, 0x2E};
    }

    /**
     * JIS2の待機を要求するコマンドを取得します。
     * @return コマンド文字列8Bit配列
     */
    public byte[] cmdWaitForJIS2() {
        // FS &: 漢字モード指定
        return new byte[] {FS, 0x26};
    }

    /**
     * 用紙幅を要求するコマンドを取得します。
     * @return コマンド文字列8Bit配列
     */
    public byte[] cmdRequestPaperWidth() {
        // Cloned so callers cannot alter the shared constant.
        return PAPER_WIDTH_REQUEST.clone();
    }

    /**
     * プリンタからの応答データを解析して用紙幅を取得します。
     * @param resultValueCode プリンタから返ってきた応答データ
     * @return 用紙幅
     */
    public int getPaperWidthFromResponse(byte[] resultValueCode) {
        // 応答は 37 27 03 1F、用紙幅(mm)の10進数字、00 の順。揃うまでは0を返す
        for (int start = 0; start + PAPER_WIDTH_REPLY.length < resultValueCode.length; start++) {
            int i = 0;
            while (i < PAPER_WIDTH_REPLY.length && resultValueCode[start + i] == PAPER_WIDTH_REPLY[i]) {
                i++;
            }
            if (i < PAPER_WIDTH_REPLY.length) {
                continue;
            }
            int width = 0;
            for (int j = start + i; j < resultValueCode.length; j++) {
                if (resultValueCode[j] == 0x00) {
                    return width;
                }
                width = width * 10 + (resultValueCode[j] - '0');
            }
        }
        return 0;
    }

    /**
     * 指定されたテキストを印字出力するESC/POS規格コマンドを生成して返します。
     * @param text 印字文字列
     * @return 印字の為のESC/POS規格コマンド
     */
    public byte[] cmdPrintText(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Printers with JIS2Read get the code system header and the kanji mode command first.
        if (printer.has(Feature.JIS2Read)) {
            out.write(headerJIS2(), 0, 3);
            out.write(cmdWaitForJIS2(), 0, 2);
        }
        try {
            byte[] bytes = StringUtils.getBytes(text, "Shift_JIS");
            out.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            // Shift_JIS is always present
        }
        out.write(LF);
        return out.toByteArray();
    }

    /**
     * 指定された画像バイナリを印字出力するESC/POS規格コマンドを生成して返します。
     * @param bmp 印字画像
     * @param width 画像横幅
     * @param height 画像縦幅
     * @return 印字の為のESC/POS規格コマンド
     */
    public byte[] cmdPrintBitmap(byte[] bmp, int width, int height) {
        // 1ドット1ビット、128未満を黒とするラスタ画像
        int rowBytes = (width + 7) / 8;
        // Row width and height are written low byte first; the SMStarPRNT and SMDesktop form adds
        // a trailing zero byte.
        byte[] header = printer.type == Type.SMStarPRNT || printer.type == Type.SMDesktop
                ? new byte[] {ESC, GS, 0x53, 0x01, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8), 0x00}
                : new byte[] {GS, 0x76, 0x30, 0x00, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        // Rows are padded to whole bytes, so width 10 gives 2 bytes per row. Every bit starts
        // clear, and only dark pixels set one.
        byte[] command = new byte[header.length + rowBytes * height];
        System.arraycopy(header, 0, command, 0, header.length);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * width + x;
                // Pixels past the end of bmp stay clear. For x 9, the byte is 1 and the mask is
                // 0x80 >> 1, that is 0x40.
                if (index < bmp.length && (bmp[index] & 0xFF) < 128) {
                    command[header.length + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }

    /**
     * 受け取ったbmpバイナリ画像をグレースケールへ変更します。
     * @return bmpの8Bit配列
     */
    public byte[] convertToGrayScale(byte[] bmpdata, int width, int height) {
        // 入力はARGB_8888のR,G,B,A順。透明な部分は白にする
        byte[] gray = new byte[width * height];
        // bmpdata must hold at least 4 bytes per pixel.
        for (int i = 0; i < gray.length; i++) {
            int r = bmpdata[i * 4] & 0xFF;
            int g = bmpdata[i * 4 + 1] & 0xFF;
            int b = bmpdata[i * 4 + 2] & 0xFF;
            int a = bmpdata[i * 4 + 3] & 0xFF;
            int luma = (r * 299 + g * 587 + b * 114) / 1000;
            // Blends toward white by alpha: black with alpha 0 gives 255, with alpha 255 gives 0,
            // and with alpha 128 gives 255 - 128 = 127.
            gray[i] = (byte) (255 - (255 - luma) * a / 255);
        }
        return gray;
    }

    /**
     * 用紙をカットするコマンドを取得します。
     * @return コマンド文字列8Bit配列
     */
    public byte[] cmdPaperCut() {
        if (!printer.has(Feature.PaperCut)) {
            // カッターがないので、切り取れる位置まで4行送る
            return new byte[] {ESC, 0x64, 0x04};
        }
        // SMStarPRNT and SMDesktop printers get their own sequence.
        if (printer.type == Type.SMStarPRNT || printer.type == Type.SMDesktop) {
            return new byte[] {ESC, 0x64, 0x03};
        }
        // GS V 66 0: 用紙を送ってパーシャルカット
        return new byte[] {GS, 0x56, 0x42, 0x00};
    }
    /**
     * 印字を行うプリンタを取得します
     * @return プリンタ
     */
    public Printer getPrinter()
    {
        return printer;
    }
}
