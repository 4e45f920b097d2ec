/*
 * Parses XML text or files into DOM nodes, reads the text of the first matching descendant
 * element, escapes text for markup and runs XSLT. Each parse builds a fresh DocumentBuilderFactory
 * with its defaults. The three transform overloads take the stylesheet as an Android raw resource,
 * a string or a DOM source, and all go through doTransform, which returns the output as a string.
 */
package jp.garmerix.library.std;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DomUtility {
	public static Document getDom(String xml) throws SAXException, IOException, ParserConfigurationException{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(new InputSource(new StringReader(xml)));
		return doc;
	}
	public static Element loadFromXmlString(String xmlStr) throws Exception{
		// XMLデータ取り込みの準備
		InputSource input = new InputSource(new StringReader(xmlStr));
		// ドキュメント用
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// パーサ
		DocumentBuilder builder = docFactory.newDocumentBuilder();
		return builder.parse(input).getDocumentElement();
	}
	/**
	 * Reads the file a char at a time with the default charset, then parses the text. The reader
	 * is closed on success and on failure, and the original exception is rethrown.
	 */
	public static Element getRootNodeFromFile(String fname) throws Exception{
		//終了要求値（ファイルの終端）
		final int EOL=-1;
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new FileReader(fname));
			String recv = "";
			int data;
			while((data=reader.read())!=EOL){
				recv += (char)data;	
			}
			reader.close();
			return loadFromXmlString(recv);
		}catch(Exception e){
			if ( reader != null )
				reader.close();
			throw e;
		}
	}

	/**
	 * getElementsByTagName searches all descendants in document order, so the first match at any
	 * depth wins; its text includes nested elements' text, and no match gives "".
	 */
	public static String nodeValueString(Element ele,String tagName){
		String ret="";
		NodeList children = ele.getElementsByTagName(tagName);
		if(children != null)
			if(children.getLength()>=1)
				ret = children.item(0).getTextContent();
		return ret;
	}
	/**
	 * The text goes through BasLib.toInt, so "1" or "-1" give true while "true" and unparsable
	 * text give false.
	 */
	public static boolean nodeValueBoolean(Element ele,String tagName){
		boolean ret=false;
		NodeList children = ele.getElementsByTagName(tagName);
		if(children != null)
			if(children.getLength()>=1)
				ret = BasLib.toInt(children.item(0).getTextContent())!=0?true:false;
		return ret;
	}
	/**
	 * & is replaced first, so the & of the later &lt; and &gt; is not escaped again: "a<b&c"
	 * becomes "a&lt;b&amp;c". Quotes are left as they are.
	 */
	public static String replaceEntity(String s){
	    String t = s.replaceAll("&", "&amp;");
	    t = t.replaceAll("<", "&lt;");
	    t = t.replaceAll(">", "&gt;");
	    return t;
	}
	public static String transform(Context context,String xmlStr, int styleResId) throws TransformerException {
		StreamSource src = new StreamSource(new StringReader(xmlStr));
		// The raw stream is closed in finally whether or not the transform throws; an IOException
		// from close is ignored.
		InputStream is = context.getResources().openRawResource(styleResId);
		try {
			return doTransform(src, new StreamSource(is));
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	public static String transform(String xmlStr, String xsl) throws TransformerException {
		StreamSource src = new StreamSource(new StringReader(xmlStr));
		StreamSource xslStr = new StreamSource(new StringReader(xsl));
		return doTransform(src, xslStr);
	}
	public static String transform(DOMSource src, DOMSource xsl) throws TransformerException {
		return doTransform(src, xsl);
	}
	/**
	 * A new factory and transformer are built per call, so no stylesheet is kept between calls.
	 */
	private static String doTransform(Source src, Source xsl) throws TransformerException {
		StringWriter sw = new StringWriter();
		StreamResult sr = new StreamResult(sw);
		TransformerFactory xfactory = TransformerFactory.newInstance();
		Transformer transformer = xfactory.newTransformer(xsl);
		transformer.transform(src, sr);
		return sw.toString();
	}
}
