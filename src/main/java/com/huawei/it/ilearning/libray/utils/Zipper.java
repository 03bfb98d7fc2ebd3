/*
 * Extracts a zip archive's file entries into a directory and reports whether every entry was
 * written. The shorter overloads pass false for forcing zip handling and for deleting a bad
 * archive. The full method picks the output directory from the mode and creates it. It then opens
 * the archive with Apache Ant's zip classes and copies each file entry to disk through one shared
 * buffer. It closes the archive at the end, and errors are logged rather than thrown.
 */
package com.huawei.it.ilearning.libray.utils;

import com.huawei.base.utils.LogUtils;
import com.huawei.base.utils.PublicUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class Zipper {
    private static String unrarCmd = "C:\\Program Files\\WinRAR\\UnRar x ";

    /**
     * Uses defaults that handle only names ending in zip and keep the archive after a failure.
     */
    public static boolean unfile(String zipFile, String outFilePath, int mode) {
        return unfile(zipFile, outFilePath, mode, false);
    }

    /**
     * Keeps the archive on failure.
     */
    public static boolean unfile(String zipFile, String outFilePath, int mode, boolean isNoNameZipFile) {
        return unfile(zipFile, outFilePath, mode, isNoNameZipFile, false);
    }

    /**
     * Returns true only when the zip branch runs to the end and every entry is written. Entries
     * skipped for leaving the target directory are logged and do not change the result; one that
     * fails to be written is logged and gives false. isNoNameZipFile forces zip handling whatever
     * the extension.
     */
    public static boolean unfile(String zipFile, String outFilePath, int mode, boolean isNoNameZipFile,
            boolean isDeleteBadZip) {
        boolean bRet = false;
        boolean entryFailed = false;
        File file = null;
        Enumeration<?> entries = null;
        ZipFile zipFl = null;
        try {
            file = new File(zipFile);
            String zipName = file.getName();
            String outFileDir = null;
            // mode 1 extracts directly into the target directory, otherwise into a sub directory named after the zip
            if (mode == 1) {
                outFileDir = outFilePath + File.separator;
            } else {
                // Drops the last four characters of the name, so "books.zip" under "/out" gives
                // "/out/books/". A name shorter than four characters throws, and the outer catch
                // turns that into false.
                outFileDir = outFilePath + File.separator + zipName.substring(0, zipName.length() - 4) + File.separator;
            }
            File unzipFile = new File(outFileDir);
            unzipFile.mkdirs();
            // Takes the last three characters of the full path. When this is not zip and zip
            // handling is not forced, the directory is still created but nothing is extracted and
            // false is returned.
            String ext = zipFile.substring(zipFile.length() - 3);
            if (ext == "zip" || ext.equals("zip") || isNoNameZipFile) {
                zipFl = new ZipFile(zipFile);
                byte[] buf = new byte[1024];
                int readLen = 0;
                entries = zipFl.getEntries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    // Directory entries need no file of their own; the folders are created from
                    // the paths of the file entries below.
                    if (entry.isDirectory()) {
                        continue;
                    }

                    DataInputStream inputStm = null;
                    FileOutputStream outStm = null;
                    try {
                        // The stream is opened before the path check, so a skipped entry's
                        // continue still passes through finally, which closes it.
                        inputStm = new DataInputStream(zipFl.getInputStream(entry));
                        String name = entry.getName();
                        // An entry "../x.txt" under "/out/" resolves to "/x.txt", which lacks the
                        // "/out/" prefix and is skipped.
                        File outFile = new File(outFileDir + entry.getName());
                        // skip entries that would be written outside the target directory
                        if (!outFile.getCanonicalPath()
                                .startsWith(new File(outFileDir).getCanonicalPath() + File.separator)) {
                            LogUtils.e("Invalid zip entry: " + name);
                            continue;
                        }
                        // Only '/' is treated as a separator, so "a/b/c.txt" creates outFileDir +
                        // "a/b" before writing. A slash at index 0 creates no extra folder.
                        int last = name.lastIndexOf('/');
                        String dirName = outFileDir;
                        if (last > 0) {
                            dirName += name.substring(0, last) + File.separator;
                            unzipFile = new File(dirName);
                            unzipFile.mkdirs();
                        }
                        outStm = new FileOutputStream(outFile);
                        // Copies until read returns -1 at end of entry, in chunks of up to 1024
                        // bytes.
                        while ((readLen = inputStm.read(buf, 0, 1024)) > 0) {
                            outStm.write(buf, 0, readLen);
                        }
                    } catch (Exception e) {
                        // The failure is recorded, but the loop goes on with the remaining
                        // entries.
                        entryFailed = true;
                        LogUtils.e(e.getMessage());
                    } finally {
                        if (inputStm != null) {
                            try {
                                inputStm.close();
                            } catch (Exception e) {
                                LogUtils.e(e.getMessage());
                            }
                        }
                        if (outStm != null) {
                            try {
                                outStm.close();
                            } catch (Exception e) {
                                LogUtils.e(e.getMessage());
                            }
                        }
                    }
                }
                bRet = !entryFailed;
            }
        } catch (Exception exp) {
            // Reached when opening or reading the archive fails, or when the name is too short.
            // bRet stays false.
            if (isDeleteBadZip) {
                PublicUtil.deleteFileAndDir(new File(zipFile));
            }
            LogUtils.e("" + exp.getMessage());
        }
        // Runs after both success and a caught failure, so the archive is released before
        // returning.
        if (zipFl != null) {
            try {
                zipFl.close();
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        return bRet;
    }

    /**
     * Sample call that extracts straight into the target directory using mode 1.
     */
    public static void main(String[] args) {
        Zipper.unfile("D:\\tools\\JsonViewerPackage.zip", "D:\\testzip", 1);
    }
}
