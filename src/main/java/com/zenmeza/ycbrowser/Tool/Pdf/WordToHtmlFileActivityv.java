/*
 * Lets the user pick a Word file, hands its path to PDFUtils.convert2Html and offers to share the
 * HTML file that comes back. onCreate binds the views, registers with EventBus and asks for
 * storage permission. Only a grant opens the picker; a refusal finishes the activity. A successful
 * conversion is posted as a WordHtmlResultBean, and onMessageEvent receives it on the main thread
 * and turns it into a dialog with a share button. The static doc2String and docx2String read plain
 * text from .doc and .docx files with Apache POI.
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
import com.zenmeza.ycbrowser.JaveBean.WordHtmlResultBean;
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

public class WordToHtmlFileActivityv extends BaseActivity {

    TitleBarView mIdTitleBar;
    TextView mIdEmpty;

    final int REQUESTCODE_FROM_ACTIVITY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_word_to_html);

        // Must run before setPadding and setTitle, which both use mIdTitleBar; the field is null
        // until findViewById assigns it.
        initView();
        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdTitleBar);
        // Without this registration the WordHtmlResultBean posted after a conversion would reach
        // no subscriber here, and no dialog would appear; onDestroy undoes it.
        EventBus.getDefault().register(this);

        setTitle();


        // The picker opens only from the granted branch, so conversion never starts without
        // storage access.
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
                    // Only the first selected path is used; an empty path ends the flow without
                    // any message.
                    String filePath = mSelectPath.get(0);

                    if (!TextUtils.isEmpty(filePath)) {
                        // Each conversion gets a new value from TimeUtils.createID(). On success
                        // msg carries the HTML file path that onMessageEvent reads; on failure it
                        // is shown as an error toast.
                        PDFUtils.getInstance().convert2Html(filePath, TimeUtils.createID(), new OnBasicListener() {
                            @Override
                            public void result(boolean result, String msg) {
                                if (result) {
                                    // The result is posted rather than shown here, so the dialog
                                    // is opened by the MAIN-mode subscriber whatever thread calls
                                    // this listener.
                                    EventBus.getDefault().post(new WordHtmlResultBean(result, msg));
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
    public void onMessageEvent(final WordHtmlResultBean bean) {
        final String htmlPath = bean.getMsg();

        LayoutDialogUtil.showSureDialog(this, true, "转换成功", "Html文件已经保存在以下地址：\n" + htmlPath,
                true, true, "确定", "分享文件", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean result) {

                        // Sharing runs only when the dialog reports true; an empty path gives an
                        // error toast instead of an empty share.
                        if (result) {
                            if (TextUtils.isEmpty(htmlPath)) {
                                ToastUtil.err("分享失败！");
                            } else {
                                Uri fileUri = Uri.fromFile(new File(htmlPath));

                                //分享文件
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上要通过FileProvider将File转化为Uri
                                    File share = new File(htmlPath);
                                    fileUri = FileProvider.getUriForFile(WordToHtmlFileActivityv.this, getPackageName() + ".fileprovider", share);
                                }
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                // A wildcard type lets the chooser list any app that accepts a
                                // stream, not only HTML viewers.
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
                // The menu button starts a new pick, so more files can be converted without
                // reopening the screen.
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
        // Reads the binary .doc format through POIFSFileSystem and HWPF. Any open or parse failure
        // is printed and yields an empty string rather than an exception.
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
        if (extractor == null) {
            return result.toString();
        }
        String[] paragraphText = extractor.getParagraphText();
        // This loop adds no separator between paragraphs, so any line breaks in the result come
        // from the strings POI returns.
        for (String para : paragraphText) {
            result.append(para);
        }
        return result.toString();
    }

    /**
     * Unlike doc2String, a missing file or an IOException while parsing reaches the caller instead
     * of becoming an empty string.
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
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
    }
}
