/*
 * Loads one image from a URL string on a background thread and shows it in an ImageView on the UI
 * thread. doInBackground first looks for a cached file named from the URL's MD5 in the download
 * save directory. On a hit it decodes that file; otherwise it streams the HTTP response into both
 * a memory buffer and that cache file, then decodes the buffer. onPostExecute then sets the
 * decoded bitmap on the view passed to the constructor.
 */
package com.huawei.it.ilearning.android.activity.lightapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bm.api.network.Loader;
import com.huawei.it.ilearning.android.download.DownloadManager;
import com.huawei.it.ilearning.android.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Asynchronous Networkpicture downloader.
 * 
 */
public class BitmapDownloader extends AsyncTask<String, Void, Bitmap>
{
    /**
     * Target view for the result; only the one-argument constructor sets it.
     */
    private ImageView imgView;

    public BitmapDownloader()
    {
    }

    public BitmapDownloader(ImageView imgView)
    {
        this.imgView = imgView;
    }

    /**
     * 后台线程下载图片资源
     */
    @Override
    protected Bitmap doInBackground(String... params)
    {
        // Declared before the try so that finally can close whichever resources were actually
        // opened.
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try
        {
            // 以URL的md5作为保存的图片资源名
            File file = new File(DownloadManager.SaveDirectory, Loader.makeMd5FileName(params[0]));
            // A cached file skips the network entirely. Only params[0] is read, so any further
            // URLs are ignored.
            if (file.exists())
            {
                // from file
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                LogUtil.d("info", file.exists() + "fileName=" + params[0]);
            }
            else
            {
                URL url = new URL(params[0]);
                LogUtil.d("info", "From URL");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                // Both timeouts are in milliseconds: 40 s per read and 25 s to connect.
                conn.setReadTimeout(40000);
                conn.setConnectTimeout(25000);
                bis = new BufferedInputStream(conn.getInputStream());
                baos = new ByteArrayOutputStream();
                // The cache file is created only after getInputStream succeeds, so a failed
                // connect leaves no file behind.
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len = -1;
                // Each chunk of up to 1024 bytes goes to both outputs, so the cache file and the
                // in-memory copy hold identical bytes.
                while ((len = bis.read(buf)) != -1)
                {
                    // 将输入流信息写入baos
                    baos.write(buf, 0, len);
                    // 将输入流信息写入fos
                    fos.write(buf, 0, len);
                }
                // 构建Bitmap
                bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A non-null fos means the cache file already exists, so a read or write failure would
            // leave it partial.
            if (fos != null)
            {
                // Remove the incomplete cache file so a later load fetches the image again.
                new File(DownloadManager.SaveDirectory, Loader.makeMd5FileName(params[0])).delete();
            }
        }
        finally
        {
            // Each close failure is only logged, so the later closes and the disconnect still run.
            if (baos != null)
            {
                try
                {
                    baos.close();
                }
                catch (IOException e)
                {
                    LogUtil.e(e.getMessage());
                }
            }
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (Exception e)
                {
                    LogUtil.e(e.getMessage());
                }
            }
            if (conn != null)
            {
                conn.disconnect();
            }
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        // Null when the URL is malformed, I/O fails, or the bytes cannot be decoded.
        return bitmap;
    }

    /**
     * 绘制图片
     */
    @Override
    protected void onPostExecute(Bitmap result)
    {
        // A null result leaves whatever image the view already shows.
        if (result != null)
        {
            imgView.setImageBitmap(result);
        }
    }
}
