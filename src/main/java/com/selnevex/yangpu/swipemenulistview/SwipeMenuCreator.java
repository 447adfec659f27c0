/*
 * Single-method callback interface that is handed a SwipeMenu through create.
 */
package com.selnevex.yangpu.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
