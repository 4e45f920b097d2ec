/*
 * Builds a SOAP RPC envelope for one named operation from its Param list, sends it through a
 * shared Soap, and parses the reply. execute opens the connection, applies queued custom headers
 * and posts. It then returns the text of the single "return" element and copies matching elements
 * into out-type params; a single "faultstring" is thrown instead. run wraps execute for background
 * use, turning failures into a status code and message.
 */
package jp.garmerix.library.soap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.garmerix.library.dialog.ProgressNotifyer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SoapMethod extends Method{
	private Param[] m_params;
	private Soap m_soap;
	private ArrayList<KeyValue> m_cstmHeader = new ArrayList<KeyValue>();

	public SoapMethod(){
	}

    /**
     * Creates paramCount empty Params, which callers fill through param(index) before executing.
     * The no-arg constructor leaves both soap and params null.
     */
    public SoapMethod(Soap soap,int paramCount){
        m_soap = soap;
        m_params = new Param[paramCount];
        for(int i = 0;i < paramCount;i++){
            m_params[i] = new Param();
        }
    }

	/**
	 * Concatenates each param's element in array order, which becomes the argument order inside
	 * the envelope.
	 */
	private String getParamString() throws Exception{
		String result = "";
		for(int i = 0;i < m_params.length;i++){
			result += m_params[i].SoapParam();
		}
		return result;
	}
	
	/**
	 * Headers are only queued here and applied in execute after open, because XmlHttp sets them on
	 * the connection that open creates. A repeated key is queued twice, and setting it on the
	 * connection keeps the last value.
	 */
	public void setCstmHeader(String key,String value){
		KeyValue kv = new KeyValue();
		kv.key = key;
		kv.value = value;
		m_cstmHeader.add(kv);
	}

	public Param param(int index){
		return m_params[index];
	}
	@Override
	public void run() {
		try {
			execute(m_notifyer);
			// Status 0 marks success. Out of memory gets a fixed message, and any other exception
			// keeps its own message, both with status 1.
			m_resultStatus = 0;
		}
		catch(java.lang.OutOfMemoryError e){
			m_resultString = "メモリが不足しています。";
			m_resultStatus = 1;
		}
		catch(Exception e){
			m_resultStatus = 1;
			m_resultString = e.getMessage();
		}
		
	}

	public String execute(ProgressNotifyer notifyer) throws Exception{

		// open must run before the header loop, since the headers go onto the connection it
		// creates.
		m_soap.open();
		for(int i = 0; i <  m_cstmHeader.size(); i++){
			m_soap.setCustmHeader(m_cstmHeader.get(i).key, m_cstmHeader.get(i).value);
		}
		String soap =	"<?xml version='1.0' encoding='utf-8' ?>" +
				"<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/' " +
				"xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' " +
				"xmlns:SOAP-ENC='http://schemas.xmlsoap.org/soap/encoding/'>" +
				"<SOAP-ENV:Body SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>" +
				"<NS1:" + m_name + " xmlns:NS1='urn:" + m_soap.namespace() + "'>" +
			getParamString() +
				"</NS1:" + m_name + ">" +
				"</SOAP-ENV:Body>" +
				"</SOAP-ENV:Envelope>";

		m_soap.send(soap,notifyer);
		m_resultString = perseResult(m_soap.response());
		return m_resultString;
	}
	private void perseResultOut(Element rootElement){
		for(int i = 0;i < m_params.length;i++){
			if(m_params[i].isOutType()){
				// An out param is updated only when exactly one element has its name; none or
				// several leave its value unchanged.
				NodeList node = rootElement.getElementsByTagName(m_params[i].name());
				if(node.getLength() == 1){
					Node value = node.item(0);
					m_params[i].setValue(value.getTextContent());
				}
			}
		}
	}
	
	private String perseResult(String response) throws Exception{
		DocumentBuilderFactory factoryFactory = DocumentBuilderFactory.newInstance();
		// Reject DOCTYPE declarations in the server response where the parser supports it
		try{
			factoryFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch(ParserConfigurationException ignored){
		}
		DocumentBuilder factory = factoryFactory.newDocumentBuilder();
		Document doc = factory.parse( new InputSource( new StringReader(response)));			

		Element e = doc.getDocumentElement();
		// Tags are matched by plain name anywhere under the root. A reply with zero or several
		// "return" elements and no single "faultstring" yields an empty string.
		NodeList nodeReturn = e.getElementsByTagName("return");
		
		if(nodeReturn.getLength() == 1){
			Node value = nodeReturn.item(0);
			perseResultOut(e);
			return value.getTextContent();
		}
		nodeReturn = e.getElementsByTagName("faultstring");
		if(nodeReturn.getLength() == 1){
			Node value = nodeReturn.item(0);
			throw new Exception(value.getTextContent());
		}
		return "";
	}

	/**
	 * Writes the result string in the platform default charset, so it needs a result already set
	 * by execute or run.
	 */
	public void saveResultXml(String fileName) throws IOException{
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter( new FileOutputStream(fileName));
		try{
			outputStreamWriter.write(m_resultString, 0, m_resultString.length());
		}
		finally{
			outputStreamWriter.close();
		}
	}
	
	public Soap getSoap(){
		return m_soap;
	}
}
