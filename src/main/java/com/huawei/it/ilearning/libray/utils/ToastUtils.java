/*
 * Keeps one lazily built Toast with a custom layout in a static field and reuses it for every
 * message. Each call only changes the text of its tvw_toast view and its duration before showing
 * it. The toast and its view are created from the application context, so the static field holds
 * no reference to the calling Activity.
 */
package com.huawei.it.ilearning.libray.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.libray.R;

/**
 * 
 * ToastUtils Toast帮助类，用于Toast的单例
 * 
 */
public class ToastUtils {
    private static Toast toast;
    
    // 简短的显示Toast
    public static void toastShort(Context context, String msg){
        if (toast == null) {
             toast = getToastInstance(context);
        }
        ((TextView) toast.getView().getRootView().findViewById(R.id.tvw_toast) ).setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    
    //自定义时长显示Toast
    public static void toastCustomizeTime(Context context,String msg, int duration){
        if (toast == null) {
             toast = getToastInstance(context);
        }
        ((TextView) toast.getView().getRootView().findViewById(R.id.tvw_toast) ).setText(msg);
        // duration goes straight to setDuration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.show();
    }
    
    
    // 长时间显示Toast
    public static void toastLong(Context context,String msg){
        if (toast == null) {
            toast = getToastInstance(context);
        }
        ((TextView) toast.getView().findViewById(R.id.tvw_toast) ).setText(msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }   
    
    /**
     * 创建自定义显示效果的Toast
     * 
     * @param context
     * @return
     */
    private static Toast getToastInstance(Context context) {
        Toast toast = new Toast(context.getApplicationContext());
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());  
        // The base_v_toast layout must contain a TextView with id tvw_toast, because all three
        // show methods look it up and cast it.
        View tView = inflater.inflate(R.layout.base_v_toast, null);
        toast.setView(tView);
        return toast;
    }
}
