package com.huawei.idesk.sdk.fsm;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Stand-in for the iDesk SDK's encrypting file stream: writes the plain file.
 */
public class IFileOutputStream extends FileOutputStream {

    public IFileOutputStream(IFile file) throws FileNotFoundException {
        super(file);
    }
}
