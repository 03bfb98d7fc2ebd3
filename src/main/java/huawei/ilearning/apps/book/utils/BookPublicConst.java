package huawei.ilearning.apps.book.utils;

import com.huawei.it.ilearning.android.CSApplication;

/**
 * Android book 离线电子书常量类
 */
public class BookPublicConst {

    // 请求动作：电子书详情请求
    public static final int REQUEST_ACTION_BOOKDETAIL = 1;
    
    // 请求动作：电子书加入书架
    public static final int REQUEST_ACTION_BOOKADD = 2;
    
    // 请求动作：电子书记录日志
    public static final int REQUEST_ACTION_LOG_VIEW = 3;
    
    // 请求动作：电子书记录下载日志
    public static final int REQUEST_ACTION_LOG_DOWNLOAD = 4;
    
    // 请求动作：查询书架电子书列表
    public static final int REQUEST_ACTION_BOOKLIST = 5;
    
    // 加入电子书到书架
    public static final int BOOK_ADD_TO_BOOKSHELF = 1;
    
    // 删除电子书从书架
    public static final int BOOK_DELETE_FROM_BOOKSHELF = 0;
    
    // 后台接口常量
    public static final String HEAD_URL = CSApplication.HEAD_URL.substring(0,
            CSApplication.HEAD_URL.length()-1);
    
    // 已加入到电子书架
    public static final int BOOK_ISADD_YES = 1;
    
    // 未加入到电子书架
    public static final int BOOK_ISADD_NO = 0;
    
    // 置顶
    public static final int BOOK_ISTOP_YES = 1;
    
    // 非置顶
    public static final int BOOK_ISTOP_NO = 0;
    
    // 新电子书
    public static final int BOOK_TAGTYPE_NEW = 0;
    
    // 更新电子书
    public static final int BOOK_TAGTYPE_UPDATE = 2;
    
    // 已读书籍
    public static final int BOOK_TAGTYPE_READ = 1;
    
    // 客户端类型（Android）
    public static final int CLIENT_TYPE_ANDROID = 5;
    
    // 日志类型：查看电子书日志
    public static final int WRITE_LOG_VIEW = 1;
    
    // 日志类型：播放电子书日志
    public static final int WRITE_LOG_PLAY = 2;
    
    // 日志类型：下载电子书日志
    public static final int WRITE_LOG_DOWNLOAD = 3;
}
