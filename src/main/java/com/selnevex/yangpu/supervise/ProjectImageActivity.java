/*
 * Shows a grid of project image URLs passed in the images extra and opens a tapped image full
 * screen. The click handler builds a local file name from the last path segment of the URL plus
 * .jpg. It passes that name and the URL to ImageViewMaxActivity, which reuses a file with that
 * name if one was downloaded before.
 */
package com.selnevex.yangpu.supervise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevex.util.ViewUtility;
import com.selnevex.widget.MyGridView;
import com.selnevex.yangpu.R;
import com.selnevex.yangpu.TitleActivity;
import com.selnevex.yangpu.adapter.GridAdapter;

import java.util.ArrayList;

public class ProjectImageActivity extends TitleActivity {

    @BindView(R.id.gridView)
    MyGridView gridView;

    GridAdapter adapter;
    ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_image);
        ButterKnife.bind(this);
        this.setTitle("图集");
        // The adapter and the click handler share this one list, so grid positions index the same
        // URLs.
        imageUrls = getIntent().getExtras().getStringArrayList("images");
        adapter = new GridAdapter(this, imageUrls);
        adapter.setUpload(true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // For example, /a/b/photo.png gives photo.jpg, so URLs with the same last segment
                // share one cached file.
                bundle.putString("FileName", getFileName(imageUrls.get(position)) + ".jpg");
                bundle.putString("FilePath", imageUrls.get(position));
                ViewUtility.NavigateActivity(ProjectImageActivity.this,
                        ImageViewMaxActivity.class,bundle);
            }
        });
    }

    /**
     * Takes the text after the last slash and before the last dot. If the last dot comes before
     * the last slash, as in /v1.2/photo, the end becomes the string length and the result is
     * photo. With no slash at all, the whole input is returned with any extension.
     */
    private String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (end < start) end = pathandname.length();
        if (start < 0) {
            return pathandname;
        } else {
            return pathandname.substring(start + 1, end);
        }
    }
}
