package com.huawei.base.http.client.multipart.content;

import com.huawei.base.http.client.multipart.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The content body interface.
 */
public interface ContentBody extends ContentDescriptor {

    /**
     * set the callback info.
     *@param info
     *            callback info
     */
    void setCallBackInfo(MultipartEntity.CallBackInfo info);

    /**
     * write the content to the output stream.
     *@param out
     *            output stream
     *@throws IOException
     *             io exception
     */
    void writeTo(final OutputStream out) throws IOException;

    /**
     * get file name.
     *@return name
     */
    String getFilename();
    
}
