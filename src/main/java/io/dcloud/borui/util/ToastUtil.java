/*
 * Shows short Android toasts with the given text in one of four ways: at the default place,
 * centred, at a gravity and offset chosen by the caller, or at the top left with a custom layout.
 * Every method makes a new toast and keeps it in one static field that all four share.
 */
package io.dcloud.borui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.borui.R;

/**
 * Toast统一管理类
 */
public class ToastUtil {
    /**
     * Private, so the class is used only through its static methods.
     */
    private ToastUtil() {
        /* cannot be instantiated */
        /**
         * 不能被实例化
         **/
    }

    //使用静态方法的话，不能使用this出现的变量
    private static Toast toast;

    /**
     * 显示  时长：Toast.LENGTH_SHORT
     */
    public static void showText(Context context, String text) {

        // Both branches build a new toast from the given context, so the static field only ever
        // holds the most recent one.
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }
    public static void showTextCenter(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        // Zero offsets keep the toast exactly at the centre.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setText(text);
        toast.show();
    }

    public static void showTextRandom(Context context, String text,int gravity,int x,int y) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        //设置位置
        toast.setGravity(gravity,x,y);
        toast.setText(text);
        toast.show();
    }

    public static void showTextBackground(Context context, String text) {

        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        //设置位置
        toast.setGravity(Gravity.TOP|Gravity.LEFT,25,300);
        // Inflates toast_custom and puts the text into its tv_toast view. That view, at 80%
        // opacity, replaces the toast's default view and sits 25 pixels from the left and 300 from
        // the top.
        View toastView =LayoutInflater.from(context).inflate(R.layout.toast_custom,null);
        TextView tvToast = (TextView) toastView.findViewById(R.id.tv_toast);
        tvToast.setText(text);
        toastView.setAlpha(0.8f);
        toast.setView(toastView);
        toast.show();
    }

}
