/*
 * Receives from GlobalSearch either a match index or the start index.
 */
package jp.garmerix;

public interface IGlobalSearchCompListener
{
	public abstract void onComplite(int id);
}
