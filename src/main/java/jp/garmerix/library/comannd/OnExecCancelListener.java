/*
 * Callback for a command cancelled by the user, with its method.
 */
package jp.garmerix.library.comannd;

import jp.garmerix.library.soap.Method;

public interface OnExecCancelListener {
	void onExecCancel(Method method);
}
