package jp.telvarix.escpos;

/**
 * ESC/POS規格コマンドの生成器
 */
public class CommandGenerator
{
    /**
     * Java側から共有ライブラリを読み込む
     */
    static
    {
        // The native methods work only once this library is loaded. If it is missing, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("telvarix_escpos");
    }

    private final Printer printer;

    /**
     * ESC/POS規格コマンドの生成器を生成します
     * @param printer 印字を行うプリンタ
     */
    public CommandGenerator(Printer printer) {
        // The printer is fixed for the whole life of this generator.
        this.printer = printer;
    }

    /**
     * JIS2コマンド冒頭に入れるヘッダを取得します。
     * @return コマンド文字列8Bit配列
     */
    public native byte[] headerJIS2();

    /**
     * JIS2の待機を解除するコマンドを取得します。
     * @return コマンド文字列8Bit配列
     */
    public native byte[] cmdCancelJIS2();

    /**
     * JIS2の待機を要求するコマンドを取得します。
     * @return コマンド文字列8Bit配列
     */
    public native byte[] cmdWaitForJIS2();

    /**
     * 用紙幅を要求するコマンドを取得します。
     * @return コマンド文字列8Bit配列
     */
    public native byte[] cmdRequestPaperWidth();

    /**
     * プリンタからの応答データを解析して用紙幅を取得します。
     * @param resultValueCode プリンタから返ってきた応答データ
     * @return 用紙幅
     */
    public native int getPaperWidthFromResponse(byte[] resultValueCode);

    /**
     * 指定されたテキストを印字出力するESC/POS規格コマンドを生成して返します。
     * @param text 印字文字列
     * @return 印字の為のESC/POS規格コマンド
     */
    public native byte[] cmdPrintText(String text);

    /**
     * 指定された画像バイナリを印字出力するESC/POS規格コマンドを生成して返します。
     * @param bmp 印字画像
     * @param width 画像横幅
     * @param height 画像縦幅
     * @return 印字の為のESC/POS規格コマンド
     */
    public native byte[] cmdPrintBitmap(byte[] bmp, int width, int height);

    /**
     * 受け取ったbmpバイナリ画像をグレースケールへ変更します。
     * @return bmpの8Bit配列
     */
    public native byte[] convertToGrayScale(byte[] bmpdata, int width, int height);

    /**
     * 用紙をカットするコマンドを取得します。
     * @return コマンド文字列8Bit配列
     */
    public native byte[] cmdPaperCut();
    /**
     * 印字を行うプリンタを取得します
     * @return プリンタ
     */
    public Printer getPrinter()
    {
        return printer;
    }
}
