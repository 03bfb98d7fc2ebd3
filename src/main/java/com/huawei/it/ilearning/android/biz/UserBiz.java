package com.huawei.it.ilearning.android.biz;

import com.huawei.it.ilearning.android.biz.vo.ret.HistoryRetVo;

import java.util.Map;

/**
 * deleteMyHistory takes two string ids, with resId second. deleteMyFavorite takes an isHRExpand
 * flag, whereas history uses a separate getMyHistoryHR method. The update-reminder maps hold
 * Object values, so callers must cast.
 */
public interface UserBiz {

    // =============== 我的足迹_我的历史 =======================
    /**
     * 获取我的历史记录
     * 
     * @param pageNum
     * @param pageSize
     * @return
     */
    public HistoryRetVo getMyHistory(int pageNum, int pageSize);

    /**
     * HR拓展 获取我的历史记录
     * 
     * @param pageNum
     * @param pageSize
     * @return
     */
    public HistoryRetVo getMyHistoryHR(int pageNum, int pageSize);

    /**
     * 删除我的历史记录
     * 
     * @param resId
     */
    public boolean deleteMyHistory(String rear, String resId);

    // =============== 我的足迹_我的收藏 ========================
    /**
     * 删除我的收藏
     * 
     * @param resId
     * @param type
     * @return
     */
    public boolean deleteMyFavorite(String resId, String type, boolean isHRExpand);

    // =============== 我的关注 ===============================
    /**
     * 获取更新提醒数据
     * 
     * @param type
     * @param userId
     */
    public Map<String, Object> getOrUpdateList(String type, String userId);

    /**
     * 获取更新提醒数据V2
     * 
     * @param userId
     */
    public Map<String, Object> getListorUpdate(String userId);

    /**
     * 点击更新提醒修改值
     * 
     * @param column
     * @param firstLabel
     * @param secondLabel
     * @param userId
     * @return
     */
    public boolean setListorUpdate(String column, String firstLabel, String secondLabel, String userId);

    /**
     * 设置帮助与反馈
     * 
     * @param remarkPro
     */
    public boolean sendFeedBack(String remarkPro);

}
