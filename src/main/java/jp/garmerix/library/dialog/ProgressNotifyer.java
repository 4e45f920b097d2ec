package jp.garmerix.library.dialog;

/**
 * Progress reports from a worker thread: the total, the part done and a message.
 */
public interface ProgressNotifyer {
	void notify(int max, int progress, String msg);
}
