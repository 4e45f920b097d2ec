/*
 * Holds one named, typed SOAP argument and renders it as an XML element with an xsi:type
 * attribute. The platform serializer escapes the value. SoapMethod fills out-type parameters back
 * from the response.
 */
package jp.garmerix.library.soap;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class Param{
	private String m_name;
	private String m_value;
	private String m_type;
	private boolean m_outType = false;
	
	public Param(){
	}

	private String valueToXmlText(String name , String type , String value) throws Exception{

		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		xmlSerializer.setOutput(writer);
		xmlSerializer.startTag(null, name);
		xmlSerializer.text(value);
		xmlSerializer.endTag(null, name);
		xmlSerializer.endDocument();
		String result = writer.toString();
		// Splices the attribute in right after "<" plus the tag name. For example, name "id", type
		// "int" and value "5" turn "<id>5</id>" into "<id xsi:type='xs:int'>5</id>".
		result = result.substring(0,name.length() + 1) + " xsi:type='xs:" +
					type + "'"
					+ result.substring(name.length() + 1);
		return result;
	}

	public void setValue(int value)
	{
		m_value = Integer.toString(value);
	}

	public String SoapParam() throws Exception
	{
		return valueToXmlText(m_name,m_type,m_value);
	}
	public boolean isOutType(){
		return m_outType;
	}
	public String name(){
		return m_name;
	}
	public void setName(String name){
		m_name = name;
	}
	public void setOutType(boolean flag){
		m_outType = flag;
	}
	public void setType(String type){
		m_type = type;
	}
	public void setValue(String value){
		m_value = value;
	}

	public String type(){
		return m_type;
	}

	public String value(){
		return m_value;
	}
}
