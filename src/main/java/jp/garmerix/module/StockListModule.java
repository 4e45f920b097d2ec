/*
 * Wraps a stock-list service built from the given WebInfoModule. It forwards progress reporting
 * and loads the list for the warehouse of the shared Bmon instance.
 */
package jp.garmerix.module;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.dialog.ProgressNotifyer;
import jp.garmerix.model.Bmon;
import jp.garmerix.service.SrvStockList;

public class StockListModule {
    private SrvStockList m_srv;

    public StockListModule(WebInfoModule webInfo) {
        m_srv = new SrvStockList(webInfo);
    }

    /**
     * 進捗状況の通知を示すオブジェクトをセットする.
     */
    public void setProgressNotifyer(ProgressNotifyer notifyer) {
        m_srv.setProgressNotifyer(notifyer);
    }

    /**
     * 倉庫の在庫一覧を読み込みます.
     */
    public void readStockList() throws Exception {
        m_srv.readStockList(Bmon.instance().warehouse());
    }

    public ICommand getCmdReadStockList() {
        // Each call builds a new command object bound to this module.
        return new CmdReadStockList(this);
    }
}
