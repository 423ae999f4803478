package com.zenmeza.ycbrowser.OCR;

import android.app.Activity;

import com.zenmeza.ycbrowser.Util.BackgroundExecutor;
import com.zenmeza.ycbrowser.Util.ToastUtil;

import java.io.IOException;

import tesseract.TesseractOcr;

/**
 * Text recognition of a picture through the recognition service. The work runs off the main
 * thread; the listener hears the text on the main thread.
 */
public class OCRSDK {

    private static final OCRSDK ourInstance = new OCRSDK();

    public static OCRSDK getInstance() {
        return ourInstance;
    }

    private OCRSDK() {
    }

    /**
     * Recognises the text in the picture at imagePath. When recognition fails the listener hears
     * an empty text, after a toast that says so.
     */
    public void startOCR(final Activity activity, final String imagePath, final OnORCResultListener onORCResultListener) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = TesseractOcr.recognize(imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.err("识别失败：" + e.getMessage());
                    text = "";
                }
                final String result = text;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onORCResultListener != null) {
                            onORCResultListener.result(result);
                        }
                    }
                });
            }
        });
    }

    public interface OnORCResultListener {
        void result(String result);
    }
}
