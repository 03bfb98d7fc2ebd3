/*
 * Holds numeric and string identifiers for learning apps, topics and factions. It also provides a
 * lookup that resolves a positional id either from the assignable ids array or from the fixed
 * HARD_CODE_IDS table. The ID_INDEX_ constants name positions in that table, so
 * getId(ID_INDEX_GYB_FAQ_ID) yields "7136" while ids is unset.
 */
package huawei.ilearning.apps.iapp.utils;

public class IAppPublicConst {
  public static final int IAPP_TYPE_LEARNINGCENTER = 1;


  /**
   * Fallback table for getId, in the same order as the ID_INDEX_ constants; for example, position
   * 4 holds the same value as GYB_CATEGORY_TOPIC_ID_HR. A new entry needs a matching index
   * constant.
   */
  public static final String[] HARD_CODE_IDS = {
      "4584",
      "102301",
      "4904",
      "7136",
      "4906",
      "4907",
      "4908",
      "8224",
      "8284",
      "8266",
      "8267",
      "8530"
  };

  /**
   * Assigned from outside this class; when non-null it takes precedence over HARD_CODE_IDS, but
   * only for indexes within its length.
   */
  public static String[] ids;

  public static String getId(int index) {
    String id;
    // ids is used only if it has at least index + 1 entries; with five entries, index 4 reads
    // ids[4] while index 7 falls back to HARD_CODE_IDS[7].
    if (ids == null || ids.length < (1 + index))
      try {
        // An index past the end of HARD_CODE_IDS, 12 or more, throws here, is printed and yields
        // null, so callers must handle a null id.
        id = IAppPublicConst.HARD_CODE_IDS[index];
      } catch (Exception e) {
        e.printStackTrace();
        id = null;
      }
    else
      id = ids[index];

    return id;
  }

  public static final String GYB_CATEGORY_TOPIC_ID_HR = "4906";
  public static final String GYB_CATEGORY_TOPIC_ID_YWGY = "4907";
  public static final String GYB_CATEGORY_TOPIC_ID_CJGY = "4908";

  public static final int GYB_APP_ID = 421;
  public static final int GYB_FACTION_ID = 102301;
  public static final int XUN_ZHAN = 561;
  public static final int GYB_TOPIC_STAR = 4904;
  public static final int HDJC = 501;
  public static final int HDJC2 = 521;
  public static final int HDJC3 = 502;
  public static final int HR_FUNENG = 701;
  public static final int GMDP_APP_ID = 341;
  public static final int GMDP_FACTION_ID = 102822;

  public static final int GYB_FAQ_ID = 7136;
  public static final int GMDP_TOPIC_OFFICER = 4584;
  public static final int ZLL_FACTION_ID = 102741;
  public static final int ZZL_APP_ID = 481;
  public static final String ZLL_TOPIC_JX_1 = "5585";
  public static final String ZLL_TOPIC_JX_2 = "5605";
  public static final String ZLL_TOPIC_JX_3 = "5606";
  public static final String ZLL_TOPIC_JG_1 = "5584";
  public static final String ZLL_TOPIC_JG_2 = "5587";
  public static final String ZLL_TOPIC_JG_3 = "5604";
  public static final String GYB_CATEGORY_TOPIC_ID_SPDT = "8224";
  public static final String GYB_CATEGORY_TOPIC_ID_SPDT_ZHENGCE = "8284";
  public static final String GYB_CATEGORY_TOPIC_ID_SPDT_JUESE = "8266";
  public static final String GYB_CATEGORY_TOPIC_ID_SPDT_XUEXI = "8267";
  public static final String GYB_CATEGORY_TOPIC_ID_SPDT_ZIXUE = "8530";


  /**
   * Positions into HARD_CODE_IDS and ids for getId, numbered 0 to 11 in table order.
   */
  public static final int ID_INDEX_GMDP_TOPIC_OFFICER = 0;
  public static final int ID_INDEX_GYB_FACTION_ID = 1;
  public static final int ID_INDEX_GYB_TOPIC_STAR = 2;
  public static final int ID_INDEX_GYB_FAQ_ID = 3;
  public static final int ID_INDEX_GYB_CATEGORY_TOPIC_ID_HR = 4;
  public static final int ID_INDEX_GYB_CATEGORY_TOPIC_ID_YWGY = 5;
  public static final int ID_INDEX_GYB_CATEGORY_TOPIC_ID_CJGY = 6;
  public static final int ID_INDEX_GYB_TOPIC_SPDT = 7;
  public static final int ID_INDEX_GYB_TOPIC_SPDT_ZHENGCE = 8;
  public static final int ID_INDEX_GYB_TOPIC_SPDT_JUESE = 9;
  public static final int ID_INDEX_GYB_TOPIC_SPDT_XUEXI = 10;
  public static final int ID_INDEX_GYB_TOPIC_SPDT_ZIXUE = 11;

  public static final int NEW_PERSONNEL = 541;
  public static final String NEW_PERSONNEL_COURSE1 = "6126";
  public static final String NEW_PERSONNEL_COURSE2 = "6127";
  public static final String NEW_PERSONNEL_COURSE3 = "6128";


  public static final String NEW_PERSONNEL_2 = "6084";
  public static final String NEW_PERSONNEL_4 = "6124";
  public static final String NEW_PERSONNEL_6 = "6125";
  public static final String NEW_PERSONNEL_7 = "6484";

  public static final int SPDT = 681;
  public static final int SPDT2 = 661;
}
