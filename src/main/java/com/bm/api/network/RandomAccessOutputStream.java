package com.bm.api.network;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Appends to the end of a file, so a download resumes after the bytes already there.
 */
public class RandomAccessOutputStream extends OutputStream {
	private final RandomAccessFile mFile;

	public RandomAccessOutputStream(File file) throws IOException {
		mFile = new RandomAccessFile(file, "rw");
		mFile.seek(mFile.length());
	}

	/**
	 * The file's length, the bytes written so far included.
	 */
	public long length() {
		try {
			return mFile.length();
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public void write(int oneByte) throws IOException {
		mFile.write(oneByte);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		mFile.write(buffer, offset, count);
	}

	@Override
	public void close() throws IOException {
		mFile.close();
	}
}
