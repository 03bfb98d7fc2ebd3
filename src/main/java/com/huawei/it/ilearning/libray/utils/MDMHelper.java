/*
 * Wraps the iDesk SDK's file service to copy plain files into its encrypted storage and back, to
 * delete and test files there, and to clear or restore the clipboard through its file view
 * utility. A single instance is created when the class loads and is returned by getInstance.
 * destroy drops that instance, after which getInstance returns null. encrypt and deciphering both
 * resolve a path with IDeskService.iDeskFile and require a non-empty encpath before they touch any
 * stream. They then copy bytes in 1024-byte chunks between a java.io stream and the SDK's stream.
 */
package com.huawei.it.ilearning.libray.utils;

import android.content.Context;

import com.huawei.idesk.sdk.IDeskService;
import com.huawei.idesk.sdk.fsm.IFile;
import com.huawei.idesk.sdk.fsm.IFileInputStream;
import com.huawei.idesk.sdk.fsm.IFileOutputStream;
import com.huawei.idesk.sdk.fsm.IFileViewUtil;
import com.huawei.idesk.sdk.server.IVpnApiService;
import com.huawei.it.hwa.android.util.LogUtil;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件加解密帮助类
 */
public final class MDMHelper
{
    
    /** 文件不存在 */
    public static int FILE_NOT_EXIST = 1;
    
    /** 加密成功 */
    public static int ENCRYPT_SUCCESS = 2;
    
    /** 加密失败 */
    public static int ENCRYPT_FAILED = 3;
    
    /** 解密成功 */
    public static int DECIPHERING_SUCCESS = 4;
    
    /** 解密失败 */
    public static int DECIPHERING_FAILED = 5;
    
    /** TAG */
    private static final String TAG = "MDMHelper";
    
    /** 用户名 */
    private String username = "demo_user";
    
    /** 加解密包路径 */
    private String strPackagePath = "";
    
    /** 网关地址 */
    private String gateway = "gateway.example";
    
    /** 包名 */
    private String pkg = "";
    
    /** 设备ID */
    private String deviceId = "";
    
    /** VPN服务 */
    private IVpnApiService vpnapi;
    
    /** 单例对象 */
    private static MDMHelper instance = new MDMHelper();
    
    /**
     * Private, so the instance created at class load is the only one that callers obtain through
     * getInstance.
     */
    private MDMHelper()
    {

    }
    
    /**
     * 初始化加解密环境，当前为空实现
     */
    public void init(Context context, String fileEncDir)
    {
    }
    
    /**
     * 加密指定文件
     *
     * @param srcFile
     * @param encFile
     * @return
     * @throws IOException
     */
    public String encrypt(String srcFile, String encFile)
        throws IOException
    {
    	LogTools.p(TAG, "encrypt file srcFile:" + srcFile + ",encFile:" + encFile);
        // Starts as the source path, so a missing source file or an unusable encrypted target
        // hands srcFile back unchanged.
        String path = srcFile;
        
        File file = new File(srcFile);
        // A missing source skips all work without throwing.
        if (file.exists())
        {
            FileInputStream in = null;
            IFileOutputStream out = null;
            try
            {
                in = new FileInputStream(file);    
                
                // 使用加密文件绝对路径
                IFile iFile = IDeskService.iDeskFile(encFile);
                // An unresolved target or an empty encpath is logged and returns srcFile, and the
                // finally block still closes the input stream that is already open.
                if (iFile == null || EmptyHelper.isEmpty(iFile.getEncpath())) {
                	 LogTools.e(TAG, "encrypt error iFile = " + iFile);
                	 return path;
                }
                // The path switches to the encrypted file before copying; a copy failure after
                // this point is thrown to the caller.
                path = iFile.getAbsolutePath();
                out = IDeskService.iDeskOutputStream(iFile);
                byte[] buf = new byte[1024];
                int len = 0;
                // read returns -1 only at end of file, so every chunk is copied; for example, a
                // 2500-byte file is written as 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > -1)
                {
                    out.write(buf, 0, len);
                }
                out.flush();
            }
            catch (Exception e)
            {
                // Errors during the copy are logged and thrown to the caller as IOException.
                LogTools.p("[encrypt.error]e:" + e.toString());
                throw new IOException(e.toString());
            }
            finally
            {
                // The output closes first, and close errors are not caught here, so they propagate
                // to the caller as IOException.
                if (out != null)
                {
                    out.close();
                }
                if (in != null)
                {
                    in.close();
                }
            }
        }
        return path;
    }
    
