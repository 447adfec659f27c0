/*
 * Builds and shows a small untitled loading dialog entirely in code: a rounded, translucent black
 * panel holding a spinner and an optional white message. Callers use the static show method, which
 * returns the dialog already showing so it can be dismissed later.
 */
package com.selnevex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带文字的小型加载框
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // The no-title feature must be requested before setContentView, because window features
        // cannot be requested once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp converted to pixels. At density 2.0 this is 32 px, and the message gets half of
        // that, 16 px, as space above it.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 200 out of 255 makes the black panel mostly opaque, and its corners are
        // rounded by 8 dp.
        background.setColor(Color.argb(200, 0, 0, 0));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(indeterminate);
        layout.addView(progressBar);

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        // A null or empty message hides the text view completely, so the panel holds only the
        // spinner.
        if (message == null || message.length() == 0) {
            textView.setVisibility(TextView.GONE);
        } else {
            textView.setText(message);
        }
        layout.addView(textView);

        dialog.setContentView(layout);
        // The window background is transparent, so only the rounded panel shows and not the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
