package com.huawei.svn.sdk.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Stand-in for the SVN gateway SDK's tunnelled socket: a plain socket (the stand-in has no
 * tunnel), with the SDK's name lookup and address formatting.
 */
public class SvnSocket extends Socket {

    public SvnSocket() {
        super();
    }

    public SvnSocket(String host, int port) throws IOException {
        super(host, port);
    }

    public SvnSocket(InetAddress address, int port) throws IOException {
        super(address, port);
    }

    @SuppressWarnings("deprecation")
    public SvnSocket(String host, int port, boolean stream) throws IOException {
        super(host, port, stream);
    }

    @SuppressWarnings("deprecation")
    public SvnSocket(InetAddress host, int port, boolean stream) throws IOException {
        super(host, port, stream);
    }

    public SvnSocket(String host, int port, InetAddress localAddr, int localPort)
            throws IOException {
        super(host, port, localAddr, localPort);
    }

    public SvnSocket(InetAddress address, int port, InetAddress localAddr, int localPort)
            throws IOException {
        super(address, port, localAddr, localPort);
    }

    public static InetAddress getHostbyName(String host) throws UnknownHostException {
        return InetAddress.getByName(host);
    }

    /** An IPv4 address held in an int (first byte highest) as dotted text. */
    public static String getIpAddrString(int addr) {
        return ((addr >>> 24) & 0xff) + "." + ((addr >>> 16) & 0xff) + "." + ((addr >>> 8) & 0xff)
                + "." + (addr & 0xff);
    }
}
