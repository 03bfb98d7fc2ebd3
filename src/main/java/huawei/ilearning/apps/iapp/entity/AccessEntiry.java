package huawei.ilearning.apps.iapp.entity;

/**
 * 成长路径   入口实体类
 *  
 */

public class AccessEntiry  {
    //标题
    public  String title;
    //入口编号
    public byte entranceNo;
    //颜色
    public int color;
}
