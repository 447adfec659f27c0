/*
 * Displays a web map for the project currently held in ApplicationState. It asynchronously fetches
 * the project's Gis record from a server, parses it with Gson, and loads its GisUrl into a WebView
 * while a progress bar tracks the load. Without a current project it shows a toast and leaves the
 * page empty. The views are bound by ButterKnife after the layout is set.
 */
package com.selnevex.yangpu;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selnevex.model.Gis;
import com.selnevex.model.ProjectSummary;
import com.selnevex.util.OkHttpClientManager;

import java.io.IOException;

public class SoftwareProtocolActivity extends TitleActivity {
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.webview)
    WebView webView;
    String url;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_protocol);
        // Binding must follow setContentView so that pb and webView resolve to views in this
        // layout.
        ButterKnife.bind(this);
        setTitle("测点图");
        ProjectSummary projectSummary = ApplicationState.getInstance().getProjectSummary();
        if (projectSummary == null) {
            Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            // Returning here skips the request entirely, so the WebView is never configured.
            return;
        }
        final Gson gson = new Gson();
        String url1 =
                String.format("http://203.0.113.1:61009/api/Gis/GetProjectMapXmlByPid?pitID=%s&net=1", projectSummary.getID());
        Log.d("ProjectGisActivity", url1);
        OkHttpClientManager.getAsyn(url1, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Both callbacks dismiss the progress indicator first; a network failure shows the
                // short toast and loads nothing.
                dismissProgress();
                toastShort();
            }

            @Override
            public void onResponse(String result) {
                dismissProgress();
                // The literal text "null" is treated the same as a missing body, so neither one
                // reaches Gson.
                if (result == null || result.equals("null")) {
                    Toast.makeText(SoftwareProtocolActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                } else {
                    // Gson maps the JSON body onto Gis, and GisUrl is read directly as a field;
                    // url keeps the last value received.
                    Gis gis = gson.fromJson(result, Gis.class);
                    url = gis.GisUrl;
                    // A range of 0–100 matches the progress values WebChromeClient reports.
                    pb.setMax(100);//设置最大加载进度
                    WebSettings webSettings = webView.getSettings();

                    webSettings.setJavaScriptEnabled(true);//支持js
                    webSettings.setSupportZoom(true);  //支持缩放
                    webSettings.setBuiltInZoomControls(true);  //启用内置缩放装置
                    webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            pb.setProgress(newProgress);//设置进度值
                            if (newProgress >= 100) {
                                // Once hidden, the bar is not shown again, so later page loads in
                                // this WebView update an invisible bar.
                                pb.setVisibility(View.GONE);//加载完网页进度条消失
                            }
                        }
                    });

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Every link the page follows therefore stays inside this screen
                            // rather than leaving the app.
                            view.loadUrl(url);//使用当前WebView处理跳转
                            return true;//true表示此事件在此处被处理，不需要再广播
                        }
                    });
                    webView.loadUrl(url);//webview加载网址
                }


            }
        });
    }

}
