package com.huawei.it.ilearning.qr;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.it.ilearning.hwa.OperatingReportUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 二维码扫描的结果处理类
 */
public class QRResultProcess {
    private static final int TYPE_FUNCTION = -4096;
	private static final int TYPE_MESSAGE = -4097;
	private static final int TYPE_BOOK = -4098;

	/**
	 * Returns "" for null or for the string "null", and value.toString() for anything else.
	 */
	public static String getStringNotNull(Object value) {
        return (value == null) ? ((value instanceof String) ? "" : ((value instanceof Integer) ? "0" : "")) : (("null".equals(value)) ? ((value instanceof String) ? "" : ((value instanceof Integer) ? "0" : "")) : value.toString());
    }

    /**
     * iStore 协议解理
     *
     * @param context
     * @return
     */
    public static Intent processIStore(Activity context, String url, boolean isSingle) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String iStroeKey = "istore://";


        if (url.toLowerCase(Locale.CHINA).startsWith(iStroeKey)) {
            String temp = url.substring(iStroeKey.length());
            if (!temp.contains(":")) {
                return null;
            }
            String[] strs = temp.split(":");
            if (strs.length < 2) {
                return null;
            }
            String category = strs[0];
            String id = strs[1];
            int mType = -9999;
            Intent mIntent = new Intent();
            mType = getType(category);
            switch (mType) {
                case CourseType.CATEGORY_ZONE:
                    if (!TextUtils.isEmpty(id)) {
                        mIntent = new Intent("com.huawei.it.ilearning.zone.V2ZoneAnnouncementActivity");
                        int zoneId;
                        try {
                            // getNumId keeps only digits, so z12 parses as 12. An id with no
                            // digits gives an empty string, which throws NumberFormatException, as
                            // does a value beyond int range, and the whole result is then null.
                            zoneId = Integer.parseInt(getNumId(id));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        mIntent.putExtra("zoneId", zoneId);
                    }
                    break;
                case CourseType.CATEGORY_FACEINTURCTV2:
                    if (!TextUtils.isEmpty(id)) {
                        mIntent = new Intent("com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
                        int faceId;
                        try {
                            faceId = Integer.parseInt(getNumId(id));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        mIntent.putExtra("ftfId", faceId);
                    }
                    break;
                case CourseType.CATEGORY_MOOC:
                    if (!TextUtils.isEmpty(id)) {
                        mIntent = new Intent("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
                        mIntent.putExtra("h5Type", 1);
                        // A MOOC id needs exactly four &-separated parts, e.g. c1&k2&r3&0 gives
                        // courseId 1, classID 2, resourceId 3 and isViture 0, kept as digit
                        // strings rather than ints. Any other count leaves only h5Type set.
                        String[] mSplit = id.split("&");
                        if(mSplit.length == 4) {
                            mIntent.putExtra("courseId", getNumId(mSplit[0]));
                            mIntent.putExtra("classID", getNumId(mSplit[1]));
                            mIntent.putExtra("resourceId", getNumId(mSplit[2]));
                            mIntent.putExtra("isViture", getNumId(mSplit[3]));
                        }
                    }
                    break;
                case CourseType.CATEGORY_TOPIC:
                    // Topic and video intents carry no id extra, since the id is read only in the
                    // other cases.
                    mIntent.setAction("com.huawei.it.ilearning.android.activity.topic.TopicDetailActivity");
                    break;
                case CourseType.CATEGORY_COURSE:
                    // Unlike the other id cases, this Intent is built even when id is empty, and
                    // the click event is logged only after a course id has been parsed.
                    mIntent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
                    if (!TextUtils.isEmpty(id)) {
                        int courseId;
                        try {
                            courseId = Integer.parseInt(getNumId(id));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        mIntent.putExtra("courseId", courseId);
                        OperatingReportUtil.onEvent(context, "iLearning_new_course_detail_click");
                    }
                    break;
                case CourseType.CATEGORY_VIDEO:
                    mIntent = new Intent("com.huawei.it.ilearning.android.activity.video.VideoDetail");
                    break;

                case CourseType.EXAM_TYPE:
                    if (!TextUtils.isEmpty(id)) {
                        mIntent = new Intent("com.huawei.it.ilearning.exam.ExamDetailActivity");
                        int examId;
                        try {
                            examId = Integer.parseInt(getNumId(id));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        mIntent.putExtra("examinationId", examId);
                    }
                    break;
                default:
                    // Codes with no case here, including -9999 from getType, give null so the
                    // caller opens the text in a web view.
                    mIntent = null;
                    break;

            }
            return mIntent;
        }

        return null;

    }

    /**
     * Maps a category name to a type code by exact comparison. exam/examV2 and practise/practice
     * each share one code, and any other name gives -9999.
     */
    private static int getType(String mCategory) {
        int mType;
        if ("courseV2".equals(mCategory)) {
            mType = CourseType.CATEGORY_COURSE;
        } else if ("video".equals(mCategory)) {
            mType = CourseType.CATEGORY_VIDEO;
        } else if ("topic".equals(mCategory)) {
            mType = CourseType.CATEGORY_TOPIC;
        } else if ("exam".equals(mCategory) || "examV2".equals(mCategory)) {
            mType = CourseType.EXAM_TYPE;
        } else if ("practise".equals(mCategory) || "practice".equals(mCategory)) {
            mType = CourseType.EXERCISE_TYPE;
        } else if ("questionnaire".equals(mCategory)) {
            mType = CourseType.QUESTIONNAIRE_TYPE;
        } else if ("function".equals(mCategory)) {
            mType = TYPE_FUNCTION;
        } else if ("message".equals(mCategory)) {
            mType = TYPE_MESSAGE;
        } else if ("book".equals(mCategory)) {
            mType = TYPE_BOOK;
        } else if ("case".equals(mCategory)) {
            mType =CourseType.CATEGORY_CASE;
        }  else if ("zoneV2".equals(mCategory)) {
            mType = CourseType.CATEGORY_ZONE;
        }  else if ("faceInturctV2".equals(mCategory)) {
            mType = CourseType.CATEGORY_FACEINTURCTV2;
        }  else if ("moocV2".equals(mCategory)) {
            mType = CourseType.CATEGORY_MOOC;
        } else {
            mType = -9999;
        }
        return mType;
    }

    private static String getNumId(String id) {
        // Every non-digit is removed, e.g. zone_42a becomes 42.
        String regEx = "[^0-9]"; // 只保留数字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(id);
        String result = m.replaceAll("").trim();
        return result;
    }


}
