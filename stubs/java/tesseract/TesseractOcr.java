// Stand-in for the outside text recognition service that OCRSDK sends pictures to: hands the
// picture on to Debian's tesseract-ocr (Chinese and English data) and returns what it reads.
package tesseract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TesseractOcr {
    /**
     * The text tesseract reads in the picture at imagePath, trimmed. Blocks until it is done;
     * IOException when tesseract cannot be run or fails on the picture.
     */
    public static String recognize(String imagePath) throws IOException {
        Process process = new ProcessBuilder("tesseract", imagePath, "stdout", "-l", "chi_sim+eng")
                .redirectError(ProcessBuilder.Redirect.appendTo(new File("/dev/null")))
                .start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        try {
            int code = process.waitFor();
            if (code != 0) {
                throw new IOException("tesseract exited with " + code + " on " + imagePath);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out.toString("UTF-8").trim();
    }
}
