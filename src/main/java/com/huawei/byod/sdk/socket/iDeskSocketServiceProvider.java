/*
 * Factory for the SvnSocket-backed socket and stream objects. Each iDeskSocket overload creates a
 * new iDeskSocket with the same arguments. The two stream methods wrap the given SocketImpl in a
 * new iDeskSocketInputStream or iDeskSocketOutputStream. The provider has no fields, so its calls
 * share no state.
 */
package com.huawei.byod.sdk.socket;

import com.huawei.idesk.sdk.socket.ISocket;
import com.huawei.idesk.sdk.socket.ISocketInputStream;
import com.huawei.idesk.sdk.socket.ISocketOutputStream;
import com.huawei.idesk.sdk.socket.ISocketServiceProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketImpl;

/**
 * This class is used as adapter for SVNSocket.
 *
 */
public class iDeskSocketServiceProvider implements ISocketServiceProvider {

	public iDeskSocketServiceProvider() {
		super();
	}

	@Override
	public ISocket iDeskSocket() {
		return new iDeskSocket();
	}

	@Override
	public ISocket iDeskSocket(String host, int port) throws IOException {
		// IOException from creating the underlying SvnSocket propagates to the caller of these
		// factory methods.
		return new iDeskSocket(host, port);
	}

	@Override
	public ISocket iDeskSocket(InetAddress address, int port)
			throws IOException {
		return new iDeskSocket(address, port);
	}

	@Override
	public ISocket iDeskSocket(String host, int port, boolean stream)
			throws IOException {
		return new iDeskSocket(host, port, stream);
	}

	@Override
	public ISocket iDeskSocket(InetAddress host, int port, boolean stream)
			throws IOException {
		return new iDeskSocket(host, port, stream);
	}

	@Override
	public ISocket iDeskSocket(String host, int port,
			InetAddress localAddr, int localPort) throws IOException {
		return new iDeskSocket(host, port, localAddr, localPort);
	}

	@Override
	public ISocket iDeskSocket(InetAddress address,
			int port, InetAddress localAddr, int localPort)
			throws IOException {
		return new iDeskSocket(address, port, localAddr, localPort);
	}

	@Override
	public ISocketInputStream iDeskSocketInputStream(SocketImpl impl) {
		// A new wrapper is built on each call; nothing is cached or reused between calls for the
		// same impl.
		return new iDeskSocketInputStream(impl);
	}

	@Override
	public ISocketOutputStream iDeskSocketOutputStream(SocketImpl impl) {
		return new iDeskSocketOutputStream(impl);
	}
}
