package huawei.ilearning.apps.book.utils;

/**
 * Book 书签工具类
 */
public class BookmarkUtil {

}
