/*
 * Builds a fixed questionnaire of 36 numbered questions, checks whether one page of it is fully
 * answered, and serializes every answer to a JSON array string. initData fills two caller-owned
 * lists: datas gets seven pages of questions 1–32, and otherDatas gets questions 33–36 with
 * explicit types 2 to 5. isSelectedAll treats datas index 0–6 as pages and otherDatas as the page
 * after them, so it relies on the layout initData creates. changeToJSON walks the same two lists,
 * pages first and then otherDatas, and writes one object per question. initData must run before
 * the other two methods, because isSelectedAll reads otherDatas by fixed index.
 */
package huawei.ilearning.apps.special.utils;

import android.text.TextUtils;

import huawei.ilearning.apps.special.entity.HRquestionnaireEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own; every method works only on the lists passed in, so callers must keep
 * passing the same list instances between calls.
 */
public class HRQuestionnaireUtil {
    /**
     * 初始化题数据
     *
     * @param datas                 所有的选择题数据
     * @param otherDatas            主观题并且最后总结题数据
     */
    public static void initData(List<List<HRquestionnaireEntity>> datas, List<HRquestionnaireEntity> otherDatas) {
        // 第一部分问题
        List<HRquestionnaireEntity> tempDatas1 = new ArrayList<>();
        // The leading number runs from 1 to 36 without gaps across all groups and matches the
        // number prefix of each title.
        HRquestionnaireEntity question1 = new HRquestionnaireEntity(1,"1.业界HR管理理念和实践的发展与变化");
        HRquestionnaireEntity question2 = new HRquestionnaireEntity(2,"2.业界通过HR工作为企业创造价值的案例");
        HRquestionnaireEntity question3 = new HRquestionnaireEntity(3,"3.业界对于业务主管和HR的不同责任与分工");
        HRquestionnaireEntity question4 = new HRquestionnaireEntity(4,"4.星辰HR的价值、管理结构的历史演进和当下对HR组织的定位与要求");
        HRquestionnaireEntity question5 = new HRquestionnaireEntity(5,"5.星辰HR战略流程及战略方法论");
        HRquestionnaireEntity question6 = new HRquestionnaireEntity(6,"6.星辰对主管和HR在人力资源管理中的期望与角色分工（责权利）");
        Collections.addAll(tempDatas1,question1,question2,question3,question4,question5,question6);

        // 第二部分问题
        List<HRquestionnaireEntity> tempDatas2 = new ArrayList<>();
        HRquestionnaireEntity question7 = new HRquestionnaireEntity(7,"7.“人才管理”的概念和手段");
        HRquestionnaireEntity question8 = new HRquestionnaireEntity(8,"8.分享业界对于人才分类、规划、获取、培养与保留的方法与案例");
        HRquestionnaireEntity question9 = new HRquestionnaireEntity(9,"9.星辰人才管理（“人才金字塔”）的结构与要素");
        HRquestionnaireEntity question10 = new HRquestionnaireEntity(10,"10.星辰人才管理的理念、要求和宏观政策");
        HRquestionnaireEntity question11 = new HRquestionnaireEntity(11,"11.星辰如何基于业务要求，开展人才类型识别和人才需求规划（数量、质量、结构）");
        HRquestionnaireEntity question12 = new HRquestionnaireEntity(12,"12.针对不同人才类型，星辰如何实施差异化管理（如识别、任用、绩效管理、人才发展和激励保留）");
        Collections.addAll(tempDatas2,question7,question8,question9,question10,question11,question12);

        // 第三部分问题
        List<HRquestionnaireEntity> tempDatas3 = new ArrayList<>();
        HRquestionnaireEntity question13 = new HRquestionnaireEntity(13,"13．组织形态与运作的一般性模式、规律与典型案例");
        HRquestionnaireEntity question14 = new HRquestionnaireEntity(14,"14．如何理解星辰的组织管理结构与宏观政策");
        HRquestionnaireEntity question15 = new HRquestionnaireEntity(15,"15．如何简化组织结构、跨越组织边界有效整合内外资源，提升组织效率和资源使用效率");
        HRquestionnaireEntity question16 = new HRquestionnaireEntity(16,"16．如何优化组织以适应面向客户的导向（如缩短业务决策周期、小团队精英作战等）");
        HRquestionnaireEntity question17 = new HRquestionnaireEntity(17,"17．如何做好组织规模和成本的规划和改进?");
        HRquestionnaireEntity question18 = new HRquestionnaireEntity(18,"18．如何促进组织变革");
        Collections.addAll(tempDatas3,question13,question14,question15,question16,question17,question18);

        // 第四部分问题
        List<HRquestionnaireEntity> tempDatas4 = new ArrayList<>();
        HRquestionnaireEntity question19 = new HRquestionnaireEntity(19,"19．组织激励体系的演变、要素、一般性规律及典型案例");
        HRquestionnaireEntity question20 = new HRquestionnaireEntity(20,"20．星辰公司的激励体系：演变、要素与实践");
        HRquestionnaireEntity question21 = new HRquestionnaireEntity(21,"21．星辰公司对于价值分配的“获取分享制”理念");
        HRquestionnaireEntity question22 = new HRquestionnaireEntity(22,"22．如何管理差异化薪酬？");
        HRquestionnaireEntity question23 = new HRquestionnaireEntity(23,"23．如何做好非物质激励？");
        Collections.addAll(tempDatas4,question19,question20,question21,question22,question23);

        // 第五部分问题
        List<HRquestionnaireEntity> tempDatas5 = new ArrayList<>();
        HRquestionnaireEntity question24 = new HRquestionnaireEntity(24,"24．企业文化与价值观的要素及典型案例");
        HRquestionnaireEntity question25 = new HRquestionnaireEntity(25,"25．星辰文化价值观的要素、典型案例、前瞻思考");
        HRquestionnaireEntity question26 = new HRquestionnaireEntity(26,"26.全球化、多业务背景下如何协同星辰文化价值观的一致性与差异性");
        HRquestionnaireEntity question27 = new HRquestionnaireEntity(27,"27.如何在星辰激发勇于担责，开放合作的文化氛围");
        Collections.addAll(tempDatas5,question24,question25,question26,question27);

        // 第六部分问题
        List<HRquestionnaireEntity> tempDatas6 = new ArrayList<>();
        HRquestionnaireEntity question28 = new HRquestionnaireEntity(28,"28.星辰HR管理实操与典型案例（围绕HR七大关键场景：招聘、绩效管理、任用、人岗匹配、发展、调薪、解聘与挽留）");
        HRquestionnaireEntity question29 = new HRquestionnaireEntity(29,"29．团队管理的一般性要素、规律与实践");
        HRquestionnaireEntity question30 = new HRquestionnaireEntity(30,"30．星辰的典型团队类型与相关管理实践");
        Collections.addAll(tempDatas6,question28,question29,question30);

        // 第七部分问题
        List<HRquestionnaireEntity> tempDatas7 = new ArrayList<>();
        HRquestionnaireEntity question31 = new HRquestionnaireEntity(31,"31．如何提升星辰HR组织、流程和数据的运营能力");
        HRquestionnaireEntity question32 = new HRquestionnaireEntity(32,"32．如何提升星辰HR工作的质量");
        Collections.addAll(tempDatas7,question31,question32);

        // Adding order fixes the page indices: tempDatas1 becomes page 0 and tempDatas7 becomes
        // page 6, which is what the floor < 7 test in isSelectedAll assumes. The lists are
        // appended to, not cleared, so calling initData twice on the same lists yields 14 pages
        // and duplicate questions.
        datas.add(tempDatas1);
        datas.add(tempDatas2);
        datas.add(tempDatas3);
        datas.add(tempDatas4);
        datas.add(tempDatas5);
        datas.add(tempDatas6);
        datas.add(tempDatas7);

        // 其余题目，第三个参数为题目类型
        HRquestionnaireEntity question33 = new HRquestionnaireEntity(33,"33、面向未来，您在人力资源管理工作中最渴望获得的知识技能（选三个）：",2);
        HRquestionnaireEntity question34 = new HRquestionnaireEntity(34,"34、以下哪些方式更有利于您的自主学习与持续学习？",3);
        HRquestionnaireEntity question35 = new HRquestionnaireEntity(35,"35、以前接触过的HR知识或技能培训（多选 ）",4);
        HRquestionnaireEntity question36 = new HRquestionnaireEntity(36,"36、您认为目前影响人力资源体系的氛围和士气的TOP3因素是什么？如何有效激励星辰的人力资源从业者？（请HR专业人员回答）（＜500字）",5);
        // Position in otherDatas matters: isSelectedAll reads the text answers of question 35 at
        // index 2 and question 36 at index 3.
        otherDatas.add(question33);
        otherDatas.add(question34);
        otherDatas.add(question35);
        otherDatas.add(question36);
    }

