package com.huawei.idesk.sdk.fsm;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Stand-in for the iDesk SDK's decrypting file stream: reads the plain file.
 */
public class IFileInputStream extends FileInputStream {

    public IFileInputStream(IFile file) throws FileNotFoundException {
        super(file);
    }
}
