package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.ResultEntity;

/**
 * 获取课程相关返回Entiti
 *
 */
public class MoocResultEntity extends ResultEntity
{
    
    /** 动态数据对象 */
    public String item;
    
}
