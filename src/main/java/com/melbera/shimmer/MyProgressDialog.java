/*
 * Holds one shared progress dialog in static fields, so any code, network callbacks included, can
 * open it with show and close it with DismissDialog without keeping a reference. Each show call
 * builds a new dialog with the progress_dialog layout, a transparent window and two running loader
 * animations, and stores it in place of the previous one; DismissDialog and isProgressShowing act
 * on that latest dialog.
 */
package com.melbera.shimmer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melbera.shimmer.loader.LVBlock;
import com.melbera.shimmer.loader.LVFunnyBar;

public class MyProgressDialog extends Dialog
{

    /**
     * Replaced on every show call, so it always refers to the most recent dialog.
     */
    private static MyProgressDialog dialog;

    private static LVBlock mLVBlock;
    private static LVFunnyBar lv_funnybar;

    public MyProgressDialog(Context context) {
        super(context);
    }

    /**
     * Does nothing when no dialog was shown or it is already closed, so both the success and
     * failure paths can call it.
     */
    public static void DismissDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isProgressShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message, boolean cancelable) {
        return show(context, title, message, cancelable, null);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dialog = new MyProgressDialog(context);
        dialog.setCancelable(cancelable);
        // The title bar is removed before the content view is set, since Android rejects window
        // features requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View parentView = View.inflate(context, R.layout.progress_dialog, null);
        dialog.setContentView(parentView);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView progress_text = parentView.findViewById(R.id.progress_text);
        progress_text.setText(message);

        mLVBlock = parentView.findViewById(R.id.lv_block);
        mLVBlock.setViewColor(context.getResources().getColor(R.color.colorPrimary));
        mLVBlock.setShadowColor(Color.BLACK);
        mLVBlock.isShadow(false);
        mLVBlock.startAnim();

        lv_funnybar = parentView.findViewById(R.id.lv_funnybar);
        lv_funnybar.setViewColor(context.getResources().getColor(R.color.colorPrimary));
        lv_funnybar.startAnim();

        dialog.show();
        // The cancel listener is set only after show, and it matters only when cancelable is true;
        // the two shorter overloads pass false and null.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
