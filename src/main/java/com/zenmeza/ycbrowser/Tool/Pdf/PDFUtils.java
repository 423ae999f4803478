/*
 * Runs three conversions on background threads: picture files into one PDF with a page sized to
 * each picture, a text into a PDF set in a Chinese-capable system font, and a binary Word document
 * into an HTML file plus its extracted pictures. Each public conversion writes into the folder
 * named by ADSDK.appFlag under external storage. It starts a new Thread that it stores in the
 * shared static field. It reports through OnBasicListener from that worker thread, with true and
 * the output path or false and a message. convert2Html relies on writeFile for its final UTF-8
 * write, and callers reach the single instance through getInstance.
 */
package com.zenmeza.ycbrowser.Tool.Pdf;

import android.graphics.fonts.SystemFonts;
import android.os.Build;
import android.os.Environment;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import com.zenmeza.ycbrowser.AD.ADSDK;
import com.zenmeza.ycbrowser.AD.OnBasicListener;
import com.youyi.yyfilepickerlibrary.core.util.FileUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;

public class PDFUtils {


    /**
     * Private so that ourInstance, created when the class loads, is the instance callers get from
     * getInstance.
     */
    private PDFUtils() {
    }

    private static final PDFUtils ourInstance = new PDFUtils();

    public static PDFUtils getInstance() {
        return ourInstance;
    }

    /**
     * Each public conversion overwrites this with its new worker, so it refers only to the most
     * recently started one, even while earlier ones are still running.
     */
    private static Thread thread;

