/*
 * Supplies field values when print lines are resolved, and says whether each named line is
 * enabled.
 */
package jp.garmerix.model;

public interface IEscpFieldHandler {

    /**
     * @param eof
     *              リストデータはeofが設定されている場合 印刷をそこでストップ       
     */
    public String getListData(int lineIndex, String fieldName,boolean[] eof);

    public String getData(String fieldName);

    public boolean isEnable(String aName);
}
