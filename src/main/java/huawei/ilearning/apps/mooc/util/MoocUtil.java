/*
 * Turns a course resource entity into an Intent and starts the screen that plays it, chosen by its
 * numeric resource type: 1 video, 2 web page, 3 exam, 4 document shown through the cases browser.
 * Any other type only shows a toast asking the user to finish on the PC. Both overloads copy the
 * same six common extras first. The five-argument form also flattens a node list into a chapter
 * playlist for the video player and keeps it in the static field listdata before launching.
 */
package huawei.ilearning.apps.mooc.util;

import android.content.Context;
import android.content.Intent;

import com.huawei.it.ilearning.android.util.PublicUtil;

import huawei.ilearning.apps.cases.CasesBrowserActivity;
import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;
import huawei.ilearning.apps.mooc.MoocExamActivity;
import huawei.ilearning.apps.mooc.VideoPlayActivity;
import huawei.ilearning.apps.mooc.WebPlayActivity;
import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.service.entity.Node;
import huawei.ilearning.apps.v2.course.entity.V2CourseChaptersEntity;

import java.util.ArrayList;
import java.util.List;

public class MoocUtil {

    public static final String SPLIT_CHAR = "xxlwx196759yy";

    /**
     * Holds the resource types added in the static block: 1, 2 and 4. Type 3 (exam) is dispatched
     * by playMoocCourseRes but is not in this list. The list is public and mutable, so any caller
     * can change its contents.
     */
    public static ArrayList<Integer> moocValidResType = new ArrayList<Integer>();
    /**
     * Playlist built by the most recent video launch through the five-argument playMoocCourseRes.
     * Each such call replaces it with a new list, and that same list object is put into the
     * Intent.
     */
    private static ArrayList<V2CourseChaptersEntity> listdata;
    static {
        // 视频
        moocValidResType.add(1);
        // 网页
        moocValidResType.add(2);
        // 案例或者文档
        moocValidResType.add(4);
    }

    /**
     * Launches the resource. For video it builds a playlist from data so the player can move
     * between sections, and data is read only in that branch.
     */
    public static void playMoocCourseRes(
            MoocResourseEntity moocResourseEntity, Context context, int targetType, List<Node> data, int selfPosition) {
        // Any exception is printed and a toast is shown, so nothing is launched. This covers a
        // null entity or data, and a non-numeric exam paper id.
        try {
            Intent intent = new Intent();
            Class<?> clz = null;
            // These six extras are set before the switch, so every target activity receives them
            // whatever the type.
            intent.putExtra("courseId", moocResourseEntity.courseId);
            intent.putExtra("practiceId", moocResourseEntity.practiceId);
            intent.putExtra("intent_extra_mooc_res_title", moocResourseEntity.il_resName);
            intent.putExtra("intent_extra_mooc_res_url", moocResourseEntity.il_resUrl);
            intent.putExtra("intent_extra_mooc_res_id", moocResourseEntity.il_resId);
            intent.putExtra("intent_extra_mooc_res_content", moocResourseEntity.il_resContent);

            switch (moocResourseEntity.il_resType) {
                case 1:
                    intent.putExtra("intent_extra_video_type", moocResourseEntity.videoType);
                    intent.putExtra("INTENT_EXTRA_IS_V2_FLAG", true);
                    int index = 0;
                    // A fresh list is made on each call, so the playlist from an earlier launch is
                    // dropped.
                    listdata = new ArrayList<V2CourseChaptersEntity>();
                    // Nodes that hold other data, such as chapter headers, are skipped, so
                    // positions in the playlist count resources only.
                    for(Node temp:data){
                      if(temp.getDate() instanceof MoocResourseEntity){
                       MoocResourseEntity baseVo=(MoocResourseEntity)temp.getDate();
                       V2CourseChaptersEntity itemdata=new V2CourseChaptersEntity();
                        itemdata.setCourseId(String.valueOf(baseVo.il_courseId));
                        itemdata.setSectionName(baseVo.il_resName);
                        itemdata.setSectionId(String.valueOf(baseVo.il_sectionId));
                        itemdata.setVideoValue(baseVo.il_resUrl);
                        itemdata.setResourceType(String.valueOf(baseVo.il_resType));
                        itemdata.setCover(baseVo.il_img);
                        itemdata.setResourceId(String.valueOf(baseVo.il_resId));
                        itemdata.setResourceTime(baseVo.il_times);
                        listdata.add(itemdata);
                       }
                    }

                    // Finds the clicked resource by comparing id strings, ignoring case. Example:
                    // data = [chapter node, resource id 5, resource id 7] with current id 7 gives
                    // listdata of two entries and index 1. If no id matches, index stays 0 and the
                    // player starts at the first entry.
                    for (int i = 0; i < listdata.size(); i++) {
                      if(listdata.get(i).getResourceId().equalsIgnoreCase(String.valueOf(moocResourseEntity.il_resId))) {
                        index = i;
                        break;
                      }
                    }
                    intent.putExtra("sectionId", String.valueOf(moocResourseEntity.il_sectionId));
                    intent.putExtra("selfPosition", index);
                    // The ArrayList goes through the putExtra(String, Serializable) overload.
                    intent.putExtra("list", listdata);
                    clz = VideoPlayActivity.class;
                    break;
                case 2:
                    clz = WebPlayActivity.class;
                    break;
                case 3:
                    // For exams the url field carries the paper id, which must parse as an int.
                    // The unit, class, section and course ids go in under their own exam extra
                    // names.
                    intent.putExtra("intent_paperId", Integer.parseInt(moocResourseEntity.il_resUrl));
                    intent.putExtra("intent_unitId", moocResourseEntity.il_resId);
                    intent.putExtra("intent_clazzId", moocResourseEntity.il_clazzId);
                    intent.putExtra("intent_sectionId", moocResourseEntity.il_sectionId);
                    intent.putExtra("intent_courseId", moocResourseEntity.il_courseId);
                    clz = MoocExamActivity.class;
                    break;
                case 4: // 不用mooc的文档播放类
                    clz = CasesBrowserActivity.class;
                    // The document is wrapped as a single-file case so the cases browser can open
                    // it. docId comes from the url field and docVersion from il_version.
                    CaseEntity caseEntity = new CaseEntity();
                    List<CaseFile> caseFiles = new ArrayList<CaseFile>();
                    CaseFile cFile = new CaseFile();
                    cFile.docId = moocResourseEntity.il_resUrl;
                    cFile.docVersion = moocResourseEntity.il_version;
                    cFile.officeName = moocResourseEntity.il_resName;
                    caseFiles.add(cFile);
                    caseEntity.caseFiles = caseFiles;
                    intent.putExtra("intent.casesentity", caseEntity);
                    // targetType is forwarded only for documents, and every other type ignores it.
                    intent.putExtra("intent.play.targetType", targetType);
                    break;

                // Unsupported types such as 0 or 5 stop here with the toast before any activity
                // starts. Unlike the catch block, this path does not check context for null.
                default:
                    PublicUtil.showToast(context, "请到PC端完成");
                    return;
            }
            // Every case that reaches this point has set clz, because the default branch returns.
            if (clz != null) {
                intent.setClass(context, clz);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context != null) {
                PublicUtil.showToast(context, "资源打开失败");
            }
        }
    }

