/*
 * A base activity that wraps every subclass layout in a shared title bar. setContentView(int)
 * inflates activity_title, puts the subclass layout first in its content frame and wires the back
 * button to finish the activity. The title bar helpers use the views found there, so they work
 * only after setContentView(int) has run.
 */
package com.selnevex.yangpu;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带标题栏的页面基类：子类的布局放在标题栏下面
 */
public class TitleActivity extends BaseActivity {

    private TextView titleText;
    private Button backBtn;
    private Button rightBtn;
    private TextView noDataView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_title);
        titleText = (TextView) findViewById(R.id.title_text);
        backBtn = (Button) findViewById(R.id.title_back_btn);
        rightBtn = (Button) findViewById(R.id.title_right_btn);
        noDataView = (TextView) findViewById(R.id.title_no_data);
        FrameLayout content = (FrameLayout) findViewById(R.id.title_content);
        // Inflating with the frame as parent, without attaching, gives the layout's root its
        // layout params. Index 0 places it beneath any views already in the frame, and those draw
        // over it.
        content.addView(getLayoutInflater().inflate(layoutResID, content, false), 0);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before setContentView the text view has not been found yet, so at that point only the
        // activity's own title changes.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setBackwardText(String text) {
        backBtn.setText(text);
    }

    public void setBackwardText(int resId) {
        backBtn.setText(resId);
    }

    public void setRightBtn(boolean visible, View.OnClickListener listener) {
        rightBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden.
        rightBtn.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightBtn.setText(text);
    }

    public void setRightBackground(int resId) {
        // Clears the text, so only the background image shows.
        rightBtn.setText("");
        rightBtn.setBackgroundResource(resId);
    }

    public void setNoDataView(boolean show) {
        noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
