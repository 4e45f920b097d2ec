/*
 * Callback for a progress run cancelled, with its runnable and flag.
 */
package jp.garmerix.library.dialog;

public interface OnProgressCancelListner {
	void OnProgressCancel(Runnable runnable, boolean disable);
}
