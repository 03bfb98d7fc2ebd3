/*
 * Downloads one course attachment into a local cache file over HTTP and resumes from the cached
 * file's length. The constructor names the cache file from the course ids and opens it through
 * SaveItemFile, which sets the resume offset. run() sends a Range request, appends the body, and
 * posts progress, completion or failure codes to mHandler, which updates state and calls the
 * listener and the parent DownloadList. State is volatile, so pause(), stop() or delete() on
 * another thread end the read loop. The writeRecord, updateSuccessRecord, deleteRecord and
 * queryCourseByAll methods keep the task's DownloadInfoBiz database row in step.
 */
package com.huawei.it.ilearning.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.DownloadRecord;
import com.huawei.it.ilearning.android.db.DownloadInfoBiz;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Enhanced download process, can record breakpoint information, the next time
 * to start a download continue to download from the breakpoint.
 * 
 * A download task, supports breakpoint download via MD5 mapping local cache
 * file name.
 * 
 */
public class DownloadTask implements Runnable
{

    /**
     * Message code posted by run() and handled by mHandler to report progress; the message obj is
     * the byte offset as a Long.
     */
    public static final int PROGRESS = 0x12;

    /**
     * Source of the ids, byte size, category and attachment used for the file name, URL and
     * database record; equals and hashCode depend only on it.
     */
    private Course course;

    private String urlStr = "";

    /**
     * MD5 of "id_attachmentId_paperId"; for course 12, attachment "abc" and paper 3 it hashes
     * "12_abc_3". Used as the cache file name and as the record's local path and name.
     */
    private String fileName;

    /**
     * Bytes already in the cache file; SaveItemFile sets it from the file length, run() adds each
     * chunk written and sends it in the Range header.
     */
    private long offset;

    /**
     * Whole-number percentage from 0 to 100 derived from offset and getSize().
     */
    private long percent;
    
    public boolean support = true;

    /**
     * Message codes are private to this class except PROGRESS and OnConnected.
     */
    private static final int DONE = 0x13;

    private static final int BREAK = 0x999;
    
    private static final int UnSupportBk = 0x14;

    protected static final int OnConnected = 0x16;

    public enum State
    {
        AVALIABLE, STOP, DONE, FAILED
    }

    /**
     * Volatile because run() reads it on the download thread while pause(), stop(), delete() and
     * the handler write it on other threads.
     */
    private volatile State state;

    // key point information for continue to download task
    public final class SaveItemFile
    {
        /**
         * Inner class that opens the cache file for appending and writes the outer offset and
         * percent fields, so creating it decides where the next download resumes.
         */
        private File file = null;

        public SaveItemFile(String name) throws IOException
        {
            // search the download file
            file = new File(name);
            if (!file.exists())
            {
                file.createNewFile();
            }
            item = new RandomAccessFile(file, "rw");
            // A partial file of 3145728 bytes for a 12582912-byte course gives offset 3145728 and
            // percent 25, and the next request asks for "bytes=3145728-".
            offset = item.length();
            if (offset < 0)
                offset = 0;
            percent = offset * 100 / getSize();
            // move cursor to offset position
            item.seek(offset);
            LogTools.d("DownloadManager", "name:" + name + " . offset : "
                + offset);
        }

        private RandomAccessFile item;

        /**
         * Writes at the current file position, which run() keeps in step with offset.
         */
        public void write(byte[] buf, int start, int length) throws IOException
        {
            item.write(buf, start, length);
        }

