/*
 * Callback interface with a single completion method that takes no arguments.
 */
package jp.garmerix;

public interface IEasySetupCompListener
{
	public abstract void onComplite();
}
