/*
 * Lets the user pick which child items of a course to download, keeps a running total of the
 * selected size, and queues the chosen items with DownloadManager. onCreate creates the log buffer
 * and calls init, which reads the course from the intent and, for MOOC entries, asks
 * MoocClassService for play URLs that the callback writes into the children. init also filters the
 * children and binds them to MyDownloadDetialAdapter. The select-all listener and the adapter's
 * onChange callback both update totalSize, using isPressAllCheckBox to keep one path from undoing
 * the other. The download button checks free SD space, builds a DownloadTask tree through digui,
 * reports history and, for MOOC entries, records pending status rows.
 */
package com.huawei.it.ilearning.android.activity.mylearning;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.adapter.MyDownloadDetialAdapter;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.DownloadList;
import com.huawei.it.ilearning.android.util.DownloadManager;
import com.huawei.it.ilearning.android.util.DownloadTask;
import com.huawei.it.ilearning.android.util.HistoryReportUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.apps.mooc.service.MoocClassService;
import huawei.ilearning.apps.mooc.service.entity.MoocStatusWaitToSend;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class DownloadDetialActivity extends BaseActivity implements View.OnClickListener,
        MyDownloadDetialAdapter.OnChangeCheckListener {

    private ListView              listView;
    private Button                btnDownload;
    private LinearLayout          llback;
    private CheckBox              ckSelectAll;
    private LinearLayout          ll_selectAll;
    private TextView              tvSelectTotal;
    private TextView              tvtitle;
    private MyDownloadDetialAdapter adapter;
    /**
     * The course passed in the intent under "course"; its child list is what the screen shows and
     * what download() builds tasks from.
     */
    private Course                target;
    /**
     * Root task wrapping the whole course; download() attaches the selected child tasks to it and
     * submits it to DownloadManager.
     */
    private DownloadTask          targetTask;
    /**
     * Running sum of the selected items' contentSize values, shown in MB and used by download()
     * for the free-space check.
     */
    private float                 totalSize;
    private List<Course>          childList;
    private StringBuilder         downloadLogStr   = null;
    /**
     * Set by onChange before it changes ckSelectAll programmatically, so the select-all listener
     * consumes the flag and skips its bulk update instead of re-marking every row.
     */
    private boolean               isPressAllCheckBox = false;
    private boolean               isFromMooc         = false;
    /**
     * The unfiltered child list the play-URL request was built from; the callback writes URLs into
     * these same Course objects.
     */
    private List<Course>          requestChildList;
    //皮肤
    private int color;//皮肤背景色
    private boolean isfromhr;//是否从HR进入
    private RelativeLayout message_rl_title; //头部布局
    private Button  download_detial_back;//返回
    private TextView download_detial_tv_title;//标题
    private LinearLayout download_detial_line_title;//标题下面的分割线
    private ImageView download_detial_line_title2;
    private Button download_detial_btn_download;//下载
    //皮肤结束

    private void init() {
        listView = (ListView) findViewById(R.id.download_detial_listView);
        btnDownload = (Button) findViewById(R.id.download_detial_btn_download);
        llback = (LinearLayout) findViewById(R.id.download_detial_back_linearlayout);
        ckSelectAll = (CheckBox) findViewById(R.id.download_detial_checkbox_all);
        ll_selectAll = (LinearLayout) findViewById(R.id.download_detial_select_ll);
        tvSelectTotal = (TextView) findViewById(R.id.download_detial_totalsize);
        tvtitle = (TextView) findViewById(R.id.download_detial_tv_title);

        //皮肤
        message_rl_title = (RelativeLayout) findViewById(R.id.message_rl_title);
        download_detial_back = (Button) findViewById(R.id.download_detial_back);//返回
        download_detial_tv_title = (TextView) findViewById(R.id.download_detial_tv_title);
        download_detial_line_title = (LinearLayout) findViewById(R.id.download_detial_line_title);
        download_detial_line_title2 = (ImageView) findViewById(R.id.download_detial_line_title2);
        download_detial_btn_download = (Button) findViewById(R.id.download_detial_btn_download);  //下载
        //皮肤结束

        target = (Course) getIntent().getSerializableExtra("course");
        // In MOOC mode the wait dialog stays up until the callback's onFinish dismisses it.
        isFromMooc = getIntent().getBooleanExtra("isFromMooc", false);
        if (isFromMooc){
            showWaitDialog();
            LogUtil.d("dialog="+show.toString());
            StringBuffer sb=new StringBuffer();
            requestChildList = target.getChildList();
            for (int i = 0; i < target.getChildList().size(); i++) {
                Course child = target.getChildList().get(i);
                // Only children with an attachment id are joined; a comma follows each one except
                // the child at the last list position.
                if(!EmptyHelper.isEmptyOrNull(child.getAttachmentId())){
                    sb.append(child.getAttachmentId());
                    if(i!=target.getChildList().size()-1){
                        sb.append(",");
                    }

                }
            }
            // The request is asynchronous. setVideoPath reads the child list the request was
            // built from.
            MoocClassService.getMoocVideoPlayUrl(this, 0, callbackHandler, sb.toString(),0);
        }
        //只保留taskType为0或-1、类别不是15/16、且不是(类别1且类型8)的子项
        if(target.getCategory()==2){
        	// The filtered list replaces the target's children, so childList and the adapter see
        	// only kept items, while requestChildList still holds the full original list.
        	List<Course> cList = target.getChildList();
        	List<Course> tempList = new ArrayList<Course>();
	        for (int i = 0; i < cList.size(); i++) {
	        	Course course = cList.get(i);
	        	if(course.getTaskType()==0||course.getTaskType()==-1){
	        		if(course.getCategory()!=15&&course.getCategory()!=16&&!(course.getCategory()==1&&course.getType()==8)){
	        			tempList.add(cList.get(i));
	        		}
	        	}
	        }
	        target.setChildList(tempList);
        }
        
        //特定课程使用固定的下载地址、大小和时长
        if(target.getCategory()==2&&target.getId()==6224&&target.getChildList().size()==19){
	        		// The three arrays are parallel and are read by child position, which is why
	        		// this branch requires exactly 19 children.
	        		String[] AttachmentIds={"HW_W_011827","HW_W_011828","HW_W_011829","HW_W_011830","HW_W_011831","HW_W_011833","HW_W_011834","HW_W_011835","HW_W_011838","HW_W_011843","HW_W_011849", "HW_W_011851", "HW_W_011856", "HW_W_011865", "HW_W_011873", "HW_W_011867", "HW_W_011857", "HW_W_011861","HW_W_011863"};
		        	float[] contentSizes=   {   41,    29,    32,    40,    15,    23,    15,    29,    57,    57,    34,    19,    59,    24,    22,    47,    26,    51,    23};
		        	String[] durations={   "10",   "7",   "7",  "10",   "4",   "6",   "4",   "7",   "14",  "14",   "8",   "5",   "14",  "7",   "5",   "14",   "6",   "12",   "5"};
		        	for (int i = 0; i < target.getChildList().size(); i++) {
		        		Course course=target.getChildList().get(i);
		        		course.setCategory(4);
			        	course.setDownloadUrl("http://video.example/video/public/ilearning/"+AttachmentIds[i]+".mp4");
			  			// Byte size is stored as the MB figure times 1024*1024, while contentSize
			  			// keeps the MB figure that totalSize later sums.
			  			course.setByteSize(""+contentSizes[i]*1024*1024+"");
			  			course.setContentSize(""+contentSizes[i]);
			  			course.setDuration(durations[i]);
					}
        }
        // The root task is marked as a non-file node because its work is the child DownloadList
        // that download() attaches.
        targetTask = new DownloadTask(getApplicationContext(), target);
        targetTask.setFile(false);
        // The target is logged first, so each report starts with the course itself, followed by
        // the nodes digui visits.
        downloadLogStr.append(target.getCategory() + "@@" + target.getId() + ",");

        childList = target.getChildList();
        adapter = new MyDownloadDetialAdapter(DownloadDetialActivity.this, childList);
        adapter.setOnChangeCheckListener(this);
        listView.setAdapter(adapter);

    }

    private void doClick() {
        btnDownload.setOnClickListener(this);
        llback.setOnClickListener(this);
        // CompoundButton fires this only when the checked state actually changes, so calling
        // setChecked with the current state does nothing here.
        ckSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
			public void onCheckedChanged(CompoundButton CompoundButton, boolean ischeck) {
                // A true flag means onChange caused this change for a single row, so the flag is
                // cleared and no rows are touched.
                if (isPressAllCheckBox) {
                    isPressAllCheckBox = false;
                } else {
                    for (int i = 0; i < target.getChildList().size(); i++) {
                        adapter.putStateMap(i, ischeck);
                    }
                    totalSize(ischeck);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * When checked, every adapter item is summed whatever its own state is; when unchecked, the
     * total is reset to zero.
     */
    private void totalSize(boolean ischeck) {
        if (ischeck) {
            totalSize = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                Course c = adapter.getItem(i);
                Float size = PublicUtil.parseFloat((c).getContentSize());//获得子项的文件大小
                totalSize += size;
            }

            // The "#.00" pattern drops the leading zero, so 0.5 formats as ".50", which setSizeTxt
            // turns into "0.50".
            DecimalFormat df = new DecimalFormat("#.00");
            String tt = df.format(totalSize);
            setSizeTxt(tt);
        } else {
            totalSize = 0;
            setSizeTxt("0.00");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_detial_main);
        downloadLogStr = new StringBuilder();
        // downloadLogStr must exist before init appends to it, and init must find the views before
        // initTopColor and doClick use them.
        init();
        //皮肤 取出theme颜色值
        color = SharedPreferencesUtil.getInt(this, "theme_color", getResources().getColor(R.color.hr_hr_categoryIconPageIndicator4));

        isfromhr = getIntent().getBooleanExtra("isfromhr", false);
        initTopColor();
        doClick();
        setTextLanguage(LanguageInfo.CURRENT_LANGUAGE_INDEX);
        // The starting label shows the sum of every item's size.
        totalSize(true);
    }

    //皮肤  头部颜色处理
    private void initTopColor() {
        // Only the HR entry path restyles the header; otherwise the layout's own colours stay.
        if (isfromhr) {
            message_rl_title.setBackgroundColor(color);
            download_detial_tv_title.setTextColor(getResources().getColor(R.color.white));
            download_detial_btn_download.setTextColor(getResources().getColor(R.color.white));
            download_detial_line_title2.setVisibility(View.GONE);
            download_detial_line_title.setVisibility(View.GONE);
            download_detial_back.setBackgroundResource(R.drawable.ico_nav_back);
        }
    }
    //皮肤  头部颜色处理结束

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.download_detial_back_linearlayout:
                finish();
                break;
            // The screen closes after a download attempt even when download() returned 0 because
            // of low space or an empty selection.
            case R.id.download_detial_btn_download:
                download();
                finish();
                break;
            default:
                break;
        }
    }

    //递归创建课程及其所有子节点的DownloadTask
    public DownloadTask digui(Course course) {
        // Recursively builds a task for the course: parents get a DownloadList of their children's
        // tasks, leaves are marked as files, and each visited node is logged.
        downloadLogStr.append(course.getCategory() + "@@" + course.getId() + ",");
        DownloadTask t = new DownloadTask(DownloadDetialActivity.this, course);
        if (course.hasChild()) {//非叶子节点
            t.setFile(false);
            DownloadList list = new DownloadList();
            LinkedList<DownloadTask> li = new LinkedList<DownloadTask>();
            for (Course c : course.getChildList()) {
                // Each child records its parent's category and id before its own subtree is built.
                c.setParentCategory(course.getCategory());
                c.setParentId(course.getId());
                DownloadTask tt = digui(c);
                li.add(tt);
            }
            list.setATasks(li);
            t.setDownloadList(list);
        } else {
            t.setFile(true);
        }
        return t;
    }

    private int download() {
        // The cast applies to totalSize before multiplying, so 12.7 MB becomes 12 * 1024 * 1100 =
        // 13,516,800 bytes, slightly more than 12 MiB as a margin.
        long ls = (long) totalSize * 1024 * 1100;
        Log.d("DownloadManager", "totalSize: " + ls + "byte");
        if (ls >= PublicUtil.getSdFreeSize()) {
            Log.d("DownloadManager", "PublicUtil.getSdFreeSize()=" + PublicUtil.getSdFreeSize());
            PublicUtil.squareToast(DownloadDetialActivity.this, LanguageInfo.l_sd_size_not[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
            return 0;
        }
        // Returns 0 without queuing anything when there is not enough free space, no children, or
        // nothing selected.
        if (childList == null || childList.size() == 0) {
            return 0;
        }
        LinkedList<DownloadTask> list = new LinkedList<DownloadTask>();
        SparseBooleanArray checkMap = adapter.getSBooleanArray();
        DownloadList l = null;
        l = new DownloadList();
        // Looks up the keys 0 to size-1 in the adapter's check map and builds a subtree for each
        // child marked true.
        for (int i = 0; i < checkMap.size(); i++) {
            if (checkMap.get(i) == true) {
                Course course = childList.get(i);
                course.setParentCategory(target.getCategory());
                course.setParentId(target.getId());
                DownloadTask task = digui(course);
                // Each top-level child task points back at the shared DownloadList that becomes
                // the root task's list.
                task.setParentManager(l);
                list.add(task);
            }
        }
        if (list.size() == 0) {
            return 0;
        }
        l.setATasks(list);
        targetTask.setDownloadList(l);
        // The root task is queued only when at least one child was selected, and the return value
        // is addTask's result.
        int i = DownloadManager.getInstance().addTask(targetTask);
        PublicUtil.squareToast(DownloadDetialActivity.this, getResources().getString(R.string.l_add_download), null, Toast.LENGTH_SHORT).show();

        // Drops the trailing comma left by the last appended entry before the history report.
        if (downloadLogStr.length() > 0) {
            downloadLogStr.deleteCharAt(downloadLogStr.length() - 1);
            android.util.Log.d("test", "downloadLogStr=" + downloadLogStr);
            HistoryReportUtil.addMultiHistory(DownloadDetialActivity.this, 3, downloadLogStr.toString());
        }
        // Only the top-level selected tasks are checked here; unfinished courses without an
        // existing row with the same courseId get one inserted.
        if(isFromMooc){
            DBUtil dbUtil=new DBUtil(this,MoocStatusWaitToSend.class);
            dbUtil.open(true);
            // The table is read once before the loop, so rows inserted in this loop are not seen
            // by later duplicate checks.
            List<MoocStatusWaitToSend> dbList = (List<MoocStatusWaitToSend>) dbUtil.queryAll();
            for (DownloadTask downloadTask : list) {
                Course course = downloadTask.getCourse();
                boolean isMoocFinished = course.isMoocFinished();
                if(!isMoocFinished){
                    boolean hasInsertDB=false;
                    for (int j = 0; j < dbList.size(); j++) {
                        if(dbList.get(j).courseId.equals(""+course.getId())){
                            hasInsertDB=true;
                            break;
                        }
                    }
                    if(!hasInsertDB){
                        //尚未记录的课程加入待发送状态表
                        MoocStatusWaitToSend entity = new MoocStatusWaitToSend();
                        entity.courseId=course.getId()+"";
                        entity.playUrl=course.getAttachmentId();
                        entity.classId=course.getClassId();
                        entity.resId=course.getResId();
                        dbUtil.insert(entity);
                    }
                }
            }
            dbUtil.close();
        }
        return i;
    }

    @Override
    protected void onLanguageChange(int extra) {
        setTextLanguage(extra);
    }

    private void setTextLanguage(int extra) {
        tvtitle.setText(LanguageInfo.l_download_choice[extra]);
        ckSelectAll.setText(LanguageInfo.l_select_all[extra]);
        btnDownload.setText(LanguageInfo.l_download[extra]);
    }

    @Override
    public void onChange(float size, boolean isCheck, boolean isNoCheckAll) {
        Log.d("check", "size: " + size + " " + "checked: " + isCheck);
        // The adapter's isNoCheckAll flag is stored first so any select-all listener call
        // triggered below sees it.
        isPressAllCheckBox = isNoCheckAll;

        if (isCheck) {
            // If the flag is false, setChecked(true) may fire the listener, which marks every row
            // and recomputes the total, so the size is not added here.
            if (!isPressAllCheckBox) {
                ckSelectAll.setChecked(isCheck);
            } else {
                totalSize += size;
            }
        } else {
            // Unchecking any row also clears select-all, and the row's size is subtracted, clamped
            // so the total never goes below zero.
            ckSelectAll.setChecked(isCheck);
            totalSize -= size;
            if (totalSize <= 0) {
                totalSize = 0;
            }
        }
        // Cleared again in case setChecked left the state unchanged and the listener never
        // consumed the flag.
        isPressAllCheckBox = false;

        Log.d("check", "totalSize: " + totalSize);

        DecimalFormat df = new DecimalFormat("#.00");
        String sizeTxt = df.format(totalSize);
        setSizeTxt(sizeTxt);
    }

    public void setSizeTxt(String txt) {
        // Adds the zero that DecimalFormat leaves out, then wraps the number with the localized
        // size label and "MB".
        if (txt.indexOf(".") == 0) {
            txt = "0" + txt;
        }
        txt = getResources().getString(R.string.l_size) + txt + "MB";
        Log.d("check", "txt: " + txt);
        tvSelectTotal.setText(txt);
    }
    /**
     * Handles the play-URL response requested in init; only the string form of onSuccess is used.
     */
    EntityCallbackHandlerExtra callbackHandler=new EntityCallbackHandlerExtra(){

        @Override
        public void onSuccess(int flag, ResultEntity re) {
        }

        @Override
        public void onSuccess(int flag, String s) {
            try {
                LogUtil.d("onSuccess-->"+s);
                // Any parse error is printed and leaves the children's download URLs unchanged.
                JSONObject jb=new JSONObject(s);
                String playUrl = jb.getString("playUrl");
                setVideoPath(flag, playUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //按顺序把播放地址分配给有attachmentId的子项
        private void setVideoPath(int flag,String s) {
            // Writes to the original child objects captured when the request was built, not to the
            // filtered list.
            List<Course> list = requestChildList;

            if(!EmptyHelper.isNotEmpty(s)){
                return;
            }

            // Splitting on the comma plus scheme removes the scheme from every piece after the
            // first, so the later branch adds it back.
            String[] split = s.split(",http://");
            if(split==null) {
                return;
            }
            int roomID=0;
            for (int i = 0; i < list.size(); i++) {
                if(EmptyHelper.isEmptyOrNull(list.get(i).getAttachmentId())){
                    roomID++;
                } else if(i-roomID==0){
                    list.get(i).setDownloadUrl(split[i-roomID]);
                } else {
                    list.get(i).setDownloadUrl("http://"+split[i-roomID]);
                }
            }
        }

        @Override
        public void onFinish(int flag) {
            // Dismisses the dialog that init showed, whether or not the response could be used.
            dismissWaitDialog();
        }

    };
}
