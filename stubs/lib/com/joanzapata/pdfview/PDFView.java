// Stand-in for joanzapata android-pdfview: a view that counts a PDF's "/Type /Page" objects in the background and reports the count to its listeners.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    /**
     * The page count comes from counting "/Type /Page" entries in the raw bytes, whereas
     * android-pdfview counts pages by opening the document with its PDF engine.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    static int countPages(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0, n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) off += n;
        }
        Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (m.find()) count++;
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a blank sheet with "1 / N" is painted, whereas the library renders the actual page
        // contents and lets the user move between pages.
        canvas.drawColor(Color.LTGRAY);
        if (pageCount == 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float w = getWidth() * 0.9f, h = Math.min(getHeight() * 0.95f, w * 1.414f), left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        canvas.drawText("1 / " + pageCount, getWidth() / 2f, top + h / 2, paint);
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /**
         * The flag is ignored here, whereas in android-pdfview it makes pages scroll vertically
         * instead of horizontally.
         */
        public Configurator swipeVertical(boolean vertical) {
            return this;
        }

        public void load() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final int count = countPages(file);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                pageCount = count;
                                invalidate();
                                if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(count);
                                // This is called once, for page 1, whereas the library calls it
                                // again each time the user moves to another page.
                                if (onPageChangeListener != null && count > 0) onPageChangeListener.onPageChanged(1, count);
                            }
                        });
                    } catch (IOException e) {
                        Log.e("PDFView", "cannot open " + file, e);
                    }
                }
            }).start();
        }
    }
}