    /**
     * Same dispatch without a playlist. A video gets only the video type extra, so the player
     * receives no list or position.
     */
    public static void playMoocCourseRes(
            MoocResourseEntity moocResourseEntity, Context context, int targetType) {
        try {
            Intent intent = new Intent();
            Class<?> clz = null;
            intent.putExtra("courseId", moocResourseEntity.courseId);
            intent.putExtra("practiceId", moocResourseEntity.practiceId);
            intent.putExtra("intent_extra_mooc_res_title", moocResourseEntity.il_resName);
            intent.putExtra("intent_extra_mooc_res_url", moocResourseEntity.il_resUrl);
            intent.putExtra("intent_extra_mooc_res_id", moocResourseEntity.il_resId);
            intent.putExtra("intent_extra_mooc_res_content", moocResourseEntity.il_resContent);
            switch (moocResourseEntity.il_resType) {
                case 1:
                    intent.putExtra("intent_extra_video_type", moocResourseEntity.videoType);

                    clz  = VideoPlayActivity.class;
                    break;
                case 2:
                    clz = WebPlayActivity.class;
                    break;
                case 3:
                    // A non-numeric url throws here and is caught below, so no exam screen opens.
                    intent.putExtra("intent_paperId", Integer.parseInt(moocResourseEntity.il_resUrl));
                    intent.putExtra("intent_unitId", moocResourseEntity.il_resId);
                    intent.putExtra("intent_clazzId", moocResourseEntity.il_clazzId);
                    intent.putExtra("intent_sectionId", moocResourseEntity.il_sectionId);
                    intent.putExtra("intent_courseId", moocResourseEntity.il_courseId);
                    clz = MoocExamActivity.class;
                    break;
                case 4: // 不用mooc的文档播放类
                    clz = CasesBrowserActivity.class;
                    CaseEntity caseEntity = new CaseEntity();
                    List<CaseFile> caseFiles = new ArrayList<CaseFile>();
                    CaseFile cFile = new CaseFile();
                    cFile.docId = moocResourseEntity.il_resUrl;
                    cFile.docVersion = moocResourseEntity.il_version;
                    cFile.officeName = moocResourseEntity.il_resName;
                    caseFiles.add(cFile);
                    caseEntity.caseFiles = caseFiles;
                    intent.putExtra("intent.casesentity", caseEntity);
                    intent.putExtra("intent.play.targetType", targetType);
                    break;
                default:
                    PublicUtil.showToast(context, "请到PC端完成");
                    return;
            }
            if (clz != null) {
                intent.setClass(context, clz);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context != null) {
                PublicUtil.showToast(context, "资源打开失败");
            }
        }
    }


}
