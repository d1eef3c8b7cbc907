/*
 * Builds a loading dialog that the user cannot cancel, from the loading_dialog layout, with an
 * optional icon, spin animation and message.
 */
package io.dcloud.borui.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.borui.R;

public class Util {

    public static Dialog createLoadingDialog(Context context, String msg, boolean spin, int iconId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // An iconId of 0 keeps the image set in the layout.
        if (iconId != 0) {
            spaceshipImage.setImageResource(iconId);
        }
        // With spin false the icon stays still.
        if (spin) {
            // 加载动画
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            // 使用ImageView显示动画
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        }
        // An empty or null message hides the text view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(msg)) {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(msg);// 设置加载信息
        } else {
            tipTextView.setVisibility(View.GONE);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Back cannot close the dialog, so the caller must dismiss it when loading ends.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The dialog_view layout fills the dialog window in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }
}
