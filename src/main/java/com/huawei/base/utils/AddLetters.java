/*
 * Reduces a path to its ASCII letters, digits, colon, forward slash and backslash, dropping every
 * other character, and wraps the result as a File. The lookup table maps each allowed character to
 * itself, so a hit appends that same character and a miss appends nothing.
 */
package com.huawei.base.utils;

import java.io.File;
import java.util.HashMap;

/**
 * 字符过滤类。
 * 
 * 
 */
public class AddLetters {
    
    /**
     * 对路径加密处理。
     * @param path
     *            路径
     * @return 加密后的路径
     */
    public static String encryptPath(String path) {

        int i = 0;
        HashMap<String, String> store = new HashMap<String, String>();
        
        // 增加26个大写字母。
        for (i = 0; i < 26; i++) {
            store.put(String.valueOf((char) (i + 65)),
                    String.valueOf((char) (i + 65)));
            // 增加26个小写字母。
            store.put(String.valueOf((char) (i + 97)),
                    String.valueOf((char) (i + 97)));
        }

        // 增加0 - 9数字。
        for (i = 0; i < 10; i++) {
            store.put(String.valueOf((char) (i + 48)),
                    String.valueOf((char) (i + 48)));
        }

        store.put(":", ":");
        store.put("/", "/");
        store.put("\\", "\\");

        String temp = "";

        // For "C:\my file.txt" the space and the dot miss the table, giving "C:\myfiletxt"; an
        // empty path gives "" and a null path throws NullPointerException.
        for (i = 0; i < path.length(); i++) {
            if (store.get(String.valueOf(path.charAt(i))) != null) {
                temp = temp + store.get(String.valueOf(path.charAt(i)));
            }
        }

        return temp;
    }

    /**
     * 根据原始文件对象，返回加密后的密文文本文件
     * 
     * @param file
     *            原始文件对象
     * @return 加密后的密文文本文件
     */
    public static File encryptFile(File file) {
        String path = encryptPath(file.getPath());
        return new File(path);
    }
}
