/*
 * Something that can be shown, with or without a string parameter.
 */
package jp.garmerix;

public interface WebContent {

	public void show();
	public void show(String param);
}
