/*
 * Shows one image per page, loaded by Glide from each string in the list into a new full-size
 * ImageView. The view itself is the key returned for each page.
 */
package com.solribex.localalbum.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片预览页面，每页一张图片（路径或网址）
 */
public class ImagePageAdapter extends PagerAdapter {

    private final Activity mActivity;
    private ArrayList<String> images;

    public ImagePageAdapter(Activity activity, ArrayList<String> images) {
        mActivity = activity;
        this.images = images;
    }

    /**
     * Only the reference changes; the pager picks up the list once notifyDataSetChanged is called.
     */
    public void setData(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mActivity).load(images.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged,
        // which is what lets setData replace the images.
        return POSITION_NONE;
    }
}
