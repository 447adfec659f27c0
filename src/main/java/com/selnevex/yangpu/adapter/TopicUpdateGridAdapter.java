/*
 * Feeds a grid of square image cells from a list of SKWorkingConditionImage, loading each URL with
 * Glide and showing a remove button when editing is on. Pressing remove deletes the entry from the
 * same list the caller passed in and refreshes the grid. If the entry's URL contains "http", its
 * ID is first recorded in imageDeleteList, which callers read through getImageDeleteList. Cell
 * size is fixed once in the constructor from the screen width.
 */
package com.selnevex.yangpu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.selnevex.model.SKWorkingConditionImage;
import com.selnevex.yangpu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片添加适配器
 *
 */
@SuppressLint("InflateParams")
public class TopicUpdateGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<SKWorkingConditionImage> images;
    private DisplayImageOptions options;
    private int image_width;
    private boolean isEdit;//是否可修改图片
    private ArrayList<String> imageDeleteList;//被删除的图片id集合

    /**
     * Only changes the flag; the remove buttons update the next time rows are bound, such as after
     * notifyDataSetChanged.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public TopicUpdateGridAdapter(Activity activity, List<SKWorkingConditionImage> images, boolean isEdit) {
        this.activity = activity;
        this.images = images;
        imageDeleteList = new ArrayList<>();

        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false).showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .showImageOnLoading(R.drawable.empty_photo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Side of each square cell: screen width minus 60 px, split three ways, so a 1080 px wide
        // screen gives (1080 - 60) / 3 = 340.
        image_width = (width - 30 * 2) / 3;

        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.grid_image_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.remove);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, not only when the view is inflated, because a
        // recycled view would otherwise keep the position of the row it showed before.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries whose URL lacks "http" are dropped from the list without recording an
                // ID; notifyDataSetChanged then rebinds every row, so later entries shift down one
                // position and their buttons pick up the new positions.
                if (images.get(position).getImageUrl().contains("http"))
                    imageDeleteList.add(images.get(position).getID());
                images.remove(position);
                notifyDataSetChanged();
            }
        });

        SKWorkingConditionImage image = images.get(position);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                image_width, image_width);
        holder.image.setLayoutParams(params);
        Glide.with(activity).load(image.getImageUrl()).into(holder.image);
        if (isEdit)
            holder.imageButton.setVisibility(View.VISIBLE);
        else
            holder.imageButton.setVisibility(View.INVISIBLE);


        return convertView;
    }


    /**
     * Returns the live list, so IDs added by later removals appear in it too.
     */
    public ArrayList<String> getImageDeleteList() {
        return imageDeleteList;
    }

    /**
     * Later removals record their IDs into the list given here instead of the previous one.
     */
    public void setImageDeleteList(ArrayList<String> imageDeleteList) {
        this.imageDeleteList = imageDeleteList;
    }

    public class GridViewHolder {
        public ImageView image;
        public ImageButton imageButton;
    }

}
