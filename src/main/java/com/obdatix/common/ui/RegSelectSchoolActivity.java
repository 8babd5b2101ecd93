/*
 * Lets the user pick a school from server lists. On open it loads the school tags of the city
 * stored in DBUtil and selects the first tag. A tag click loads that tag's schools, and a keyboard
 * search loads schools by name and clears the tag highlight. Every school load goes through
 * loadSchools, which numbers its requests so only the latest answer fills the list. The adapter
 * holds names while the schools field keeps the matching objects by position, and a tap returns
 * the chosen school as the activity result and closes the screen.
 */
package com.obdatix.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.R;
import com.obdatix.common.api.BasicDataApi;
import com.obdatix.common.entity.SchoolClass;
import com.obdatix.common.entity.SchoolTagVO;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * School picker (/common/registerSelectSchool): the school tags of the user's city, the schools
 * of a tag, or the schools found by name. The chosen school goes back as the result: school_id,
 * school_name, schoolType and schoolTownId.
 */
@Route(path = "/common/registerSelectSchool")
public class RegSelectSchoolActivity extends BaseBackActivity {

    /**
     * Background of the chosen tag; the other tags use the light grey below with dark text.
     */
    private static final int TAG_SELECTED = Color.parseColor("#00C26E");
    private static final int TAG_NORMAL = Color.parseColor("#F3F4F5");

    private BasicDataApi api;
    private LinearLayout tagsLayout;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the adapter's order, so one list position indexes both.
     */
    private List<SchoolClass> schools = new ArrayList<>();
    /**
     * Counter of school requests; only the answer to the highest number is shown.
     */
    private int schoolRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reg_select_school;
    }

    @Override
    protected void initView() {
        setTitle("选择学校");
        api = HttpServiceFactory.create(BasicDataApi.class);
        tagsLayout = findViewById(R.id.ll_tags);
        emptyView = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_school);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        // The position maps into schools because both are rebuilt together from the same answer.
        listView.setOnItemClickListener((parent, view, position, id) -> choose(schools.get(position)));
        EditText keywordEdit = findViewById(R.id.et_keyword);
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            String keyword = v.getText().toString().trim();
            // Only the keyboard's search action with non-blank text starts a search; returning
            // false leaves other actions to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(keyword)) {
                Map<String, String> params = new HashMap<>();
                params.put("name", keyword);
                loadSchools(api.getSchoolList(params));
                // Null matches no tag view, so every tag is drawn unselected while name results
                // are shown.
                selectTag(null);
                return true;
            }
            return false;
        });
        loadTags();
    }

    private void loadTags() {
        Map<String, String> params = new HashMap<>();
        params.put("townId", String.valueOf(DBUtil.getCityId(this)));
        api.getSchoolTag(params)
                .compose(new DefaultTransformer<BaseResponse<ArrayList<SchoolTagVO>>>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ArrayList<SchoolTagVO>>>(this) {
                    @Override
                    public void onNext(BaseResponse<ArrayList<SchoolTagVO>> response) {
                        // Old tags are removed first so a repeated load does not duplicate them. A
                        // null data list leaves the row empty and loads no schools.
                        tagsLayout.removeAllViews();
                        if (response.getData() == null) {
                            return;
                        }
                        for (SchoolTagVO tag : response.getData()) {
                            tagsLayout.addView(tagView(tag));
                        }
                        // Clicking the first tag in code runs its listener, which highlights it
                        // and loads its schools, so the list starts with that tag's schools.
                        if (tagsLayout.getChildCount() > 0) {
                            tagsLayout.getChildAt(0).performClick();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private TextView tagView(SchoolTagVO tag) {
        TextView view = new TextView(this);
        // 8dp in pixels sets the vertical padding, and the horizontal padding (16dp) and the gap
        // between tags (8dp) are derived from it.
        int padding = DensityUtil.dp2px(this, 8);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setText(tag.getName());
        view.setTag(tag);
        view.setBackgroundColor(TAG_NORMAL);
        view.setTextColor(Color.parseColor("#3C3C3C"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = padding;
        view.setLayoutParams(lp);
        // Highlights this view, then loads schools by its schoolTagId; a later search replaces
        // those results.
        view.setOnClickListener(v -> {
            selectTag(v);
            Map<String, String> params = new HashMap<>();
            params.put("schoolTagId", String.valueOf(tag.getSchoolTagId()));
            loadSchools(api.getSchoolByTag(params));
        });
        return view;
    }

    private void selectTag(Object selected) {
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            TextView view = (TextView) tagsLayout.getChildAt(i);
            // Compares by identity, so only the clicked view itself turns on.
            boolean on = view == selected;
            view.setBackgroundColor(on ? TAG_SELECTED : TAG_NORMAL);
            view.setTextColor(on ? Color.WHITE : Color.parseColor("#3C3C3C"));
        }
    }

    private void loadSchools(Observable<Response<BaseResponse<ArrayList<SchoolClass>>>> call) {
        // Each call takes the next number, and an answer whose number is no longer the latest is
        // dropped. For example, tapping tag A then tag B quickly gives requests 1 and 2, and if
        // A's answer arrives last it is ignored.
        final int request = ++schoolRequest;
        call.compose(new DefaultTransformer<BaseResponse<ArrayList<SchoolClass>>>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ArrayList<SchoolClass>>>(this) {
                    @Override
                    public void onNext(BaseResponse<ArrayList<SchoolClass>> response) {
                        if (request != schoolRequest) {
                            return;
                        }
                        // A null list is treated as empty, which shows the empty view.
                        schools = response.getData() != null ? response.getData() : new ArrayList<>();
                        adapter.clear();
                        for (SchoolClass school : schools) {
                            adapter.add(school.getSchoolName());
                        }
                        emptyView.setVisibility(schools.isEmpty() ? TextView.VISIBLE : TextView.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Puts the ids as ints and the type as text under the keys callers read. RESULT_OK tells the
     * caller that a school was picked.
     */
    private void choose(SchoolClass school) {
        Bundle bundle = new Bundle();
        bundle.putInt("school_id", school.getSchoolId());
        bundle.putString("school_name", school.getSchoolName());
        bundle.putString("schoolType", school.getSchoolType());
        bundle.putInt("schoolTownId", school.getTownId());
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
