/*
 * Catalog of tool entries. Each constant carries a label, a detail string, a drawable resource id,
 * two boolean flags and a target class such as WebGetPngActivity.class. values() returns the
 * constants in declaration order, so reordering the list reorders any iteration over them. Both
 * flags are false for every constant as declared.
 */
package com.zenmeza.ycbrowser.EnumAndTool;

import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Tool.OCRCameraActivity;
import com.zenmeza.ycbrowser.Tool.OCRImgActivity;
import com.zenmeza.ycbrowser.Tool.Pdf.PdfToPngFileActivity;
import com.zenmeza.ycbrowser.Tool.Pdf.PngToPdfFileActivityv;
import com.zenmeza.ycbrowser.Tool.WebGetPngActivity;
import com.zenmeza.ycbrowser.Tool.WebToPngActivity;
import com.zenmeza.ycbrowser.UI.ToolActivity.ZxingResultActivity;

public enum ToolEnum {
    DownAllImg("提取网页图片", "一键提取网页里面的所有图片", R.drawable.too_web_getimg, false, false, WebGetPngActivity.class),
    WebToPng("网页转图片", "将网页转为图片，支持分享", R.drawable.too_web_png, false, false, WebToPngActivity.class),
    OCRPng("提取图片文字", "导入图片，即可快速识别文字，支持复制", R.drawable.tool_pngocr, false, false, OCRImgActivity.class),
    OCRCamera("拍照提取文字", "拍照即可将文字提取出来", R.drawable.tool_camera_ocr, false, false, OCRCameraActivity.class),
    PdfToPng("PDF转图片", "将PDF转为图片，支持提取文字，旋转，裁剪，分享", R.drawable.tool_pdf_png, false, false, PdfToPngFileActivity.class),
    PngToPDF("图片转PDF", "将图片转为PDF，支持单张图片、多张图片", R.drawable.tool_png_pdf, false, false, PngToPdfFileActivityv.class),
    GetZxing("识别二维码", "扫描并提取二维码内容", R.drawable.tool_zxing, false, false, ZxingResultActivity.class);

    private String name;
    private String detail;
    private int img;
    /**
     * Read through isVip; false for every declared constant, so only a call to setVip makes it
     * true at runtime.
     */
    private boolean vip;
    /**
     * Second flag, read through isAs; also false for every declared constant.
     */
    private boolean as;
    /**
     * Kept as Class<?> so the constants can reference different classes; nothing here checks what
     * kind of class is stored.
     */
    private Class<?> cls;

    ToolEnum(String name, String detail, int img, boolean vip, boolean as, Class<?> cls) {
        this.name = name;
        this.detail = detail;
        this.img = img;
        this.vip = vip;
        this.as = as;
        this.cls = cls;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Like every setter here, this changes the one shared constant, so the new value is visible
     * wherever that constant is used for the rest of the process.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isAs() {
        return as;
    }

    public void setAs(boolean as) {
        this.as = as;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }
}
