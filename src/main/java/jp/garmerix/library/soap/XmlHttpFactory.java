/*
 * The single place that picks the XmlHttp type Soap uses; it returns the base class.
 */
package jp.garmerix.library.soap;

public class XmlHttpFactory{
	public static XmlHttp create(){
		return new XmlHttp();
	}
}
