/*
 * Shows every stored target as a row and lets the user reorder the rows by long-press drag and
 * turn each one on or off by tapping it. Each drag step moves the row in the adapter's list,
 * renumbers every item's sort value to its new index and saves the whole list through
 * TargetBeanSqlUtil. A tap flips the item's isShow flag, saves that single item and updates the
 * row in place. The list is reloaded from the database and given a new adapter on every resume.
 */
package com.zenmeza.ycbrowser.UI.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.zenmeza.ycbrowser.JaveBean.SQL.TargetBean;
import com.zenmeza.ycbrowser.JaveBean.SQL.TargetBeanSqlUtil;
import com.zenmeza.ycbrowser.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Collections;
import java.util.List;

public class SortTargetListActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    SwipeMenuRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced on every resume. The move listener reads this field when a drag happens, so drags
     * always reach the adapter that is currently showing.
     */
    private AutoAdapter mAutoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_target_list);
        // initView has to run first because setTitle and setDrag use the view fields it fills in.
        initView();
        setTitle();
        setDrag();
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }


    /**
     * Sets a vertical list with a divider decoration. Swiping rows is turned off and only
     * long-press drag is enabled, so the menu click listener only closes the menu and
     * onItemDismiss does nothing.
     */
    private void setDrag() {
        DefaultItemDecoration decoration =
                new DefaultItemDecoration(getResources().getColor(R.color.transparent),
                        Color.WHITE,
                        20, 99);

        mRecyclerView.addItemDecoration(decoration);

        //创建布局管理
        mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager); // 布局管理器。
        mRecyclerView.setFocusable(false);
        //单击菜单
        SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {//菜单单击
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();
            }
        };

        //关闭侧滑事件
        mRecyclerView.setItemViewSwipeEnabled(false);//

        //开启长按拖曳
        mRecyclerView.setLongPressDragEnabled(true);
        //设置菜单单击事件
        mRecyclerView.setSwipeMenuItemClickListener(itemClickListener);

        //拖动规则，保存本地即可
        OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 此方法在Item拖拽交换位置时被调用。
                // 第一个参数是要交换为之的Item的ViewHolder，
                // 第二个参数是目标位置的Item的ViewHolder。
                // 交换数据，并更新adapter。
                int fromPosition = srcHolder.getAdapterPosition();
                // These adapter positions already include the moves made earlier in the same drag,
                // because sortData reports each move with notifyItemMoved.
                int toPosition = targetHolder.getAdapterPosition();
                // A long drag crosses several rows and calls this once per step. Each call rotates
                // the list and writes every item back to the database.
                mAutoAdapter.sortData(fromPosition, toPosition);
                // Returning true accepts the move, so the dragged row stays at its new position.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };

        //开启长按拖曳
        mRecyclerView.setLongPressDragEnabled(true);
        //设置拖动事件
        mRecyclerView.setOnItemMoveListener(onItemMoveListener);
        //拖动事件监听
        mRecyclerView.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so the screen always starts from what is stored.
        // Any order saved by an earlier drag comes back only as far as searchAll returns the rows
        // by their sort value.
        showListView();
    }

    public void showListView() {
        // The rows are shown in the order searchAll returns them. sortData later renumbers them to
        // match their positions on screen.
        List<TargetBean> list = TargetBeanSqlUtil.getInstance().searchAll();
        mAutoAdapter = new AutoAdapter(list);
        mRecyclerView.setAdapter(mAutoAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Holds the list loaded from the database and changes it in place. Drag moves it through
     * sortData, and taps change single items.
     */
    public class AutoAdapter extends RecyclerView.Adapter {
        private List<TargetBean> mList;

        public AutoAdapter(List<TargetBean> mList) {
            this.mList = mList;
        }

        private class AutoViewHolder extends RecyclerView.ViewHolder {
            public ImageView img, checked, unchecked;
            public TextView name, detail;

            public AutoViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.id_img);
                checked = itemView.findViewById(R.id.checked);
                unchecked = itemView.findViewById(R.id.unchecked);
                name = itemView.findViewById(R.id.id_name);
                detail = itemView.findViewById(R.id.id_detail);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are bound.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The row is inflated without a parent, so it is not attached here. The RecyclerView
            // adds it after onCreateViewHolder returns.
            View view = View.inflate(SortTargetListActivity.this, R.layout.item_sort_target, null);
            return new AutoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final AutoAdapter.AutoViewHolder autoViewHolder = (AutoAdapter.AutoViewHolder) viewHolder;

            final TargetBean targetBean = mList.get(position);

            // Shown items get the checked icon and full opacity. Hidden items get the unchecked
            // icon and are faded to 0.3.
            if(targetBean.getIsShow()){
                autoViewHolder.checked.setVisibility(View.VISIBLE);
                autoViewHolder.unchecked.setVisibility(View.GONE);
                autoViewHolder.itemView.setAlpha(1.0f);
            }else{
                autoViewHolder.checked.setVisibility(View.GONE);
                autoViewHolder.unchecked.setVisibility(View.VISIBLE);
                autoViewHolder.itemView.setAlpha(0.3f);
            }

            // The listener holds the bean that was bound here. notifyItemMoved moves this holder
            // along with its item, so after a drag the holder and the bean still match without
            // being bound again.
            autoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved to the database at once and the row's views are changed
                    // directly, so no adapter notify is needed.
                    if(targetBean.getIsShow()){
                        targetBean.setIsShow(false);
                        TargetBeanSqlUtil.getInstance().update(targetBean);
                        autoViewHolder.checked.setVisibility(View.GONE);
                        autoViewHolder.unchecked.setVisibility(View.VISIBLE);
                        autoViewHolder.itemView.setAlpha(0.30f);
                    }else{
                        targetBean.setIsShow(true);
                        TargetBeanSqlUtil.getInstance().update(targetBean);
                        autoViewHolder.checked.setVisibility(View.VISIBLE);
                        autoViewHolder.unchecked.setVisibility(View.GONE);
                        autoViewHolder.itemView.setAlpha(1.00f);
                    }
                }
            });

            autoViewHolder.name.setText(targetBean.getTargetName());
            autoViewHolder.detail.setText(targetBean.getTargetUrl());
        }

        /**
         * Moves an item from one position to the other (the ones between shift by one, as
         * notifyItemMoved shows it) and then renumbers every item so that sort equals its index.
         * Example: dragging index 2 onto index 1 in a list of four swaps those two items, and the
         * sort values end up 0,1,2,3 in the new order.
         */
        public void sortData(int fromPosition, int toPosition) {
            // 交换拖拽的数据，重新编号后保存。
            try {
                // The items between the two positions are rotated by one place toward the dragged
                // item's old spot. Example: from 0 to 3 in A,B,C,D turns that range into B,C,D,A,
                // so A ends at index 3 and B, C, D each move up one.
                Collections.rotate(mList.subList(Math.min(fromPosition, toPosition), Math.max(fromPosition, toPosition) + 1), fromPosition < toPosition ? -1 : 1);
                // The list changes first and the adapter is told afterwards, so its item count and
                // positions match when RecyclerView animates the move.
                notifyItemMoved(fromPosition, toPosition);
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSort(i);
                }
                // Every item's sort value may have changed, so the whole list is saved, not only
                // the two items that moved.
                TargetBeanSqlUtil.getInstance().updateAll(mList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
