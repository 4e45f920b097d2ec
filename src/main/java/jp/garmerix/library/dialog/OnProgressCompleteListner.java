/*
 * Callback for a progress run completed, with its runnable and flag.
 */
package jp.garmerix.library.dialog;

public interface OnProgressCompleteListner {
	void OnProgressComplete(Runnable runnable, boolean disable);
}
