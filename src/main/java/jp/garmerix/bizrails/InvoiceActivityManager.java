/*
 * Lazily created singleton over the InvoiceActivity screens registered in the inherited m_acts
 * list. update sends a refresh type to every registered screen, and each screen reacts according
 * to its kind; getActivity returns the first screen registered with a given kind code.
 */
package jp.garmerix.bizrails;

import jp.garmerix.service.ActivityManager;

public class InvoiceActivityManager extends  ActivityManager {
	private static InvoiceActivityManager m_instance = null;
	public static final int UPDATE_PRELIST = 0;
	public static final int UPDATE_DELETE_INVOICE = 1;
	public static final int UPDATE_LOAD_ORDER = 2;
	public static final int UPDATE_PRODUCTS = 3;
	public static final int UPDATE_TRANSFARORDER = 4;
	public static InvoiceActivityManager instance(){
		if(m_instance==null){
			m_instance = new InvoiceActivityManager();
		}
		return m_instance;
	}

	InvoiceActivityManager(){
	}
	
	//マネージャクラスごとに更新条件を変更-----------------------------------
	public void update(int type){
		for (int i = 0; i < m_acts.size(); i++) {
			// Every registered entry must be an InvoiceActivity, or this cast throws.
			InvoiceActivity act = (InvoiceActivity)m_acts.get(i);
			//「選択」優先画面に戻る
			if (type == UPDATE_PRELIST){
				act.moveToFirst();
			//伝票を後ろに移動/削除する
			}else if (type == UPDATE_DELETE_INVOICE){
				act.reloadInvoice();
			}else if (type == UPDATE_LOAD_ORDER){
				//本発注
				if(act.registerdKindCode()!= 5){
					act.reloadInvoice();
				}
			}else if (type == UPDATE_PRODUCTS){
				act.reInit();
			//発注を上書きする有るは削除した場合 伝票種別は発注画面
			}else if (type == UPDATE_TRANSFARORDER){
				// Reloads only screens whose current invoice has kind code 4.
				if(act.m_module.invoice().kindCode()==4){
					act.reloadInvoice();
				}
			}
		}
	}
	//種別毎にアクティビティを検索
	public InvoiceActivity getActivity(int kindCode){
		for (int i = 0; i < m_acts.size(); i++) {
			InvoiceActivity act = (InvoiceActivity)m_acts.get(i);
			if(kindCode == act.registerdKindCode()){
				return act;
			}
		}
		// null when no registered screen has that kind code.
		return null;
	}
}