        public void close()
        {
            if (item != null)
            {
                try
                {
                    item.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private SaveItemFile itemFile;
    private OnDownloadListener listener;

    public Context mContext;
    private boolean isFile;

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that builds the
     * task, and listener calls happen on that thread rather than the download thread.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case OnConnected:
                {
                    Log.d("DownloadManager", "one task has connected");
                    if (listener != null)
                    {
                        listener.onConnected();
                    }
                    break;
                }

                case PROGRESS:
                    try
                    {
                        final long off = (Long) (msg.obj);
                        final long s = getSize();
                        percent = off * 100 / s;

                        if (listener != null)
                        {
                            // Capped at 99 so the listener sees 100 only after DONE, once the file
                            // has been moved; for 5000000 of 10000000 bytes it reports 50.
                            if (percent >= 100)
                                percent = 99;
                            listener.onProgress(percent);
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    break;

                case DONE:
                    Log.d("DownloadManager", "download has complete!");
                    state = State.DONE;
                    percent = 100;
                    // Requires setParentManager to have been called first, because parentList is
                    // dereferenced without a null check.
                    getParenDownloadList().complete(DownloadTask.this);
                    updateSuccessRecord();
                    if (itemFile != null)
                    {
                        itemFile.close();
                    }

                    if (listener != null)
                    {
                        listener.onComplete(null);
                    }
                    break;

                case BREAK:
                    Log.e("DownloadManager", "download has fail!");
                    // arg1 holds the HTTP status from run(); an IOException posts BREAK without
                    // setting it, so the code shows as 0.
                    LogTools.e("错误编码"+ (msg.arg1 == 404 ? "404,下载路径失效":msg.arg1));
                    if (listener != null)
                    {
                        // The localized failure text is taken from LanguageInfo's table at the
                        // current language index and added after the error code.
                        String lan= LanguageInfo.l_download_fail[LanguageInfo.CURRENT_LANGUAGE_INDEX];
                        listener.onBreak("错误编码:"
                                + (msg.arg1 == 404 ? "404,下载路径失效":msg.arg1)+"  "+lan);
                    }
                    break;
                    
                case UnSupportBk:
                    if(listener != null){
                        listener.onUnSupportBk();
                    }
                    break;
            }
        }
    };

    /**
     * Marks the task DONE when DownloadManager reports the file already present, otherwise
     * AVALIABLE.
     */
    public DownloadTask(Context c, Course course)
    {
        this.mContext = c;
        this.course = course;
        this.fileName = com.huawei.base.utils.PublicUtil.md5(course.getId() + "_"
            + course.getAttachmentId() + "_" + course.getPaperId());
        if (DownloadManager.checkDownloadedInSd(this))
        {
            state = State.DONE;
        }
        else
        {
            state = State.AVALIABLE;
        }

        // 仅叶子节点才下载
        if (!course.hasChild()&& state == State.AVALIABLE)
        {
            // Only a course with no children whose state is AVALIABLE gets a cache file; in every
            // other case itemFile stays null and run() returns at once.
            setItemFile();
        }
        if (course.getCategory() == 4)
        {
            // For category 4 the attachment id is used as the full URL; any other category puts
            // DownloadManager.URL_HEAD in front of it.
            this.urlStr = course.getAttachmentId();
        }
        else
        {
            this.urlStr = DownloadManager.URL_HEAD + course.getAttachmentId();
        }
        LogTools.d("DownloadManager", "download str : " + urlStr);

    }

    /**
     * Same as the other constructor but takes the state from the caller instead of checking
     * storage, so a cache file is opened only when the given state is AVALIABLE.
     */
    public DownloadTask(Context c, Course course, State state)
    {
        this.mContext = c;
        this.course = course;
        this.state = state;
        this.fileName = com.huawei.base.utils.PublicUtil.md5(course.getId() + "_"
            + course.getAttachmentId() + "_" + course.getPaperId());

        if (!course.hasChild()&& state == State.AVALIABLE)
        {
            setItemFile();
        }

        if (course.getCategory() == 4)
        {
            this.urlStr = course.getAttachmentId();
        }
        else
        {
            this.urlStr = DownloadManager.URL_HEAD + course.getAttachmentId();
        }
        LogTools.d("DownloadManager", "has state download str : " + urlStr);

    }

    public void setItemFile()
    {// 打开缓存目录中的本地文件

        // The cache path is DownloadManager.CACHE with fileName appended directly, so CACHE is
        // expected to end with a separator.
        String itemStr = DownloadManager.CACHE + fileName;

        mkCacheDir();

        try
        {

            LogTools.d("DownloadManager", "itemStr: " + itemStr);
            // If opening fails, itemFile stays null, offset keeps its old value, and run() later
            // skips the download.
            itemFile = new SaveItemFile(itemStr);
        }
        catch (IOException e)
        {
            LogTools.e("DownloadManager", "fileName: " + fileName);
            e.printStackTrace();
        }
        return;
    }

    private synchronized void mkCacheDir()
    {// 缓存目录

        // When CACHE is empty the directory is not created and only an error is logged.
        if (EmptyHelper.isEmpty(DownloadManager.CACHE))
        {
            LogTools.e("DOWNLOADTASK", "DownloadManage.Cache not init .");
        }
        else
        {
            File file = new File(DownloadManager.CACHE);
            if (!file.exists())
            {
                file.mkdirs();
            }
        }
    }

    public void run()
    {
        // An empty attachment id, the literal text "null" or a missing cache file skips the
        // download, but performTask() is still called so the manager is not left waiting on this
        // task.
        if (TextUtils.isEmpty(course.getAttachmentId()) || course.getAttachmentId().equals("null") || itemFile == null){
            DownloadManager.getInstance().performTask();
            return;
        }
        
        if (urlStr == null)
        {
            DownloadManager.getInstance().performTask();
            return;
        }

        InputStream in = null;
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(urlStr);
            Log.d("DownloadManager", " urlStr: " + urlStr);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(1 * 60 * 1000);
            conn.setReadTimeout(1 * 60 * 1000);
            // Asks for everything from the current offset onward; offset 2048 gives "bytes=2048-".
            String range = "bytes=" + offset + "-";
            conn.setRequestProperty("Range", range);
            int responseCode = conn.getResponseCode();
            
            //去除302 重定向下载 
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ) {
                // A temporary redirect ends the task without a handler message; the finally block
                // still calls performTask() and closes the connection.
                return;
            }

            if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK)
            {
                Log.d("DownloadManager", new StringBuilder(" responseCode: ").append(responseCode).toString());
                Log.d("DownloadManager", "total bytes: "
                    + course.getByteSize());
                Log.d("DownloadManager", "offset=" + offset);
                if (responseCode == HttpURLConnection.HTTP_OK && offset > 0)
                {
                    // A 200 reply to a non-zero Range means the server is sending the whole file,
                    // so the partial data is cleared and writing starts again at byte 0.
                    itemFile.item.setLength(0);
                    itemFile.item.seek(0);
                    offset = 0;
                }
                in = conn.getInputStream();
                if (in != null)
                {
                    mHandler.sendEmptyMessage(OnConnected);
                }

                // 增加缓存
                int bufferLen = 12 * 1024;
                int interval = 50;
                try
                {
                    // Bigger files get bigger buffers and fewer progress messages; a 70 MB course
                    // uses 50 KB reads and reports every 70 reads. Files of 5 MB or less keep 12
                    // KB and 50 reads.
                    long size = getSize();
                    // 文件越大，缓存越大，进度更新间隔越长
                    if (size > 120 * 1024 * 1024)
                    {
                        bufferLen = 80 * 1024;
                        interval = 80;
                    }
                    else if (size > 60 * 1024 * 1024)
                    {
                        bufferLen = 50 * 1024;
                        interval = 70;
                    }
                    else if (size > 30 * 1024 * 1024)
                    {
                        bufferLen = 30 * 1024;
                        interval = 60;
                    }
                    else if (size > 10 * 1024 * 1024)
                    {// 十兆
                        bufferLen = 20 * 1024;
                        interval = 55;
                    }
                    else if (size > 5 * 1024 * 1024)
                    {// 5M
                        bufferLen = 15 * 1024;
                        interval = 50;
                    }
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }

                byte[] buf = new byte[bufferLen];

                int len = 0;
                int index = 0;
                while ((len = in.read(buf)) != -1)
                {
                    // State is checked after each read and before the write, so after a stop the
                    // chunk just read is dropped and the file keeps only what was written.
                    if (state != State.AVALIABLE)
                        break;

                    itemFile.write(buf, 0, len);
                    offset += len;
                    index++;
                    // Progress is posted once per interval reads instead of every read, which
                    // limits how many messages go to the handler thread.
                    if (index >= interval)
                    {
                        index = 0;
                        Message msg = mHandler.obtainMessage();
                        msg.what = PROGRESS;
                        msg.obj = offset;
                        mHandler.sendMessage(msg);
                    }
                }

                // Finishing needs both a still-active state and a full stream; a loop left by a
                // state change sends no message, leaving the partial file for a later resume.
                if (state == State.AVALIABLE && len == -1)
                {
                    if (itemFile.file != null)
                    {
                        // DONE is sent only when copyAndCutFile returns a non-null result; a null
                        // result is reported as BREAK.
                        mHandler.sendEmptyMessage(DownloadManager.copyAndCutFile(itemFile.file) != null ? DONE : BREAK);
                    }
                    else
                    {
                        LogTools.e("DownloadManager",
                            " file ready delete itemFile.f == null"
                                + itemFile.toString());
                        mHandler.sendEmptyMessage(BREAK);
                    }
                }
            }else if (responseCode == 416) {// 已经下载完毕
                
                // A 416 reply is treated as already complete only when offset has reached the
                // course's byte size; otherwise it is reported as BREAK with code 416.
                Log.i("DownloadManager", "file download finish refresh status");
                try {
                    double totalSize = Double.parseDouble(course.getByteSize());
                    if (offset >= totalSize && state == State.AVALIABLE) {
                        if (itemFile.file != null) {
                            String encryptFilePath = DownloadManager.DIRECTORY + itemFile.file.getName();
                            // An existing entry at DownloadManager.DIRECTORY with the same name is
                            // deleted through MDMHelper before the cache file is copied again.
                            boolean isExist = MDMHelper.getInstance().exist(encryptFilePath);
                            if (isExist) {
                                boolean isDeleteEncrypFile = MDMHelper.getInstance().delete(encryptFilePath);
                                LogTools.d("DownloadManager",itemFile.file.getName()+" encrypt file delete flag "+isDeleteEncrypFile);
                            }else {
                                LogTools.e("DownloadManager",itemFile.file.getName()+" encrypt file not found ");
                            }
                            mHandler.sendEmptyMessage(DownloadManager.copyAndCutFile(itemFile.file) != null ? DONE : BREAK);
                            // Returning here skips the BREAK below, while the finally block still
                            // runs.
                            return;
                        } else {
                            LogTools.e("DownloadManager", " file ready delete itemFile.f == null" + itemFile.toString());
                            mHandler.sendEmptyMessage(BREAK);
                        }
                    }
                } catch (NumberFormatException e) {
                    LogTools.e("DownloadManager", "get course total size error e " + e.toString());
                }
                
                //point out the server no support breakpoint download
                Message msg = mHandler.obtainMessage(BREAK);
                msg.arg1 = responseCode;
                mHandler.sendMessage(msg);
                LogTools.i("DownloadManager", "not support breakPointDownLoad responseCode:"+responseCode);
            }
            else
            {
              //point out the server no support breakpoint download
                Message msg = mHandler.obtainMessage(BREAK);
                // Any status other than 200, 206, 302 or 416 ends the download with that code as
                // BREAK.
                msg.arg1 = responseCode;
                mHandler.sendMessage(msg);
                LogTools.i("DownloadManager", "not support breakPointDownLoad responseCode:"+responseCode);
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
            mHandler.sendEmptyMessage(BREAK);
        }
        finally
        {
            // Runs on every path that gets past the early checks, including the 302 and 416
            // returns and IOException, so the manager can go on with its queue.
            DownloadManager.getInstance().performTask();
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    public long getOffset()
    {
        return offset;
    }

    public void setOffset(long offset)
    {
        this.offset = offset;
    }

    public State getState()
    {
        return state;
    }

    public void setState(State state)
    {
        this.state = state;
    }

    /**
     * Parses the course byte size as a double and truncates it; "1048576.0" gives 1048576, while
     * an unparsable, zero or negative value gives 1 so percentage division never divides by zero.
     */
    private long getSize()
    {
        long size = 1;
        try
        {
            String str = course.getByteSize();
            double dbyte = 0;
            dbyte = Double.valueOf(str);
            size =(long) dbyte;
            if (size <= 0)
            {
                size = 1;
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            // 因为无法获取size，这里捕获
        }
        return size;
    }

    public long getPer()
    {
        return percent;
    }

    public void setPer(long per)
    {
        this.percent = per;
    }

    /**
     * Unlike stop() and delete(), also tells the parent list to pause this task; the read loop
     * ends at its next state check.
     */
    public void pause()
    {
        this.state = State.STOP;
        getParenDownloadList().pause(this);
    }

    public void delete()
    {
        this.state = State.STOP;
    }

    /**
     * Sets the task active and asks the parent list to restart it; resumeBreak below does the same
     * through resumeFromBreak.
     */
    public void restart()
    {
        this.state = State.AVALIABLE;
        getParenDownloadList().reStart(this);
    }

    public void resumeBreak()
    {
        this.state = State.AVALIABLE;
        getParenDownloadList().resumeFromBreak(this);
    }

    public void start()
    {
        this.state = State.AVALIABLE;
    }

    /**
     * childrenList holds this task's child tasks and parentList is the list that owns it; the
     * getter and setter names don't line up with the field names.
     */
    private DownloadList childrenList = null;

    private DownloadList parentList = null;

    public DownloadList getDownloadList()
    {
        return childrenList;
    }

    public void setDownloadList(DownloadList dlist)
    {
        childrenList = dlist;
    }

    public void setParentManager(DownloadList list)
    {
        this.parentList = list;
    }

    public DownloadList getParenDownloadList()
    {
        return parentList;
    }

    public Course getCourse()
    {
        return course;
    }

    public void setCourse(Course course)
    {
        this.course = course;
    }

    public String getUrlStr()
    {
        return urlStr;
    }

    public void setUrlStr(String urlStr)
    {
        this.urlStr = urlStr;
    }

    /**
     * True only when a child list is set and holds at least one task.
     */
    public boolean hasChildTask()
    {
        return (childrenList != null && !childrenList.getAllTask().isEmpty());
    }

    public void setOnDownloadListener(OnDownloadListener lsnr)
    {

        Log.d("DownloadManager", "add one listener");
        this.listener = lsnr;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void stop()
    {
        this.state = State.STOP;
    }

    public boolean isFile()
    {
        return isFile;
    }

    public void setFile(boolean isFile)
    {
        this.isFile = isFile;
    }

    /**
     * Maps state to a stored code: DONE is "3", AVALIABLE "1", STOP "2", and FAILED or null falls
     * back to "-1". The progress column stores the byte offset, not the percentage.
     */
    public void writeRecord(String attachid, String isattach)
    {
        DownloadRecord record = new DownloadRecord();
        // -1未开始，1进行中，3下载完成，2已暂停
        String status = "-1";
        if (state == State.DONE)
        {
            status = "3";
        }
        else if (state == State.AVALIABLE)
        {
            status = "1";
        }
        else if (state == State.STOP)
        {
            status = "2";
        }
        Log.d("RECORD", "status:" + status);
        record.setDown_state(status);
        // 真正的课程id
        record.setCourseid(String.valueOf(course.getId()));
        record.setSysVideoId(course.getVideoId());
        record.setTitle(course.getTitle());
        record.setDesc(course.getDescription());
        record.setTypeindex(String.valueOf(course.getType()));
        record.setSizemb(course.getContentSize());
        record.setRootid(String.valueOf(course.getN_section()));// 顺序ID
        record.setSecondid(String.valueOf(course.getSecondId()));
        record.setLocalPath(fileName);
        record.setLocalName(fileName);
        record.setIcon(course.getImageUrl());
        record.setDuration(course.getDuration());
        record.setBytesize(course.getByteSize());
        record.setAttachementurl(course.getAttachmentId());
        record.setAttachid(attachid);
        record.setIsattach(isattach);
        record.setCategory(String.valueOf(course.getCategory()));
        record.setDown_progress(String.valueOf(offset));
        Log.d("db", "write record=" + record);
        DownloadInfoBiz bizc = new DownloadInfoBiz(mContext);
        bizc.addRecord(record);
    }

    public void updateSuccessRecord()
    {
        DownloadInfoBiz bizc = new DownloadInfoBiz(mContext);
        // Updates by course id only, so every row with that id is marked as done.
        bizc.updateStateSuccessedByCourseId(String.valueOf(course.getId()));
    }

    public void deleteRecord()
    {
        DownloadInfoBiz bizc = new DownloadInfoBiz(mContext);
        long parentId = course.getParentId();
        int attachmenttype = course.getParentCategory();
        String type = String.valueOf(attachmenttype);
        // Parent category -1, 2, 3 and 4 become named type strings; any other value is passed as
        // its decimal string.
        if (attachmenttype == -1)
        {
            type = "NONE";
        }
        else if (attachmenttype == 2)
        {
            type = "TOPIC";
        }
        else if (attachmenttype == 3)
        {
            type = "VIDEO";
        }
        else if (attachmenttype == 4)
        {
            type = "VIDEOCHILD";
        }

        long start = System.currentTimeMillis();
        int deletecount = bizc.delete(String.valueOf(course.getId()), type,
            String.valueOf(parentId));
        long end = System.currentTimeMillis();
        Log.d("db", deletecount + " delete Time=" + (end - start));
    }

    /**
     * True when the database has at least one row matching course id, parent type and parent id;
     * here category 4 has no named mapping and is passed as "4".
     */
    public boolean queryCourseByAll()
    {
        boolean flag = false;
        DownloadInfoBiz bizc = new DownloadInfoBiz(mContext);
        long parentId = course.getParentId();
        int attachmenttype = course.getParentCategory();
        String type = String.valueOf(attachmenttype);
        if (attachmenttype == -1)
        {
            type = "NONE";
        }
        else if (attachmenttype == 2)
        {
            type = "TOPIC";
        }
        else if (attachmenttype == 3)
        {
            type = "VIDEO";
        }
        int count = bizc.getEqualsCourse(String.valueOf(course.getId()), type,
            String.valueOf(parentId));
        if (count > 0)
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Hashes only the course, giving 31 for a null course, to agree with equals.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((course == null) ? 0 : course.hashCode());
        return result;
    }

    /**
     * Two tasks are equal when their courses are equal by Course.equals, whatever their state,
     * offset or URL.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        DownloadTask other = (DownloadTask)obj;
        if (course == null)
        {
            if (other.course != null)
            {
                return false;
            }
        }
        else if (!course.equals(other.course))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "DownloadTask [offset=" + offset + " course=" + course
            + ", urlStr=" + urlStr + ", fileName=" + fileName + ", state="
            + state + "]";
    }

}
