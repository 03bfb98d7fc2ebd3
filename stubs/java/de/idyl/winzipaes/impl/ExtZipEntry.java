package de.idyl.winzipaes.impl;

import net.lingala.zip4j.model.FileHeader;

/**
 * Stand-in for winzipaes' zip entry: one entry of the archive, over zip4j's file header.
 */
public class ExtZipEntry {
    private final FileHeader header;

    public ExtZipEntry(FileHeader header) {
        this.header = header;
    }

    public String getName() {
        return header.getFileName();
    }

    public FileHeader getFileHeader() {
        return header;
    }
}
