package jp.garmerix.library.dialog;

/**
 * Background work that reports its progress to the notifyer it is given.
 */
public interface ProgressSenderRunnable extends Runnable {
	void setProgressNotifyer(ProgressNotifyer notifyer);
}