    /**
     * 执行解密过程
     *
     * @param encFile
     * @param dstFile
     * @throws IOException
     */
    public void deciphering(String encFile, String dstFile)
        throws IOException
    {
        IFileInputStream in = null;
        FileOutputStream out = null;
        // 使用加密文件绝对路径
        IFile iFile = IDeskService.iDeskFile(encFile);
        // A missing encpath is reported to the caller before the destination file is created.
        if (iFile == null || EmptyHelper.isEmpty(iFile.getEncpath()))
        {
            throw new IOException("encrypted file not found: " + encFile);
        }
        
        try
        {
            File file = new File(dstFile);
            
            // Creates any missing parent directories and an empty destination before streaming. An
            // existing destination is kept and then overwritten from its start, because
            // FileOutputStream opens without append.
            if (file != null && !file.exists())
            {
                File pfile = file.getParentFile();
                if (pfile != null && !pfile.exists())
                {
                    pfile.mkdirs();
                }
                file.createNewFile();
            }
            
            if (iFile != null && EmptyHelper.isNotEmpty(iFile.getEncpath()))
            {
            	in = IDeskService.iDeskInputStream(iFile);
                out = new FileOutputStream(file);
                
                byte[] temp = new byte[1024];
                int k = 0;
                // Same chunked copy as encrypt, running until read reports -1.
                while ((k = in.read(temp)) != -1)
                {
                    out.write(temp, 0, k);
                }
                out.flush();
            }
        }
        catch (Exception e)
        {
            LogTools.p("[deciphering.error]e:" + e.toString());  
            // Any failure, including one from mkdirs, createNewFile or the SDK stream, is rethrown
            // as an IOException that carries only the original's text.
            throw new IOException(e.toString());
        }
        finally
        {
            // Each stream is closed in its own try, so a failing close never skips the other. No
            // close error reaches the caller.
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
     * Joins path and fileName with the platform separator, so "docs" and "a.pdf" become
     * "docs/a.pdf" on Android. It then deletes that entry through the SDK and returns the SDK's
     * result.
     */
    public boolean delete(String path, String fileName)
    {
        IFile iFile = IDeskService.iDeskFile(path + File.separator + fileName);
        return iFile.delete();
    }
    
    /**
     * Passes path to the SDK as given and returns its delete result.
     */
    public boolean delete(String path)
    {
        IFile iFile = IDeskService.iDeskFile(path);
        return iFile.delete();
    }
    
    public boolean exist(String filepath)
    {
        boolean exists = false;
        
        // Returns false both when the file is absent and when the lookup or the exists check
        // throws.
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
    
    
    /**
     * 清理MDMHelper
     *
     * METHODNAME destroy
     *
     */
    public void destroy()
    {
        // Only the static reference is cleared; callers that already hold the instance can still
        // use it.
        instance = null;
    }
    
    /**
     * 获取实例
     *
     * @return MDMHelper 实例
     */
    public static MDMHelper getInstance()
    {
        return instance;
    }

    //
    // 清空剪贴板
    //
    public static void clearClipboard(Context context)  
    {
        // Catches Throwable, so an Error from the SDK is only logged, just like an Exception.
        try
        {
            IFileViewUtil service = IDeskService.iDeskFileViewUtil();
            service.clearClipboard(context);
        }
        catch (Throwable t)
        {
            LogUtil.debug(t.getMessage());
        }
    }

    public static void restoreClipboard(Context context)
    {
        try
        {
            IFileViewUtil service = IDeskService.iDeskFileViewUtil();
            service.restoreClipboard(context);
        }
        catch (Throwable t)
        {
            // Falls back to toString when the throwable has no message, whereas clearClipboard
            // logs getMessage as it is.
            LogUtil.debug(t.getMessage() != null ? t.getMessage() : t.toString());
        }
    }
}
