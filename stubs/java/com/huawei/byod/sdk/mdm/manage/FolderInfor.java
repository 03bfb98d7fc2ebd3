package com.huawei.byod.sdk.mdm.manage;

/**
 * Stand-in for the byod SDK's record of an app data folder that a remote wipe clears.
 */
public class FolderInfor {
    private final String folderPath;

    public FolderInfor(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
