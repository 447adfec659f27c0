// Stand-in for Luban: told on the main thread when each image starts and ends compressing.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
