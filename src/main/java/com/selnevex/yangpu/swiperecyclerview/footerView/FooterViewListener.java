/*
 * Four callbacks that report footer load states; the end and error states carry the text to show.
 */
package com.selnevex.yangpu.swiperecyclerview.footerView;

public interface FooterViewListener {

    //网络发生变化
    void onNetChange(boolean isNetConnect);
    //正在加载更多
    void onLoadingMore();
    //没有更多了
    void onNoMore(CharSequence foot);
    //加载更多失败
    void onError(CharSequence errorInfo);

}
