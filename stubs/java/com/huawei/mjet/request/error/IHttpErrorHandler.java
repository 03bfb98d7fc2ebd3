// Stand-in for the MJet framework interface com.huawei.mjet.request.error.IHttpErrorHandler.
package com.huawei.mjet.request.error;

import com.huawei.mjet.request.receiver.MPHttpResult;

public interface IHttpErrorHandler {
    /**
     * Deals with a failed result; true when it was dealt with and the caller should drop it.
     */
    boolean handleErrorInfo(MPHttpResult result);
}
