/*
 * Feeds a RecyclerView with the steps of a screenshot task. It picks one of six holder layouts for
 * each step from the step's type, then renders titles, links, codes, text fields, proof
 * screenshots and image rows. Every holder reads state kept by the adapter: pixel sizes computed
 * in the constructor, the task status stored by setData, and one OnStepActionListener set through
 * setContentClickListener. Each holder's render styles its card by position, fills its views from
 * the entity and wires click handlers, which either call the listener or post events on the shared
 * event bus. When the task status is 0 or 100, the link, code, text input, add-screenshot and save
 * actions post a ShowUnavailableEvent instead.
 */
package com.obdatix.customer.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.adapter.BaseRecyclerAdapter;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.event.AddScreenshotEvent;
import com.obdatix.customer.task.event.ShowUnavailableEvent;
import com.obdatix.customer.task.entity.TaskStepEntity;
import com.obdatix.customer.task.viewholder.StepViewHolder;
import com.quanovan.qeventbus.EventBusLocator;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The holders are inner classes, so they read the adapter's context, sizes, taskStatus and
 * listener directly. All six render methods repeat the same card styling, so a change to
 * backgrounds or padding has to be made in each of them.
 */
public class ScreenshotTaskStepAdapter extends BaseRecyclerAdapter<TaskStepEntity, RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Pixel values computed once in the constructor from dp: padding is 16dp, bottomPadding is
     * 32dp for the second-to-last row, and cornerRadius is 8dp for loaded images.
     */
    private int padding;
    private int bottomPadding;
    private int cornerRadius;
    /**
     * Status of the task as passed to setData. The values 0 and 100 are the ones every guarded
     * action checks before blocking itself. The field defaults to 0, so until setData is called
     * every guarded action is blocked.
     */
    private int taskStatus;

    /**
     * Converts the fixed dp sizes to pixels with this context's density. The same context also
     * inflates the holder layouts and resolves colors and drawables.
     */
    public ScreenshotTaskStepAdapter(Context context) {
        this.context = context;
        cornerRadius = DensityUtil.dp2px(context, 8);
        padding = DensityUtil.dp2px(context, 16);
        bottomPadding = DensityUtil.dp2px(context, 32);
    }

    /**
     * Stores the status before handing the list to setItems, so holders bound for the new items
     * read the new status rather than the previous one.
     */
    public void setData(List<TaskStepEntity> stepList, int taskStatus) {
        this.taskStatus = taskStatus;
        setItems(stepList);
    }

    /**
     * Same as the two-argument form, but forwards clientVersion to the base class's setItems
     * overload; this adapter does not read the value itself.
     */
    public void setData(List<TaskStepEntity> stepList, int taskStatus, int clientVersion) {
        this.taskStatus = taskStatus;
        setItems(stepList, clientVersion);
    }

    /**
     * The view type is the entity's own type field. A null item yields 0, which
     * onCreateViewHolder2 does not map to any holder.
     */
    @Override
    public int getItemViewType2(int position) {
        TaskStepEntity stepEntity = getItemAt(position);
        return stepEntity != null ? stepEntity.type : 0;
    }

    /**
     * Maps types to holders: 1 is text proof, 2 is screenshot proof, 3 is link, 4 is code, 5 is
     * image row and 6 is save image. Layouts are inflated with attachToRoot false because the
     * RecyclerView attaches the item view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        StepViewHolder holder = null;
        switch (viewType) {
            case 3:
                holder = new LinkHolder(LayoutInflater.from(context).inflate(R.layout.m_task_screenshot_detail_step_link_item, parent, false));
                break;
            case 4:
                holder = new CodeHolder(LayoutInflater.from(context).inflate(R.layout.m_task_screenshot_detail_step_code_item, parent, false));
                break;
            case 1:
                holder = new TextProofHolder(LayoutInflater.from(context).inflate(R.layout.m_task_screenshot_detail_step_text_proof_item, parent, false));
                break;
            case 2:
                holder = new ScreenshotProofHolder(LayoutInflater.from(context).inflate(R.layout.m_task_screenshot_detail_step_screenshot_proof_item, parent, false));
                break;
            case 5:
                holder = new ImageStepHolder(LayoutInflater.from(context).inflate(R.layout.m_task_screenshot_detail_step_image_item, parent, false));
                break;
            case 6:
                holder = new SaveImageHolder(LayoutInflater.from(context).inflate(R.layout.m_task_screenshot_detail_step_save_image_item, parent, false));
                break;
            // Any other type, including 0 from a null item, leaves holder null, and that null is
            // what gets returned.
            default:
                break;
        }
        return holder;
    }

    /**
     * Passes the raw adapter position to render, where it both styles the card and becomes the
     * step number reported to the listener. Holders that are not StepViewHolder instances are left
     * unbound.
     */
    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        TaskStepEntity entity = getItemAt(position);
        if (holder instanceof StepViewHolder) {
            ((StepViewHolder) holder).render(entity, position);
        }
    }

    /**
     * Shows a step with a tappable link. The URL travels in the link layout's tag, so openLink
     * reads it back from the clicked view.
     */
    class LinkHolder extends StepViewHolder {
        private TextView sortCountText;
        private TextView tipsText;
        private TextView descText;
        private LinearLayout linkLayout;

        LinkHolder(View view) {
            super(view);
            sortCountText = view.findViewById(R.id.m_task_screenshot_detail_step_sort_count_tv);
            tipsText = view.findViewById(R.id.m_task_screenshot_detail_step_link_tips_tv);
            descText = view.findViewById(R.id.m_task_screenshot_detail_step_link_desc_tv);
            linkLayout = view.findViewById(R.id.m_task_screenshot_detail_step_link_ll);
        }

        /**
         * Fills the number, title and description, and makes the link row clickable. A null entity
         * leaves the recycled view as it was.
         */
        @Override
        public void render(TaskStepEntity stepEntity, int position) {
            if (stepEntity != null) {
                // Card styling by position: position 1 gets the top background, position
                // getItemCount() - 2 gets the footer background, and any other position gets plain
                // white. With 5 items, positions 1, 2 and 3 get the item, white and footer
                // backgrounds.
                if (position == 1) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
                } else if (position == getItemCount() - 2) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                // With exactly three items, position 1 is both the first row and the
                // second-to-last one. This later call replaces whichever background the branch
                // above chose with the single-card drawable.
                if (getItemCount() == 3) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
                }
                // Only the second-to-last position gets the 32dp bottom inset. With three items
                // that is position 1, because 1 equals 3 - 2.
                itemView.setPadding(padding, padding, padding, position == getItemCount() - 2 ? bottomPadding : padding);
                sortCountText.setText(stepEntity.num);
                // Title styling applies only when a title is present. titleColor goes through
                // Color.parseColor, which throws IllegalArgumentException for a string it cannot
                // parse; when no color is given, c_3c3c3c is used.
                if (PhoneUtil.isNotNull(stepEntity.title)) {
                    tipsText.setText(stepEntity.title);
                    if (stepEntity.titleStrong) {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    if (PhoneUtil.isNotNull(stepEntity.titleColor)) {
                        tipsText.setTextColor(Color.parseColor(stepEntity.titleColor));
                    } else {
                        tipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                    }
                }
                if (PhoneUtil.isNotNull(stepEntity.urlDesc)) {
                    descText.setText(stepEntity.urlDesc);
                }
                // Only a non-empty url gets a tag and a click listener, and openLink checks the
                // tag again before using it.
                if (PhoneUtil.isNotNull(stepEntity.url)) {
                    linkLayout.setTag(stepEntity.url);
                    linkLayout.setOnClickListener(view -> openLink((View) view));
                }
            }
        }

        /**
         * Forwards the tagged URL to onLinkClick unless the status is 0 or 100, in which case it
         * posts ShowUnavailableEvent instead. If the tag is not a non-empty String or no listener
         * is set, neither the callback nor the event happens.
         */
        final void openLink(View view) {
            Object target = view.getTag();
            if (target instanceof String && PhoneUtil.isNotNull((String) target) && listener != null) {
                if (taskStatus != 0 && taskStatus != 100) {
                    listener.onLinkClick((String) target);
                } else {
                    EventBusLocator.getEventBus().post(new ShowUnavailableEvent());
                }
            }
        }
    }

    /**
     * Shows a step with a code string the user can tap. Like LinkHolder, it keeps the value in the
     * tapped view's tag.
     */
    class CodeHolder extends StepViewHolder {
        private TextView sortCountText;
        private TextView tipsText;
        private TextView codeText;

        CodeHolder(View view) {
            super(view);
            sortCountText = view.findViewById(R.id.m_task_screenshot_detail_step_code_sort_count_tv);
            tipsText = view.findViewById(R.id.m_task_screenshot_detail_step_code_tips_tv);
            codeText = view.findViewById(R.id.m_task_screenshot_detail_step_code_content_tv);
        }

        @Override
        public void render(TaskStepEntity stepEntity, int position) {
            if (stepEntity != null) {
                if (position == 1) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
                } else if (position == getItemCount() - 2) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                if (getItemCount() == 3) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
                }
                itemView.setPadding(padding, padding, padding, position == getItemCount() - 2 ? bottomPadding : padding);
                sortCountText.setText(stepEntity.num);
                if (PhoneUtil.isNotNull(stepEntity.title)) {
                    tipsText.setText(stepEntity.title);
                    if (stepEntity.titleStrong) {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    if (PhoneUtil.isNotNull(stepEntity.titleColor)) {
                        tipsText.setTextColor(Color.parseColor(stepEntity.titleColor));
                    } else {
                        tipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                    }
                }
                // The code text is also stored as the tag that copyCode reads, so the clicked view
                // carries its own value.
                if (PhoneUtil.isNotNull(stepEntity.code)) {
                    codeText.setText(stepEntity.code);
                    codeText.setTag(stepEntity.code);
                    codeText.setOnClickListener(view -> copyCode((View) view));
                }
            }
        }

        /**
         * Passes the tagged code to onCodeCopyClick when the status allows it, and posts
         * ShowUnavailableEvent for statuses 0 and 100. A missing tag or listener makes the click
         * do nothing.
         */
        final void copyCode(View view) {
            Object target = view.getTag();
            if (target instanceof String && PhoneUtil.isNotNull((String) target) && listener != null) {
                if (taskStatus != 0 && taskStatus != 100) {
                    listener.onCodeCopyClick((String) target);
                } else {
                    EventBusLocator.getEventBus().post(new ShowUnavailableEvent());
                }
            }
        }
    }

    /**
     * Shows a labelled text field. The input is stored on the entity and reported to the listener
     * after each change.
     */
    private class TextProofHolder extends StepViewHolder {
        private TextView sortCountText;
        private TextView tipsText;
        private TextView titleText;
        private EditText valueEdit;

        TextProofHolder(View view) {
            super(view);
            sortCountText = view.findViewById(R.id.m_task_screenshot_detail_step_text_proof_sort_count_tv);
            tipsText = view.findViewById(R.id.m_task_screenshot_detail_step_text_proof_tips_tv);
            titleText = view.findViewById(R.id.m_task_screenshot_detail_step_text_proof_title_tv);
            valueEdit = view.findViewById(R.id.m_task_screenshot_detail_step_text_proof_value_et);
        }

        /**
         * The suppression covers the touch listener set below, which handles touches itself
         * without calling performClick.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void render(TaskStepEntity stepEntity, int position) {
            if (stepEntity != null) {
                if (position == 1) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
                } else if (position == getItemCount() - 2) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                if (getItemCount() == 3) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
                }
                itemView.setPadding(padding, padding, padding, position == getItemCount() - 2 ? bottomPadding : padding);
                sortCountText.setText(stepEntity.num);
                if (PhoneUtil.isNotNull(stepEntity.title)) {
                    tipsText.setText(stepEntity.title);
                    if (stepEntity.titleStrong) {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    if (PhoneUtil.isNotNull(stepEntity.titleColor)) {
                        tipsText.setTextColor(Color.parseColor(stepEntity.titleColor));
                    } else {
                        tipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                    }
                }
                // A new watcher is built on each bind, so it captures this bind's entity and
                // position.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Non-empty input is stored trimmed in tempContent and reported as step
                        // position - 1 with index 0; empty input stores and reports an empty
                        // string. For a field at adapter position 3, typing "abc " stores "abc"
                        // and calls onTextProofWriteListener("abc", 2, 0).
                        if (PhoneUtil.isNotNull(editable.toString())) {
                            stepEntity.tempContent = editable.toString().trim();
                            if (listener != null) {
                                listener.onTextProofWriteListener(editable.toString().trim(), position - 1, 0);
                            }
                        } else {
                            stepEntity.tempContent = "";
                            if (listener != null) {
                                listener.onTextProofWriteListener("", position - 1, 0);
                            }
                        }
                    }
                };
                // drop the watcher left by the previous binding of this recycled view
                if (valueEdit.getTag() instanceof TextWatcher) {
                    valueEdit.removeTextChangedListener((TextWatcher) valueEdit.getTag());
                }
                // The field is filled and the watcher attached only when content has a non-null
                // first entry. Otherwise the old watcher is still removed above but no new one is
                // attached, so edits are neither stored nor reported.
                if (CollectionUtil.isNotEmpty(stepEntity.content)) {
                    TaskStepEntity.ContentVO contentVO = stepEntity.content.get(0);
                    if (contentVO != null) {
                        // Only the first content entry is read. Its title becomes the label,
                        // followed by a full-width colon, and it also forms the input hint after a
                        // fixed prefix.
                        if (PhoneUtil.isNotNull(contentVO.title)) {
                            titleText.setText(contentVO.title + "：");
                            valueEdit.setHint("请输入" + contentVO.title);
                        }
                        // setText runs after the old watcher is removed and before the new one is
                        // added. That order keeps the restored tempContent out of the previously
                        // bound entity and stops it from being reported as a fresh edit.
                        valueEdit.setText(stepEntity.tempContent);
                        valueEdit.addTextChangedListener(watcher);
                        // The tag keeps this watcher so the next bind of the recycled view can
                        // find and remove it.
                        valueEdit.setTag(watcher);
                    }
                }
                // For status 0 or 100, a touch down posts ShowUnavailableEvent and returns true,
                // consuming the touch so the field does not act on it. Any other status returns
                // false, and the EditText handles the touch normally.
                valueEdit.setOnTouchListener((view, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN &&
                            (taskStatus == 0 || taskStatus == 100)) {
                        EventBusLocator.getEventBus().post(new ShowUnavailableEvent());
                        return true;
                    }
                    return false;
                });
            }
        }
    }

    /**
     * Shows an example image beside the user's proof screenshot. A tip cell takes the proof's
     * place until a screenshot exists.
     */
    class ScreenshotProofHolder extends StepViewHolder {
        private TextView sortCountText;
        private TextView tipsText;
        private FrameLayout leftExampleCell;
        private FrameLayout rightProofCell;
        private FrameLayout rightTipsCell;
        private TextView rightImageTagText;
        private ImageView leftExampleImage;
        private ImageView rightProofImage;
        private ImageView deleteIcon;

        ScreenshotProofHolder(View view) {
            super(view);
            sortCountText = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_sort_count_tv);
            tipsText = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_tips_tv);
            leftExampleCell = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_left_example_fl);
            leftExampleImage = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_left_example_iv);
            rightProofCell = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_proof_fl);
            rightProofImage = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_proof_iv);
            deleteIcon = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_delete_iv);
            rightImageTagText = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_image_tag_tv);
            rightTipsCell = view.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_tips_fl);
        }

        @Override
        public void render(TaskStepEntity stepEntity, int position) {
            if (stepEntity != null) {
                if (position == 1) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
                } else if (position == getItemCount() - 2) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                if (getItemCount() == 3) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
                }
                // Unlike the other holders, this one uses 0 horizontal padding; only the top and
                // bottom insets follow the shared rule.
                itemView.setPadding(0, padding, 0, position == getItemCount() - 2 ? bottomPadding : padding);
                sortCountText.setText(stepEntity.num);
                if (PhoneUtil.isNotNull(stepEntity.title)) {
                    tipsText.setText(stepEntity.title);
                    if (stepEntity.titleStrong) {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    if (PhoneUtil.isNotNull(stepEntity.titleColor)) {
                        tipsText.setTextColor(Color.parseColor(stepEntity.titleColor));
                    } else {
                        tipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                    }
                }
                // The example image loads with the 8dp corner radius only when its URL is present.
                if (PhoneUtil.isNotNull(stepEntity.imageExample)) {
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(leftExampleImage, stepEntity.imageExample, cornerRadius, 0);
                }
                // A non-empty imageUrl switches the right side from the tip cell to the proof cell
                // and loads the image. An empty one shows the tip cell instead, and clicking it
                // starts adding a screenshot.
                if (PhoneUtil.isNotNull(stepEntity.imageUrl)) {
                    rightTipsCell.setVisibility(View.GONE);
                    rightProofCell.setVisibility(View.VISIBLE);
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(rightProofImage, stepEntity.imageUrl, cornerRadius, 0);
                } else {
                    rightTipsCell.setVisibility(View.VISIBLE);
                    rightProofCell.setVisibility(View.GONE);
                }
                // Each bind replaces all four click listeners, which capture this bind's entity
                // and adapter position.
                leftExampleImage.setOnClickListener(view -> previewExample(stepEntity, position, view));
                rightTipsCell.setOnClickListener(view -> addScreenshot(position, view));
                rightProofCell.setOnClickListener(view -> previewScreenshot(stepEntity, position, view));
                deleteIcon.setOnClickListener(view -> deleteScreenshot(position, view));
            }
        }

        /**
         * Previews the example as a one-image list starting at index 0, titled with the step
         * title.
         */
        final void previewExample(TaskStepEntity stepEntity, int position, View view) {
            if (listener != null) {
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(stepEntity.imageExample);
                listener.onPicturePreview(position, 0, imageUrls, stepEntity.title);
            }
        }

        /**
         * Posts AddScreenshotEvent with the raw adapter position, or ShowUnavailableEvent when the
         * status is 0 or 100. It goes through the event bus rather than the listener, so it works
         * even before setContentClickListener is called.
         */
        final void addScreenshot(int position, View cellView) {
            if (taskStatus == 0 || taskStatus == 100) {
                EventBusLocator.getEventBus().post(new ShowUnavailableEvent());
            } else {
                EventBusLocator.getEventBus().post(new AddScreenshotEvent(position));
            }
        }

        /**
         * Previews the proof screenshot as a one-image list. This runs from the proof cell, which
         * is shown only when imageUrl is non-empty.
         */
        final void previewScreenshot(TaskStepEntity stepEntity, int position, View view) {
            if (listener != null) {
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(stepEntity.imageUrl);
                listener.onPicturePreview(position, 0, imageUrls, stepEntity.title);
            }
        }

        /**
         * Reports the raw adapter position of the row to delete. This callback does not check the
         * task status.
         */
        final void deleteScreenshot(int position, View view) {
            if (listener != null) {
                listener.onScreenshotDeleteClick(position);
            }
        }
    }

    /**
     * Shows up to three thumbnails from the step's image list, with a "+N" count when there are
     * more.
     */
    class ImageStepHolder extends StepViewHolder {
        private TextView sortCountText;
        private TextView tipsText;
        private TextView moreText;
        private FrameLayout leftCell;
        private FrameLayout middleCell;
        private FrameLayout rightCell;
        private ImageView leftImage;
        private ImageView middleImage;
        private ImageView rightImage;
        private TextView rightTagText;

        ImageStepHolder(View view) {
            super(view);
            sortCountText = view.findViewById(R.id.m_task_screenshot_detail_step_image_sort_count_tv);
            tipsText = view.findViewById(R.id.m_task_screenshot_detail_step_image_tips_tv);
            leftCell = view.findViewById(R.id.m_task_screenshot_detail_step_image_left_cell_fl);
            leftImage = view.findViewById(R.id.m_task_screenshot_detail_step_image_left_cell_iv);
            middleCell = view.findViewById(R.id.m_task_screenshot_detail_step_image_middle_cell_fl);
            middleImage = view.findViewById(R.id.m_task_screenshot_detail_step_image_middle_cell_iv);
            rightCell = view.findViewById(R.id.m_task_screenshot_detail_step_image_right_cell_fl);
            rightImage = view.findViewById(R.id.m_task_screenshot_detail_step_image_right_cell_iv);
            rightTagText = view.findViewById(R.id.m_task_screenshot_detail_step_image_right_cell_tag_tv);
            moreText = view.findViewById(R.id.m_task_screenshot_detail_step_image_right_cell_more_tv);
        }

        @Override
        public void render(TaskStepEntity stepEntity, int position) {
            if (stepEntity != null) {
                if (position == 1) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
                } else if (position == getItemCount() - 2) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                if (getItemCount() == 3) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
                }
                itemView.setPadding(padding, padding, padding, position == getItemCount() - 2 ? bottomPadding : padding);
                sortCountText.setText(stepEntity.num);
                if (PhoneUtil.isNotNull(stepEntity.title)) {
                    tipsText.setText(stepEntity.title);
                    if (stepEntity.titleStrong) {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    if (PhoneUtil.isNotNull(stepEntity.titleColor)) {
                        tipsText.setTextColor(Color.parseColor(stepEntity.titleColor));
                    } else {
                        tipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                    }
                }
                // The list size decides how many cells show. Hidden cells use INVISIBLE rather
                // than GONE, so they keep their space in the row.
                if (CollectionUtil.isNotEmpty(stepEntity.imageList)) {
                    List<String> imageUrls = stepEntity.imageList;
                    switch (imageUrls.size()) {
                        case 1:
                            leftCell.setVisibility(View.VISIBLE);
                            middleCell.setVisibility(View.INVISIBLE);
                            rightCell.setVisibility(View.INVISIBLE);
                            String url = imageUrls.get(0);
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(leftImage, url, cornerRadius, R.drawable.pictures_no, 0);
                            break;
                        case 2:
                            leftCell.setVisibility(View.VISIBLE);
                            middleCell.setVisibility(View.VISIBLE);
                            rightCell.setVisibility(View.INVISIBLE);
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(leftImage, imageUrls.get(0), cornerRadius, R.drawable.pictures_no, 0);
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(middleImage, imageUrls.get(1), cornerRadius, R.drawable.pictures_no, 0);
                            break;
                        case 3:
                            leftCell.setVisibility(View.VISIBLE);
                            middleCell.setVisibility(View.VISIBLE);
                            rightCell.setVisibility(View.VISIBLE);
                            // With exactly three images, rightTagText shows and moreText hides,
                            // which is the reverse of the default case.
                            rightTagText.setVisibility(View.VISIBLE);
                            moreText.setVisibility(View.GONE);
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(leftImage, imageUrls.get(0), cornerRadius, R.drawable.pictures_no, 0);
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(middleImage, imageUrls.get(1), cornerRadius, R.drawable.pictures_no, 0);
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(rightImage, imageUrls.get(2), cornerRadius, R.drawable.pictures_no, 0);
                            break;
                        // With four or more images, the first three are shown, the tag text is
                        // hidden and moreText shows the rest: 5 images give "+2" and 4 give "+1".
                        default:
                            leftCell.setVisibility(View.VISIBLE);
                            middleCell.setVisibility(View.VISIBLE);
                            rightCell.setVisibility(View.VISIBLE);
                            rightTagText.setVisibility(View.GONE);
                            moreText.setVisibility(View.VISIBLE);
                            moreText.setText("+" + (imageUrls.size() - 3));
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(leftImage, imageUrls.get(0), cornerRadius, R.drawable.pictures_no, 0);
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(middleImage, imageUrls.get(1), cornerRadius, R.drawable.pictures_no, 0);
                            ImageLoaderProvider.getLoader().displayRoundCornersImage(rightImage, imageUrls.get(2), cornerRadius, R.drawable.pictures_no, 0);
                            break;
                    }
                    // Each cell opens a preview of the whole list, starting at its own index.
                    leftCell.setOnClickListener(view -> previewLeftCell(position, stepEntity, view));
                    middleCell.setOnClickListener(view -> previewMiddleCell(position, stepEntity, view));
                    rightCell.setOnClickListener(view -> previewRightCell(position, stepEntity, view));
                } else {
                    // An empty or absent list hides all three cells while keeping their space.
                    leftCell.setVisibility(View.INVISIBLE);
                    middleCell.setVisibility(View.INVISIBLE);
                    rightCell.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * The three preview methods differ only in the start index they pass with the full
         * imageList: 0, 1 or 2 for the left, middle and right cell.
         */
        final void previewLeftCell(int position, TaskStepEntity stepEntity, View view) {
            if (listener != null) {
                listener.onPicturePreview(position, 0, stepEntity.imageList, stepEntity.title);
            }
        }

        final void previewMiddleCell(int position, TaskStepEntity stepEntity, View view) {
            if (listener != null) {
                listener.onPicturePreview(position, 1, stepEntity.imageList, stepEntity.title);
            }
        }

        final void previewRightCell(int position, TaskStepEntity stepEntity, View view) {
            if (listener != null) {
                listener.onPicturePreview(position, 2, stepEntity.imageList, stepEntity.title);
            }
        }
    }

    /**
     * Shows one image with a save button and, when imageType is not 0, a second save-and-scan
     * button. Both buttons carry the image URL in their tags.
     */
    class SaveImageHolder extends StepViewHolder {
        private TextView sortCountText;
        private TextView tipsText;
        private TextView extraText;
        private ImageView imageView;
        private LinearLayout saveLayout;
        private LinearLayout scanLayout;
        private TextView leftButtonText;
        private TextView rightButtonText;

        SaveImageHolder(View view) {
            super(view);
            sortCountText = view.findViewById(R.id.m_task_screenshot_detail_step_save_image_sort_count_tv);
            tipsText = view.findViewById(R.id.m_task_screenshot_detail_step_save_image_tips_tv);
            imageView = view.findViewById(R.id.m_task_screenshot_detail_step_save_image_iv);
            scanLayout = view.findViewById(R.id.m_task_screenshot_detail_step_save_image_scan_ll);
            leftButtonText = view.findViewById(R.id.m_task_screenshot_detail_step_save_image_left_tv);
            rightButtonText = view.findViewById(R.id.m_task_screenshot_detail_step_save_image_right_tv);
        }

        @Override
        public void render(TaskStepEntity stepEntity, int position) {
            if (stepEntity != null) {
                if (position == 1) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
                } else if (position == getItemCount() - 2) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
                if (getItemCount() == 3) {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
                }
                itemView.setPadding(padding, padding, padding, position == getItemCount() - 2 ? bottomPadding : padding);
                sortCountText.setText(stepEntity.num);
                if (PhoneUtil.isNotNull(stepEntity.title)) {
                    tipsText.setText(stepEntity.title);
                    if (stepEntity.titleStrong) {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        tipsText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    if (PhoneUtil.isNotNull(stepEntity.titleColor)) {
                        tipsText.setTextColor(Color.parseColor(stepEntity.titleColor));
                    } else {
                        tipsText.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                    }
                }
                // btnDesc only relabels the left button; when it is absent, the button keeps the
                // text it already has.
                if (PhoneUtil.isNotNull(stepEntity.btnDesc)) {
                    leftButtonText.setText(stepEntity.btnDesc);
                }
                // The image preview and both buttons are wired only when an image URL exists.
                if (PhoneUtil.isNotNull(stepEntity.image)) {
                    ImageLoaderProvider.getLoader().displayRoundCornersImage(imageView, stepEntity.image, cornerRadius, R.drawable.pictures_no, 0);
                    imageView.setOnClickListener(view -> previewSavedImage(stepEntity, position, view));
                    leftButtonText.setTag(stepEntity.image);
                    leftButtonText.setOnClickListener(view -> saveImage(view));
                    // imageType 0 hides the right button. Any other value shows it and wires it to
                    // saveAndScanImage.
                    if (stepEntity.imageType == 0) {
                        rightButtonText.setVisibility(View.GONE);
                    } else {
                        rightButtonText.setVisibility(View.VISIBLE);
                        rightButtonText.setTag(stepEntity.image);
                        rightButtonText.setOnClickListener(view -> saveAndScanImage(view));
                    }
                }
            }
        }

        /**
         * Previews the single image as a one-item list starting at index 0.
         */
        final void previewSavedImage(TaskStepEntity stepEntity, int position, View view) {
            if (listener != null) {
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(stepEntity.image);
                listener.onPicturePreview(position, 0, imageUrls, stepEntity.title);
            }
        }

        /**
         * Reads the URL from the clicked button's tag and calls onSavePictureClick, or posts
         * ShowUnavailableEvent for status 0 or 100. With no listener or no valid tag, the click
         * does nothing.
         */
        final void saveImage(View view) {
            Object target = view.getTag();
            if (target instanceof String && PhoneUtil.isNotNull((String) target) && listener != null) {
                if (taskStatus == 0 || taskStatus == 100) {
                    EventBusLocator.getEventBus().post(new ShowUnavailableEvent());
                } else {
                    listener.onSavePictureClick((String) target);
                }
            }
        }

        /**
         * Runs the same checks as saveImage and ends in onSavePictureAndScanClick.
         */
        final void saveAndScanImage(View view) {
            Object target = view.getTag();
            if (target instanceof String && PhoneUtil.isNotNull((String) target) && listener != null) {
                if (taskStatus == 0 || taskStatus == 100) {
                    EventBusLocator.getEventBus().post(new ShowUnavailableEvent());
                } else {
                    listener.onSavePictureAndScanClick((String) target);
                }
            }
        }
    }

    /**
     * Callbacks that the holders make to the screen hosting the list. Every call site checks for a
     * null listener first, so leaving it unset disables these callbacks without failing.
     */
    public interface OnStepActionListener {
        /**
         * step is the raw adapter position. imageId is the index in images to start from: 0 for
         * single images, and 0 to 2 for the image row.
         */
        void onPicturePreview(int step, int imageId, List<String> images, String title);

        void onLinkClick(String link);

        void onCodeCopyClick(String code);

        /**
         * step is the raw adapter position of the screenshot proof row.
         */
        void onScreenshotDeleteClick(int step);

        /**
         * Here step is position - 1, one less than the value the other step callbacks receive, and
         * both call sites pass 0 as index.
         */
        void onTextProofWriteListener(String content, int step, int index);

        void onSavePictureClick(String imageUrl);

        void onSavePictureAndScanClick(String imageUrl);
    }

    /**
     * Replaces the single listener that the holders read at click time, so setting it after
     * binding still applies to later clicks.
     */
    public void setContentClickListener(OnStepActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setContentClickListener is called.
     */
    private OnStepActionListener listener;
}