    /**
     * 将实体对象转为 JSON
     *
     * @param datas                     所有的选择题数据
     * @param otherDatas                主观题并且最后总结题数据
     *
     * @return 转换好的JSON字符串
     * @throws Exception    解析异常
     */
    public static String changeToJSON(List<List<HRquestionnaireEntity>> datas, List<HRquestionnaireEntity> otherDatas)
        throws Exception {
        // 构建JSON数据
        JSONArray jsonArray = new JSONArray();
        // One counter spans both loops, so otherDatas entries continue right after the last page
        // entry; with initData's layout, questions 1–32 land at indices 0–31 and questions 33–36
        // at 32–35.
        int tempIndex = 0;
        // Pages are visited in list order and questions within a page in list order, so the array
        // order follows question numbers.
        for (int i = 0; i < datas.size(); i++) {
            List<HRquestionnaireEntity> tempData = datas.get(i);
            for (int j = 0; j < tempData.size(); j++) {
                HRquestionnaireEntity entity = tempData.get(j);
                JSONObject jsonObject = new JSONObject();
                // Every answer field is written for every question whatever its type, so unused
                // slots are sent with whatever value the entity holds.
                jsonObject.put("subjectCode", entity.subjectCode);
                jsonObject.put("subjectType", entity.subjectType);
                // 单选1
                jsonObject.put("single1", entity.single1);
                // 单选2
                jsonObject.put("single2", entity.single2);
                // 多选1
                jsonObject.put("multiple1", entity.multiple1);
                // 多选2
                jsonObject.put("multiple2", entity.multiple2);
                // 多选3
                jsonObject.put("multiple3", entity.multiple3);
                // 多选4
                jsonObject.put("multiple4", entity.multiple4);
                // 多选5
                jsonObject.put("multiple5", entity.multiple5);
                // 多选6
                jsonObject.put("multiple6", entity.multiple6);
                // 多选7
                jsonObject.put("multiple7", entity.multiple7);
                // 多选8
                jsonObject.put("multiple8", entity.multiple8);
                // 多选9
                jsonObject.put("multiple9", entity.multiple9);
                // 多选10
                jsonObject.put("multiple10", entity.multiple10);
                // 多选11
                jsonObject.put("multiple11", entity.multiple11);
                // 多选12
                jsonObject.put("multiple12", entity.multiple12);
                // 多选13
                jsonObject.put("multiple13", entity.multiple13);
                // 主观题回答
                jsonObject.put("text1", entity.text1);

                // Because tempIndex always equals the array's current length here, put with an
                // index behaves like an append.
                jsonArray.put(tempIndex, jsonObject);
                tempIndex++;
            }
        }
        // Uses the same field set as the page loop, so the receiver gets uniform objects for all
        // 36 questions.
        for (int i = 0; i < otherDatas.size(); i++) {
            HRquestionnaireEntity entity = otherDatas.get(i);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("subjectCode", entity.subjectCode);
            jsonObject.put("subjectType", entity.subjectType);
            // 单选1
            jsonObject.put("single1", entity.single1);
            // 单选2
            jsonObject.put("single2", entity.single2);
            // 多选1
            jsonObject.put("multiple1", entity.multiple1);
            // 多选2
            jsonObject.put("multiple2", entity.multiple2);
            // 多选3
            jsonObject.put("multiple3", entity.multiple3);
            // 多选4
            jsonObject.put("multiple4", entity.multiple4);
            // 多选5
            jsonObject.put("multiple5", entity.multiple5);
            // 多选6
            jsonObject.put("multiple6", entity.multiple6);
            // 多选7
            jsonObject.put("multiple7", entity.multiple7);
            // 多选8
            jsonObject.put("multiple8", entity.multiple8);
            // 多选9
            jsonObject.put("multiple9", entity.multiple9);
            // 多选10
            jsonObject.put("multiple10", entity.multiple10);
            // 多选11
            jsonObject.put("multiple11", entity.multiple11);
            // 多选12
            jsonObject.put("multiple12", entity.multiple12);
            // 多选13
            jsonObject.put("multiple13", entity.multiple13);
            // 主观题回答
            jsonObject.put("text1", entity.text1);

            jsonArray.put(tempIndex, jsonObject);
            tempIndex++;
        }
        // Produces the compact string form; if both lists are empty the result is "[]".
        return jsonArray.toString();
    }

