package jp.garmerix.library.comannd;

/**
 * A command whose work runs on a background thread; null means it runs on the calling thread.
 */
public interface IGetRunnable {
	Runnable getRunnable() throws Exception;
}
