/*
 * Shows recommendation entries as tags in a flow layout, using the activity's inflater. Each tag
 * shows the entry's title and, when tapped, passes the entry to RouteJumper with the tapped view's
 * context.
 */
package com.obdatix.customer.jobs.job.ui;

import android.view.View;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class RecommendTagAdapter extends TagAdapter<JumpEntity> {
    final JobSearchActivity activity;

    RecommendTagAdapter(JobSearchActivity activity, List<JumpEntity> toRecommends) {
        super(toRecommends);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, final JumpEntity entity) {
        View view = activity.getLayoutInflater().inflate(R.layout.job_item_search_recommend_tag, parent, false);
        TextView tvRecommend = view.findViewById(R.id.tvTag);
        // A null title is passed through StringUtil.getNonNUllString before it is set on the tag.
        tvRecommend.setText(StringUtil.getNonNUllString(entity.title));
        tvRecommend.setOnClickListener(v -> jumpToEntity(entity, v));
        return view;
    }

    static final void jumpToEntity(JumpEntity entity, View view) {
        RouteJumper.jump(view.getContext(), entity);
    }
}
