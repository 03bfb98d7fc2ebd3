/*
 * A Cordova plugin that turns a JSON request from the web page into a native screen launch.
 * execute reads the first argument, maps it onto ParamBean with Gson, and uses the moocType code
 * to pick an action string and the intent extras. It answers the callback and then starts the
 * activity through the Context captured in initialize. So initialize must run before any execute
 * call. resultJson and mintent are fields that each call overwrites.
 */
package com.huawei.plugin.play;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.cases.entity.CaseEntity;
import huawei.ilearning.apps.cases.entity.CaseFile;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class Player extends CordovaPlugin {


    private static final String TAG = "Player";
    /**
     * Set from the web view in initialize and used by execute to start activities, so it stays
     * null until initialize has run.
     */
    private Context mcontext;

    /**
     * Rebuilt on each execute call that carries a type code, so the previous call's extras never
     * leak into the next launch.
     */
    private Intent mintent;

    /* 课程ID，练习ID */
    public static final String INTENT_COURSEID = "intent_courseId";
    public static final String INTENT_CLAZZID = "intent_clazzId";
    public static final String INTENT_PAPERID = "intent_paperId";
    public static final String INTENT_UNITID = "intent_unitId";
    public static final String INTENT_SECTIONID = "intent_sectionId";

    /**
     * The switch in execute matches moocType against these string codes; any other value leaves
     * the action empty and the page receives an error.
     */
    public static final String MOOC_TOC_VIDEO = "1";
    public static final String MOOC_TOC_PIC = "2";
    public static final String MOOC_SMALL_TEST = "3";
    public static final String MOOC_TOC_DOC = "4";

    /**
     * Replaced by the first argument on each call.
     */
    private JSONObject resultJson;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mcontext = webView.getContext();
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {

        try {

            if (args != null) {
                // Throws JSONException when the first argument is missing or not an object; the
                // catch below then reports the exception message through the callback.
                resultJson = args.getJSONObject(0);
                if (TextUtils.isEmpty(resultJson.toString())) {
                    return false;
                }
                // Gson maps JSON fields onto the bean by name, and fields absent from the JSON
                // keep their default values.
                ParamBean mParamBean = new Gson().fromJson(resultJson.toString(), ParamBean.class);
                String mMoocTypeType = mParamBean.getMoocType();

                if (!TextUtils.isEmpty(mMoocTypeType)) {

                    mintent = new Intent();
                    String maction = "";
                    // Set for every type; the video branch writes the same extra again.
                    mintent.putExtra("intent_extra_mooc_res_title", mParamBean.getResName());
                    switch (mMoocTypeType) {
                        case MOOC_TOC_VIDEO:
                            maction = "huawei.ilearning.apps.mooc.VideoPlayActivity";
                            // A non-empty dedicated video URL gives video type 1 with that URL;
                            // otherwise the type is 0 and the generic resource URL is sent
                            // instead.
                            if (EmptyHelper.isNotEmptyOrNotNull(mParamBean.getVideoUrl())) {
                                mintent.putExtra("intent_extra_video_type", 1);
                                mintent.putExtra("intent_extra_mooc_res_url", mParamBean.getVideoUrl());
                            } else {
                                mintent.putExtra("intent_extra_video_type", 0);
                                mintent.putExtra("intent_extra_mooc_res_url", mParamBean.getResUrl());
                            }

                            mintent.putExtra("intent_extra_mooc_res_title", mParamBean.getResName());
                            break;
                        case MOOC_TOC_PIC:
                            maction = "huawei.ilearning.apps.mooc.WebPlayActivity";
                            mintent.putExtra("intent_extra_mooc_res_content", mParamBean.getResContent());
                            break;
                        case MOOC_TOC_DOC:
                            maction = "huawei.ilearning.apps.cases.CasesBrowserActivity";
                            CaseEntity caseEntity = getCaseEntity(mParamBean);

                            mintent.putExtra("intent.casesentity", caseEntity);
                            mintent.putExtra("intent.play.targetType", 17);
                            break;
                        case MOOC_SMALL_TEST:
                            maction = "huawei.ilearning.apps.mooc.MoocExamActivity";
                            // For a small test the bean's fields are reused: the resource URL
                            // field carries the paper id, the resource id the unit id, and the
                            // practice id the clazz id.
                            mintent.putExtra(INTENT_PAPERID, NumberHelper.parseInt(mParamBean.getResUrl()));
                            mintent.putExtra(INTENT_UNITID, NumberHelper.parseInt(mParamBean.getResId()));
                            mintent.putExtra(INTENT_CLAZZID, NumberHelper.parseInt(mParamBean.getPracticeId()));
                            mintent.putExtra(INTENT_SECTIONID, NumberHelper.parseInt(mParamBean.getChapterId()));
                            mintent.putExtra(INTENT_COURSEID, NumberHelper.parseLong(mParamBean.getCourseId(), 0L));
                            break;
                        default:
                            break;
                    }

                    // The callback is answered before startActivity runs, and only a non-empty
                    // action reaches the launch.
                    if (!TextUtils.isEmpty(maction)) {
                        callbackContext.success();
                        mintent.setAction(maction);
                        mcontext.startActivity(mintent);
                    } else {
                        LogTools.i(TAG, "action is empty");
                        callbackContext.error("action is empty");
                    }


                } else {
                    LogTools.i(TAG, "MoocType is empty");
                    callbackContext.error("MoocType is empty");

                }
                // True tells Cordova the action was handled, whether success or error was sent.
                return true;
            }

        } catch (JSONException mE) {
            mE.printStackTrace();
            callbackContext.error(mE.getMessage());
            return true;
        }


        // Reached only when args is null; returning false lets Cordova treat the action as not
        // handled.
        return false;
    }


    /**
     * Wraps the request as one CaseFile inside a new CaseEntity, using the resource URL as the
     * document id and the resource name as the office name; other fields keep their constructed
     * values.
     */
    private CaseEntity getCaseEntity(ParamBean mParamBean) {
        CaseEntity caseEntity = new CaseEntity();
        List<CaseFile> caseFiles = new ArrayList<>();
        CaseFile cFile = new CaseFile();
        cFile.docId = mParamBean.getResUrl();
        cFile.docVersion = mParamBean.getVersion();
        cFile.officeName = mParamBean.getResName();
        caseFiles.add(cFile);
        caseEntity.caseFiles = caseFiles;
        return caseEntity;
    }
}
