// Stand-in for Luban: re-encodes images as JPEG 60, long side <= 1280, in the background; listener calls on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Files up to ignoreBy KB and paths the filter rejects pass unchanged; output goes to cacheDir/luban_disk_cache. */
public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    static File compress(File source, File dir, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) throw new IOException("cannot decode image " + source);
        // Keeps doubling the sample size until the long side fits, so 3000 px goes 3000 → 1500 →
        // 750 and gives sample 4. Luban chooses its size by its own rule, not by this halving
        // loop.
        int sample = 1;
        while (longSide / sample > MAX_SIDE) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The bitmap is written out exactly as decoded. Luban reads the EXIF orientation of JPEG
        // sources and rotates them, but no rotation happens here.
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) throw new IOException("cannot decode image " + source);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final List<String> inputs = new ArrayList<>(paths);
            final File dir = new File(context.getCacheDir(), "luban_disk_cache");
            final OnCompressListener l = listener;
            final CompressionPredicate p = predicate;
            final int ignoreBytes = ignoreSizeKb * 1024;
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < inputs.size(); i++) {
                        post(main, l, null, null);
                        File source = new File(inputs.get(i));
                        try {
                            boolean keep = (p != null && !p.apply(inputs.get(i))) || source.length() <= ignoreBytes;
                            post(main, l, keep ? source : compress(source, dir, i), null);
                        } catch (Throwable e) {
                            post(main, l, null, e);
                        }
                    }
                }
            }).start();
        }

        private static void post(Handler main, final OnCompressListener l, final File result, final Throwable error) {
            if (l == null) return;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) l.onError(error);
                    else if (result != null) l.onSuccess(result);
                    else l.onStart();
                }
            });
        }
    }
}
