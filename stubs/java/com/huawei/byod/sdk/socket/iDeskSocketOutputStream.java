package com.huawei.byod.sdk.socket;

import com.huawei.idesk.sdk.socket.ISocketOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.SocketImpl;

/**
 * Stand-in for the byod SDK's socket output stream: writes to the given socket implementation's
 * own stream (the stand-in has no tunnel).
 */
class iDeskSocketOutputStream extends OutputStream implements ISocketOutputStream {
    private final SocketImpl impl;
    private OutputStream out;

    iDeskSocketOutputStream(SocketImpl impl) {
        this.impl = impl;
    }

    private OutputStream out() throws IOException {
        if (out == null) {
            try {
                Method m = SocketImpl.class.getDeclaredMethod("getOutputStream");
                m.setAccessible(true);
                out = (OutputStream) m.invoke(impl);
            } catch (Exception e) {
                throw new IOException("no stream of " + impl, e);
            }
        }
        return out;
    }

    @Override
    public void write(int b) throws IOException {
        out().write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out().write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out().flush();
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
        }
    }
}
