/*
 * Holds one learning task as parsed data: its name, issuing user, creation date and the item
 * entities under it. Loading the class also records which parameter names go with the task list
 * URL, in the base class's shared REQUEST_PARAMS_KEY map.
 */
package com.huawei.it.ilearning.tasks.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 学习任务：一个任务（任务名、下发人、下发时间）及其下的课程、考试、面授条目
 */
public class V2LearningTaskGroupEntity extends BaseRequestEntity implements Serializable {

    /**
     * 按完成状态查找学习任务列表接口（路径也供服务端替身使用）
     */
    public static final String LEANING_TASK_LIST_PATH = "corporallyCore/findLearnTaskByState";

    /**
     * The full URL is the server base plus the path, computed once when the class loads.
     */
    public static String GET_LEANING_TASK_LIST = Url.V2_SERVER_URL + LEANING_TASK_LIST_PATH;

    /**
     * Page, page size and the state: "0" unfinished, "1" finished.
     */
    public static final String[] GET_LEANING_TASK_LIST_PARAMS = {"currentPage", "pageSize", "searchState"};

    static {
        // The entry is keyed by the URL's value at class load, so reassigning
        // GET_LEANING_TASK_LIST later leaves it under the old string.
        REQUEST_PARAMS_KEY.put(GET_LEANING_TASK_LIST, GET_LEANING_TASK_LIST_PARAMS);
    }

    private String taskName;
    private String userName;
    private String createDate;
    /**
     * The field is public and also has a getter, so both paths read and write the same list.
     */
    public List<V2LearningTaskItemEntity> corporallyCoreVOList;
    /**
     * 任务下所有条目都已学完
     */
    public boolean isFinished = true;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<V2LearningTaskItemEntity> getCorporallyCoreVOList() {
        return corporallyCoreVOList;
    }

    public void setCorporallyCoreVOList(List<V2LearningTaskItemEntity> corporallyCoreVOList) {
        this.corporallyCoreVOList = corporallyCoreVOList;
    }
}
