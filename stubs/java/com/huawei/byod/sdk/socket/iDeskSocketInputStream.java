package com.huawei.byod.sdk.socket;

import com.huawei.idesk.sdk.socket.ISocketInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.SocketImpl;

/**
 * Stand-in for the byod SDK's socket input stream: reads the given socket implementation's own
 * stream (the stand-in has no tunnel).
 */
class iDeskSocketInputStream extends InputStream implements ISocketInputStream {
    private final SocketImpl impl;
    private InputStream in;

    iDeskSocketInputStream(SocketImpl impl) {
        this.impl = impl;
    }

    private InputStream in() throws IOException {
        if (in == null) {
            try {
                Method m = SocketImpl.class.getDeclaredMethod("getInputStream");
                m.setAccessible(true);
                in = (InputStream) m.invoke(impl);
            } catch (Exception e) {
                throw new IOException("no stream of " + impl, e);
            }
        }
        return in;
    }

    @Override
    public int read() throws IOException {
        return in().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in().read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return in().available();
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            in.close();
        }
    }
}
