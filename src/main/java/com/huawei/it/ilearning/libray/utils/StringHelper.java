/*
 * Builds HTML strings for display. getFormattedString wraps each case-insensitive match of a
 * keyword in a red font tag. regexHtmlImageSize wraps body HTML in a script, style and body shell,
 * filling in the font size and, when the HTML contains images, an onload call that resizes them to
 * a width limit.
 */
package com.huawei.it.ilearning.libray.utils;

import com.huawei.mjet.utility.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * html字符处理帮助类
 */
public final class StringHelper {

    /**
     * 将title中文的搜索词keyword高亮显示
     * 
     * @param keyWord
     * @param title
     * @return
     */
    public static String getFormattedString(String keyWord, String title) { // 对title里面的str变色
        // ?i 代表不区分大小写,关键字按字面匹配
        String wordReg = "(?i)" + Pattern.quote(String.valueOf(keyWord));
        StringBuffer sb = new StringBuffer();
        // Pattern.quote makes the keyword literal, so "a.b" matches only "a.b". String.valueOf
        // turns a null keyword into "null".
        Pattern pattern = Pattern.compile(wordReg);
        Matcher matcher = pattern.matcher(title);
        while (matcher.find()) {
            // quoteReplacement stops $ or \ in the matched text from being read as group
            // references. For example, keyword "ab" on title "xAbyab" gives "x<font color =
            // 'red'>Ab</font>y<font color = 'red'>ab</font>".
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<font color = 'red'>" + matcher.group() + "</font>"));
        }
        // Copies the text after the last match, or the whole title when nothing matched.
        matcher.appendTail(sb);

        return sb.toString();
    }

    /**
     * 处理html图片大小，默认字体大小50px
     * 
     * @param html 对应的字符串
     * @param imgWidth 图片展示的宽度 
     * @return 处理过的字符串
     */
    public static String regexHtmlImageSize(String html, float imgWidth) {
        return regexHtmlImageSize(html, imgWidth, 50);
    }

    /**
     * 处理html图片大小
     * 
     * @param html 对应的字符串
     * @param imgWidth 图片展示的宽度 
     * @param fontSizepx 需要显示字体的大小
     * @return 处理过的字符串
     */
    public static String regexHtmlImageSize(String html, float imgWidth, int fontSizepx) {

        String str = "";
        // The resize script is only emitted when the HTML contains "<img"; otherwise a plain shell
        // with the same font size is used.
        if (!StringUtils.isEmptyOrNull(html) && html.indexOf("<img") != -1) {
            String sHead = "<script language=\"javascript\">"
                //图片宽度超过设定的最大宽度就等比例缩小
                + "function resizeImage(maxWidth, margin){var img=document.getElementsByTagName(\"img\");for(var i=0;i<img.length;i++){img[i].id=\"img\"+i;var img1=document.getElementById(\"img\"+i);if(img1.width >maxWidth){var oldWidth;"
                //设置 text-align为center 图片是左对齐的
                + "oldWidth = img1.width;img1.style.height = img1.height*(maxWidth-40)/oldWidth;img1.style.width = maxWidth-40;img1.setAttribute('text-align','center');}}}</script>";
            sHead = sHead + "<head><style type='text/css'>p {word-break:break-all;font-size:"+ fontSizepx +"px !important;} ,t {text-align:left;}</style></head>";
            sHead = sHead + "<body style='padding-left:5px;padding-right:5px;' onload='resizeImage(%f)'><div style='font-size:" + fontSizepx +"px !important;'>";
            String sEnd = "</div></body>";
            // The %f in onload receives imgWidth, so 300 formats as 300.000000 with the default
            // locale. The script shrinks any image wider than that to maxWidth - 40 and scales its
            // height by the same ratio.
            String sHtml = String.format(sHead, imgWidth);
            str = sHtml + html + sEnd;
        } else {
            String sHead = "<script language=\"javascript\">"
                + "</script>";
            sHead = sHead + "<head><style type='text/css'>p {word-break:break-all;} ,t {text-align:left;}</style></head>";
            sHead = sHead + "<body style='padding-left:5px;padding-right:5px;'><div style='font-size:" + fontSizepx + "px;word-break:break-all;'>";
            String sEnd = "</div></body>";
            // This shell contains no %f, so format leaves it unchanged and imgWidth has no effect.
            String sHtml = String.format(sHead, imgWidth);
            str = sHtml + html + sEnd;
        }

        return str;
    }
}
