/*
 * Streams a file into an HTTP request body in 4096-byte chunks and reports progress to an optional
 * callback handler. The handler can stop the upload by returning false from a progress call. The
 * file length is read once, at construction, and serves as the total for every progress report,
 * while the uploaded count starts again from zero on each call to writeTo.
 */
package com.huawei.it.ilearning.engine.http.client.entity;

import com.huawei.base.http.callback.RequestCallBackHandler;
import com.huawei.base.http.client.entity.UploadEntity;
import com.huawei.it.ilearning.engine.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

public class FileUploadEntity extends FileEntity implements UploadEntity {

	private long fileSize;
	private long uploadedSize = 0;
	private RequestCallBackHandler callBackHandler = null;

	public FileUploadEntity(final File file, final String contentType) {
		super(file, contentType);
		this.fileSize = file.length();
	}

	@Override
	public void writeTo(final OutputStream outStream) throws IOException {
		if (outStream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		BufferedInputStream inStream = null;
		// Reset on every write, so a body written a second time reports progress from zero and not
		// from the previous total.
		this.uploadedSize = 0;
		try {
			inStream = new BufferedInputStream(new FileInputStream(this.file));
			final byte[] tmp = new byte[4096];
			int len;
			while ((len = inStream.read(tmp)) != -1) {
				outStream.write(tmp, 0, len);
				this.uploadedSize += len;
				// A handler that returns false aborts the transfer: the InterruptedIOException
				// propagates to the caller after the finally block closes the file.
				if ((this.callBackHandler == null) || this.callBackHandler.updateProgress(this.fileSize, this.uploadedSize, false)) {
					continue;
				}
				throw new InterruptedIOException("cancel");
			}
			outStream.flush();
			if (this.callBackHandler != null) {
				// One last report with the completion flag set, sent only once all bytes have been
				// written and flushed.
				this.callBackHandler.updateProgress(this.fileSize, this.uploadedSize, true);
			}
		} finally {
			// Runs on success, on cancellation and on write failure, so the file stream is always
			// released.
			IOUtils.closeQuietly(inStream);
		}
	}

	@Override
	public void setCallBackHandler(final RequestCallBackHandler callBackHandler) {
		this.callBackHandler = callBackHandler;

	}
}
