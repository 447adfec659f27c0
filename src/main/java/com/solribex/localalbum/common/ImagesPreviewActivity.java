/*
 * Shows a swipeable full-screen preview of image paths handed in by the caller, starting at a
 * chosen page, and lets the user delete the image on screen. The intent extras "position" and
 * "images" seed the pager and an "n/total" counter. A page listener keeps mCurrentPosition in step
 * with the pager, so a confirmed delete removes that entry from mImageItems and then refreshes the
 * adapter and counter, or leaves once the list is empty. Leaving hands the trimmed list back to
 * the caller.
 */
package com.solribex.localalbum.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selnevex.shjk.R;
import com.selnevex.util.ImmersedStatusbarUtils;
import com.selnevex.yangpu.BaseActivity;

import java.util.ArrayList;

public class ImagesPreviewActivity extends BaseActivity {
    @BindView(R.id.content)
    RelativeLayout content;
    @BindView(R.id.tv_des)
    TextView mTitleCount;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_del)
    AppCompatImageView btnDel;
    @BindView(R.id.viewpager)
    ViewPagerFixed viewpager;

    protected int mCurrentPosition = 0;
    protected ArrayList<String> mImageItems;
    private ImagePageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ButterKnife.bind(this);
        ImmersedStatusbarUtils.initAfterSetContentView(this);

        // The "images" extra is required: if it is absent, the size() call below throws. Position
        // is zero-based while the counter is one-based, so position 2 of 5 images reads "3/5".
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        mImageItems = (ArrayList<String>) getIntent().getSerializableExtra("images");
        mTitleCount.setText(
                (mCurrentPosition + 1) + "/" + mImageItems.size());

        Log.d("ImagePreviewActivity", "mImageItems.size():" + mImageItems.size());
        adapter = new ImagePageAdapter(this, mImageItems);
        viewpager.setAdapter(adapter);
        // Passing false jumps straight to the starting page without a scroll animation.
        viewpager.setCurrentItem(mCurrentPosition, false);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This runs on every scroll frame, not only when a page settles. Here position is
                // the index of the page at the left edge of the view.
                mCurrentPosition = position;
                mTitleCount.setText(
                        (mCurrentPosition + 1) + "/" + mImageItems.size());

            }
        });

    }

    @OnClick({R.id.btn_back, R.id.btn_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_del:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("要删除这张照片吗？")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        try {
                            // Removes by index from the same list that onBackPressed returns, so
                            // later items shift down one place.
                            mImageItems.remove(mCurrentPosition);
                            // While images remain, the pager is redrawn. Deleting the last one
                            // leaves through onBackPressed, which returns the empty list.
                            if (mImageItems.size() > 0) {
                                adapter.setData(mImageItems);
                                adapter.notifyDataSetChanged();
                                mTitleCount.setText(
                                        (mCurrentPosition + 1) + "/" + mImageItems.size());
                            } else {
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            // Any exception from removing or refreshing is only printed, and the
                            // screen stays open with the list as it was left.
                            e.printStackTrace();
                        }
                    }
                })
                .negativeText("取消")
                .show();
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Every exit, including after deleting all images, returns result code 100 with the images
        // that are left under "images".
        intent.putExtra("images", mImageItems);
        // The caller gets code 100 rather than RESULT_OK, so it must compare against 100.
        setResult(100, intent);
        finish();
        super.onBackPressed();
    }
}
