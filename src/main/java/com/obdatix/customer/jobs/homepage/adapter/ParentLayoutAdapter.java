/*
 * Base adapter for home page sections, each a single vlayout row holding a title, a horizontal
 * inner RecyclerView and optional more/change controls inflated from a ViewStub. onBindViewHolder
 * calls the subclass's initContent on first setup, or when the holder was last set up by a
 * different adapter, and calls onRefresh on repeat binds. Before initContent it clears the inner
 * list's item decorations. ParentViewHolder gives subclasses visibility and margin helpers. The
 * three ItemDecoration classes compute per-item offsets from HomeDimens.edgeMargin and a given
 * spacing.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.component.HorizontalRecyclerView;
import com.obdatix.customer.jobs.homepage.constant.HomeDimens;

/**
 * 首页自定义布局外层容器的adapter基类，引入了一些自定义规则
 */
public abstract class ParentLayoutAdapter extends DelegateAdapter.Adapter<ParentLayoutAdapter.ParentViewHolder> {

    /**
     * Set once this adapter has bound a holder. Each holder gets initContent on its first bind
     * by this adapter, and onRefresh on later binds.
     */
    private boolean initialized = false;

    /**
     * 给子类预留的初始化接口，每个子类都需要重写此方法
     *
     * @param holder ParentViewHolder
     */
    protected abstract void initContent(ParentViewHolder holder);

    /**
     * 再次绑定时需要做的更新处理
     *
     * @param holder ParentViewHolder
     */
    protected abstract void onRefresh(ParentViewHolder holder);

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_vparent, parent, false));
    }

    @Override
    public int getItemCount() {
        // Each section contributes exactly one row.
        return 1;
    }

    @Override
    public void onBindViewHolder(ParentViewHolder holder, int position) {
        // Holders can be recycled between section adapters, so the holder's owner is checked along
        // with this adapter's flag before choosing refresh.
        if (!initialized || holder.initializedBy != this) {
            initialized = true;
            holder.initializedBy = this;
            // Always removes index 0 until none remain; decorations from an earlier initContent
            // would otherwise add their offsets again.
            while (holder.parentRecycler.getItemDecorationCount() > 0) {
                holder.parentRecycler.removeItemDecoration(holder.parentRecycler.getItemDecorationAt(0));
            }
            initContent(holder);
        } else {
            onRefresh(holder);
        }
    }


    /**
     * moreContainer and changeContainer stay null until inflateMoreViews runs.
     */
    public static class ParentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView localTypeText;
        public HorizontalRecyclerView parentRecycler;
        public LinearLayout moreContainer;
        public LinearLayout changeContainer;
        private ViewStub viewStub;
        private ConstraintLayout layerContainer;
        private ParentLayoutAdapter initializedBy;

        public ParentViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            parentRecycler = itemView.findViewById(R.id.rv_container);
            parentRecycler.setNestedScrollingEnabled(false);
            viewStub = itemView.findViewById(R.id.view_stub);
            localTypeText = itemView.findViewById(R.id.tv_local_type_change);
            layerContainer = itemView.findViewById(R.id.layer_vparent_container);
        }

        protected void setTitleVisible(boolean isShowTitle) {
            if (isShowTitle) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }

        protected void setLocalTypeVisible(boolean visible) {
            if (visible) {
                localTypeText.setVisibility(View.VISIBLE);
            } else {
                localTypeText.setVisibility(View.GONE);
            }
            // Also toggles the more/change containers; before inflateMoreViews this part has no
            // effect because they are null.
            setMoreVisible(visible);
        }

        private void setMoreVisible(boolean visible) {
            if (this.changeContainer != null && this.moreContainer != null) {
                if (visible) {
                    this.moreContainer.setVisibility(View.VISIBLE);
                    changeContainer.setVisibility(View.VISIBLE);
                } else {
                    this.moreContainer.setVisibility(View.GONE);
                    changeContainer.setVisibility(View.GONE);
                }
            }
        }

        //inflate更多的点击事件(更多,换一换,更多交互)
        protected void inflateMoreViews() {
            // Setting a ViewStub visible inflates its layout, so the ll_more and ll_change lookups
            // must come after this line.
            viewStub.setVisibility(View.VISIBLE);
            moreContainer = itemView.findViewById(R.id.ll_more);
            changeContainer = itemView.findViewById(R.id.ll_change);
            localTypeText.setVisibility(View.GONE);
        }

        public void setParentMargin(Rect rect) {
            // The cast requires parentRecycler to sit in a ConstraintLayout; only the left and
            // right values of the Rect are applied.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) parentRecycler.getLayoutParams();
            params.leftMargin = rect.left;
            params.rightMargin = rect.right;
            parentRecycler.setLayoutParams(params);
        }


        public void removeContainerMargin() {
            setParentMargin(new Rect(0,0,0,0));
        }

        /**
         * item 展示回调
         */
        public void onItemShow() {
            if (parentRecycler != null && parentRecycler.getAdapter() != null) {
                // Forces every inner item to rebind when the section is shown.
                parentRecycler.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public static class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int spanCount;

        public ColumnSpacingDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            // Example with spanCount 2 and spacing 20: positions 0 and 2 get left edgeMargin and
            // right 10; positions 1 and 3 get left 10 and right edgeMargin. Every column other
            // than the first takes the second branch.
            if (position % spanCount == 0) {   //每行第一列
                outRect.left = HomeDimens.edgeMargin;
                outRect.right = spacing / 2;
            } else {
                outRect.left = spacing / 2;
                outRect.right = HomeDimens.edgeMargin;
            }
        }
    }

    protected static class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        private int itemCount;
        private int spacing;

        public BottomSpacingDecoration(int itemCount, int spacing) {
            this.itemCount = itemCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // itemCount is fixed at construction. With itemCount 3, positions 0 and 1 get bottom
            // spacing and position 2 gets 0.
            if (parent.getChildAdapterPosition(view) < itemCount - 1) {
                outRect.bottom = spacing;
            } else {
                outRect.bottom = 0;
            }
        }
    }

    protected static class HorizontalEdgeDecoration extends RecyclerView.ItemDecoration {
        private int itemCount;
        private int spacing;

        public HorizontalEdgeDecoration(int itemCount, int spacing) {
            this.itemCount = itemCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // With itemCount 3 and spacing 8: position 0 gets left edgeMargin and right 8,
            // position 1 gets right 8, and position 2 gets right edgeMargin. Positions past
            // itemCount-1 keep whatever the superclass set.
            if (position < itemCount - 1) {
                outRect.right = spacing;
            } else if (position == itemCount - 1) {
                outRect.right = HomeDimens.edgeMargin;
            }

            if (position == 0) {
                outRect.left = HomeDimens.edgeMargin;
            }
        }
    }


}
