/*
 * Callback run when an executer has finished running a command.
 */
package jp.garmerix.library.comannd;

import jp.garmerix.library.soap.Method;

public interface OnExecCompleteListner {
	void onExecComplete(Method method);
}
