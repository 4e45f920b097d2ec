/*
 * Converts text to bytes in a named charset, first swapping the bullet and the full-width minus
 * for ASCII when the charset is Shift_JIS.
 */
package jp.telvarix.escpos;

import java.io.UnsupportedEncodingException;

/**
 * 文字列処理に関するユーティリティークラス
 */
public final class StringUtils {

    /** マイナス("-") */
    private static final String HYPHEN_MINUS = "-";

    /** 全角マイナス("−") */
    private static final String MINUS = "\u2212";

    private StringUtils() { throw new AssertionError("Does not support instantiation."); }

    /**
     * 指定された文字コードのバイト配列に変換します。
     * @param srcString 文字列
     * @param charsetName 文字コード
     * @return バイト配列
     * @throws UnsupportedEncodingException
     */
    public static byte[] getBytes(String srcString, String charsetName) throws UnsupportedEncodingException {
        // Null text or a null charset yields null instead of throwing.
        if (srcString == null || charsetName == null) return null;
        // The name must match exactly; any other spelling skips the swap.
        if ("Shift_JIS".equals(charsetName)) {
            // 中点をアスタリスクに、全角マイナスをマイナスに変更
            srcString = srcString.replace("\u2022", "*").replace(MINUS, HYPHEN_MINUS);
        }
        return srcString.getBytes(charsetName);
    }
}
