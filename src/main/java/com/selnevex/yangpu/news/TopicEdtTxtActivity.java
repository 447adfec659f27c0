package com.selnevex.yangpu.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;

/**
 * Edits one text (topic title, description or reply). It starts from the extra "txt" and returns
 * the edited text under "txt" with result code 1; the caller does the posting.
 */
public class TopicEdtTxtActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.cancel_btn)
    Button cancel_btn;

    @BindView(R.id.save_btn)
    Button save_btn;

    @BindView(R.id.content_edtTxt)
    EditText content_edtTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_edt_txt);
        ButterKnife.bind(this);
        // The watcher is attached before setText, so the initial text sets the save button state.
        content_edtTxt.addTextChangedListener(this);
        content_edtTxt.setText(getIntent().getExtras().getString("txt"));
        content_edtTxt.setSelection(content_edtTxt.getText().length());
        cancel_btn.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() > 0) {
            save_btn.setEnabled(true);
            save_btn.setTextColor(getResources().getColor(R.color.white));
        } else {
            save_btn.setEnabled(false);
            save_btn.setTextColor(getResources().getColor(R.color.coupons));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.save_btn:
                Intent intent = new Intent();
                intent.putExtra("txt", content_edtTxt.getText().toString());
                setResult(1, intent);
                finish();
                break;
        }
    }
}
