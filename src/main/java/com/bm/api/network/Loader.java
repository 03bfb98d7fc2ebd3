/*
 * Fetches a URL over HttpURLConnection with GET or POST and keeps the reply either in memory or in
 * a file named by the MD5 hex of the URL, under a save directory or the shared cache directory.
 * getBytes, getString and getFile return what is already held and start a request only when
 * nothing is. File requests resume from a ".tmp" file through a Range header and record the
 * expected total in an ".inf" file. streamToBytes copies the body while isRuning stays true, so
 * stop() on another thread ends the copy. On completion the temp file is renamed and the stop
 * listener gets a main-thread message with arg1 1, while failures post arg1 0; initialize must run
 * first, since the cache directory and handler are static.
 */
package com.bm.api.network;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.huawei.base.utils.IOUtils;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.mjet.utility.LogTools;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class Loader implements Serializable {
	public static final String TAG = "NetWork";
	/**
	 * Read modes for getInputStream: MODE_BYTE leaves the stream unwrapped and is read one byte at
	 * a time, MODE_GZIP unzips, MODE_BUFFER only buffers; startRequest passes MODE_BUFFER in both
	 * of its calls.
	 */
	private static final int MODE_BYTE = 0x1;
	private static final int MODE_GZIP = 0x2;
	private static final int MODE_BUFFER = 0x3;

	/**
	 * Set by startRequest and cleared by stop(), reLoad() and the end of startRequest; volatile so
	 * a clear from another thread is seen by the copy loop between reads.
	 */
	protected volatile boolean isRuning;
	private int mResponseCode;
	private String mUrl, mData;
	private boolean isPost;
	private File mTmpFile, mFile, mInfoFile;
	private String mFileName;
	private Map<String, String> mHeader;
	protected long mCurrentVelocity = 0;
	protected int mCurrentProgress = 0;
	protected long mCurrentSize = 0;
	protected long mLastSize = 0;
	/**
	 * -1 means the total is unknown; getTotalFileSize then falls back to the info file.
	 */
	protected long mTotalSize = -1;
	private boolean mNeenEnc;

	/**
	 * Static and shared by every loader; both stay null until initialize runs.
	 */
	protected static UIpadate mMainThread;
	private static File mCacheDirectory;

	private File mSaveDirectory;
	private String mString;
	private byte[] mBytes;

	/**
	 * Kept as fields rather than locals so getSize can read the output stream in use.
	 */
	protected transient InputStream is = null;
	protected transient OutputStream os = null;
	protected transient OnStopListener mStopListener;
	protected transient VelocityListener mVelocityListener;
	protected transient ProgressListener mProgressListener;
	protected boolean isStopByMySelf;
	public transient boolean isStopOk = true;

	protected static final void initialize(Context context) {

		// Files land under the app's private files directory when no save directory is given.
		mCacheDirectory = new File(context.getFilesDir(), "Cache");
		mCacheDirectory.mkdirs();
		mMainThread = new UIpadate(context.getMainLooper());

	}

	/**
	 * The header map is applied only by doPost, and only when data is non-null; isEncrypt makes a
	 * completed file download go through DownloadManager.encryptFile.
	 */
	protected Loader(String requestPath, boolean isPost, String data, Map<String, String> header, File saveDirectory, VelocityListener velocityListener, ProgressListener progressListener, OnStopListener stopListener, boolean isEncrypt) {
		this.mUrl = requestPath;
		this.mStopListener = stopListener;
		this.mVelocityListener = velocityListener;
		this.mProgressListener = progressListener;
		this.mSaveDirectory = saveDirectory;
		this.isPost = isPost;
		this.mData = data;
		this.mHeader = header;
		this.mNeenEnc = isEncrypt;

	}

	protected Loader(String requestPath, File saveDirectory, VelocityListener velocityListener, ProgressListener progressListener, OnStopListener stopListener, boolean isEncrypt) {
		this(requestPath, false, null, null, saveDirectory, velocityListener, progressListener, stopListener, isEncrypt);

	}

	public void registerVelocityListener(VelocityListener velocityListener) {
		this.mVelocityListener = velocityListener;
	}

	public void registerProgressListener(ProgressListener progressListener) {
		this.mProgressListener = progressListener;
	}

	public void registerStopListener(OnStopListener stopListener) {
		this.mStopListener = stopListener;
	}

	/**
	 * Checks only the finished file; an interrupted download exists only as the ".tmp" file.
	 */
	public boolean isFileExists() {
		return makeFile().exists();
	}

	public boolean hasNotCompleteFile() {
		return makeTempFile().exists();
	}

	/**
	 * Total size of the download; read from the info file when not yet known.
	 * 
	 * @return the total size, or -1 if unknown
	 */
	public long getTotalFileSize() {
		// getInfo also stores what it reads in mTotalSize, so later calls skip the file.
		return mTotalSize != -1 ? mTotalSize : getInfo();
	}

	/**
	 * Size of the completed file, or of the temporary file while the download is unfinished.
	 * 
	 * @return the loaded size in bytes
	 */
	public long getLoadedSize() {
		long loadedSize = 0;
		File realFile = makeFile();
		// The finished file takes precedence; otherwise the temp length is what an interrupted
		// download has kept, and 0 means neither file exists.
		if (realFile.exists()) {

			loadedSize = realFile.length();
		} else {
			File temp = makeTempFile();
			if (temp.exists())
				loadedSize = temp.length();
		}
		return loadedSize;
	}

	public int calculateLoadProgress() {

		return mCurrentProgress;
	}

	/**
	 * Deletes the downloaded and temporary files and clears the cached data so the request can run again.
	 * 
	 * @return this loader
	 */
	public Loader reLoad() {
		// Clearing the flag ends a running copy loop; dropping the cached paths makes the next
		// make* call rebuild them.
		isRuning = false;
		if (this.mTmpFile != null) {
			this.mTmpFile.delete();
		} else {
			this.makeTempFile().delete();
		}
		if (this.mFile != null) {
			this.mFile.delete();
		} else {
			this.makeFile().delete();
		}
		this.mTmpFile = null;
		this.mFile = null;
		this.mBytes = null;
		this.mString = null;
		return this;
	}

	public byte[] getBytes() {

		// Lookup order is memory, then the last known file, then a fresh in-memory request, which
		// leaves mBytes null on failure.
		if (mBytes != null) {
			return mBytes;
		} else if (mFile != null && mFile.exists()) {
			return getBytesFromFile(mFile);
		} else {
			startRequest(false);
			return mBytes;
		}
	}

	public String getString() {
		// Decodes with the platform default charset.
		return mString != null ? mString : getBytes() != null ? new String(mBytes) : null;
	}

	public File getFile() {
		if (mFile != null && mFile.exists()) {
			return mFile;
		} else {
			if (mBytes != null) {
				// Held bytes or text are written to the cache directory, even when a save
				// directory was given.
				writeBytesToFile(mBytes);
			} else if (mString != null) {
				writeStringToFile(mString);
			} else {
				// After a file request, mFile names the final file, which exists only if the
				// download ran to the end.
				startRequest(true);
			}
			return mFile;
		}
	}

	public void stop() {
		isRuning = false;
	}

	private void startRequest(boolean shouldStoreToFile) {

		isRuning = true;
		isStopOk = false;
		// The Range header asks for bytes from the temp file's current length, e.g. a 1000-byte
		// temp file sends "bytes=1000-".
		HttpURLConnection conn = getHttpConnection(mUrl, shouldStoreToFile ? makeTempFile() : null);

		try {
			if (isPost) {
				doPost(conn);
			} else {
				doGet(conn);
			}
			mResponseCode = conn.getResponseCode();

			Log.i(TAG, "responseCode : " + mResponseCode);
			// 206 is Partial Content, the reply to an honoured Range request.
			if (mResponseCode == HttpURLConnection.HTTP_OK || mResponseCode == 206) {

				InputStream is = conn.getInputStream();
				// For a 206 reply this is the remaining length, so the total passed on is kept
				// plus remaining, e.g. 1000 + 4000 = 5000; -1 when the server gives no length.
				long size = conn.getContentLength();
				// A stop that arrives before the body is read fails the request without touching
				// any file.
				if (!isRuning) {
					is.close();
					sendFailureMessage();
					return;
				}
				if (shouldStoreToFile) {
					if (mResponseCode == HttpURLConnection.HTTP_OK) {
						// A full reply replaces any partial data, so the temp file starts empty.
						mTmpFile.delete();
					}
					// mTmpFile is already set because makeTempFile ran when the connection was
					// built.
					streamToBytes(is, MODE_BUFFER, mTmpFile.length() + size, mTmpFile, mProgressListener, mVelocityListener);
				} else {
					mBytes = streamToBytes(is, MODE_BUFFER, 0, null, mProgressListener, mVelocityListener);
				}

			} else {
				sendFailureMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendFailureMessage();
		} finally {
			isRuning = false;
			isStopOk = true;
			// Closes the wrapped input stream kept in the field by streamToBytes.
			IOUtils.closeQuietly(is);
		}
	}

	private void sendFailureMessage() {
		if (mStopListener != null)
			Message.obtain(mMainThread, 0, 0, 0, mStopListener).sendToTarget();
	}

	private void doGet(HttpURLConnection conn) throws ProtocolException {
		conn.setRequestMethod("GET");
	}

	private void doPost(HttpURLConnection conn) throws ProtocolException {
		// With null data no body is written and the header map is never applied.
		conn.setRequestMethod("POST");
		if (mData != null) {
			byte[] data = mData.getBytes();

			for (String key : mHeader.keySet()) {
				conn.setRequestProperty(key, mHeader.get(key));
			}
			// The length is the byte count of the default-charset encoding, not the character
			// count.
			conn.setRequestProperty("Content-Length", "" + data.length);
			OutputStream os = null;
			try {
				os = conn.getOutputStream();
				os.write(data, 0, data.length);
				os.flush();
				os.close();
			} catch (IOException e) {
				Log.i(TAG, "HttpURLConnection getOutputStream \u5931\u8d25!");
				e.printStackTrace();
				IOUtils.closeQuietly(os);
			}

		}
	}

	/**
	 * Copies a reply into memory when shouldStoreFile is null, else into that file; returns the
	 * bytes only in the memory case.
	 */
	private byte[] streamToBytes(InputStream stream, int mode, long size, File shouldStoreFile, ProgressListener progressListener, VelocityListener velocityListener) {
		int oneByte = 0;
		try {
			if (mSaveDirectory != null) {
				mSaveDirectory.mkdirs();
			}
			is = getInputStream(stream, mode);
			os = getOutputStream(size, shouldStoreFile);
			isStopByMySelf = false;

			mTotalSize = size;
			// Starting from the output's current size lets progress count bytes kept from an
			// earlier run.
			mCurrentSize = mLastSize = getSize();

			// Writing the total now lets getTotalFileSize answer while the download is still
			// unfinished.
			saveInfo(this.mTotalSize);

			if ((progressListener != null) | (velocityListener != null)) {
				Observer.get().registerLoader(this);
			}

			if (mode != MODE_BYTE) {
				byte[] bytes = new byte[8192];
				while ((oneByte = is.read(bytes)) != -1 && isRuning) {
					// If the temp file vanishes mid-copy, for example through reLoad, copying
					// stops.
					if (shouldStoreFile == null || shouldStoreFile.exists()) {
						os.write(bytes, 0, oneByte);
						mCurrentSize += oneByte;
					} else {
						break;
					}
				}
			} else {
				while (true) {
					os.write(oneByte);
					mCurrentSize++;
					oneByte = is.read();
					if (oneByte == -1 || !isRuning) {
						break;
					}
				}
			}

			os.flush();
			// the whole stream was read: the download is complete
			if (oneByte == -1) {
				if (shouldStoreFile != null) {
					makeInfoFile().delete();
					// The info file is only needed for resuming, so it goes once the file is
					// whole.
					makeTempFile().renameTo(makeFile());
				}
				isStopByMySelf = true;
				if (mNeenEnc && shouldStoreFile != null) {
					if (mFile != null && mFile.exists()) {
						DownloadManager.encryptFile(mFile);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			oneByte = 0;
			if (mStopListener != null) {
				if (oneByte == -1) {
					Message.obtain(mMainThread, 0, 1, 0, mStopListener).sendToTarget();
				} else {
					Message.obtain(mMainThread, 0, 0, 0, mStopListener).sendToTarget();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (shouldStoreFile == null) {
				return null;
			}
		} finally {
			// Completion is signalled here with arg1 1.
			if (mStopListener != null && oneByte == -1) {

				Message msg = Message.obtain(mMainThread, 0, 1, 0, mStopListener);
				if (msg != null) {
					msg.sendToTarget();
				} else {
					LogTools.e("Loader", "msg is null");
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// A temp file that disappeared during the copy also takes the save directory with it;
		// File.delete removes a directory only when it is empty.
		if (shouldStoreFile != null && !shouldStoreFile.exists()) {
			shouldStoreFile.delete();
			if (mSaveDirectory != null) {
				mSaveDirectory.delete();
			}

		}
		return shouldStoreFile == null && os instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) os).toByteArray() : null;
	}

	protected long getSize() {
		// Reports 0 for any other stream type.
		return os instanceof RandomAccessOutputStream ? ((RandomAccessOutputStream) os).length() : os instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) os).size() : 0;
	}

	private static InputStream getInputStream(InputStream stream, int mode) {
		if (mode == MODE_GZIP) {
			try {
				stream = new BufferedInputStream(new GZIPInputStream(stream));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (mode == MODE_BUFFER) {
			stream = new BufferedInputStream(stream);
		}
		return stream;
	}

	private static OutputStream getOutputStream(long size, File file) throws IOException {
		if (file == null) {
			// Sized from the expected length, or 1024 bytes when it is 0 or unknown.
			return new ByteArrayOutputStream((int) (size <= 0 ? 1024 : size));
		}
		file.getParentFile().mkdirs();
		return new RandomAccessOutputStream(file);
	}

	private static HttpURLConnection getHttpConnection(String path, File file) {

		// Returns null for an empty path, and leaves conn null if the URL is malformed or opening
		// fails.
		if (path == null || "".equals(path)) {
			Log.i(TAG, "getHttpConnection : path == null || \"\".equals(path)");
			return null;
		}

		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setDoInput(true);
			// 20 s read and 25 s connect timeouts.
			conn.setReadTimeout(20000);
			conn.setConnectTimeout(25000);
			if (file != null) {
				conn.setRequestProperty("Range", "bytes=" + file.length() + "-");
			}

		} catch (MalformedURLException e) {
			Log.i(TAG, "new URL\u5931\u8d25\uff01");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, "url.openConnection()\u5931\u8d25\uff01");
			e.printStackTrace();
		}
		return conn;
	}

	private File makeFile() {
		// The paths are built once and cached until reLoad clears them.
		if (mFile == null) {
			if (mSaveDirectory != null) {
				mFile = new File(mSaveDirectory, getFileName());
			} else {
				mFile = new File(mCacheDirectory, getFileName());
			}
		}
		return mFile;
	}

	private File makeTempFile() {
		if (mTmpFile == null) {
			if (mSaveDirectory != null) {
				mTmpFile = new File(mSaveDirectory, getFileName() + ".tmp");
			} else {
				mTmpFile = new File(mCacheDirectory, getFileName() + ".tmp");
			}
		}
		return mTmpFile;
	}

	private File makeInfoFile() {
		if (mInfoFile == null) {
			if (mSaveDirectory != null) {
				mInfoFile = new File(mSaveDirectory, getFileName() + ".inf");
			} else {
				mInfoFile = new File(mCacheDirectory, getFileName() + ".inf");
			}
		}
		return mInfoFile;
	}

	private String getFileName() {
		if (mFileName == null) {
			// Every file of one URL shares this name, with ".tmp" and ".inf" added for the temp
			// and info files.
			mFileName = makeMd5FileName(mUrl);
		}
		return mFileName;
	}

	private void writeStringToFile(String string) {
		writeBytesToFile(string.getBytes());
	}

	private void saveInfo(long totalSize) {
		File info = makeInfoFile();
		BufferedWriter writer = null;
		try {
			// Write failures are ignored, so a missing info file just means an unknown total.
			writer = new BufferedWriter(new FileWriter(info));
			writer.write(String.valueOf(totalSize));
			writer.flush();
			writer.close();
		} catch (Exception e) {

		} finally {
			IOUtils.closeQuietly(writer);
		}
	}

	private long getInfo() {
		long c = -1;
		File info = makeInfoFile();

		// Returns -1 when the file is absent, empty or not a number.
		if (info.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(info));
				String in = reader.readLine();
				reader.close();
				mTotalSize = Long.valueOf(in);
				c = in != null ? mTotalSize : c;

			} catch (Exception e) {

			} finally {
				IOUtils.closeQuietly(reader);
			}
		}
		return c;
	}

	private void writeBytesToFile(byte[] bytes) {
		// Writes only to the cache directory; mFile is set only after the write succeeds.
		File file = new File(mCacheDirectory, makeMd5FileName(mUrl));
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
			this.mFile = file;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private byte[] getBytesFromFile(File file) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			byte[] b = new byte[4086];
			int len = 0;
			while ((len = fis.read(b)) != -1) {
				bos.write(b, 0, len);
			}

		} catch (IOException e) {
			e.printStackTrace();
			// Read errors give null rather than partial bytes.
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bos.toByteArray();

	}

	/**
	 * Gives 32 lowercase hex characters, e.g. byte -5 becomes 251 and "fb", byte 10 becomes "0a";
	 * returns "exception" if MD5 is unavailable.
	 */
	public static String makeMd5FileName(String name) {

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(name.getBytes());
			byte result[] = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < result.length; i++) {
				int abyte = result[i];
				if (abyte < 0)
					abyte += 256;
				if (abyte < 16)
					sb.append("0");
				sb.append(Integer.toHexString(abyte));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return "exception";

	}

}
