/*
 * Lets the user pick a Word file, extracts its text with doc2String and passes that text to
 * PDFUtils.textToPdf, then offers to share the PDF that results. Control runs from the storage
 * permission request in onCreate to the picker, and from the picker to the conversion. A
 * successful conversion goes through an EventBus WordPdfResultBean to onMessageEvent, which shows
 * the path in a dialog with a share button. Registration in onCreate and removal in onDestroy
 * bracket the time in which that event can be received.
 */
package com.zenmeza.ycbrowser.Tool.Pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenmeza.ycbrowser.AD.OnBasicListener;
import com.zenmeza.ycbrowser.JaveBean.WordPdfResultBean;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.BaseActivity;
import com.zenmeza.ycbrowser.Util.LayoutDialogUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.TimeUtils;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordToPdfFileActivityv extends BaseActivity {

    private static final String TAG = "ImgActivity";

    TitleBarView mIdTitleBar;
    TextView mIdEmpty;

    final int REQUESTCODE_FROM_ACTIVITY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_word_to_pdf);

        // Runs before setPadding and setTitle because both dereference mIdTitleBar, which stays
        // null until findViewById sets it.
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        // The WordPdfResultBean posted after a successful conversion only reaches onMessageEvent
        // while this registration holds.
        EventBus.getDefault().register(this);

        setTitle();


        // A grant leads straight to the picker; a refusal closes the screen, since nothing here
        // works without file access.
        YYPerUtils.sdThree(this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean result, String msg) {
                if (result) {
                    choseWord();
                } else {
                    finish();
                }
            }
        });
    }


    /////////////选择文件
    private void choseWord() {
        YYPickSDK.getInstance(this).choseFile("doc", 1, false, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean result, String msg, List<String> mSelectPath) {
                if (result) {
                    // Only the first path of the selection is used.
                    String filePath = mSelectPath.get(0);
                    // An empty path ends here silently. Otherwise extraction runs before textToPdf
                    // is called, and a file that doc2String cannot open or parse gives "", which
                    // is still passed on for conversion.
                    if (!TextUtils.isEmpty(filePath)) {
                        // The document's text goes into the PDF; the path comes back through
                        // EventBus, so the dialog opens on the main thread.
                        PDFUtils.getInstance().textToPdf(doc2String(new File(filePath)), TimeUtils.createID(), new OnBasicListener() {
                            @Override
                            public void result(boolean result, String msg) {
                                // A failed conversion shows its msg as an error toast and opens no
                                // dialog.
                                if (result) {
                                    EventBus.getDefault().post(new WordPdfResultBean(result, msg));
                                } else {
                                    ToastUtil.err(msg);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final WordPdfResultBean bean) {
        // On success the event's msg holds the saved PDF file path.
        final String pdfPath = bean.getMsg();

        LayoutDialogUtil.showSureDialog(this, true, "合并成功", "PDF文件已经保存在以下地址：\n" + pdfPath,
                true, true, "确定", "分享文件", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean result) {

                        // Only a true result from the dialog leads to sharing; an empty path gives
                        // an error toast instead.
                        if (result) {
                            if (TextUtils.isEmpty(pdfPath)) {
                                ToastUtil.err("分享失败！");
                            } else {
                                Uri fileUri = Uri.fromFile(new File(pdfPath));

                                //分享文件
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上要通过FileProvider将File转化为Uri
                                    File share = new File(pdfPath);
                                    fileUri = FileProvider.getUriForFile(WordToPdfFileActivityv.this, getPackageName() + ".fileprovider", share);
                                }
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                shareIntent.setType("*/*");
                                startActivity(Intent.createChooser(shareIntent, "分享"));
                            }
                        }

                    }
                });


    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // The menu button repeats the pick-and-convert flow on the same screen.
                choseWord();
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param file 文件
     */
    public static String doc2String(File file) {
        // Opens the file as an OLE2 .doc through POIFSFileSystem and HWPF. Opening and parsing
        // failures are only printed, so the caller gets text or "" and never an exception.
        StringBuffer result = new StringBuffer();
        WordExtractor extractor = null;
        try {
            POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file));
            extractor = new WordExtractor(fs);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // extractor is still null after either catch, so the result is "". In choseWord that empty
        // text still goes to textToPdf.
        if (extractor == null) {
            return result.toString();
        }
        String[] paragraphText = extractor.getParagraphText();
        // Paragraphs are joined with no separator added here; line breaks come only from the
        // paragraph strings POI returns.
        for (String para : paragraphText) {
            result.append(para);
        }
        return result.toString();
    }

    /**
     * Reads .docx through XWPFDocument. A missing file or an IOException while parsing is thrown
     * to the caller, unlike in doc2String.
     */
    public static String docx2String(File file) throws IOException {
        InputStream is = new FileInputStream(file.getAbsolutePath());
        String text;
        // The stream is closed also when parsing fails. A failure while closing is only printed;
        // the text extracted before it is still returned.
        try {
            XWPFDocument doc = new XWPFDocument(is);
            XWPFWordExtractor ex = new XWPFWordExtractor(doc);
            text = ex.getText();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }


    private void initView() {
        // Both ids must exist in activity_word_to_pdf, because setTitle uses mIdTitleBar right
        // after this.
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
    }
}
