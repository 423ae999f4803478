// Stand-in for the maker's crop library (com.youyi.yycutsdklibrary.SDK.YYCutSDK): shows the
// picture in a plain dialog where the user drags out a rectangle, and hands back that part.
package com.youyi.yycutsdklibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zenmeza.ycbrowser.R;

public class YYCutSDK {
    private final Context mContext;

    private YYCutSDK(Context context) {
        mContext = context;
    }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK(context);
    }

    public void cut(String path, boolean flag, CutShape shape, final OnYYCutListener listener) {
        final Bitmap source = BitmapFactory.decodeFile(path);
        final String cancel = mContext.getString(R.string.stub_cancel);
        if (source == null) {
            listener.result(false, cancel, null);
            return;
        }
        final CropView cropView = new CropView(mContext, source);
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.stub_cut)
                .setView(cropView)
                .setPositiveButton(R.string.stub_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Rect r = cropView.mCrop;
                        listener.result(true, "", Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height()));
                    }
                })
                .setNegativeButton(R.string.stub_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(false, cancel, null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.result(false, cancel, null);
                    }
                })
                .show();
    }

    public enum CutShape {
        Rect
    }

    public interface OnYYCutListener {
        void result(boolean success, String msg, Bitmap bitmap);
    }

    /**
     * The picture fitted into the view, with the chosen rectangle (in picture pixels, at first
     * the whole picture) drawn over it. A drag from one corner to the other sets a new one.
     */
    private static class CropView extends View {
        private final Bitmap mBitmap;
        private final Rect mCrop;
        private final Paint mPaint = new Paint();
        private float mScale;
        private float mLeft;
        private float mTop;
        private int mStartX;
        private int mStartY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mCrop = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.RED);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.min(width * mBitmap.getHeight() / mBitmap.getWidth(), getResources().getDisplayMetrics().heightPixels / 2);
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            mScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            mLeft = (w - mBitmap.getWidth() * mScale) / 2;
            mTop = (h - mBitmap.getHeight() * mScale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, null, toView(new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())), null);
            canvas.drawRect(toView(mCrop), mPaint);
        }

        private RectF toView(Rect r) {
            return new RectF(mLeft + r.left * mScale, mTop + r.top * mScale, mLeft + r.right * mScale, mTop + r.bottom * mScale);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x = Math.max(0, Math.min(mBitmap.getWidth(), Math.round((event.getX() - mLeft) / mScale)));
            int y = Math.max(0, Math.min(mBitmap.getHeight(), Math.round((event.getY() - mTop) / mScale)));
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartX = x;
                mStartY = y;
            } else if (x != mStartX && y != mStartY) {
                mCrop.set(Math.min(mStartX, x), Math.min(mStartY, y), Math.max(mStartX, x), Math.max(mStartY, y));
                invalidate();
            }
            return true;
        }
    }
}
