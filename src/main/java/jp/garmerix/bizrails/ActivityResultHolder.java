package jp.garmerix.bizrails;

import android.content.Intent;

/**
 * The result of a screen started from a tab. The tab host, not the tab's activity, gets
 * onActivityResult, so the started screen leaves its result here and the caller that armed it
 * (coller: 2 InvoiceActivity, 3 MainActivity, 5 ProductSearchBaseActivity, 6 SojViewActivity,
 * 7 SynchronizationDataActivity) takes it up when it gets the focus back.
 */
public class ActivityResultHolder {
	public static ActivityResultHolder result = new ActivityResultHolder();

	public int coller = 0;
	public int opr = 0;
	public int ret = 0;
	public Intent data = null;
	public boolean resultReady = false;

	/**
	 * Arms the holder for a request (opr) of a caller.
	 */
	public void setColler(int opr, int coller) {
		this.opr = opr;
		this.coller = coller;
		ret = 0;
		data = null;
		resultReady = false;
	}

	public void setResult(int ret) {
		setResult(ret, null);
	}

	public void setResult(int ret, Intent data) {
		this.ret = ret;
		this.data = data;
		resultReady = true;
	}

	public void reset() {
		coller = 0;
		opr = 0;
		ret = 0;
		data = null;
		resultReady = false;
	}
}