    /**
     * 判断该页的数据是否填写完毕
     *
     * @param floor         第几页
     * @param datas         所有的选择题数据
     * @param otherDatas    主观题并且最后总结题数据
     *
     * @return true表示可以下一步了
     */
    public static boolean isSelectedAll(int floor, List<List<HRquestionnaireEntity>> datas,
        List<HRquestionnaireEntity> otherDatas) {
        // Floor 0–6 selects that page from datas; any floor of 7 or more selects otherDatas, so 8
        // behaves like 7. A negative floor makes datas.get throw.
        List<HRquestionnaireEntity> subjectList;
        if (floor < 7){
            subjectList = datas.get(floor);
        }else{
            subjectList = otherDatas;
        }
        for (int i = 0; i < subjectList.size(); i++) {
            HRquestionnaireEntity entity = subjectList.get(i);
            // 多选是否全为空
            boolean isEmpty = false;
            // A question counts as having a multiple-choice answer when the thirteen flags sum to
            // non-zero; for example only multiple4 = 1 gives a sum of 1, so isEmpty stays false.
            if (entity.multiple1 + entity.multiple2 + entity.multiple3 + entity.multiple4 + entity.multiple5 + entity.multiple6 + entity.multiple7 + entity.multiple8 + entity.multiple9 + entity.multiple10 + entity.multiple11 + entity.multiple12 + entity.multiple13 == 0){
                // 全为空
                isEmpty = true;
            }
            // 选择题页
            if (floor < 7){
                // On pages 0–6 each question needs both single values non-zero and at least one
                // multiple flag; the first question that fails ends the check with false.
                if (entity.single1 == 0 || entity.single2 == 0 || isEmpty){
                    // 有题目为空
                    return false;
                }
            }else {
                // Runs the same test on every pass of the loop, independent of the current entity,
                // and needs otherDatas to hold at least four entries or get throws.
                // TextUtils.isEmpty treats both null and "" as empty, so questions 35 and 36 both
                // need text. After that, index 3 (question 36) is excused from the multiple check
                // while questions 33–35 still need at least one flag, so question 35 needs both
                // text and a selection.
                if (TextUtils.isEmpty(subjectList.get(2).text1) || TextUtils.isEmpty(subjectList.get(3).text1)){
                    // 第三题或第四题的文字未填写
                    return false;
                }else {
                    // 第四题不检查多选
                    if (i != 3 && isEmpty){
                        return false;
                    }
                }
            }
        }
        // Reached only when every question on the page passed; an empty page list also returns
        // true.
        return true;
    }
}
