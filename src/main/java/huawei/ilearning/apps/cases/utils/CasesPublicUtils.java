/*
 * Maps an attachment file name to a document type constant by its lower-cased extension.
 */
package huawei.ilearning.apps.cases.utils;

import java.util.Locale;

/**
 * 案例公用方法
 */
public class CasesPublicUtils {

	/**
	 * 按附件名的后缀取文档类型：0 xls, 1 doc, 2 ppt, 3 pdf；其它按doc处理
	 */
	public static int queryOfficeType(String name) {
		if (name == null) {
			return CasesPublicConst.WORD;
		}
		// Locale.ENGLISH keeps lower-casing stable under other device locales; for example
		// "REPORT.PDF" becomes "report.pdf" and maps to PDF.
		String n = name.toLowerCase(Locale.ENGLISH);
		if (n.endsWith(".xls") || n.endsWith(".xlsx")) {
			return CasesPublicConst.EXCEL;
		} else if (n.endsWith(".ppt") || n.endsWith(".pptx")) {
			return CasesPublicConst.PPT;
		} else if (n.endsWith(".pdf")) {
			return CasesPublicConst.PDF;
		}
		return CasesPublicConst.WORD;
	}
}
