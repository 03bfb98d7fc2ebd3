package com.huawei.it.ilearning.android.biz;

import com.huawei.it.ilearning.android.biz.vo.Vote;
import com.huawei.it.ilearning.android.util.HttpProvider;

/**
 * Vote ids are int in queryVote and refreshVoting but long in voting and deleteVote. Refresh and
 * voting results come back through the passed listener.
 */
public interface IStoreBiz {

    /**
     * 创建投票
     * 
     * @param vote
     */
    public void creatVote(Vote vote);

    /**
     * 查询投票
     * 
     * @param voteId
     */
    public void queryVote(int voteId);

    /**
     * 发起投票/结束投票/删除投票
     * 
     */
    void operVoting(Vote vote);

    /**
     * 刷新投票
     * 
     * @param voteId
     */
    public void refreshVoting(int voteId, final HttpProvider.QueryListener listener, int voteStatus);

    /**
     * 投票
     * 
     * @param voteId
     */
    public void voting(int chooseVotingId, String userId, String openNid, String choiceId, int choiceType, long voteId,
            final HttpProvider.QueryListener listener, int voteStatus);

    /**
     * 删除投票
     * 
     * @param deleteId
     */
    public void deleteVote(long deleteId);

    /**
     * 获取投票列表
     * 
     * @param pageSize
     * @param userId
     * @param page
     */
    public void getVotes(int pageSize, String userId, final int page, int voteStatus);

    /**
     * Returns nothing; results arrive only through queryListner.
     */
    void getDefaultApps(final HttpProvider.QueryListener queryListner);

    /**
     * 获取学习圈的信息
     * 
     * @param app_token
     * @param app_userid
     * @return
     */
    public String getLearningInfo(int app_token, int app_userid);

    /**
     * 学习圈的信息
     * 
     * @param app_token
     * @param timestamp
     * @return
     */
    public String getLearingCenter(int app_token, int timestamp);
}
