/*
 * Wraps an HTTP entity so that its content is read through a decoding stream supplied by a
 * subclass. Each call to getContent, and each writeTo through it, opens a fresh decoded stream
 * over the wrapped entity's content.
 */
package com.huawei.base.http.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * An entity whose content is decoded from the wrapped entity's by {@link #decorate(InputStream)}.
 */
abstract class DecompressingEntity extends HttpEntityWrapper {

    DecompressingEntity(final HttpEntity wrapped) {
        super(wrapped);
    }

    /**
     * Returns a stream that yields the decoded bytes read from the given raw stream.
     */
    abstract InputStream decorate(InputStream wrapped) throws IOException;

    @Override
    public InputStream getContent() throws IOException {
        return decorate(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        // The decoded length is not known in advance.
        return -1;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Copies in 4096-byte chunks until read returns -1. The finally block closes the decoded
        // stream even when writing to outstream throws.
        InputStream in = getContent();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                outstream.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
