/*
 * Offers static entry points for exam requests. Each method takes one fixed endpoint constant from
 * an exam entity class and passes it, with the caller's context, tag, callback and varargs
 * parameters unchanged, to a GET or POST helper inherited from V2BaseService. No state is kept, so
 * calls are independent, and results come back only through the StringCallbackListener the caller
 * supplies.
 */
package com.huawei.it.ilearning.exam.service;

import android.content.Context;

import com.huawei.it.ilearning.exam.entity.ExamCommitAnswerEntity;
import com.huawei.it.ilearning.exam.entity.ExamDetailEntity;
import com.huawei.it.ilearning.exam.entity.ExamFavoriteEntity;
import com.huawei.it.ilearning.exam.entity.ExamResultEntity;
import com.huawei.it.ilearning.exam.entity.ExamResultNumEntity;
import com.huawei.it.ilearning.exam.entity.ExamStartEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class ExamService extends V2BaseService {
    /**
     * Only the result list and the result count use GET; every other method here posts. Moving an
     * endpoint to the other verb therefore means switching the helper call too.
     */
    public static void getMyExamResult(
            Context context, int tag, StringCallbackListener stringCallbackListener, Object... param) {
        String url = ExamResultEntity.GET_LEANING_EXAMRESULT_LIST;
        getHttpDataByGet(context, tag, url, stringCallbackListener, param);
    }

    public static void getExamDetail(
            Context context, int tag, StringCallbackListener stringCallbackListener, Object... param) {
        String url = ExamDetailEntity.GET_LEANING_EXAMDETAIL_LIST;
        getHttpDataByPost(context, tag, url, stringCallbackListener, param);
    }

    public static void getMyExamNum(
            Context context, int tag, StringCallbackListener stringCallbackListener, Object... param) {
        String url = ExamResultNumEntity.GET_LEANING_EXAMNUM_LIST;
        getHttpDataByGet(context, tag, url, stringCallbackListener, param);
    }
    /**
     * Adding and cancelling a favorite differ only in the endpoint constant, so whatever
     * identifies the item must travel in param.
     */
    public static void addFavorite(
            Context context, int tag, StringCallbackListener stringCallbackListener, Object... param) {
        String url = ExamFavoriteEntity.GET_LEANING_EXAMDFAVORITE_ADD_LIST;
        getHttpDataByPost(context, tag, url, stringCallbackListener, param);
    }
    public static void cancelFavorite(
            Context context, int tag, StringCallbackListener stringCallbackListener, Object... param) {
        String url = ExamFavoriteEntity.GET_LEANING_EXAMDFAVORITE_CANCEL_LIST;
        getHttpDataByPost(context, tag, url, stringCallbackListener, param);
    }
    /**
     * Starting and committing an exam are separate POSTs. Nothing here enforces their order, so
     * the caller must sequence them.
     */
    public static void StartExam(
            Context context, int tag, StringCallbackListener stringCallbackListener, Object... param) {
        String url = ExamStartEntity.GET_LEANING_EXAMSTART_LIST;
        getHttpDataByPost(context, tag, url, stringCallbackListener, param);
    }
    public static void commitAnswer(
            Context context, int tag, StringCallbackListener stringCallbackListener, Object... param) {
        String url = ExamCommitAnswerEntity.COMMIT_EXAM;
        getHttpDataByPost(context, tag, url, stringCallbackListener, param);
    }
}
