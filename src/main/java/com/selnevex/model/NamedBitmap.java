/*
 * Pairs a Bitmap with a name, both fixed at construction; only the name is exposed.
 */
package com.selnevex.model;

import android.graphics.Bitmap;

public class NamedBitmap {
    private String name;
    private Bitmap bitmap;

    public NamedBitmap(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }
}
