package com.selnevex.yangpu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout.LayoutParams;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.selnevex.yangpu.R;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    /**
     * The list is held by reference and changed in place by the remove button, so the caller's
     * list loses the item too.
     */
    private List<String> paths;
    private Activity activity;
    private DisplayImageOptions options;
    private int image_width;

    /**
     * true to 不显示删除按钮
     */
    private boolean upload;

    public GridAdapter(Activity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .showImageOnLoading(R.drawable.empty_photo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        WindowManager wm = activity.getWindowManager();

        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        // 使用屏幕宽度计算出每个gridview的宽度
        image_width = (screenWidth - 60) / 3;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.grid_image_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.remove);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // A new listener is set on each bind, so the captured position always matches the path now
        // shown in this recycled cell. Removing a path shifts all later paths down by one, and
        // notifyDataSetChanged then rebinds the visible cells with their new positions.
        holder.imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                paths.remove(position);
                notifyDataSetChanged();
            }
        });

        final String path = paths.get(position);
        System.out.println("path=====" + path);
        holder.image.setScaleType(ScaleType.FIT_XY);

        // Width and height are both image_width, giving a square cell.
        holder.image.setLayoutParams(new LayoutParams(image_width, image_width));
        Glide.with(activity).load(path).into(holder.image);

        // This check runs on every bind, so a change made with setUpload appears only once cells
        // are rebound, for example after notifyDataSetChanged.
        if (upload || path.contains("drawable://")) {
            holder.imageButton.setVisibility(View.GONE);
        } else {
            holder.imageButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class GridViewHolder {
        public ImageView image;
        public ImageButton imageButton;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
