/*
 * Wraps an SvnSocket in a class that can be used as a java.net.Socket and as an ISocket: each
 * constructor builds the delegate with the same arguments, and every overridden method forwards to
 * it. The Socket base created by the implicit super() call is never connected by this code, so
 * state such as addresses, ports and options comes from the delegate alone. Checked exceptions
 * from connect and the stream getters are printed and rethrown. The other overrides print and
 * swallow them, and getters then return false or 0. The two static helpers forward to SvnSocket's
 * static methods and do not use the delegate.
 */
package com.huawei.byod.sdk.socket;

import com.huawei.idesk.sdk.socket.ISocket;
import com.huawei.svn.sdk.socket.SvnSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * This class is used for implementing SvnSocket.
 * Most of the functions and description of the functions are similar to those of SvnSocket.
 *
 */
class iDeskSocket extends Socket implements ISocket {

	/**
	 * Delegate that every override reads or changes. Whichever constructor runs assigns it exactly
	 * once, and nothing here reassigns it afterwards.
	 */
	SvnSocket svnSocket = null;

	//CHECKSTYLE:OFF
	iDeskSocket() {
		// Builds an unconnected delegate, so the caller must call connect before asking for
		// streams.
		svnSocket = new SvnSocket();
	}

	/**
	 * Constructors that take a remote address pass IOException from the delegate straight to the
	 * caller, as connect and the stream getters do, unlike the other overridden methods below,
	 * which print it and carry on.
	 */
	iDeskSocket(String host, int port) throws IOException {
		svnSocket = new SvnSocket(host, port);
	}

	iDeskSocket(InetAddress address, int port) throws IOException {
		svnSocket = new SvnSocket(address, port);
	}

	iDeskSocket(String host, int port, boolean stream) throws IOException {
		svnSocket = new SvnSocket(host, port, stream);
	}

	iDeskSocket(InetAddress host, int port, boolean stream) throws IOException {
		svnSocket = new SvnSocket(host, port, stream);
	}

	iDeskSocket(String host, int port, InetAddress localAddr, int localPort) throws IOException {
		svnSocket = new SvnSocket(host, port, localAddr, localPort);
	}

	iDeskSocket(InetAddress address, int port, InetAddress localAddr, int localPort) throws IOException {
		svnSocket = new SvnSocket(address, port, localAddr, localPort);
	}
	//CHECKSTYLE:ON

