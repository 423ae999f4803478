/*
 * Lets the user pick images, then builds one looping animated GIF from them on a background thread
 * and posts the saved file's path on the event bus. The picker callback collects the image paths
 * and hands them to createGif. createGif decodes each file, finds the largest width and height
 * among them, centres every image on a white canvas of that size, scales the canvas to a fixed
 * width and adds it as a frame. The encoded bytes stay in memory until encoding finishes and are
 * only then written to a file in the app's private files directory.
 */
package com.zenmeza.ycbrowser.Tool.Gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zenmeza.ycbrowser.AD.MyApp;
import com.zenmeza.ycbrowser.JaveBean.ShowImgBean;
import com.zenmeza.ycbrowser.Util.BackgroundExecutor;
import com.zenmeza.ycbrowser.Util.LogUtil;
import com.zenmeza.ycbrowser.Util.TimeUtils;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.youyi.imgsdklibrary.data.ImageBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GifMakeUtil {
    public static void choseGif(Context context) {
        YYImgSDK.getInstance(context).chosePic("", false, 30, new YYImgSDK.OnPicListener() {
            @Override
            public void result(boolean isSuccess, String msg, List<ImageBean> list) {
                // When isSuccess is false the result is dropped without any message or event.
                if (isSuccess) {
                    final List<String> imgList = new ArrayList<>();
                    for (ImageBean bean : list) {
                        imgList.add(bean.getImagePath());
                    }
                    ToastUtil.warning("Gif图片合成中，请稍候……");
                    // Decoding, scaling and encoding run off the calling thread, and the warning
                    // toast above is shown before that work starts.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtil.d("GifMakeUtil", "开始合成");
                                // Every frame is given a delay of 1000 and a target width of 1000,
                                // so all frames come out 1000 wide whatever the source sizes.
                                String path = createGif(TimeUtils.createID(), imgList, 1000, 1000);
                                LogUtil.d("GifMakeUtil", "合成结束：" + path);
                                // Listeners get a ShowImgBean holding true and the absolute path
                                // of the written file; nothing is posted if createGif throws.
                                EventBus.getDefault().post(new ShowImgBean(true, path));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The user was told to wait, so a failure is told too.
                                ToastUtil.err("Gif图片合成失败！");
                            }
                        }
                    });
                }
            }
        });
    }

    /***
     * 图片合成动画
     *
     * @param fileName  文件名（不含扩展名）
     * @param list      图片数组
     * @param delay     播放间隔
     * @param imgWidth  合成图片宽度
     * @return 生成的gif文件路径
     */
    private static String createGif(String fileName, List<String> list, int delay, int imgWidth) throws Exception {
        // The whole GIF is encoded into memory first, so an exception during decoding or encoding
        // leaves no file behind.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.start(bos);
        //重复次数 0 无限循环
        encoder.setRepeat(0);
        // 每一帧播放间隔
        encoder.setDelay(delay);
        // With an empty list no frames are added and the encoder is finished straight away.
        if (list.size() > 0) {
            List<Bitmap> bitmaps = new ArrayList<Bitmap>();
            for (int i = 0; i < list.size(); i++) {
                bitmaps.add(BitmapFactory.decodeFile(list.get(i)));
            }
            // Using the largest width and height gives every frame one canvas size; an 800x600 and
            // a 600x900 image share an 800x900 canvas.
            int w = findMaxWidth(bitmaps);
            int h = findMaxHeight(bitmaps);

            for (Bitmap bitmap : bitmaps) {
                // Each frame is first padded to w by h and then scaled by imgWidth / w on both
                // axes, so all frames keep the canvas aspect ratio.
                encoder.addFrame(resizeImage(createNewBitmap(bitmap, w, h), imgWidth));
            }
        }
        encoder.finish();

        // An existing file with the same name is truncated and overwritten by the FileOutputStream
        // below.
        File file = new File(MyApp.getContext().getFilesDir(), fileName + ".gif");
        if (!file.exists()) {
            new File(file.getParent()).mkdirs();
            file.createNewFile();
        }
        FileOutputStream outStream = new FileOutputStream(file.getAbsolutePath());
        try {
            bos.writeTo(outStream);
            bos.flush();
            outStream.flush();
            bos.close();
        } finally {
            // The file stream is closed even when the write fails, and the exception still reaches
            // the caller.
            outStream.close();
        }

        return file.getAbsolutePath();
    }

    /**
     * Returns a new newWidth by maxHeight bitmap filled white with the source drawn centred; a
     * 400x300 image on an 800x600 canvas is drawn at offsets 200 and 150. A source larger than the
     * canvas gets negative offsets and is cropped on both sides.
     */
    public static Bitmap createNewBitmap(Bitmap bitmap, int newWidth, int maxHeight) {
        Bitmap b = Bitmap.createBitmap(newWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // Integer division puts any odd leftover pixel on the right or bottom: a 400-wide image on
        // an 801-wide canvas starts at 200 and leaves 201 on the right.
        int drawW = (newWidth - bitmap.getWidth()) / 2;
        int drawH = (maxHeight - bitmap.getHeight()) / 2;
        // 背景
        Rect rect = new Rect(0, 0, newWidth, maxHeight);
        // 画背景
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL); // 实心填充
        paint.setAntiAlias(true); // 去锯齿
        canvas.drawRect(rect, paint);
        //绘制影像
        canvas.drawBitmap(bitmap, drawW, drawH, null);
        return b;
    }

    /**
     * Returns 0 for an empty list; createGif only calls it when there is at least one bitmap.
     */
    private static int findMaxWidth(List<Bitmap> bitmaps) {
        int maxWidth = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap.getWidth() > maxWidth) {
                maxWidth = bitmap.getWidth();
            }
        }
        return maxWidth;
    }

    private static int findMaxHeight(List<Bitmap> bitmaps) {
        int maxHeight = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap.getHeight() > maxHeight) {
                maxHeight = bitmap.getHeight();
            }
        }
        return maxHeight;
    }

    /**
     * 实现图片按比例缩放
     *
     * @param bitmap 位图
     * @param x      缩放后的宽度
     * @return 缩放后的位图
     */
    public static Bitmap resizeImage(Bitmap bitmap, int x) {
        // Both axes are scaled by x / width, so the height follows the aspect ratio: an 800x900
        // bitmap with x = 1000 uses sx = 1.25 and becomes 1000x1125. The last createBitmap
        // argument turns on filtering for smoother scaling.
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        float sx = (float) x / w;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }
}
