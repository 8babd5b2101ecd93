/*
 * Lists four kinds of complaint. Choosing one marks it as selected and replaces the content area
 * with the form fragment for that kind, built with its own list of reasons. The sign-up id is read
 * from the jobId extra, and the screen closes at once when that id is missing or zero. Of the four
 * forms, only the extra-charge form is given that id here.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.ChineseMode;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.ComplainOptionAdapter;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Complaining about a sign-up ("jobId" is its partJobApplyId): the user picks what went wrong,
 * and the form for that kind of complaint shows below (unpaid wages, extra charges, a decision
 * the user does not accept, anything else).
 */
@Route(path = "/jobs/complain")
public class ComplainGuideActivity extends BaseBackActivity {

    /**
     * Keys of the options; two are strings and two are ints, and the ints are also passed to
     * CommonComplainFragment as its type.
     */
    private static final String TYPE_WAGE = "1";
    private static final String TYPE_EXTRA_CHARGE = "2";
    private static final int TYPE_DISAGREE = 3;
    private static final int TYPE_OTHER = 4;

    /**
     * The order here must match the positions handled in select: 0 is wages, 1 is extra charges, 2
     * is disagreement, and anything after that is other problems.
     */
    private final ArrayList<ChineseMode> options = new ArrayList<>(Arrays.asList(
            new ChineseMode(TYPE_WAGE, "拖欠工资"),
            new ChineseMode(TYPE_EXTRA_CHARGE, "额外收费"),
            new ChineseMode(String.valueOf(TYPE_DISAGREE), "不认可商家的处理"),
            new ChineseMode(String.valueOf(TYPE_OTHER), "其他问题")));
    private ComplainOptionAdapter optionAdapter;
    private long partJobApplyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain_guide;
    }

    @Override
    protected void initView() {
        setTitle("投诉");
        partJobApplyId = RouteParamParser.parse(getIntent().getExtras(), "jobId", 0L);
        if (partJobApplyId == 0) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        ListView optionList = findViewById(R.id.lv_complain_option);
        optionAdapter = new ComplainOptionAdapter(options, this);
        // The adapter's own click reads the position from the view's tag, so the clicked view must
        // carry its row index as an Integer tag; the list's item click passes the position
        // directly.
        optionAdapter.setClickListener(v -> {
            ClickTracker.onClick(v);
            select((int) v.getTag());
        });
        optionList.setAdapter(optionAdapter);
        optionList.setOnItemClickListener((parent, view, position, id) -> select(position));
    }

    private void select(int position) {
        // Exactly one option ends up marked as selected: the one at position.
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(i == position);
        }
        optionAdapter.notifyDataSetChanged();
        Fragment form;
        // Any position above 2 falls through to the other-problems form.
        switch (position) {
            case 0:
                form = AccountComplainFragment.newInstance(tags("按约定应结工资未结", "只结算了部分工资", "商家失联不结算"));
                break;
            case 1:
                form = ExtraChargeComplainFragment.newInstance(String.valueOf(partJobApplyId),
                        tags("押金", "服装费", "培训费", "中介费"));
                break;
            case 2:
                form = CommonComplainFragment.newInstance(TYPE_DISAGREE, tags("录取结果不合理", "工资核算有误", "处理结果不合理"));
                break;
            default:
                form = CommonComplainFragment.newInstance(TYPE_OTHER, tags("岗位信息不实", "工作内容不符", "商家态度恶劣", "其他"));
                break;
        }
        // commitAllowingStateLoss lets the swap happen even after the activity's state has been
        // saved, at the cost of the swap being lost if the activity is then restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_complain_content, form).commitAllowingStateLoss();
    }

    /**
     * The reasons of one kind of complaint, keyed 1, 2, 3... in order.
     */
    private static ArrayList<ChineseMode> tags(String... labels) {
        ArrayList<ChineseMode> tags = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            tags.add(new ChineseMode(String.valueOf(i + 1), labels[i]));
        }
        return tags;
    }
}
