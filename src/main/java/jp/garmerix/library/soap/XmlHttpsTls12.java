package jp.garmerix.library.soap;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class XmlHttpsTls12 extends XmlHttp {
	protected XmlHttpsTls12()
	{
		super();
		m_tlssocket = null;
	}
	private TLSSocketFactory m_tlssocket;
	
	@Override
	protected void setURLConnection(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException 
	{
		m_con = (HttpURLConnection)(new URL(url)).openConnection();
		if(url.indexOf("https://") != -1){
	        // The factory is created on the first HTTPS open and reused by later opens on this
	        // instance.
	        if (m_tlssocket == null) 
	        {
	        	m_tlssocket = new TLSSocketFactory();
	        }
			((HttpsURLConnection)m_con).setSSLSocketFactory(m_tlssocket);
		}
	}
}
