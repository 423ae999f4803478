// Robolectric shadow of android.graphics.pdf.PdfRenderer.Page: page size in points and rendering
// into the Bitmap with PDFBox, drawn over the bitmap's pixels as Android's renderer does.
package pdfshadow;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private PDDocument mDocument;
    private int mIndex;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        mDocument = ((ShadowPdfRenderer) Shadow.extract(renderer)).mDocument;
        mIndex = index;
    }

    @Implementation
    protected int getIndex() {
        return mIndex;
    }

    @Implementation
    protected int getWidth() {
        return (int) size()[0];
    }

    @Implementation
    protected int getHeight() {
        return (int) size()[1];
    }

    /** Width and height in points, turned with the page's rotation. */
    private float[] size() {
        PDPage page = mDocument.getPage(mIndex);
        PDRectangle box = page.getCropBox();
        return page.getRotation() % 180 == 0
                ? new float[]{box.getWidth(), box.getHeight()}
                : new float[]{box.getHeight(), box.getWidth()};
    }

    /**
     * With no transform the page fills destClip, or the whole bitmap when that is null too.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        // Android rejects several inputs here with IllegalArgumentException: a bitmap that is not
        // ARGB_8888, a destClip outside the bitmap, a non-affine transform, and a renderMode that
        // is not a known mode. This stub checks none of them and ignores renderMode.
        int w = destination.getWidth();
        int h = destination.getHeight();
        int[] pixels = new int[w * h];
        destination.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        // PDFBox clears the page to the background first, so it draws on a clear layer of its own.
        BufferedImage layer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = layer.createGraphics();
        g.setBackground(new Color(0, 0, 0, 0));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rect area = destClip != null ? destClip : new Rect(0, 0, w, h);
        g.clipRect(area.left, area.top, area.width(), area.height());
        if (transform != null) {
            float[] v = new float[9];
            transform.getValues(v);
            g.transform(new AffineTransform(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X],
                    v[Matrix.MSCALE_Y], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]));
        } else {
            float[] size = size();
            g.translate(area.left, area.top);
            g.scale(area.width() / size[0], area.height() / size[1]);
        }
        try {
            new PDFRenderer(mDocument).renderPageToGraphics(mIndex, g);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            g.dispose();
        }
        Graphics2D over = image.createGraphics();
        over.drawImage(layer, 0, 0, null);
        over.dispose();
        image.getRGB(0, 0, w, h, pixels, 0, w);
        destination.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * The body is empty, so the page stays usable after close(). On Android, a closed page throws
     * IllegalStateException on later calls.
     */
    @Implementation
    protected void close() {
    }
}
