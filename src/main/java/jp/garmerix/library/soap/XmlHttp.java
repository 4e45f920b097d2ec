/*
 * Wraps one HttpURLConnection per request. open creates it and sets the method, timeout and
 * optional Basic credentials, and callers may then add headers. send writes the body for POST or
 * connects for other methods, reads the whole reply into a buffer while reporting progress, and
 * disconnect releases the connection. The connection field is replaced on every open, so header
 * and response calls refer to the latest one. Failures are rethrown with the HTTP status line when
 * it can be read, otherwise wrapping the original exception.
 */
package jp.garmerix.library.soap;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import jp.garmerix.library.dialog.ProgressNotifyer;

public class XmlHttp{
	public final static String REQ_GET = "GET";
	public final static String REQ_POST = "POST";

	/**
	 * Cleared at the start of each send and filled line by line; response returns it as one
	 * string.
	 */
	private StringBuilder m_response = new StringBuilder();
	private String m_msgException ="";
	protected HttpURLConnection m_con = null;
	
	protected XmlHttp(){

	}
	
	public String response(){
		return m_response.toString();
	}
	public int responseCode() throws Exception{
		return m_con.getResponseCode();
	}

	private String responseMessage() throws Exception{
		return m_con.getResponseMessage();
	}

	private void setIgnoreSelfCertValidation( HttpsURLConnection httpsUrlConnection ) throws Exception
	{
	    /* Trust manager that accepts any certificate, so self-signed servers can be used */
	    SSLContext sslContext = SSLContext.getInstance( "SSL" );
	    X509TrustManager x509TrustManager = new X509TrustManager() {
	        public void checkClientTrusted(
	            final X509Certificate[] certificates,
	            final String authType )
	        {
	        }
	        public void checkServerTrusted(
	            final X509Certificate[] certificates,
	            final String authType )
	        {
	        }
	        public X509Certificate[] getAcceptedIssuers()
	        {
	            return( null );
	        }
	    };
	    TrustManager[] trustManagers = {x509TrustManager};

	    sslContext.init( null, trustManagers, null );

	    httpsUrlConnection.setSSLSocketFactory( sslContext.getSocketFactory() );

	}
	public String getHeader(String fieldName){
		return (m_con.getHeaderField(fieldName));
	}
	
	public void setRequestProperty(String key,String value){
		m_con.setRequestProperty(key, value);
	}

	public boolean getFollowRedirects(){
		return m_con.getInstanceFollowRedirects();
	}

	public void setFollowRedirects(boolean followRedirects){
		m_con.setInstanceFollowRedirects(followRedirects);
	}

	protected void setURLConnection(String url) throws Exception{
		m_con = (HttpURLConnection)(new URL(url)).openConnection();
		if(url.indexOf("https://") != -1){
			setIgnoreSelfCertValidation((HttpsURLConnection)m_con);
		}
	}
	
	public void open(String method,String url, String username,String password) throws Exception{
		try{
			setURLConnection(url);
			m_con.setConnectTimeout(1500);
			m_con.setRequestMethod(method);
			if(method == REQ_POST)
				m_con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

			// An empty username sends no Authorization header. Otherwise "user:password" is
			// Base64-encoded without line breaks; for example, "a:b" becomes "YTpi".
			if(!"".equals(username)){
				String authz = Base64.encodeToString((username + ":" + password).getBytes(),
						Base64.NO_WRAP);
				m_con.setRequestProperty("Authorization", "Basic " + authz);
			}
		}
		catch(Exception e){
			// If responseCode also throws, the message stays empty and the original exception e is
			// rethrown as a cause. If initCause is refused because ex already has a cause, only
			// ex's message is kept.
			m_msgException = "";
			try{
				m_msgException = "http connection error.\r\n" + Integer.toString(responseCode()) + " " + responseMessage();
				throw new Exception(m_msgException);
			}
			catch(Exception ex){
				if(!m_msgException.equals("")){
					throw new Exception(m_msgException);
				}
				try {
					ex.initCause(e);
				}
				catch (Exception exCatch) {
					throw new Exception(ex.getMessage());
				}
				throw new Exception(ex.getCause());
			}
		}
	
	}
	
	public void setCustmHeader(String key,String value){
		m_con.setRequestProperty(key, value);
	}
	
	public void send(String soapEnvelope,ProgressNotifyer notifyer) throws Exception{
		// Clearing first ensures a repeated or failed send never leaves an earlier body in the
		// result.
		m_response.setLength(0);
		try{
			InputStream input = null;
			if(m_con.getRequestMethod() == "POST"){
				// Content-Length is the byte count in the platform default charset, the same
				// charset the writer below encodes with, so multibyte characters are counted as
				// bytes.
				m_con.setRequestProperty("Content-Length", "" + Integer.toString(soapEnvelope.getBytes().length));
				m_con.setUseCaches(false);
				m_con.setDoInput(true);
				m_con.setDoOutput(true);
	
				OutputStream output = m_con.getOutputStream();			
				OutputStreamWriter osw = new OutputStreamWriter(output);
				osw.write(soapEnvelope);
				osw.flush();
				osw.close();

				input = m_con.getInputStream();
			}else{
				m_con.connect();
				// For non-POST requests, the stream is fetched only on a 2xx code; other codes
				// fall through to the check below.
				if(m_con.getResponseCode() / 100 == 2){
					input = m_con.getInputStream();
				}

			}

			// Any non-2xx code disconnects and throws an empty exception, which the catch below
			// turns into a status-line message when the code can still be read.
			if(m_con.getResponseCode() / 100 != 2){
				m_con.disconnect();
				throw new Exception();
			}
			
			if(notifyer!=null) notifyer.notify(0, 0, "Connectted");
			BufferedReader br = new BufferedReader(new InputStreamReader(input));				

			// Total size in KB; for example, a Content-Length of 40960 gives 40, and a missing
			// length of -1 gives 0.
			int notifyStep = m_con.getContentLength() / 1024;
			int baseNotify = 0;
			while(true){
				String line = br.readLine();
				if(line == null) break;
				// readLine drops line terminators, so the stored response has its lines joined
				// without them.
				m_response.append(line);

				if(notifyer!=null){
					// Reports each time more than a twentieth of Content-Length has arrived since
					// the last report; for 40960 that is every 2048 characters. With no length,
					// -1/20 is 0, so every non-empty line reports.
					if((m_response.length() - baseNotify)> m_con.getContentLength() / 20){
						notifyer.notify(notifyStep, m_response.length() / 1024, "Recieved KB");		
						baseNotify = m_response.length();
					}
				}
			}
			if(notifyer!=null){
				// The final report uses the declared length rather than the amount actually read.
				notifyer.notify(notifyStep, m_con.getContentLength() / 1024, "Recieved KB");
			}
			br.close();
			input.close();
		}
		catch(Exception e){
			m_msgException = "";
			try{
				m_msgException = "http connection error.\r\n" + Integer.toString(responseCode()) + " " + responseMessage();
				throw new Exception(m_msgException);
			}
			catch(Exception ex){
				if(!m_msgException.equals("")){
					throw new Exception(m_msgException);
				}
				try {
					ex.initCause(e);
				}
				catch (Exception exCatch) {
					throw new Exception(ex.getMessage());
				}
				throw new Exception(ex.getCause());
			}
		}
	}
	public void disconnect(){
		m_con.disconnect();
	}
}
