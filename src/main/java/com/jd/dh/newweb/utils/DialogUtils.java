/*
 * Shows a two-button warning dialog and sizes dialogs relative to screen width. showDialog takes
 * text and optional click handlers from a DialogEntity and fills the dialog_warn layout. It shows
 * an AlertDialog, sets that layout as the window content and then sizes the window through
 * setWidth. The two-argument setWidth passes width 0, which gives a window 70% of the screen
 * width.
 */
package com.jd.dh.newweb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jd.dh.newweb.R;
import com.weltetia.sdk.baseinfo.BaseInfo;

public class DialogUtils {
    /**
     * 基础弹框
     */
    public static class DialogEntity {
        /**
         * 弹框内容
         */
        public String content;

        /**
         * 确认按钮
         */
        public String confirmTxt;

        /**
         * 点击确认按钮事件
         */
        public View.OnClickListener confirmListener;

        /**
         * 取消按钮
         */
        public String cancelText;

        /**
         * 点击取消按钮回调
         */
        public View.OnClickListener cancelListener;
    }

    /**
     * Does nothing when entity is null or the activity is null or already finishing.
     */
    public static void showDialog(final Activity activity, final DialogEntity entity) {
        if (entity == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_warn, null);

        TextView contentTv = contentView.findViewById(R.id.tvContent);
        contentTv.setText(entity.content);

        TextView cancel = contentView.findViewById(R.id.tvCancle);
        cancel.setText(entity.cancelText);
        // The dialog is dismissed first and only then is the listener called, if one is set; a
        // null listener just closes the dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (entity.cancelListener != null) {
                    entity.cancelListener.onClick(v);
                }
            }
        });

        TextView confirmBtn = contentView.findViewById(R.id.tvConfirm);
        confirmBtn.setText(entity.confirmTxt);
        // Same order as cancel: dismiss, then the optional listener.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (entity.confirmListener != null) {
                    entity.confirmListener.onClick(v);
                }
            }
        });
        // The content view is set only after show(), so the inflated layout replaces the one
        // AlertDialog builds when shown; the transparent background lets the layout's own drawing
        // show.
        dialog.show();
        // 设置 window 布局内容
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(contentView);
        setWidth(dialog, activity);
    }

    /**
     * Widths outside 0 to 360 change nothing. Width 0 gives 70% of the screen width; any other
     * width gives (width + 32) / 360 of it, and the height wraps the content. E.g. width 296 on a
     * 1080 px screen gives 328 / 360 × 1080 = 984 px.
     */
    public static void setWidth(int width, Dialog dialog, Context context) {
        if (dialog == null || context == null) {
            return;
        }
        if (width < 0 || width > 360) {
            return;
        }
        double widthScale = 0.7;
        if (width != 0) {
            // The cast to double keeps the division from being cut to an integer.
            widthScale = (double) (width + 32) / 360;
        }
        Window window = dialog.getWindow();
        window.setLayout((int) (BaseInfo.getScreenWidth() * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void setWidth(Dialog dialog, Context context) {
        setWidth(0, dialog, context);
    }
}
