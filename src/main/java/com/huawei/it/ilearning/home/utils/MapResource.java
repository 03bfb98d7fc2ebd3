/*
 * Copies the bundled asset mht_bl.zip into a directory and extracts it there, logging errors
 * through LogTools rather than throwing them. handlerMapResource copies into Common.getRootPath(),
 * then unzips only if the copied file exists. A failed copy deletes its partial file, so nothing
 * is extracted.
 */
package com.huawei.it.ilearning.home.utils;

import android.content.Context;

import com.huawei.it.ilearning.libray.Common;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.zip.MPZip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MapResource
{
    
    private MapResource()
    {
        // Holds only static helpers; constructing one always throws.
        throw new IllegalAccessError("MapResource can't new instance ,");
    }
    
    /**
     * 方法描述: 复制地图资源（mht_bl.zip）到指定目录 <br>
     *
     */
    public static void copyResouceToLocal(Context context, String path, String zipName)
    {
        if (context == null)
        {
            LogTools.e("this context can't be null!");
            return;
        }
        // The asset opened below is always mht_bl.zip; zipName only names the destination file
        // inside path.
        File cf = new File(path, zipName);
        if (cf.exists())
        {// 文件存在，删除文件
            cf.delete();
        }
        InputStream in = null;
        FileOutputStream fo = null;
        try
        {
            in = context.getResources().getAssets().open("mht_bl.zip");
            // createNewFile returns false if the file still exists, for example after a failed
            // delete, and then nothing is copied.
            boolean boo = cf.createNewFile();
            if (boo)
            {
                fo = new FileOutputStream(cf);
                byte[] b1 = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1; the last chunk may be shorter
                // than the buffer, hence len.
                while ((len = in.read(b1)) != -1)
                {
                    fo.write(b1, 0, len);
                }
                fo.flush(); // 刷新输出流
            }
            
        }
        catch (IOException e)
        {
            LogTools.e("write mht_bl.zip fail! e:" + e.toString());
            // Removes the partial file so the existence check in handlerMapResource skips the
            // unzip.
            cf.delete();
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    LogTools.e("in close error : " + e.toString());
                }
            }
            if (fo != null)
            {
                try
                {
                    fo.close();
                }
                catch (IOException e)
                {
                    LogTools.e("fo close error : " + e.toString());
                }
            }
        }
        
    }
    
    /**
     * 方法描述: 解析zip资源包 <br>
     *
     */
    public static void unZip(String src, String dest)
    {
        try
        {
            // Extraction errors are logged and swallowed, so callers get no failure signal.
            MPZip.unZipFile(src, dest);
        }
        catch (IOException e)
        {
            LogTools.e("mapUnZip", "upZip error e:" + e.toString());
        }
    }
    
    /**
     * 方法描述: 复制地图资源（mht_bl.zip）到根目录，并解析zip包到该目录下 <br>
     *
     */
    public static void handlerMapResource(Context mContext)
    {
        String path = Common.getRootPath();
        String zipFileName = "mht_bl.zip";
        copyResouceToLocal(mContext, path, zipFileName);
        // A null context returns before the delete, so a zip left from an earlier run would still
        // be extracted here.
        if (new File(path, zipFileName).exists())
        {
            // With root path R, this extracts R/mht_bl.zip into R itself.
            unZip(path.concat(File.separator).concat(zipFileName), path);
        }
    }
    
}
