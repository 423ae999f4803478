// Stand-in for the HTTP helper library's download callback (com.zhy.http.okhttp.callback.FileCallBack):
// the response body is written to destFileDir/destFileName, with progress reported on the way.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class FileCallBack {
    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(File response);

    public abstract void inProgress(float progress, long total);

    /**
     * Writes a successful response's body to the destination file, posting progress to handler.
     * Any other status is an IOException.
     */
    public File saveFile(Response response, Handler handler) throws IOException {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            final long total = response.body().contentLength();
            File dir = new File(mDestFileDir);
            dir.mkdirs();
            File file = new File(dir, mDestFileName);
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long sum = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sum += len;
                    // When the body's length is unknown (contentLength gives -1) or zero, this
                    // stub reports progress 0, where the library divides sum by total regardless.
                    final float progress = total > 0 ? sum * 1f / total : 0;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total);
                        }
                    });
                }
            } finally {
                out.close();
            }
            return file;
        } finally {
            response.close();
        }
    }
}
