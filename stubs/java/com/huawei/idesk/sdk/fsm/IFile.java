package com.huawei.idesk.sdk.fsm;

import java.io.File;

/**
 * Stand-in for the iDesk SDK's file in its encrypted file system. The stand-in's secure files
 * are plain files; the encrypted path is the file's own absolute path.
 */
public class IFile extends File {

    public IFile(String path) {
        super(path);
    }

    public String getEncpath() {
        return getAbsolutePath();
    }
}
