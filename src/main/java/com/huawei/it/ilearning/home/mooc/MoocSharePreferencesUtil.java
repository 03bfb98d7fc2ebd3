/*
 * Caches an UpdateEntity in shared preferences as text and restores it. The write path serializes
 * the object with Java object streams, Base64-encodes the bytes and stores the string under the
 * given key. The read path takes such a string, decodes it and deserializes it back. Both halves
 * must use the same format, so a string stored here can only be read back through
 * getLocalMoocInfo.
 */
package com.huawei.it.ilearning.home.mooc;

import android.content.Context;
import android.util.Base64;

import com.huawei.it.ilearning.home.mooc.entity.UpdateEntity;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.mjet.utility.LogTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Description: <Mooc客户端缓存>
 */
public class MoocSharePreferencesUtil {

    /**
     * Any failure, such as UpdateEntity not being serializable, is printed and swallowed, so
     * nothing is stored and the caller is not told.
     */
    public static void setLocalMoocInfo(Context ctx, String key,UpdateEntity mUpdateEntity) {
        try {
            //实例化一个ByteArrayOutputStream，用于装载序列化的数据
            ByteArrayOutputStream byteArratOutputStream = new ByteArrayOutputStream();
            //实例化一个ObjectOutputStream对象
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArratOutputStream);
            //序列化该对象
            objectOutputStream.writeObject(mUpdateEntity);

            //转换成字符串
            String localData = new String(Base64.encode(byteArratOutputStream.toByteArray(), Base64.DEFAULT));

            SharedPreferencesUtil.putString(ctx, key, localData);

            objectOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when content is null, is not valid Base64 or is not a serialized UpdateEntity,
     * because every exception is caught here, including the NullPointerException from
     * content.getBytes.
     */
    public static UpdateEntity getLocalMoocInfo(String content) {
        UpdateEntity mUpdateEntity = null ;
        try {
            //Base64解码缓存的字符串
            byte companyInvoiceBytes[] = null ;
            companyInvoiceBytes = Base64.decode(content.getBytes("UTF-8"),Base64.DEFAULT);
            //实例化一个ByteArrayInputStream对象用于将companyInvoiceBytes反序列化成对象
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(companyInvoiceBytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            mUpdateEntity = (UpdateEntity) objectInputStream.readObject();
            objectInputStream.close() ;
        }catch(Exception e){
            LogTools.p("", "[getLocalMoocInfo] find cache String error");
            e.printStackTrace();
        }
        return mUpdateEntity ;
    }

}
