/*
 * Wraps an HTTP entity so its content is read through a GZIPInputStream, leaving the rest of the
 * wrapping to DecompressingEntity.
 */
package com.huawei.base.http.client.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * HttpEntity implementation that automatically decompresses content encoded
 * using the gzip content coding.
 *
 */
public class GZipDecompressingEntity extends DecompressingEntity {

    public GZipDecompressingEntity(final HttpEntity wrapped) { 
        super(wrapped);
    }
    
    @Override
    InputStream decorate(InputStream wrapped) throws IOException {
        return new GZIPInputStream(wrapped);
    }

    /**
     * Returns null because the exposed content is already decompressed, so no gzip content
     * encoding applies to it.
     */
    @Override
    public Header getContentEncoding() {
        return null;
    }
    
}
