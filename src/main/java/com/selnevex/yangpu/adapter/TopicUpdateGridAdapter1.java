/*
 * Feeds a grid of square image cells from a list of RiskData.SiteInspectBean.ImagesBean, loading
 * each URL through Universal Image Loader with the options built in the constructor. A remove
 * button is shown when editing is enabled. Pressing remove deletes the entry from the caller's own
 * list and refreshes the grid, first recording its ID in imageDeleteList if the URL contains
 * "http". Cell size is computed once from the screen width.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.selnevex.model.RiskData;
import com.selnevex.yangpu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片添加适配器
 *
 */
@SuppressLint("InflateParams")
public class TopicUpdateGridAdapter1 extends BaseAdapter {
    private Activity activity;
    private List<RiskData.SiteInspectBean.ImagesBean> images;
    private DisplayImageOptions options;
    private int image_width;
    private boolean isEdit;//是否可修改图片
    private ArrayList<String> imageDeleteList;//被删除的图片id集合


    public TopicUpdateGridAdapter1(Activity activity, List<RiskData.SiteInspectBean.ImagesBean> images, boolean isEdit) {
        this.activity = activity;
        this.images = images;
        imageDeleteList = new ArrayList<>();

        // Memory-only caching with RGB_565 bitmaps; the empty_photo drawable is shown while
        // loading, on failure and for an empty URI.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false).showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .showImageOnLoading(R.drawable.empty_photo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Side of each square cell: screen width less 60 px, divided by three, so a 720 px wide
        // screen gives (720 - 60) / 3 = 220.
        image_width = (width - 30 * 2) / 3;

        // There is no setter for this flag, so the visibility of the remove buttons stays as
        // chosen at construction.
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
        // Reassigned on every bind, so a recycled view's button removes the row it now shows, not
        // the one it was inflated for.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images.get(position).getImageUrl().contains("http"))
                    imageDeleteList.add(images.get(position).getID());
                // Removing shifts all later entries down one position; notifyDataSetChanged
                // rebinds the rows so each button picks up its new position.
                images.remove(position);
                notifyDataSetChanged();
            }
        });

        RiskData.SiteInspectBean.ImagesBean image = images.get(position);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                image_width, image_width);
        holder.image.setLayoutParams(params);

        // Passing null for both the loading listener and the progress listener means load results
        // are not reported back to this adapter.
        ImageLoader.getInstance().displayImage(image.getImageUrl(), new ImageViewAware(holder.image), options, null, null);
        if (isEdit)
            holder.imageButton.setVisibility(View.VISIBLE);
        else
            holder.imageButton.setVisibility(View.INVISIBLE);


        return convertView;
    }


    /**
     * Returns the live list, including IDs recorded by removals made after this call.
     */
    public ArrayList<String> getImageDeleteList() {
        return imageDeleteList;
    }

    /**
     * Removals made after this call add to the supplied list.
     */
    public void setImageDeleteList(ArrayList<String> imageDeleteList) {
        this.imageDeleteList = imageDeleteList;
    }

    public class GridViewHolder {
        public ImageView image;
        public ImageButton imageButton;
    }

}
