package jp.garmerix.library.soap;

/**
 * One custom HTTP header of a SoapMethod.
 */
class KeyValue {
	String key;
	String value;
}