    /**
     * 多张图片转PDF格式
     */
    public void imagesToPdf(final String fileName, final List<String> imagePathList, final OnBasicListener onBasicListener) {
        // The method returns as soon as the thread starts, and the listener is called later from
        // this worker thread rather than from the caller's thread.
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    //（1）生成dest路径的PDF图片文档
                    File destFolder = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag);
                    // The result of mkdirs is not checked. If the folder cannot be made, opening
                    // the FileOutputStream below throws, and the outer catch reports the failure.
                    if (!destFolder.exists()) {
                        destFolder.mkdirs();
                    }
                    // The output name is fileName plus ".pdf". The FileOutputStream below
                    // truncates any existing file of that name, so a repeated name overwrites it.
                    File destFile = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag, fileName + ".pdf");
                    if (!destFile.exists()) {
                        new File(destFile.getParent()).mkdirs();
                        destFile.createNewFile();
                    }
                    Document document = new Document();
                    // With zero margins and a page the exact size of its picture, each picture
                    // fills its page edge to edge.
                    document.setMargins(0, 0, 0, 0);
                    FileOutputStream out = new FileOutputStream(destFile.getAbsolutePath());
                    // Binding the writer to the stream must come before document.open(), and
                    // nothing can be added until the document is open.
                    PdfWriter.getInstance(document, out);
                    document.open();
                    try {
                        for (int i = 0; i < imagePathList.size(); i++) {
                            Image image = Image.getInstance(imagePathList.get(i));
                            image.setAlignment(Image.ALIGN_CENTER);
                            // The page size takes effect for the page started by the following
                            // newPage. For example, a picture read as 800 by 600 gets an 800 by
                            // 600 page, the next picture gets its own size, and so on.
                            document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
                            document.newPage();
                            document.add(image);
                        }
                    } catch (Exception e) {
                        // A failed picture leaves no partial file: the stream is closed and the
                        // file deleted before the failure is reported below.
                        out.close();
                        destFile.delete();
                        throw e;
                    }
                    // Closing the document writes the end of the PDF. Success is reported only
                    // after this, so a listener never gets a path to an unfinished file.
                    document.close();
                    if (onBasicListener != null) {
                        onBasicListener.result(true, destFile.getAbsolutePath());
                    }
                } catch (
                        Exception e) {
                    // Any exception, including one rethrown from the inner catch, ends here. The
                    // message is appended as is, so an exception without a message yields
                    // "操作失败：null".
                    e.printStackTrace();
                    if (onBasicListener != null) {
                        onBasicListener.result(false, "操作失败：" + e.getMessage());
                    }
                }
            }
        };
        thread.start();

    }

    /**
     * 文本转PDF格式: the text (a Word document's) on A4 pages in a font of the device that holds
     * Chinese, saved as saveName plus ".pdf" in the app's folder.
     */
    public void textToPdf(final String text, final String saveName, final OnBasicListener onBasicListener) {
        // This runs on its own worker thread like imagesToPdf, so the listener is called off the
        // caller's thread.
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    File destFolder = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag);
                    if (!destFolder.exists()) {
                        destFolder.mkdirs();
                    }
                    // No createNewFile here: the FileOutputStream below creates the file or
                    // truncates one that already exists.
                    File destFile = new File(destFolder, saveName + ".pdf");
                    Document document = new Document();
                    FileOutputStream out = new FileOutputStream(destFile);
                    PdfWriter.getInstance(document, out);
                    document.open();
                    try {
                        // With IDENTITY_H and EMBEDDED the font is stored in the PDF, so the
                        // Chinese text can be displayed by a reader that lacks this font.
                        BaseFont baseFont = BaseFont.createFont(chineseFont(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                        // The whole text goes in as a single 12-point paragraph, and the library
                        // wraps it onto as many default-size pages as it needs.
                        document.add(new Paragraph(text, new Font(baseFont, 12)));
                    } catch (Exception e) {
                        // As in imagesToPdf, a failure leaves no partial file.
                        out.close();
                        destFile.delete();
                        throw e;
                    }
                    document.close();
                    if (onBasicListener != null) {
                        onBasicListener.result(true, destFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onBasicListener != null) {
                        onBasicListener.result(false, "操作失败：" + e.getMessage());
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * The device's font for simplified Chinese as OpenPDF opens it ("file.ttc,index" for one font
     * of a collection); before Android 10 the old fallback font.
     */
    private static String chineseFont() {
        // SystemFonts is only available from Android 10, so older devices skip straight to the
        // fixed path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (android.graphics.fonts.Font font : SystemFonts.getAvailableFonts()) {
                // The first font with a file whose language tags begin with "zh-Hans" wins,
                // whether tagged "zh-Hans" or "zh-Hans-CN". Fonts with no locale give an empty tag
                // string and are skipped.
                if (font.getFile() != null && font.getLocaleList().toLanguageTags().startsWith("zh-Hans")) {
                    String path = font.getFile().getAbsolutePath();
                    // The index is added only for collections, matched regardless of case: a font
                    // at "/fonts/a.ttc" with index 2 gives "/fonts/a.ttc,2", while "/fonts/b.ttf"
                    // is returned unchanged.
                    return path.toLowerCase().endsWith(".ttc") ? path + "," + font.getTtcIndex() : path;
                }
            }
        }
        // Also returned on newer devices when no font matched the loop above.
        return "/system/fonts/DroidSansFallback.ttf";
    }

    /**
     * Word文档转HTML格式
     */
    public void convert2Html(final String wordPath, final String saveName, final OnBasicListener onBasicListener) {
        // Same threading as the PDF conversions: the listener is called from this worker thread.
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    //（1）生成dest路径的HTML文件
                    File destFolder = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag);
                    if (!destFolder.exists()) {
                        destFolder.mkdirs();
                    }
                    // An existing HTML file of this name is overwritten later by writeFile.
                    File destFile = new File(Environment.getExternalStorageDirectory() + "/" + ADSDK.appFlag, saveName + ".html");
                    if (!destFile.exists()) {
                        new File(destFile.getParent()).mkdirs();
                        destFile.createNewFile();
                    }
                    // HWPF reads only the binary Word 97-2003 .doc format. Other formats fail here
                    // and end in the outer catch; the file is closed either way.
                    FileInputStream wordIn = new FileInputStream(wordPath);
                    HWPFDocument wordDocument;
                    try {
                        // The whole Word file is read into memory here, which is why the stream
                        // can be closed right after.
                        wordDocument = new HWPFDocument(wordIn);
                    } finally {
                        wordIn.close();
                    }
                    // The converter builds its HTML into this fresh, empty DOM document, which
                    // getDocument returns after processing.
                    WordToHtmlConverter helper = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
                    //图片在HTML中引用的路径
                    helper.setPicturesManager(new PicturesManager() {
                        public String savePicture(byte[] content, PictureType pictureType, String suggestedName, float widthInches, float heightInches) {
                            // Pictures are referenced by wordPath cut at its last '.', plus the
                            // suggested name. For example, "/sdcard/a.b/c.doc" and "image1.png" give
                            // "/sdcard/a.b/c/image1.png". A path with no '.' makes substring throw.
                            return wordPath.substring(0, wordPath.lastIndexOf(".")) + "/"
                                    + suggestedName;
                        }
                    });
                    //将文档中的图片另存到本地
                    List<Picture> pictures = wordDocument.getPicturesTable().getAllPictures();
                    // Pictures are written to disk before processDocument, into the same folder
                    // that savePicture puts in the HTML's image references.
                    if (pictures != null) {
                        for (int i = 0; i < pictures.size(); i++) {
                            Picture pic = pictures.get(i);
                            try {
                                String path = wordPath.substring(0, wordPath.lastIndexOf("."));
                                String imgSavePath = path + "/" + pic.suggestFullFileName();
                                FileUtils.makeDirs(imgSavePath);
                                // An existing picture file of the same name is truncated and
                                // rewritten.
                                FileOutputStream picOut = new FileOutputStream(imgSavePath);
                                try {
                                    pic.writeImageContent(picOut);
                                } finally {
                                    picOut.close();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This fills the converter's DOM, and it asks the PicturesManager for each
                    // picture's reference path as it goes.
                    helper.processDocument(wordDocument);

                    org.w3c.dom.Document htmlDocument = helper.getDocument();
                    // The HTML is serialized into memory first and written to the file in one step
                    // by writeFile.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    DOMSource domSource = new DOMSource(htmlDocument);
                    StreamResult streamResult = new StreamResult(out);

                    TransformerFactory tf = TransformerFactory.newInstance();
                    Transformer serializer = tf.newTransformer();
                    serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");//编码
                    serializer.setOutputProperty(OutputKeys.INDENT, "yes");//是否使用缩进
                    // The html output method writes HTML serialization rather than XML, so, for
                    // example, no XML declaration is emitted.
                    serializer.setOutputProperty(OutputKeys.METHOD, "html");
                    serializer.transform(domSource, streamResult);
                    // Closing a ByteArrayOutputStream has no effect, and toByteArray still returns
                    // everything written.
                    out.close();

                    // The default charset on Android is UTF-8, so this decodes the serializer's
                    // utf-8 bytes unchanged before writeFile encodes them again as UTF-8.
                    writeFile(new String(out.toByteArray()), destFile.getAbsolutePath());

                    if (onBasicListener != null) {
                        onBasicListener.result(true, destFile.getAbsolutePath());
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                    if (onBasicListener != null) {
                        onBasicListener.result(false, "操作失败：" + e.getMessage());
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Overwrites path with content as UTF-8. An IO error is printed and thrown on, so a caller
     * reports no success for a file that was not written.
     */
    public void writeFile(String content, String path) throws IOException {
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // The content is encoded explicitly as UTF-8, independent of the platform default.
            bw = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
            bw.write(content);
            bw.flush();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            throw fnfe;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                // Closing the writer also closes the stream it wraps, so the second close has no
                // further effect. Errors from closing are swallowed, because flush has already
                // run.
                if (bw != null)
                    bw.close();
                if (fos != null)
                    fos.close();
            } catch (IOException ie) {
            }
        }
    }

}
