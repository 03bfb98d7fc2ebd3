/*
 * Extends ResultEntity with a single public string field, item.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.ResultEntity;

/**
 * 在线考试试题结果
 */
public class MoocExamOptionResultEntity extends ResultEntity {
    public String item;
    
}