	@Override
	public void close() {

		try {
			// Overrides Socket.close without the throws clause, so a failed close is printed and
			// the caller returns normally with no sign of the failure.
			svnSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void connect(SocketAddress endpoint) throws IOException {
		// A failed connect prints its stack trace and passes the IOException on, as Socket does.
		try {
			svnSocket.connect(endpoint);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void connect(SocketAddress endpoint, int timeout) throws IOException {
		try {
			// Same rethrow handling as connect(SocketAddress); the timeout is passed to the
			// delegate unchanged.
			svnSocket.connect(endpoint, timeout);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public InetAddress getInetAddress() {
		// Read from the delegate rather than from the inherited Socket state, which stays
		// unconnected.
		return svnSocket.getInetAddress();
	}

	@Override
	public InetSocketAddress getHostbyName(String host, int port) {
		return null;
	}

	@Override
	public InetAddress getHostbyName(String host) {

		// Stays null when the host cannot be resolved, so callers must check for null instead of
		// catching UnknownHostException.
		InetAddress inetAddress = null;
		try {
			// Static lookup that does not depend on this socket's delegate or its connection
			// state.
			inetAddress = SvnSocket.getHostbyName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return inetAddress;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// The delegate's IOException is printed and passed on, as Socket does.
		InputStream inputStream = null;

		try {
			inputStream = svnSocket.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return inputStream;
	}

	@Override
	public String getIpAddrString(int iAddr) {
		// Static forwarder that does not use the delegate.
		return SvnSocket.getIpAddrString(iAddr);
	}

	@Override
	public boolean getKeepAlive() {
		boolean keepAlive = false;

		try {
			// If the delegate throws, false is returned, so a failed read looks the same as
			// keep-alive switched off.
			keepAlive = svnSocket.getKeepAlive();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return keepAlive;
	}

	@Override
	public InetAddress getLocalAddress() {
		return svnSocket.getLocalAddress();
	}

	@Override
	public int getLocalPort() {
		return svnSocket.getLocalPort();
	}

	@Override
	public SocketAddress getLocalSocketAddress() {
		return svnSocket.getLocalSocketAddress();
	}

	@Override
	public boolean getOOBInline() {
		boolean oOBInline = false;

		try {
			oOBInline = svnSocket.getOOBInline();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return oOBInline;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {

		OutputStream outputStream = null;

		try {
			// Same handling as getInputStream: the failure is printed and rethrown, so null is
			// never returned.
			outputStream = svnSocket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return outputStream;
	}

	@Override
	public int getPort() {
		return svnSocket.getPort();
	}

	@Override
	public int getReceiveBufferSize() {
		int receiveBufferSize = 0;
		try {
			// A failed read returns 0 instead of a real buffer size.
			receiveBufferSize = svnSocket.getReceiveBufferSize();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return receiveBufferSize;
	}

	@Override
	public SocketAddress getRemoteSocketAddress() {
		return svnSocket.getRemoteSocketAddress();
	}

	@Override
	public boolean getReuseAddress() {
		boolean reuseAddress = false;
		try {
			reuseAddress = svnSocket.getReuseAddress();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return reuseAddress;
	}

	@Override
	public int getSendBufferSize() {
		int sendBufferSize = 0;

		try {
			sendBufferSize = svnSocket.getSendBufferSize();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return sendBufferSize;
	}

	@Override
	public int getSoTimeout() {

		int soTimeout = 0;
		try {
			// On failure 0 is returned, which under Socket's contract means no timeout at all.
			soTimeout = svnSocket.getSoTimeout();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return soTimeout;
	}

	@Override
	public boolean getTcpNoDelay() {
		boolean tcpNoDelay = false;
		try {
			tcpNoDelay = svnSocket.getTcpNoDelay();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return tcpNoDelay;
	}

	@Override
	public int getTrafficClass() {
		int trafficClass = 0;

		try {
			trafficClass = svnSocket.getTrafficClass();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return trafficClass;
	}

	@Override
	public boolean isBound() {
		return svnSocket.isBound();
	}

	@Override
	public boolean isClosed() {
		return svnSocket.isClosed();
	}

	@Override
	public boolean isInputShutdown() {
		return svnSocket.isInputShutdown();
	}

	@Override
	public boolean isOutputShutdown() {
		return svnSocket.isOutputShutdown();
	}

	@Override
	public void sendUrgentData(int data) {
		try {
			// A failed send is printed only, so the caller cannot tell that the urgent byte was
			// not sent.
			svnSocket.sendUrgentData(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setKeepAlive(boolean on) {
		try {
			// Like every setter below, a SocketException is printed and dropped, so the caller
			// gets no signal that the option was not applied.
			svnSocket.setKeepAlive(on);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setOOBInline(boolean on) {

		try {
			svnSocket.setOOBInline(on);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setReceiveBufferSize(int size) {
		try {
			svnSocket.setReceiveBufferSize(size);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setReuseAddress(boolean on) {
		try {
			svnSocket.setReuseAddress(on);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSendBufferSize(int size) {
		try {
			svnSocket.setSendBufferSize(size);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSoLinger(boolean on, int linger) {
		try {
			// The on flag and the linger value go to the delegate unchanged.
			svnSocket.setSoLinger(on, linger);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getSoLinger() {
		int soLinger = 0;
		try {
			// On failure 0 is returned, not the -1 that Socket's contract uses for linger
			// disabled.
			soLinger = svnSocket.getSoLinger();
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return soLinger;
	}

	@Override
	public void setSoTimeout(int timeout) {
		try {
			svnSocket.setSoTimeout(timeout);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTcpNoDelay(boolean on) {
		try {
			svnSocket.setTcpNoDelay(on);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTrafficClass(int tc) {
		try {
			svnSocket.setTrafficClass(tc);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void shutdownInput() {
		try {
			// A failed shutdown is swallowed, so isInputShutdown, which also reads the delegate,
			// is the only way to check the result.
			svnSocket.shutdownInput();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void shutdownOutput() {
		try {
			svnSocket.shutdownOutput();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isConnected() {
		boolean isConnected = false;
		try {
			// Catches any Exception, including unchecked ones, unlike the other wrappers, and
			// reports false when the delegate fails.
			isConnected = svnSocket.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnected;
	}
}
