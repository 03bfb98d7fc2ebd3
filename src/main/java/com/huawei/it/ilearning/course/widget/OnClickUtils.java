/*
 * Opens the viewer for one chapter entry of a course, picking an implicit-intent action from the
 * entry's resourceType. setactity builds the intent, attaches the type-specific extras and the
 * shared course extras, reports an analytics event, starts the activity and then sends a schedule
 * request through V2CourseService. Static state is shared between calls: resourceType1 holds the
 * type opened by the previous call and decides whether the calling activity is finished when the
 * launch comes from the top-right control. Unknown types and invalid positions return before
 * anything is launched.
 */
package com.huawei.it.ilearning.course.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.it.ilearning.course.R;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;
import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;
import huawei.ilearning.apps.v2.course.service.V2CourseService;

import java.util.ArrayList;
import java.util.List;

public class OnClickUtils
{

    /**
     * Reused static field; each call to setactity replaces it with a new Intent before filling it.
     */
    private static Intent intent;
    public static boolean learnedFlag = false;
    /**
     * Type opened by the last call that reached the launch; it is null before the first such call.
     */
    private static String resourceType1;

    public static void setactity(Context mContext, ArrayList<V2CourseChaptersEntity> mList, int mCourseId,
            int mSelfPosition, boolean isFromRightTop)
    {
        // A null list or an out-of-range position ends the call quietly, with no launch, report or
        // state change.
        if (mList == null || mSelfPosition < 0 || mList.size() <= mSelfPosition)
        {
            return;
        }
        intent = new Intent();
        V2CourseChaptersEntity v2cc = mList.get(mSelfPosition);
        String resourceType = v2cc.resourceType;
        if ("video".equals(resourceType))
        {

            intent.setAction("com.huawei.it.ilearning.video.VideoPlayActivityV2");
            intent.putExtra("url", v2cc.videoValue);
            intent.putExtra("sectionId", v2cc.sectionId);
            intent.putExtra("intent_extra_mooc_res_title", v2cc.sectionName);
            OperatingReportUtil.onEvent(mContext, "iLearning_new_course_video_click");

        }
        else if ("doc".equals(resourceType))
        {

            intent.setAction("com.huawei.it.ilearning.course.V2CasesBrowserActivity");
            List<CaseFile> caseFiles = new ArrayList<CaseFile>();
            CaseFile cf = new CaseFile();
            cf.docId = v2cc.documentValue;
            caseFiles.add(cf);
            CaseEntity centity = new CaseEntity();
            centity.caseFiles = caseFiles;
            intent.putExtra("intent.casesentity", centity);
            intent.putExtra("title", v2cc.sectionName);
            intent.putExtra("documentUrl", v2cc.documentUrl);
            intent.putExtra("INTENT_EXTRA_IS_V2_FLAG", true);
            OperatingReportUtil.onEvent(mContext, "iLearning_new_course_word_click");
        }
        else if ("text".equals(resourceType))
        {
            intent.setAction("com.huawei.it.ilearning.course.WebV2Activity");
            intent.putExtra("intent_extra_mooc_res_title", v2cc.sectionName);
            intent.putExtra("intent_extra_mooc_res_content", v2cc.textValue);
            OperatingReportUtil.onEvent(mContext, "iLearning_new_course_pic_and_word_click");
        }
        else if ("multi-pic".equals(resourceType))
        {
            String picValue = v2cc.pictureValue;
            // An entry with no picture ids shows a toast and returns before launch, so
            // resourceType1 is not updated.
            if (TextUtils.isEmpty(picValue))
            {
                LogTools.d("\u56fe\u7247\u5730\u5740\u83b7\u53d6\u5931\u8d25");
                Toast.makeText(mContext, R.string.app_pic_url_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Each comma-separated id becomes a full download URL: "12,34" gives two URLs ending
            // in courseImageId=12 and courseImageId=34.
            String[] pics = v2cc.pictureValue.split(",");

            for (int i = 0; i < pics.length; i++)
            {
                pics[i] = Url.V2_SERVER_URL + "method=getStream&u/downloadFile?courseImageId=" + pics[i];
            }
            intent.setAction("com.huawei.it.ilearning.imageplay.V2PicplayActivity");
            intent.putExtra("title", v2cc.sectionName);
            intent.putExtra("picUrls", pics);
            OperatingReportUtil.onEvent(mContext, "iLearning_new_course_pic_click");

        }
        else if ("test".equals(resourceType))
        {
            intent.putExtra("paperId", v2cc.testValue);
            intent.putExtra("sectionName", v2cc.sectionName);
            intent.setAction("com.huawei.it.ilearning.course.NewPractiseActivity");
            OperatingReportUtil.onEvent(mContext, "iLearning_new_course_test_click");
        }
        else if ("zip".equals(resourceType))
        {
            intent.setAction("com.huawei.it.ilearning.course.WebV2Activity");
            intent.putExtra("intent_extra_mooc_res_title", v2cc.sectionName);
            intent.putExtra("intent_extra_mooc_res_url", v2cc.zipValue);
            OperatingReportUtil.onEvent(mContext, "iLearning_new_course_pic_and_word_click");
        }
        else
        {
            // Unrecognized types return here, so no activity starts and resourceType1 keeps its
            // earlier value.
            return;
        }
        intent.putExtra("INTENT_EXTRA_IS_V2_FLAG", true);
        // setFlags replaces any flags set earlier, and addFlags then adds to that single flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("courseId", mCourseId);
        // The whole list and the position go with every launch, whatever the resource type.
        intent.putExtra("list", mList);
        intent.putExtra("selfPosition", mSelfPosition);
        mContext.startActivity(intent);

        String sectionId = v2cc.sectionId;
        // Runs after startActivity; its reply is handled by the empty callback below, so the
        // outcome does not affect navigation.
        setProgress(mContext, mCourseId, sectionId);

        if (isFromRightTop)
        {
            // The cast requires mContext to be an Activity whenever isFromRightTop is true.
            Activity nowactivity = (Activity) mContext;
            // The current screen is finished only when the type changes. Example: the previous
            // type was "video" and this one is "doc", so it is finished. If the previous type was
            // also "doc", it stays. On the first call resourceType1 is null, so it is finished.
            if (!resourceType.equals(resourceType1))
            {
                // "text" and "zip" both open WebV2Activity, so the current one is kept
                if (("zip".equalsIgnoreCase(resourceType) && "text".equalsIgnoreCase(resourceType1))
                        || ("zip".equalsIgnoreCase(resourceType1) && "text".equalsIgnoreCase(resourceType)))
                {
                    LogTools.w("OnClickUtils", "want to jump activity is WebV2Activity,");
                }
                else
                {
                    nowactivity.finish();
                }
            }
        }
        // Recorded whether or not isFromRightTop was set, so the next top-right launch compares
        // against this type.
        resourceType1 = resourceType;
    }

    private static void setProgress(Context mContext, int mCourseId, String sectionId)
    {
        V2CourseService.getCourseSchedule(mContext, 2,
                callback, mCourseId, sectionId, sectionId, 2, 1);
    }

    /**
     * Both handlers are empty, so the schedule request is sent without any reaction to its success
     * or failure.
     */
    private static EntityCallbackHandlerExtra callback = new EntityCallbackHandlerExtra()
    {

        @Override
        public void onSuccess(int requestCode, ResultEntity resultEntity)
        {
        }

        @Override
        public void onFinish(int requestCode)
        {
        }
    };

    /**
     * Asks ActivityManager for the single front task and returns its top activity's component name
     * as a string.
     */
    private static String topActivityName(Context mContext)
    {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String topActivityName2 = runningTaskInfos.get(0).topActivity.toString();
        return topActivityName2;
    }

}
