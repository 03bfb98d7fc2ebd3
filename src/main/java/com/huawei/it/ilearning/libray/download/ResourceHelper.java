/*
 * Checks whether a resource type string is one of the types listed as downloadable.
 */
package com.huawei.it.ilearning.libray.download;

import java.util.Arrays;

public final class ResourceHelper {

    /**
     * 是否是支持下载的类型
     * @param resoureType
     * @return
     */
    public static boolean isSupportDownLoadType(String resoureType) {
        
        // Exact, case-sensitive match against video and zip; null gives false.
        return Arrays.asList(ResourceType.SUPPORT_DOWNLOAD_TYPE).contains(resoureType);
    }
}
