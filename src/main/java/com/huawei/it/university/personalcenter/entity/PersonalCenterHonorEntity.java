/*
 * Registers two endpoints in its static block: a paged medal lookup taking currentPage, and a
 * medal award taking the medal type and course list id. It carries those two award values as
 * fields, alongside integer medal type codes 1 to 3.
 */
package com.huawei.it.university.personalcenter.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class PersonalCenterHonorEntity extends BaseRequestEntity {
    
    /*
     *  分页获取勋章的url和参数
     */
    public  static String GET_SUCCESS_INFO = concatHuHeader("mobileinterface/mobileintservice/huappfindmedal");
    public final  static String[] GET_PERSONAL_INFO_SUCCESS =new String[]{
        "currentPage"
    };
    
    /*
     *  颁发勋章的url和参数
     */
    public  static String AWARD_MEDAL = concatHuHeader("mobileinterface/mobileintservice/huappawardmedal");
    public final  static String[] AWARD_MEDAL_SUCCESS =new String[]{
        "hu_trainermedaltype","hu_courselistid"
    };
    
    static {
        addRequestInfo(GET_SUCCESS_INFO, GET_PERSONAL_INFO_SUCCESS);
        addRequestInfo(AWARD_MEDAL, AWARD_MEDAL_SUCCESS);
    }
    
    
    public String hu_trainermedaltype;//:"1"   1引以为荣  2诲人不倦  3魅力风采
    public String hu_courselistid;//:"3"       金奖勋章时需要此参数
    
    /**
     * The codes are ints while hu_trainermedaltype is a String, so a code is stored there in text
     * form, e.g. MEDALTYPE_GOLD as "1".
     */
    public static final int MEDALTYPE_GOLD = 1;//1    金奖
    
    public static final int MEDALTYPE_EXCELLENCE= 2;//2 优秀
    
    public static final int MEDALTYPE_FIRE= 3;//3 火
    
}
