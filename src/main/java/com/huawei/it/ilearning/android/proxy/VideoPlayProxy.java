/*
 * Runs a loopback listener on a port the system picks and builds a local URL that points at it;
 * separately, `play` decrypts a media file into the video cache. The constructors that bind call
 * `new ServerSocket(0)`, record the real port in `localPort` and start the accept thread, and
 * `getProxyUrl` combines host, port and `resourceName`. The accept thread reads the shared
 * `proxyServer` and loops while `isRunning` stays true. `play` does not touch the server at all.
 */
package com.huawei.it.ilearning.android.proxy;

import android.content.Context;
import android.util.Log;

import com.huawei.it.ilearning.android.util.MDMHelper;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.Common;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * 视频播放代理
 * 
 *
 */
public class VideoPlayProxy {

	private String localHost = "127.0.0.1";
	private int localPort;
	// 远程url
	private String remoteUrl = "";
	
	// 本地文件
	private String localFilePath = "";
	// 远程视频名称
	private String resourceName = null;

	private boolean isRunning = true;
	private ServerSocket proxyServer = null;
	
	public static final String SCHEMA = "http://";
	
	/**
	 * No socket is bound here, so `getProxyUrl` would return port 0 with "null" as the path.
	 */
	public VideoPlayProxy() {
	}

	public VideoPlayProxy(String urlStr) {
		try {
			// The parsed URL is discarded; a malformed string throws into the catch, so no server
			// is started.
			new URL(urlStr);
			// 启动本地http服务，允许socket有任何一个可用的端口
			proxyServer = new ServerSocket(0);
			// Port 0 asks the system for any free port; `getLocalPort` reports the one actually
			// bound.
			localPort = proxyServer.getLocalPort();
			startServer();
			new Socket("", 80).close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param filePath			本地资源文件
	 * @param resourceName
	 */
	public VideoPlayProxy(String filePath, String resourceName) {
		this.localFilePath = filePath;
		this.resourceName = resourceName;
		
		try {
			// 启动本地http服务，允许socket有任何一个可用的端口，返回端口号
			proxyServer = new ServerSocket(0);
			localPort = proxyServer.getLocalPort();
		} catch (IOException e) {
			e.printStackTrace();
		}
		startServer();
	}
	
	/**
	 * 播放视频：解密到视频缓存目录，失败时返回null
	 */
	public String play(Context context, String url, String fileName) {
		// Names the cached file by the MD5 of `fileName`, so the same name always maps to the same
		// cache path.
		String dstFile = Common.getVideosCacheDir(context)
				+ PublicUtil.md5(fileName);
		try {
			MDMHelper.getInstance().deciphering(url, dstFile);
		} catch (IOException e) {
			e.printStackTrace();
			// A null return tells the caller that decryption failed.
			dstFile = null;
		}
		return dstFile;
	}
	
	public String getProxyUrl() {
		String proxyHost =SCHEMA + localHost + ":" + localPort + "/"
				+ resourceName;
		return proxyHost;
	}
	
	/**
	 * 视频播放代理服务器，http的方式
	 */
	public void startServer() {
		 Thread thread = new  Thread(new  Runnable() {
			
			@Override
			public void run() {
				Socket socket;
				try {
					while(isRunning){
                        socket = proxyServer.accept();   
                        try {
                        InputStream inputStream = socket.getInputStream();
                        //分配1024个byte的空间，用于接收视频播放器通过http发来的请求
                        byte[] buf = new  byte[1024];
                        byte[] total = new byte[5120];                        
                        int len = 0;
                        int totalLen = 0;
                        // Reads until the client closes its side, so one open connection blocks
                        // the next `accept`.
                        while((len = inputStream.read(buf))!=-1) {
                            // Caps the stored bytes at 5120; with totalLen 5000 and len 1024, only
                            // 120 bytes are copied and later chunks copy nothing but are still
                            // logged.
                            int copyLen = Math.min(len, total.length - totalLen);
                            if (copyLen > 0) {
                                System.arraycopy(buf, 0, total, totalLen, copyLen);
                                totalLen += copyLen;
                            }
                            Log.d("test",  new String(buf, 0, len, "utf-8"));
                        }
                        // Decodes the whole 5120-byte array, including the zero bytes after
                        // `totalLen`.
                        PublicUtil.printFile(new String(total, "utf-8"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // Closing in `finally` releases each client socket even after a
                                // read error.
                                socket.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                   
				} catch (IOException e) {
					// An `IOException` from `accept` leaves the loop and ends the thread.
					e.printStackTrace();
				}
				
			}
		}); 
		thread.start();
	}
	
}
