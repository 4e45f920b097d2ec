/*
 * Callback that receives the picked date as a java.sql.Date value.
 */
package jp.garmerix;

import java.sql.Date;

public interface OnDatePickCompleteListner
{
	public abstract void onDatePickComplete(Date dt);
}
