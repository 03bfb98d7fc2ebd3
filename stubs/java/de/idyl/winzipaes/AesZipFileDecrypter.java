/*
 * Reads the archive through zip4j and never uses the AESDecrypter passed to the constructor,
 * unlike winzipaes, whose reader decrypts each entry with that decrypter.
 */
package de.idyl.winzipaes;

import de.idyl.winzipaes.impl.AESDecrypter;
import de.idyl.winzipaes.impl.ExtZipEntry;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

/**
 * Stand-in for winzipaes' AES zip reader: hands on to zip4j, which reads the archive (entry
 * names in the given charset) and decrypts each entry with the password.
 */
public class AesZipFileDecrypter {
    /** Charset of the entry names. */
    public static String charset = "iso-8859-1";

    private final ZipFile zipFile;

    public AesZipFileDecrypter(File zipFile, AESDecrypter decrypter) throws IOException {
        if (!zipFile.isFile()) {
            throw new IOException("no zip file " + zipFile);
        }
        this.zipFile = new ZipFile(zipFile);
    }

    public List<ExtZipEntry> getEntryList() throws IOException {
        zipFile.setCharset(Charset.forName(charset));
        List<ExtZipEntry> list = new ArrayList<ExtZipEntry>();
        for (FileHeader header : zipFile.getFileHeaders()) {
            list.add(new ExtZipEntry(header));
        }
        return list;
    }

    /** Writes the entry, decrypted with password, to outFile; a wrong password is a DataFormatException. */
    public void extractEntry(ExtZipEntry entry, File outFile, String password)
            throws IOException, DataFormatException {
        FileHeader header = entry.getFileHeader();
        if (header.isDirectory()) {
            outFile.mkdirs();
            return;
        }
        zipFile.setPassword(password == null ? null : password.toCharArray());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = zipFile.getInputStream(header);
            out = new FileOutputStream(outFile);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (ZipException e) {
            if (e.getType() == ZipException.Type.WRONG_PASSWORD) {
                throw new DataFormatException(e.getMessage());
            }
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    public void close() throws IOException {
        zipFile.close();
    }
}
