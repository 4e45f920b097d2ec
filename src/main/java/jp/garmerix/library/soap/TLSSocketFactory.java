/*
 * Wraps the platform's default TLS socket factory and, on every socket it creates, sets the
 * enabled protocols to TLSv1.1 and TLSv1.2. Each createSocket variant passes its arguments to the
 * wrapped factory and runs the result through enableTLS; cipher suite queries go straight to the
 * wrapped factory.
 */
package jp.garmerix.library.soap;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's TLS socket factory with TLSv1.2 switched on for every socket it makes, since
 * old Androids support it but leave it off.
 */
public class TLSSocketFactory extends SSLSocketFactory {
	/**
	 * Made once in the constructor; every call is delegated to it.
	 */
	private SSLSocketFactory m_factory;

	public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		// Null arguments select the default key managers, trust managers and random source.
		context.init(null, null, null);
		m_factory = context.getSocketFactory();
	}

	/**
	 * setEnabledProtocols replaces the whole enabled set, so any other protocols are turned off;
	 * non-SSL sockets are returned unchanged.
	 */
	private Socket enableTLS(Socket socket) {
		if (socket instanceof SSLSocket) {
			((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
		}
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return m_factory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return m_factory.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an existing connected socket; autoClose decides whether closing the TLS
		// socket also closes s.
		return enableTLS(m_factory.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableTLS(m_factory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return enableTLS(m_factory.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableTLS(m_factory.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return enableTLS(m_factory.createSocket(address, port, localAddress, localPort));
	}
}
