/*
 * Feeds evaluation entries to a FooterAdapter base, building an evaluation row for each item and
 * one footer row whose tap opens the evaluation list for this adapter's companyId. Each row shows
 * the reviewer's name, avatar, formatted time and expandable text, plus up to three photo
 * thumbnails and a count when there are more. The expanded state of the text is written back onto
 * the EvalBean so that recycled rows restore it. The text width used for that restore is measured
 * once, after the first row is laid out, and a static field shares it with every holder.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.component.QtsExpandableTextView;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.EvalBean;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvalRecyclerAdapter extends FooterAdapter<EvalBean> {

    /**
     * Passed to the evaluation list route when the footer is tapped; it stays null when the
     * no-argument constructor is used.
     */
    private String companyId;

    @Override
    protected Object getFooterItem() {
        // The footer row gets a fresh empty bean as its data, and bindFooter reads nothing from
        // it.
        return newEvalBean();
    }

    public EvalRecyclerAdapter() {

    }

    public EvalRecyclerAdapter(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Overridable factory for the footer's placeholder bean.
     */
    protected EvalBean newEvalBean() {
        return new EvalBean();
    }

    @Override
    ItemViewHolder createItemHolder(ViewGroup parent) {
        return new EvalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eval_list, parent, false));
    }

    @Override
    ItemViewHolder createFooterHolder(ViewGroup parent) {
        return new EvalFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eval_footer, parent, false));
    }


    public void setDataSet(List<EvalBean> dataSet) {
        // Keeps the caller's list by reference, so later changes to that list show once the
        // adapter is refreshed.
        this.dataList = dataSet;
    }

    /**
     * Content text width in pixels, 0 until the first holder has been laid out; because it is
     * static, all holders and adapter instances share it.
     */
    private static int textWidth;

    /**
     * Turns createTime millisecond values into year-month-day hour:minute:second text.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public class EvalViewHolder extends ItemViewHolder {

        private ImageView headView;

        private ImageView logoView;

        private TextView nameView;

        private TextView dateView;

        private QtsExpandableTextView contentView;

        private LinearLayout evalLayout;

        private List<ImageView> photoViews = new ArrayList<>();

        private ImageView photoA;

        private ImageView photoB;

        private ImageView photoC;

        private TextView imageCountView;

        @Override
        void render(Object object) {
            bindEval((EvalBean) object);
        }

        public EvalViewHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.iv_head);
            logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            contentView = (QtsExpandableTextView) itemView.findViewById(R.id.tv_content);
            evalLayout = (LinearLayout) itemView.findViewById(R.id.ll_eval);
            photoA = (ImageView) itemView.findViewById(R.id.iv_a);
            photoB = (ImageView) itemView.findViewById(R.id.iv_b);
            photoC = (ImageView) itemView.findViewById(R.id.iv_c);
            imageCountView = (TextView) itemView.findViewById(R.id.tv_image_count);

            // For example, if the screen is 1080 px wide and 16dp converts to 48 px, each square
            // photo slot is 360 - 48 = 312 px.
            int photoWidth = DensityUtil.getScreenWidth(itemView.getContext()) / 3 - DensityUtil.dp2px(itemView.getContext(), 16);
            photoA.getLayoutParams().width = photoWidth;
            photoA.getLayoutParams().height = photoWidth;

            photoB.getLayoutParams().width = photoWidth;
            photoB.getLayoutParams().height = photoWidth;

            photoC.getLayoutParams().width = photoWidth;
            photoC.getLayoutParams().height = photoWidth;

            photoViews.add(photoA);
            photoViews.add(photoB);
            photoViews.add(photoC);

            // post runs after layout, when getWidth returns the real width; rows bound before then
            // fall back to plain setText in bindEval.
            if (textWidth == 0) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        textWidth = contentView.getWidth();
                    }
                });
            }
        }

        void bindEval(final EvalBean eval) {
            nameView.setText(eval.getUserName());
            // A zero time is treated as missing and shows an empty date instead of the epoch.
            if (eval.getCreateTime() == 0) {
                dateView.setText("");
            } else {
                dateView.setText(dateFormat.format(new Date(eval.getCreateTime())));
            }

            // The listener stores the state on the bean, so a recycled view shows this entry
            // expanded or shrunk again when it scrolls back.
            contentView.setExpandListener(new QtsExpandableTextView.OnExpandListener() {
                @Override
                public void onExpand(QtsExpandableTextView view) {
                    eval.isChecked = true;
                }

                @Override
                public void onShrink(QtsExpandableTextView view) {
                    eval.isChecked = false;
                }
            });
            if(textWidth == 0) {
                contentView.setText(eval.getEvaluationDesc());
            } else {
                // Once the width is known, the text is laid out with it, passing 1 for an expanded
                // entry and 0 for a shrunk one.
                contentView.updateForRecyclerView(eval.getEvaluationDesc(), textWidth, eval.isChecked ? 1 : 0);
            }


            // The count appears only beyond three photos, since the three slots already show
            // smaller sets; for example, 5 photos shows "5". INVISIBLE keeps its space.
            if (eval.getEvaluationPhotoArray() != null && eval.getEvaluationPhotoArray().size() > 3) {
                imageCountView.setText("" + eval.getEvaluationPhotoArray().size());
                imageCountView.setVisibility(View.VISIBLE);
            } else {
                imageCountView.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(eval.getUserLogo())) {
                ImageLoaderProvider.getLoader().displayCircleResource(headView, R.drawable.default_head);
            } else {
                ImageLoaderProvider.getLoader().displayCircleImage(headView, eval.getUserLogo());
            }

            logoView.setVisibility(eval.getAttributes() == 1 ? View.VISIBLE : View.INVISIBLE);
            final List<String> images = new ArrayList<>();
            if (eval.getEvaluationPhotoArray() != null && eval.getEvaluationPhotoArray().size() != 0) {
                for (int i = 0; i < eval.getEvaluationPhotoArray().size(); i++) {
                    // The first three photos load thumbnails into the slots, while every photo's
                    // full-size URL goes into images. Tapping slot i therefore previews all photos
                    // starting at i; with 5 photos, tapping the third opens image 2 of 5. The
                    // listener holds the list itself, which is complete by the time anyone taps.
                    if (i < 3) {
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(photoViews.get(i),
                                ((EvalBean.EvaluationPhotosBean) eval.getEvaluationPhotoArray().get(i)).getImageMin(), DensityUtil.dp2px(itemView.getContext(), 2), 0);
                        bindPhotoClick(photoViews.get(i), images, i);
                    }
                    images.add(((EvalBean.EvaluationPhotosBean) eval.getEvaluationPhotoArray().get(i)).getImageMax());
                }
                // Slots beyond the photo count become INVISIBLE rather than GONE, so the others
                // keep their positions; for example, 2 photos hides only photoC.
                for (int i = 0; i < photoViews.size(); i++) {
                    photoViews.get(i).setVisibility(i < eval.getEvaluationPhotoArray().size() ? View.VISIBLE : View.INVISIBLE);
                }
                // With no photos the whole photo area is removed.
                evalLayout.setVisibility(View.VISIBLE);
            } else {
                evalLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Records the click before opening the preview with saving turned off.
         */
        private void bindPhotoClick(@NonNull final ImageView imageView, final List<String> imageList, final int index) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    ImagePreviewBuilder.with(v.getContext()).isShowSave(false).images(imageList).index(index).show(imageView);
                }
            });
        }
    }

    public class EvalFooterViewHolder extends ItemViewHolder {
        @Override
        void render(Object object) {
            bindFooter((EvalBean) object);
        }

        public EvalFooterViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // companyId is read at tap time from the enclosing adapter.
                    RouteBuilder.newInstance("/jobs/eval_list").withString("companyId", companyId).navigation();
                }
            });
        }

        void bindFooter(EvalBean footer) {

        }
    }
}
