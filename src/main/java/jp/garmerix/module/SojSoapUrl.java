package jp.garmerix.module;

/**
 * Service address constants; PROD is built from HOST so both change together.
 */
public class SojSoapUrl {
	public static final String HOST		= "https://sales-host.example";
	public static final String HOST_NAME	= "";
	public static final String PROD			= HOST + "/Scripts/SOAPSoj.dll/soap/IProductDeliveryDate";
	public static final String FC_SALES_HISTORY = "";
}
