/*
 * Shows GIS points in a BaseQuickAdapter list, setting each row's name text and a coloured marker
 * chosen from the point's alarm state.
 */
package com.selnevex.yangpu.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.gis.Points;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GisAdapter extends BaseQuickAdapter<Points, BaseViewHolder> {

    public GisAdapter(@Nullable List<Points> data) {
        super(R.layout.gis_points, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, Points point) {
        baseViewHolder.setText(R.id.textView3, point.getPntName());
        Log.d("GisAdapter", point.getAlarmState() + "---name :" + point.getPntName());
        // The state is matched exactly: "黄色报警" gives the yellow marker and "红色报警" the red one,
        // while "无" and any other text give the green one. A null state throws
        // NullPointerException, because a switch on a String calls its hashCode.
        switch (point.getAlarmState()) {
            case "无":
                baseViewHolder.setImageResource(R.id.imageView3, R.drawable.point_g);
                break;
            case "黄色报警":
                baseViewHolder.setImageResource(R.id.imageView3, R.drawable.point_yellow);
                break;
            case "红色报警":
                baseViewHolder.setImageResource(R.id.imageView3, R.drawable.point_red);
                break;
            default:
                baseViewHolder.setImageResource(R.id.imageView3, R.drawable.point_g);
                break;
        }
    }
}
