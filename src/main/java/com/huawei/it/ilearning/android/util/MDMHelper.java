/*
 * Wraps IDeskService secure file calls. encrypt streams a plain file into an IFile output stream,
 * and deciphering streams an IFile back into a plain file. There are also delete and exist lookups
 * and static clipboard clear and restore calls. A single instance is created eagerly and returned
 * by getInstance; after destroy, getInstance returns null, because nothing recreates the instance.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;

import com.huawei.idesk.sdk.IDeskService;
import com.huawei.idesk.sdk.fsm.IFile;
import com.huawei.idesk.sdk.fsm.IFileInputStream;
import com.huawei.idesk.sdk.fsm.IFileOutputStream;
import com.huawei.idesk.sdk.fsm.IFileViewUtil;
import com.huawei.idesk.sdk.server.IVpnApiService;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 移动管家的工具类
 * 
 * 
 */
public final class MDMHelper
{
    private static final String TAG = "MDMHelper";
    
    private IVpnApiService vpnapi;
    
    public static int FILE_NOT_EXIST = 1;
    
    public static int ENCRYPT_SUCCESS = 2;
    
    public static int ENCRYPT_FAILED = 3;
    
    public static int DECIPHERING_SUCCESS = 4;
    
    public static int DECIPHERING_FAILED = 5;
    
    private String username = "user00001";
    
    private String strPackagePath = "";
    
    private String gateway = "byod-gateway.example";
    
    private String pkg = "";
    
    private String deviceId = "";
    
    private MDMHelper()
    {
    }
    
    /**
     * Created once when the class loads, so getInstance needs no prior init call.
     */
    private static MDMHelper instance = new MDMHelper();
    
    /**
     * The body is empty, so calling init has no effect on any field or on the SDK.
     */
    public void init(Context context, String fileEncDir)
    {}
    
    /**
     * 加密方法。如果加密失败，则返回原始路径，如果成功，则返回最终存在的路径
     * @param srcFile
     * @param encFile
     * @return 存放加密后文件的绝对路径
     * @throws IOException
     */
    public String encrypt(String srcFile, String encFile) throws IOException
    {
        LogTools.p(TAG, "encrypt file srcFile:" + srcFile + ",encFile:"
                + encFile);
        // path starts as srcFile, so a missing source or an IFile without an encpath returns the
        // source path unchanged. Only a usable IFile switches the result to its absolute path, and
        // any copy error propagates as IOException instead of returning.
        String path = srcFile;
        File file = new File(srcFile);
        if (!file.exists())
        {
            return path;
        }
        
        FileInputStream fileInStream = null;
        IFileOutputStream fileOutStream = null;
        try
        {
            fileInStream = new FileInputStream(file);
            IFile iFile = IDeskService.iDeskFile(encFile);
            
            if (iFile != null && !EmptyHelper.isEmpty(iFile.getEncpath()))
            {
            	path = iFile.getAbsolutePath();
                fileOutStream = IDeskService.iDeskOutputStream(iFile);
                int tmpLen = 0;
                // Copies in 1024-byte chunks until read returns -1; a read that returns 0 bytes
                // writes nothing and the loop continues.
                byte[] tmpBuf = new byte[1024];
                
                while ((tmpLen = fileInStream.read(tmpBuf)) > -1)
                {
                    fileOutStream.write(tmpBuf, 0, tmpLen);
                }
                fileOutStream.flush();
            }
            else
            {
            	LogTools.e(TAG, "encrypt error iFile = " + iFile);
            }
        }
        finally
        {
            // The output stream is closed before the input stream. Exceptions from close propagate
            // to the caller.
            if (fileOutStream != null)
            {
                fileOutStream.close();
            }
            if (fileInStream != null)
            {
                fileInStream.close();
            }
        }
        return path;
    }
    
    /**
     * 解密方法
     * @param encFile
     * @param dstFile
     * @throws IOException
     */
    public void deciphering(String encFile, String dstFile) throws IOException
    {
        IFileInputStream in = null;
        FileOutputStream out = null;
        try
        {
        	// The encpath is checked before the destination file and its parent folders are
        	// created. A missing encpath is reported as an IOException.
            IFile iFile = IDeskService.iDeskFile(encFile);
            if (iFile == null || EmptyHelper.isEmpty(iFile.getEncpath()))
            {
                throw new IOException("encrypted file not found: " + encFile);
            }
        	// Creates missing parent folders and an empty destination file. An existing
        	// destination is truncated when the FileOutputStream opens it.
        	File file = new File(dstFile);
        	if (file != null && !file.exists()) {
        		File pfile = file.getParentFile();
        		if (pfile != null && !pfile.exists()) {
        			pfile.mkdirs();
        		}
        		
        		file.createNewFile();
        	}
        	
            if (iFile != null && EmptyHelper.isNotEmpty(iFile.getEncpath()))
            {
                in = IDeskService.iDeskInputStream(iFile);
                out = new FileOutputStream(file);
                int k = 0;
                byte[] tmp = new byte[1024];
                // Same 1024-byte copy loop as encrypt, but it stops only at -1.
                while ((k = in.read(tmp)) != -1)
                {
                    out.write(tmp, 0, k);
                }
                out.flush();
            }
        }
        finally
        {
            // Each stream is closed in its own try, so a failing close is printed and neither
            // blocks the other close nor propagates.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 删除文件
     * @param path
     * @param fileName
     * @return
     */
    public boolean delete(String path, String fileName)
    {
        // Joins path and fileName with File.separator and returns the result of IFile.delete.
        IFile iFile = IDeskService.iDeskFile(path + File.separator + fileName);
        
        return iFile.delete();
    }
    
    /**
     * 删除文件
     * @param path
     * @return
     */
    public boolean delete(String path)
    {
        IFile iFile = IDeskService.iDeskFile(path);
        
        return iFile.delete();
    }
    
    /**
     * 判断是否存在该文件
     * @param filepath 文件地址
     */
    public boolean exist(String filepath)
    {
        // Any exception from the lookup or from exists is printed, and the result stays false.
        boolean exists = false;
        try
        {
            IFile iFile = IDeskService.iDeskFile(filepath);
            exists = iFile.exists();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return exists;
    }
    
    public void destroy()
    {
        // After this, getInstance returns null for the rest of the process.
        instance = null;
    }
    
    public static MDMHelper getInstance()
    {
        return instance;
    }
    
    /**
     * 清除剪贴板内容
     */
    public static void clearClipboard(Context context)  {
    	// Catches Throwable, so both errors and exceptions from the SDK are only logged at debug
    	// level and never reach the caller.
    	try {
    		IFileViewUtil service = IDeskService.iDeskFileViewUtil();
    		service.clearClipboard(context); 
    	} catch (Throwable t) { 
    		com.huawei.it.hwa.android.util.LogUtil.debug(t.getMessage());
    	}
    }
    
    /**
     * 恢复剪贴板内容
     * @param context
     */
    public static void restoreClipboard(Context context) {
    	try {
    		IFileViewUtil service = IDeskService.iDeskFileViewUtil();
    		service.restoreClipboard(context); 
    	} catch (Throwable t) { 
    		// Falls back to toString when the throwable has no message, so the debug log always
    		// receives non-null text.
    		com.huawei.it.hwa.android.util.LogUtil.debug(t.getMessage() == null ? t.toString() : t.getMessage());
    	}
    }
}
