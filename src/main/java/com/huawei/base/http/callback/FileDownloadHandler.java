/*
 * Streams an HTTP response body into a local file, either appending to bytes already on disk for a
 * resumed download or overwriting them, and reports progress to an optional callback that can stop
 * the copy. Only after a full copy is the file renamed to the caller's output name in the same
 * folder.
 */
package com.huawei.base.http.callback;

import android.text.TextUtils;

import com.huawei.base.utils.IOUtils;
import com.huawei.it.ilearning.libray.app.AppProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Title:FileDownloadHandler
 * Purpose:支持断点续传的文件下载保存到本地的实现
 *
 */
public class FileDownloadHandler {
	/**
	 * 将服务器返回的文件内容保存到本地
	 * @param resEntity	要保存到本地的服务器返回的数据实体
	 * @param localPath 本地的文件完整路径
	 */
	public File handleEntity(HttpEntity resEntity ,RequestCallBackHandler callBackHandler,String localPath ,boolean isResume,String outputName) throws IOException{
		if(resEntity ==null || TextUtils.isEmpty(localPath)){
			return null;
		}
		File file = new File(localPath);
		// If mkdirs fails, no file is created here, and opening the stream below throws because
		// the folder is missing.
		if(!file.exists()){
			File pFile = file.getParentFile();
			if(!pFile.exists()){
				if(pFile.mkdirs()){
					file.createNewFile();
				}
			}else{
				file.createNewFile();
			}
		}
		
		long alreadyRead = 0;
		BufferedInputStream bufIs =null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			if(isResume){
				// On resume the bytes on disk count as already read, so a 300-byte partial file
				// plus a 700-byte body gives totalLength 1000 and a first report of 300/1000.
				alreadyRead = file.length(); //已经下载好的
				fos = new FileOutputStream(localPath, true);//true
			}else{
				fos = new FileOutputStream(localPath);
			}
			long totalLength = alreadyRead+resEntity.getContentLength();
			
			bufIs = new BufferedInputStream(resEntity.getContent());
			bos = new BufferedOutputStream(fos);
			
			boolean isContinue = true;
			if(callBackHandler != null){
				// This first report lets the callback cancel before any byte is copied; returning
				// false also skips the rename.
				isContinue = callBackHandler.updateProgress(totalLength, alreadyRead, true);
			}
			if(!isContinue){
				return file;
			}
			int readSize =0;
			byte[] tmpbuf = new byte[4096];
			while ((readSize = bufIs.read(tmpbuf)) != -1) {
				bos.write(tmpbuf, 0, readSize);
				alreadyRead += readSize;
				// 回调要求停止时直接返回，不再重命名
				if(callBackHandler != null && !callBackHandler.updateProgress(totalLength, alreadyRead,false)){
					return file;
				}
			}
			bos.flush(); 
			if(callBackHandler != null){
				// The final report, with the flag set, comes only after a complete, flushed copy.
				callBackHandler.updateProgress(totalLength, alreadyRead, true);
			}
		} finally{ 
			IOUtils.closeQuietly(bufIs);
			IOUtils.closeQuietly(bos);
			try {
				if(fos != null) fos.close();
			} catch (Exception e) {} 
		}
		//修改了文件名字的情况
		if(file.exists() && !TextUtils.isEmpty(outputName)){
			File outputFile = new File(file.getParentFile(), outputName);
			while(outputFile.exists()){
				// Prefixing the current milliseconds repeats until a free name is found, so no
				// existing file is overwritten; if renaming fails, the original path is returned.
				outputFile = new File(file.getParentFile(), System.currentTimeMillis() + outputName);
			}
			boolean ret = file.renameTo(outputFile);
			if(!ret){
				outputFile = file;
			}
			return outputFile;
		}else{
			return file;
		}
	}
}
