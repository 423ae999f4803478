/*
 * Runs the browser's home screen, which has three parts: a search bar, a search-history grid and a
 * bookmark grid. onCreateView binds the views and wires the listeners. After that, each onResume
 * reloads the chosen search engine, the bookmarks and the history from storage. Bookmarks can be
 * added, edited, deleted, backed up to a JSON file, imported from one, and reordered by long-press
 * drag. mMarkBeanList is the same list object the current RemarkAdapter displays and sortData
 * rotates, so showMarkList must replace both together. mImgURL and mRgb carry the icon choice
 * between addByInput and its callbacks. mDelFlag decides whether HistoryAdapter rows show delete
 * buttons.
 */
package com.zenmeza.ycbrowser.UI.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.zenmeza.ycbrowser.AD.ADSDK;
import com.zenmeza.ycbrowser.AD.MyApp;
import com.zenmeza.ycbrowser.EnumAndTool.MoreEnum;
import com.zenmeza.ycbrowser.EnumAndTool.MoreUtils;
import com.zenmeza.ycbrowser.EnumAndTool.SearchEnum;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.MarkBeanSqlUtil;
import com.zenmeza.ycbrowser.JaveBean.SQL.SearchBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.SearchBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.zenmeza.ycbrowser.UI.BaseActivity.FastWebViewActivity;
import com.zenmeza.ycbrowser.Util.DataUtil;
import com.zenmeza.ycbrowser.Util.FileUtils;
import com.zenmeza.ycbrowser.Util.LayoutDialogUtil;
import com.zenmeza.ycbrowser.Util.StateBarUtil;
import com.zenmeza.ycbrowser.Util.TimeUtils;
import com.zenmeza.ycbrowser.Util.ToastUtil;
import com.zenmeza.ycbrowser.View.MyGridView;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.ArrayGson;
import com.youyi.yyviewsdklibrary.Dialog.core.XDialog;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnViewBack;
import com.youyi.yyviewsdklibrary.Dialog.util.KeyboardUtils;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";
    /**
     * Set either by the constructor that takes a context or, when that one is not used, by
     * onAttach. Every inflate, Glide call and dialog in this class reads it.
     */
    private Context mContext;
    private Activity mActivity;
    private Intent mIntent;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // A fragment the system re-creates through the no-argument constructor takes the
        // attaching activity as its context.
        if (mContext == null) {
            mContext = activity;
        }
    }

    /**
     * Returns the activity stored by onAttach, so this is null until the fragment has been
     * attached.
     */
    public Activity getMyActivity() {
        return mActivity;
    }
    //带上下文的构造方法
    public HomeFragment(Context context) {
        this.mContext = context;
    }

    /**
     * The system re-creates fragments through the no-argument constructor. On that path mContext
     * is set in onAttach.
     */
    public HomeFragment() {//default
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view fields below must all be assigned before setEdit and initRecycle run, because
        // both methods read those fields directly.
        View view = inflater.inflate(R.layout.fragment_home, null);

        mIdSearchIcon = view.findViewById(R.id.id_search_icon);
        mBtSearchEdit = view.findViewById(R.id.bt_search_edit);
        mBtSearchClear = view.findViewById(R.id.bt_search_clear);
        mBtSearchZxing = view.findViewById(R.id.bt_search_zxing);
        mBtSearch = view.findViewById(R.id.bt_search);

        mIdRemain = view.findViewById(R.id.id_remain);

        mIdHistroyClearAll = view.findViewById(R.id.id_histroy_clear_all);
        mIdHistroyClearDone = view.findViewById(R.id.id_histroy_clear_done);
        mIdHistroyClear = view.findViewById(R.id.id_histroy_clear);
        mIdHistoryGridview = view.findViewById(R.id.id_history_gridview);
        mIdHistroyLayout = view.findViewById(R.id.id_histroy_layout);

        mIdSwipeRecycleview = view.findViewById(R.id.id_swipe_recycleview);

        mIdMore = view.findViewById(R.id.id_more);

        mBtSearch.setOnClickListener(this);
        mIdSearchIcon.setOnClickListener(this);
        mBtSearchClear.setOnClickListener(this);
        mBtSearchZxing.setOnClickListener(this);
        mIdHistroyClearAll.setOnClickListener(this);
        mIdHistroyClearDone.setOnClickListener(this);
        mIdHistroyClear.setOnClickListener(this);
        mIdMore.setOnClickListener(this);


        // Applied to the top container only. No other view is passed to this helper.
        StateBarUtil.setPadding(mContext, mIdRemain);

        setEdit();

        initRecycle();

        return view;
    }

    /**
     * Adds the same space on all four sides of every cell. Two neighbouring cells are therefore 2
     * × space apart, while a cell touching the edge of the RecyclerView gets only one space. With
     * the 20 used below, that is 40 px between cells and 20 px at the border.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {
        int space = 0;

        public MyItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    private RemarkAdapter mRemarkAdapter;

    public void initRecycle() {
        // Five columns hold the bookmarks plus the trailing "add" cell that RemarkAdapter appends.
        // For example, 7 bookmarks give 8 cells, which fill one full row and three cells of the
        // next.
        mIdSwipeRecycleview.setLayoutManager(new GridLayoutManager(mContext, 5));// 布局管理器。
        mIdSwipeRecycleview.addItemDecoration(new MyItemDecoration(20));
        // Swipe is turned off because the grid only supports long-press drag. onItemDismiss below
        // is therefore left empty.
        mIdSwipeRecycleview.setItemViewSwipeEnabled(false);

        mIdSwipeRecycleview.setLongPressDragEnabled(true);
        OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Adapter positions are read at the moment of each move step. The positions match
                // indexes in mMarkBeanList for every cell except the last one, which is the add
                // cell.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // During a drag, only the in-memory list and the adapter are reordered. Nothing is
                // written to the database until the drag ends in the IDLE branch below.
                sortData(fromPosition, toPosition);
                return true;// 返回true表示处理了，返回false表示你没有处理。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        mIdSwipeRecycleview.setLongPressDragEnabled(true);
        mIdSwipeRecycleview.setOnItemMoveListener(onItemMoveListener);

        mIdSwipeRecycleview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // When the drag ends, the visual changes made in the DRAG branch are undone. Then
                // every bookmark's sort value is rewritten as its current index, so after moving
                // the item at index 3 to index 0 the stored sorts read 0,1,2,3 in the new order.
                // Finally the whole list is saved in one call.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {// 拖拽完成。
                    viewHolder.itemView.setAlpha(1F);
                    View mainLayout = viewHolder.itemView.findViewById(R.id.id_main_layout);
                    if (mainLayout != null) {
                        mainLayout.setBackgroundResource(R.color.transparent);
                    }
                    for (int i = 0; i < mMarkBeanList.size(); i++) {
                        MarkBean itemData = mMarkBeanList.get(i);
                        if (itemData != null) {
                            itemData.setSort(i);
                        }
                    }
                    MarkBeanSqlUtil.getInstance().addList(mMarkBeanList);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {// 拖拽的时候。
                    // The dragged cell is half transparent and gets a rounded background while it
                    // is held. Both changes are reverted in the IDLE branch.
                    viewHolder.itemView.setAlpha(0.5F);
                    View mainLayout = viewHolder.itemView.findViewById(R.id.id_main_layout);
                    if (mainLayout != null) {
                        mainLayout.setBackgroundResource(R.drawable.color_bg_5dp);
                    }
                }
            }
        });

    }

    //添加或编辑书签
    private void addByInput(MarkBean markBean) {
        // The same dialog serves both purposes. A null markBean creates a new bookmark, and a
        // non-null one is edited in place and saved again.
        Dialog dialog = LayoutDialogUtil.createBottomDailog(mContext, R.layout.dialog_add_mark, false);
        ImageView idIconImg = dialog.findViewById(R.id.id_icon_img);
        ImageView idColorImg = dialog.findViewById(R.id.id_color_img);
        EditText idName = dialog.findViewById(R.id.id_name);
        EditText idUrl = dialog.findViewById(R.id.id_url);
        TextView tvCancle = dialog.findViewById(R.id.tv_cancel);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(idName);
            }
        });

        // mRgb and mImgURL are fields shared by the whole fragment. They are reset here every time
        // the dialog opens, so values left over from an earlier dialog cannot leak into this one.
        mRgb = "#00FFFF";
        mImgURL = "";

        if (markBean != null) {
            mRgb = markBean.getRgb();
            mImgURL = markBean.getImg();
            idName.setText(markBean.getMarkName());
            idUrl.setText(markBean.getMarkUrl());
        }
        // Picks what the icon area shows. A stored image path is shown as is. Otherwise an
        // existing bookmark tries the site's favicon, and a new bookmark shows a colour swatch.
        if (!TextUtils.isEmpty(mImgURL)) {//url有就显示image

            idColorImg.setVisibility(View.GONE);
            idIconImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mImgURL).into(idIconImg);
        } else {//url没有再去看是否有数据 有数据就拿数据获取，没有就默认
            if(markBean!=null){
                idColorImg.setVisibility(View.GONE);
                idIconImg.setVisibility(View.VISIBLE);
                String imgURL = markBean.getMarkUrl() + "/favicon.ico";

                Glide.with(mContext).load(imgURL).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        idColorImg.setVisibility(View.VISIBLE);
                        idIconImg.setVisibility(View.GONE);
                        // A bookmark with no stored colour shows the default one.
                        idColorImg.setColorFilter(Color.parseColor(TextUtils.isEmpty(mRgb) ? "#00FFFF" : mRgb));
                        // Returning true tells Glide the failure has been handled, so it does not
                        // apply its own error handling to idIconImg. The view is hidden anyway.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Returning false lets Glide put the loaded favicon into idIconImg as
                        // usual.
                        return false;
                    }
                }).into(idIconImg);
            }else{
                //没有数据显示颜色默认的
                idIconImg.setVisibility(View.GONE);
                idColorImg.setVisibility(View.VISIBLE);
                // mRgb is still the default "#00FFFF" here, so parseColor receives a valid colour
                // string.
                idColorImg.setColorFilter(Color.parseColor(mRgb));
            }




        }

        View.OnClickListener onIconClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored image (shown in idIconImg) switches this tap to picking a new picture;
                // otherwise it opens the colour picker.
                if (!TextUtils.isEmpty(mImgURL)) {//如果url存在  进行图片获取
                    // Storage permission is requested first. The picker opens only if the user
                    // agrees, and a refusal does nothing further.
                    YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                        @Override
                        public void result(boolean isAgree, String msg) {
                            if (isAgree) {
                                YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                        // Only one picture can be picked. Its local path replaces
                                        // mImgURL and is saved as the bookmark image when the user
                                        // confirms.
                                        mImgURL = photos.get(0).path;
                                        Glide.with(mContext).load(mImgURL).into(idIconImg);

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }

                        }
                    });

                } else {//否则进入颜色选择模块
                    // The colour dialog opens on the current mRgb. A cancelled choice (isSuccess
                    // false) keeps the old colour.
                    YYSDK.getInstance().choseColor(mContext, mRgb, null, new YYSDK.OnColorListener() {
                        @Override
                        public void result(boolean isSuccess, String rgb) {
                            if (isSuccess) {
                                // rgb is the chosen colour string. It is parsed with
                                // Color.parseColor for the preview and saved as is.
                                mRgb = rgb;
                                idColorImg.setColorFilter(Color.parseColor(mRgb));
                            }
                        }
                    });
                }
            }
        };
        // The swatch and a shown image take the same tap.
        idColorImg.setOnClickListener(onIconClick);
        idIconImg.setOnClickListener(onIconClick);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before checking, so input made only of spaces counts as
                // empty. The name is checked before the URL, so at most one warning appears per
                // tap.
                String idNameString = idName.getText().toString().trim();
                String idUrlString = idUrl.getText().toString().trim();
                if (TextUtils.isEmpty(idNameString)) {
                    ToastUtil.warning("名称不能为空！");
                } else if (TextUtils.isEmpty(idUrlString)) {
                    ToastUtil.warning("网址不能为空！");
                } else {
                    dialog.dismiss();
                    // Editing changes the existing bean and saves it through the same add call
                    // that is used for new bookmarks.
                    if (markBean != null) {
                        markBean.setMarkName(idNameString);
                        markBean.setMarkUrl(idUrlString);
                        markBean.setRgb(mRgb);
                        markBean.setImg(mImgURL);
                        MarkBeanSqlUtil.getInstance().add(markBean);
                        ToastUtil.success("保存成功！");
                    } else {
                        // The last argument is the sort value. It is the current number of stored
                        // bookmarks, which places the new one after the existing ones. For
                        // example, with four bookmarks sorted 0 to 3, the new one gets 4.
                        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, idUrlString, idNameString,
                                "", mImgURL, mRgb, TimeUtils.getCurrentTime(), MarkBeanSqlUtil.getInstance().searchAll().size()));
                        ToastUtil.success("添加成功！");
                    }
                    // The grid is rebuilt from the database so the added or edited bookmark
                    // appears right away.
                    showMarkList();

                }
            }
        });
    }

    /**
     * Called for each step of a drag. The item moves from one position to the other and the ones
     * between shift by one, as notifyItemMoved shows it. A target index outside mMarkBeanList
     * makes subList throw; the catch leaves the list as it was.
     */
    public void sortData(int fromPosition, int toPosition) {
        try {
            // Only the slice between the two positions is rotated. Moving from 1 to 3 in A,B,C,D,E
            // takes the sublist B,C,D, rotates it by -1 to get C,D,B, and leaves A,C,D,B,E. Moving
            // from 3 to 1 rotates by +1 and gives A,D,B,C,E.
            Collections.rotate(mMarkBeanList.subList(Math.min(fromPosition, toPosition), Math.max(fromPosition, toPosition) + 1), fromPosition < toPosition ? -1 : 1);
            mRemarkAdapter.notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bookmarks in the order of the list it was given, plus one extra cell at the end
     * for adding a bookmark. Each cell shows an image, a favicon, or a coloured swatch with the
     * first letter of the name.
     */
    public class RemarkAdapter extends RecyclerView.Adapter {
        private List<MarkBean> mList;

        public RemarkAdapter(List<MarkBean> list) {
            this.mList = list;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated without a parent. Every cell uses the same layout, matching
            // the single view type returned above.
            View view = View.inflate(mContext, R.layout.item_mark, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The position equal to the list size is the extra cell added by getItemCount. It
            // shows only the add button and its label, and hides the bookmark content.
            if (position == mList.size()) {
                myViewHolder.add.setVisibility(View.VISIBLE);
                myViewHolder.itemView.findViewById(R.id.id_add_word).setVisibility(View.VISIBLE);
                myViewHolder.mainLayout.setVisibility(View.INVISIBLE);
                myViewHolder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMenu();
                    }
                });
            } else {
                // Recycled holders may have been the add cell before, so both states set every
                // view's visibility explicitly.
                myViewHolder.add.setVisibility(View.GONE);
                myViewHolder.itemView.findViewById(R.id.id_add_word).setVisibility(View.GONE);
                myViewHolder.mainLayout.setVisibility(View.VISIBLE);
                MarkBean markBean = mList.get(position);
                myViewHolder.name.setText(markBean.getMarkName());
                // The tag takes the first character of the name. Names entered through addByInput
                // are never empty, because the dialog refuses blank names.
                myViewHolder.tag.setText(markBean.getMarkName().substring(0, 1));
                if (!TextUtils.isEmpty(markBean.getImg())) {

                    myViewHolder.tag.setVisibility(View.GONE);
                    myViewHolder.colorBg.setVisibility(View.GONE);
                    myViewHolder.iconImg.setVisibility(View.VISIBLE);

                    Glide.with(mContext).load(markBean.getImg()).into(myViewHolder.iconImg);
                } else {

                    // The icon is shown first while the favicon loads. The letter and swatch
                    // replace it only if that load fails.
                    myViewHolder.tag.setVisibility(View.GONE);
                    myViewHolder.colorBg.setVisibility(View.GONE);
                    myViewHolder.iconImg.setVisibility(View.VISIBLE);

                    String imgURL = markBean.getMarkUrl() + "/favicon.ico";
                    Glide.with(mContext).load(imgURL).addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            myViewHolder.tag.setVisibility(View.VISIBLE);
                            myViewHolder.colorBg.setVisibility(View.VISIBLE);
                            myViewHolder.iconImg.setVisibility(View.GONE);


                            String rgb = markBean.getRgb();
                            // A bookmark with no stored colour gets a random one from MyApp each
                            // time the cell is bound, so the swatch colour can change between
                            // binds.
                            if (TextUtils.isEmpty(rgb)) {
                                rgb = MyApp.getInstance().getRandomColor();
                            }
                            // A stored colour string that parseColor cannot read is caught here,
                            // and the swatch keeps whatever filter it already had.
                            try {
                                myViewHolder.colorBg.setColorFilter(Color.parseColor(rgb));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    }).into(myViewHolder.iconImg);
                }

                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumUrl(markBean);
                    }
                });

                myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press opens a menu: index 0 edits, 1 backs up every bookmark, and 2
                        // deletes this one. The handler returns true so the press is consumed and
                        // no normal click follows.
                        String[] strList = {"编辑书签", "备份书签", "删除书签"};
                        YYSDK.getInstance().showBottomListMenu(mContext, null, strList, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String value) {
                                switch (position) {
                                    case 0:
                                        addByInput(markBean);
                                        break;
                                    case 1:
                                        YYPickSDK.getInstance(mContext).choseFolder(new YYPickSDK.OnFolderListener() {
                                            @Override
                                            public void result(boolean isSelect, String path, String pathDir) {
                                                if (isSelect) {
                                                    try {
                                                        List<MarkBean> markBeans = MarkBeanSqlUtil.getInstance().searchAll();
                                                        // The backup holds every stored bookmark, not just
                                                        // the long-pressed one. relsoveFile reads the same
                                                        // JSON array format back.
                                                        String jsonString = new Gson().toJson(markBeans);
                                                        // The file goes into the chosen folder. Its name is
                                                        // a fixed prefix, the current time from TimeUtils
                                                        // and the ADSDK.markFile extension, so repeated
                                                        // backups at different times do not overwrite each
                                                        // other.
                                                        File file = new File(pathDir, "书签备份"+TimeUtils.getCurrentTime()+"."+ ADSDK.markFile);
                                                        // The parent folders and the empty file are created
                                                        // only when the file does not exist yet.
                                                        // saveStringToFile then writes the JSON into it.
                                                        if (!file.exists()) {
                                                            File parentFile = new File(file.getParent());
                                                            parentFile.mkdirs();
                                                            file.createNewFile();
                                                        }
                                                        FileUtils.saveStringToFile(jsonString, file);
                                                        ToastUtil.success("备份成功！");
                                                    } catch (Exception e) {
                                                        // On failure the stack trace is printed and a
                                                        // failure toast appears instead.
                                                        e.printStackTrace();
                                                        ToastUtil.err("备份失败！");
                                                    }

                                                }
                                            }
                                        });
                                        break;
                                    case 2:
                                        // Deletion is done by the bookmark's URL. The grid is then
                                        // reloaded from the database.
                                        MarkBeanSqlUtil.getInstance().delByID(markBean.getMarkUrl());
                                        showMarkList();
                                        break;

                                }
                            }
                        });
                        return true;
                    }
                });
            }


        }

        @Override
        public int getItemCount() {
            // There is always one more cell than there are bookmarks, because of the trailing add
            // cell. An empty list therefore shows just that one cell.
            return mList.size() + 1;
        }


        public void sortData(int fromPosition, int toPosition) {
            try {
                Collections.swap(mList, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the views of one cell. Every field is looked up once here and reused each time the
         * holder is bound again.
         */
        private class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView colorBg;
            RoundedImageView iconImg;
            TextView tag;
            TextView name;

            ImageView add;
            LinearLayout mainLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.id_main_layout);
                iconImg = itemView.findViewById(R.id.id_img);
                colorBg = itemView.findViewById(R.id.id_colorimg);
                tag = itemView.findViewById(R.id.id_tag);
                name = itemView.findViewById(R.id.id_name);
                add = itemView.findViewById(R.id.id_add);
            }
        }
    }

    //点击对应模块条目实现打开动作
    private void jumUrl(MarkBean markBean) {
        // Opens the bookmark in FastWebViewActivity, passing its name and URL as the "title" and
        // "url" extras.
        mIntent = new Intent(mContext, FastWebViewActivity.class);
        mIntent.putExtra("title", markBean.getMarkName());
        mIntent.putExtra("url", markBean.getMarkUrl());
        startActivity(mIntent);
    }

    //点击书签列表末尾的添加条目弹出的对话框
    private void addMenu() {
        // Index 0 opens the empty add dialog. Index 1 shows a confirmation and then a file picker
        // limited to the ADSDK.markFile extension, with one file allowed.
        String[] strList = {"手动添加", "导入书签"};
        YYSDK.getInstance().showBottomListMenu(mContext, null, strList, new OnSelectListener() {
            @Override
            public void onSelect(int position, String value) {
                switch (position) {
                    case 0:
                        addByInput(null);
                        break;
                    case 1:

                        LayoutDialogUtil.showSureDialog(mContext, true, "导入提示", "需从导入文件后缀为." + ADSDK.markFile + "的书签文件", true, false, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    YYPickSDK.getInstance(mContext).choseFile(ADSDK.markFile, 1, true, new YYPickSDK.OnPickListener() {
                                        @Override
                                        public void result(boolean success, String msg, List<String> list) {
                                            if (success) {
                                                // Only the first returned path is imported, which
                                                // matches the picker's limit of one file.
                                                relsoveFile(list.get(0));
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        break;
                }
            }
        });

    }

    /**
     * Image path of the bookmark open in addByInput. An empty value means no image is chosen, and
     * the icon tap then picks a colour instead of a picture.
     */
    private String mImgURL;

    //添加书签的颜色值
    private String mRgb;

    /**
     * Both the current RemarkAdapter and sortData read this list, and the drag-end handler writes
     * its order to the database. showMarkList replaces it on every reload.
     */
    private List<MarkBean> mMarkBeanList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                // Input is trimmed, so a query made only of spaces is refused with a warning.
                String string = mBtSearchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    ToastUtil.warning("搜索内容不能为空！");
                } else {
                    searchKeyWord(string);
                }
                break;
            case R.id.bt_search_clear:
                // Setting empty text also fires the TextWatcher from setEdit, which hides this
                // clear button.
                mBtSearchEdit.setText("");
                break;
            case R.id.bt_search_zxing:

                // An empty scan result is ignored. Any other result is shown in a dialog, and the
                // confirm button copies it to the clipboard.
                ZxingSdk.getInstance(mContext).startScan(true, new ZxingSdk.OnZxingResultListener() {
                    @Override
                    public void result(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            LayoutDialogUtil.showSureDialog(mContext, true, "二维码结果", msg, true, false, "返回", "复制结果", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isSure) {
                                    if (isSure) {
                                        setCopyText(mContext, msg);
                                        ToastUtil.success("复制成功！");
                                    }
                                }
                            });
                        }

                    }
                });
                break;

            case R.id.id_search_icon:
                // Opens a popup under the engine icon that lists every SearchEnum value. The check
                // mark sits on the value whose name matches the stored choice.
                YYSDK.getInstance().showDefineAttachBottom(mContext, v, true, R.layout.dialog_chose_src, new OnViewBack() {
                    @Override
                    public void result(XDialog xDialog, View view) {

                        ListView idListivew = view.findViewById(R.id.id_listivew);

                        List<SearchEnum> searchEnums = Arrays.asList(SearchEnum.values());
                        mCommonAdapter = new CommonAdapter<SearchEnum>(getContext(), R.layout.item_chose_src, searchEnums) {
                            @Override
                            protected void convert(ViewHolder viewHolder, SearchEnum searchEnum, int i) {
                                LinearLayout idMain = viewHolder.getView(R.id.id_main);
                                ImageView idImg = viewHolder.getView(R.id.id_img);
                                TextView idName = viewHolder.getView(R.id.id_name);
                                ImageView idChose = viewHolder.getView(R.id.id_chose);
                                Glide.with(mContext).load(searchEnum.getImg()).into(idImg);
                                idName.setText(searchEnum.getName());

                                if (DataUtil.getSrcEnumString(MyApp.getContext()).equals(searchEnum.toString())) {
                                    idChose.setVisibility(View.VISIBLE);
                                } else {
                                    idChose.setVisibility(View.GONE);
                                }

                                idMain.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Choosing an engine updates the icon, clears the query,
                                        // sets a hint naming the engine and stores the choice.
                                        // notifyDataSetChanged then moves the check mark before
                                        // the popup closes.
                                        Glide.with(mContext).load(searchEnum.getImg()).into(mIdSearchIcon);
                                        mBtSearchEdit.setText("");
                                        mBtSearchEdit.setHint("使用" + searchEnum.getName() + "进行搜索");
                                        DataUtil.setSrcEnumString(MyApp.getContext(), searchEnum);
                                        notifyDataSetChanged();
                                        xDialog.dismiss();
                                    }
                                });
                            }
                        };
                        idListivew.setAdapter(mCommonAdapter);

                    }
                });
                break;

            // Deletes all history. showHistory then finds the list empty and hides the whole
            // section, so the visibility changes just above are only a brief intermediate state.
            case R.id.id_histroy_clear_all:
                mIdHistroyClear.setVisibility(View.VISIBLE);
                mIdHistroyClearAll.setVisibility(View.GONE);
                mIdHistroyClearDone.setVisibility(View.GONE);
                SearchBeanSqlUtil.getInstance().delAll();
                mDelFlag = false;
                showHistory();
                break;
            case R.id.id_histroy_clear_done:
                mIdHistroyClear.setVisibility(View.VISIBLE);
                mIdHistroyClearAll.setVisibility(View.GONE);
                mIdHistroyClearDone.setVisibility(View.GONE);
                mDelFlag = false;
                showHistory();
                break;
            // Enters delete mode. mDelFlag is set before the new adapter is built because
            // HistoryAdapter reads it each time a row is bound.
            case R.id.id_histroy_clear:
                mIdHistroyClear.setVisibility(View.GONE);
                mIdHistroyClearAll.setVisibility(View.VISIBLE);
                mIdHistroyClearDone.setVisibility(View.VISIBLE);
                mDelFlag = true;
                mIdHistoryGridview.setAdapter(new HistoryAdapter(SearchBeanSqlUtil.getInstance().searchAll()));
                break;
            case R.id.id_more:
                MoreUtils.getInstance().showMoreDialog(mContext, null,  MoreEnum.Down, MoreEnum.History, MoreEnum.UA);

                break;
        }
    }

    private CommonAdapter<SearchEnum> mCommonAdapter;
    private boolean mDelFlag;

    @Override
    public void onResume() {
        super.onResume();
        //刷新搜索引擎
        showSrc();

        //刷新书签
        showMarkList();

        //刷新历史
        showHistory();


    }

    private void showMarkList() {
        // A fresh list and adapter are created on every call, and this must happen before any
        // drag, since sortData and the drag-end handler use mMarkBeanList and mRemarkAdapter.
        mMarkBeanList = MarkBeanSqlUtil.getInstance().searchAll();
        mRemarkAdapter = new RemarkAdapter(mMarkBeanList);
        mIdSwipeRecycleview.setAdapter(mRemarkAdapter);

    }

    /**
     * Imports a JSON array of bookmarks, as written by the backup action, into the database. On
     * error the stack trace is printed, a failure toast appears and the grid is not reloaded.
     */
    private void relsoveFile(String path) {
        try {
            File file = new File(path);
            String json = FileUtils.readFileToString(file);
            ArrayList<MarkBean> markBeans = new ArrayGson().fromJsonList(json, MarkBean.class);
            MarkBeanSqlUtil.getInstance().addList(markBeans);
            showMarkList();
            ToastUtil.success("导入成功！");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("导入失败！");
        }

    }

    //显示搜索引擎来源
    private void showSrc() {
        // SearchEnum.valueOf throws IllegalArgumentException when the stored string is not a
        // constant name. In that case the field, hint and icon keep their previous values.
        try {
            String srcEnumString = DataUtil.getSrcEnumString(MyApp.getContext());
            SearchEnum searchEnum = SearchEnum.valueOf(srcEnumString);
            mBtSearchEdit.setText("");
            mBtSearchEdit.setHint("使用" + searchEnum.getName() + "进行搜索");
            Glide.with(mContext).load(searchEnum.getImg()).into(mIdSearchIcon);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    //显示历史
    private void showHistory() {
        // With no history, the section and all three clear controls are hidden. Otherwise the
        // normal mode is shown: the clear icon visible and the "all" and "done" buttons hidden.
        List<SearchBean> searchBeans = SearchBeanSqlUtil.getInstance().searchAll();
        if (searchBeans.size() > 0) {
            mIdHistroyLayout.setVisibility(View.VISIBLE);
            mIdHistroyClear.setVisibility(View.VISIBLE);
            mIdHistroyClearAll.setVisibility(View.GONE);
            mIdHistroyClearDone.setVisibility(View.GONE);
            mIdHistoryGridview.setAdapter(new HistoryAdapter(searchBeans));
        } else {
            mIdHistroyLayout.setVisibility(View.GONE);
            mIdHistroyClear.setVisibility(View.GONE);
            mIdHistroyClearAll.setVisibility(View.GONE);
            mIdHistroyClearDone.setVisibility(View.GONE);
        }

    }


    //输入框
    private void setEdit() {
        mBtSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible exactly when the field has text, and it follows
                // every edit, including programmatic ones.
                if (TextUtils.isEmpty(s.toString())) {
                    mBtSearchClear.setVisibility(View.GONE);
                } else {
                    mBtSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //search
    private void searchKeyWord(String string) {
        // The query is saved to history before the browser opens, so onResume shows it once the
        // user comes back.
        SearchBeanSqlUtil.getInstance().add(new SearchBean(null, string, "", "", TimeUtils.getCurrentTime()));
        String srcEnumString = DataUtil.getSrcEnumString(MyApp.getContext());
        SearchEnum searchEnum = SearchEnum.valueOf(srcEnumString);
        String url = searchEnum.getUrl();
        // The engine URL template has "%s" replaced with the percent-encoded query. For example,
        // "a b" becomes "a%20b", and a template ending in "q=%s" ends in "q=a%20b".
        url = url.replace("%s", Uri.encode(string));
        Intent intent = new Intent(MyApp.getInstance(), FastWebViewActivity.class);
        intent.putExtra("title", string);
        intent.putExtra("url", url);
        // The activity is started from the application context, not from an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MyApp.getContext().startActivity(intent);
    }

    /**
     * 复制到剪贴板
     *
     * @param context
     * @param text
     */
    public void setCopyText(Context context, String text) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is copied as plain text. Any failure, such as a missing clipboard service,
            // is caught and printed.
            ClipData clipData = ClipData.newPlainText("Label", text);
            cm.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * View references bound in onCreateView. They are null before the first call and afterwards
     * point at the most recently inflated layout.
     */
    MyGridView mIdHistoryGridview;
    EditText mBtSearchEdit;
    LinearLayout mIdHistroyLayout;
    LinearLayout mIdRemain;
    ImageView mIdSearchIcon;
    ImageView mBtSearchClear;
    ImageView mBtSearchZxing;
    ImageView mBtSearchCamera;
    TextView mBtSearch;
    TextView mIdHistroyClearAll;
    TextView mIdHistroyClearDone;
    ImageView mIdHistroyClear;
    ImageView mIdMore;
    SwipeMenuRecyclerView mIdSwipeRecycleview;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Lists saved search terms. A tap runs the term again through searchKeyWord, and in delete
     * mode a per-row button removes that term.
     */
    private class HistoryAdapter extends BaseAdapter {
        private List<SearchBean> mList;

        public HistoryAdapter(List<SearchBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call, so no state carries over from recycled views.
            View view = View.inflate(mContext, R.layout.item_histroy, null);
            TextView idName = view.findViewById(R.id.id_name);
            ImageView idDel = view.findViewById(R.id.id_del);
            SearchBean searchBean = mList.get(position);


            idName.setText(searchBean.getSearchName());

            // mDelFlag is read at bind time, so switching modes needs a new adapter or a notify
            // call before the buttons change.
            if (mDelFlag) {
                idDel.setVisibility(View.VISIBLE);
            } else {
                idDel.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchKeyWord(searchBean.getSearchName());
                }
            });

            idDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // History entries are deleted by their search text. The list is then fetched
                    // again from the database so the grid shows what is actually stored.
                    SearchBeanSqlUtil.getInstance().delByID(searchBean.getSearchName());
                    mList = SearchBeanSqlUtil.getInstance().searchAll();
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
