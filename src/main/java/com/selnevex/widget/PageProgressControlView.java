/*
 * Draws a row of page-indicator dots. InitView stores the page count, and generatePageControl
 * rebuilds the row with one image per page. Only the image at currentPage is highlighted, and each
 * image is followed by a two-space text view that acts as a gap.
 */
package com.selnevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevex.shjk.R;

public class PageProgressControlView extends LinearLayout {
	private Context context;
	private int count;

	public PageProgressControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public PageProgressControlView(Context context) {
		super(context);
		this.context = context;

	}

	public void InitView(int count) {
		this.count = count;
	}

	/**
	 * Old children are removed first, so repeated calls never stack rows. With count still 0 the
	 * row stays empty, and a currentPage outside 0..count-1 highlights nothing.
	 */
	public void generatePageControl(int currentPage) {
		this.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			TextView textView = new TextView(context);

			String space = "  ";
			if (i == currentPage) {
				imageView.setImageResource(R.drawable.comon_selectpage);
			} else {
				imageView.setImageResource(R.drawable.comon_noselectpage);
			}
			addView(imageView);
			textView.setText(space);
			addView(textView);
		}
	}

}
