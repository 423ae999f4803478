/*
 * Covers the document tools end to end. A PDF written here with the com.lowagie classes is split
 * into page pictures, pictures are merged into a PDF, and a Word 97 .doc becomes HTML or PDF. Each
 * tool opens a file or picture picker, which Screens.pick or the dialog's list answers, then works
 * in the background and writes into the YCBrowser folder on storage. The converters then show a
 * result dialog whose message ends with the file path and whose positive button shares the file.
 * Saved PDFs are read back with PDFBox.
 */
package com.zenmeza.ycbrowser.Tool.Pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.Tool.ChoseOneImgActivity;
import com.zenmeza.ycbrowser.Tool.Screens;
import com.zenmeza.ycbrowser.Util.DataUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PdfToolTest {
    /**
     * The folder that every tool here is expected to write its result into.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "YCBrowser");

    @Before
    public void setUp() {
        // Grants storage access before each screen is built, since every tool here reads from or
        // writes to external storage.
        Screens.grantStorage();
        // each test has new storage folders, but FileProvider keeps the first test's roots
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void everyPdfPageShowsAndATappedPageIsSavedReadTurnedCroppedAndShared() throws Exception {
        File pdf = Screens.storage("Download/book.pdf");
        Document document = new Document(PageSize.A5);
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        // Three A5 pages, each with one large line, PAGE 1 to PAGE 3.
        for (int i = 1; i <= 3; i++) {
            document.newPage();
            document.add(new Paragraph("PAGE " + i, new Font(Font.HELVETICA, 40)));
        }
        document.close();
        final PdfToPngFileActivity activity = Robolectric.buildActivity(PdfToPngFileActivity.class).setup().get();
        Screens.pick("book.pdf");
        GridView grid = activity.findViewById(R.id.id_gridview);
        // The grid gets its adapter from the background once the PDF is read, with one item per
        // page.
        assertEquals(3, Screens.await(grid::getAdapter).getCount());

        grid.getAdapter().getView(1, null, grid).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        File png = new File(folder, "book.pdf_1.png");
        // Tapping item 1 saves that page as book.pdf_1.png, with the index counted from 0, and
        // opens it in ChoseOneImgActivity.
        assertEquals(png.getPath(), open.getStringExtra("imgPath"));
        final ChoseOneImgActivity page = Robolectric.buildActivity(ChoseOneImgActivity.class, open).setup().get();
        Screens.tap(page, R.id.id_ocr);
        Screens.await(() -> shadowOf(page).getNextStartedActivity());
        // Reading PAGE 2 confirms that item 1 is the second page.
        assertTrue(DataUtil.OCRResult, DataUtil.OCRResult.contains("PAGE 2"));
        Screens.tap(page, R.id.id_rotate);
        // After turning, the page's height becomes the picture's width. An A5 page is 595 points
        // tall, so 595 means one pixel per point in the render.
        assertEquals(595, Screens.width(png));
        // The corner pixel must be white after the turn and again after the crop, so both edits
        // keep the page's white background at that corner.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(png.getPath()).getPixel(5, 5));
        Screens.tap(page, R.id.id_cut);
        Screens.crop(png, 0.5f, 1);
        // Half of 595 is 297.5; the delta of 1 allows rounding either way.
        assertEquals(298, Screens.width(png), 1);
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(png.getPath()).getPixel(5, 5));
        Screens.tap(page, R.id.id_rechose);
        // On this screen rechose opens a share chooser whose wrapped intent carries the picture as
        // a stream.
        assertNotNull(Screens.sharedStream(page));
    }

    @Test
    public void aFileThatIsNoPdfLeavesTheScreenOpenAndEmpty() throws Exception {
        // Bytes that are not a PDF at all.
        Files.write(Screens.storage("Download/broken.pdf").toPath(), "not a pdf".getBytes());
        PdfToPngFileActivity activity = Robolectric.buildActivity(PdfToPngFileActivity.class).setup().get();
        Screens.pick("broken.pdf");
        assertFalse(activity.isFinishing());
        // The grid still gets an adapter, with zero items, and that adapter is what await waits
        // for.
        assertEquals(0, Screens.await(((GridView) activity.findViewById(R.id.id_gridview))::getAdapter).getCount());
    }

    @Test
    public void pickedPicturesShowFullSizeAndMergeIntoAPdfOfAPageEachThatIsShared() throws Exception {
        Screens.textPicture(Screens.storage("Pictures/a.png"), "ONE");
        // a.png is 900 × 230 and b.png is 900 × 340 (one and two lines); c.png is a blank 300 ×
        // 200 picture.
        Screens.textPicture(Screens.storage("Pictures/b.png"), "TWO", "2");
        Bitmap small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(Screens.storage("Pictures/c.png"))) {
            small.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PngToPdfFileActivityv activity = Robolectric.buildActivity(PngToPdfFileActivityv.class).setup().get();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 3; i++) {
            // The picker lists the three pictures; clicking each item checks it, and the positive
            // button then confirms the choice.
            picker.getListView().performItemClick(null, i, i);
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // With pictures chosen, the empty label is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.id_empty).getVisibility());
        GridView grid = activity.findViewById(R.id.id_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img).performClick();
        // Tapping a picture in the grid opens a dialog that shows it full size.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        Screens.tap(activity, R.id.id_ocr);
        // The merge runs in the background; the success dialog names the saved PDF.
        File pdf = savedFile(Screens.awaitDialog("合并成功"));
        assertEquals(folder, pdf.getParentFile());
        try (PDDocument saved = PDDocument.load(pdf)) {
            assertEquals(3, saved.getNumberOfPages());
            // Each page takes its picture's size: the first is 900 wide, the second 340 high and
            // the third 300 wide.
            assertEquals(900, saved.getPage(0).getMediaBox().getWidth(), 0.5);
            assertEquals(340, saved.getPage(1).getMediaBox().getHeight(), 0.5);
            assertEquals(300, saved.getPage(2).getMediaBox().getWidth(), 0.5);
        }
        clickShare();
        assertNotNull(Screens.sharedStream(activity));
    }

    @Test
    public void aDocBecomesHtmlWithItsTextAndPictures() throws Exception {
        File doc = sampleDoc();
        WordToHtmlFileActivityv activity = Robolectric.buildActivity(WordToHtmlFileActivityv.class).setup().get();
        Screens.pick("sample.doc");
        File html = savedFile(Screens.awaitDialog("转换成功"));
        assertEquals(folder, html.getParentFile());
        String text = new String(Files.readAllBytes(html.toPath()), "UTF-8");
        assertTrue(text, text.contains("文档转换测试") && text.contains("Hello Word 2024"));
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(text);
        assertTrue(text, img.find());
        // The img src is relative, so it is resolved against the HTML file's own URI.
        File picture = new File(html.toURI().resolve(img.group(1)));
        // The extracted picture must match, byte for byte, the first picture in the .doc's
        // pictures table, as read with HWPF.
        assertArrayEquals(new org.apache.poi.hwpf.HWPFDocument(Files.newInputStream(doc.toPath())).getPicturesTable().getAllPictures().get(0).getContent(),
                Files.readAllBytes(picture.toPath()));
        clickShare();
        assertNotNull(Screens.sharedStream(activity));
    }

    @Test
    public void aDocBecomesAPdfWithItsText() throws Exception {
        sampleDoc();
        WordToPdfFileActivityv activity = Robolectric.buildActivity(WordToPdfFileActivityv.class).setup().get();
        Screens.pick("sample.doc");
        // The Word-to-PDF tool shows the same success title as the merge.
        File pdf = savedFile(Screens.awaitDialog("合并成功"));
        assertEquals(folder, pdf.getParentFile());
        try (PDDocument saved = PDDocument.load(pdf)) {
            // PDFTextStripper pulls the text of all pages for the check.
            String text = new PDFTextStripper().getText(saved);
            assertTrue(text, text.contains("文档转换测试") && text.contains("Hello Word 2024"));
        }
        clickShare();
        assertNotNull(Screens.sharedStream(activity));
    }

    /** A real Word 97 document (made with LibreOffice): two lines of text and a red picture. */
    private static File sampleDoc() throws Exception {
        File doc = Screens.storage("Documents/sample.doc");
        // Copied from the test resources into Documents so that the tool's picker can list it.
        try (InputStream in = PdfToolTest.class.getResourceAsStream("/tool/sample.doc")) {
            Files.copy(in, doc.toPath());
        }
        return doc;
    }

    /** The file the result dialog names (its message ends with the path). */
    private static File savedFile(AlertDialog dialog) {
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Takes everything after the first line break. With no break, indexOf gives -1, so the
        // whole message is used.
        File file = new File(message.substring(message.indexOf('\n') + 1));
        assertTrue(file.getPath(), file.isFile());
        return file;
    }

    private static void clickShare() {
        // The latest dialog is the result dialog, and its positive button is the share action;
        // idling lets the chooser start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }
}
