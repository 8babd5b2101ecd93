/*
 * Builds the index page from requests loaded in a chain: stars, then recommended jobs, then
 * recommended practices. Each request is started by the previous one's completion or error. Every
 * success stores its section adapter in a field and calls showSections, which rebuilds the whole
 * adapter list from whichever fields are set, so the order on screen does not depend on arrival
 * order. After jobs arrive, a separate banner request runs outside the chain and merges its result
 * into the jobs adapter. The placeholder adapter is always added last.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.CompanyStarAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.MixedWorkAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.MoreAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.PlaceholderAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.PracticeDelegateAdapter;
import com.obdatix.customer.jobs.famouscompany.api.AreaApi;
import com.obdatix.customer.jobs.famouscompany.api.CompanyApi;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PagePartJobsEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PagePracticesEntity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The famous-company index: the star companies, recommended part-time jobs (with a banner among
 * them) followed by the entry to the full job list, and recommended practices. The sections load
 * in this order, each shown once its data has come.
 */
@Route(path = "/jobs/famous_company_index")
public class FamousCompanyIndexActivity extends BaseBackActivity {

    /**
     * Recommended jobs and practices both ask for page 1 with this many items.
     */
    private static final int RECOMMEND_SIZE = 10;
    /**
     * Resource type sent as a string parameter of the banner request.
     */
    private static final String BANNER_RESOURCE_TYPE = "44";

    private DelegateAdapter delegateAdapter;
    private CompanyStarAdapter starAdapter;
    private MixedWorkAdapter workAdapter;
    private PracticeDelegateAdapter practiceAdapter;
    /**
     * Created with the activity and added only together with the jobs section.
     */
    private final MoreAdapter moreAdapter = new MoreAdapter();
    private PlaceholderAdapter placeholderAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_famous_company_index;
    }

    @Override
    protected void initView() {
        setTitle(R.string.famous_index_title);
        RecyclerView recyclerView = findViewById(R.id.rv_famous_index);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The false argument is vlayout's hasConsistItemType flag, so view types are not shared
        // across the sub-adapters.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // Created before any request, so showSections can always append it last.
        placeholderAdapter = new PlaceholderAdapter(this);
        // One section after the other, so that each comes below those already shown.
        loadStars(() -> loadWorks(this::loadPractices));
    }

    /**
     * Shows the section of an answer, then (also after a failure) loads the next one.
     */
    private abstract class SectionObserver<T> extends ToastObserver<T> {
        private final Runnable next;

        /**
         * next is the step to run after this request, whether it completes or fails.
         */
        SectionObserver(Runnable next) {
            super(FamousCompanyIndexActivity.this);
            this.next = next;
        }

        @Override
        public void onComplete() {
            // onNext runs before onComplete, so a section is shown before the next request starts.
            next.run();
        }

        @Override
        public void onError(Throwable e) {
            // The base class handles the error first; the chain then continues, so one failed
            // section does not stop the later ones.
            super.onError(e);
            next.run();
        }
    }

    private void loadStars(Runnable next) {
        HttpServiceFactory.create(CompanyApi.class).getStarCompanies()
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new SectionObserver<BaseResponse<List<CompanyStarEntity>>>(next) {
                    @Override
                    public void onNext(BaseResponse<List<CompanyStarEntity>> response) {
                        // A missing or empty list leaves starAdapter null, so the section is left
                        // out.
                        if (!CollectionUtil.isEmpty(response.getData())) {
                            starAdapter = new CompanyStarAdapter(response.getData());
                            showSections();
                        }
                    }
                });
    }

    /**
     * The recommended jobs, then the banner shown among them.
     */
    private void loadWorks(Runnable next) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(RECOMMEND_SIZE));
        HttpServiceFactory.create(CompanyApi.class).getRecommendPartJobs(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new SectionObserver<BaseResponse<PagePartJobsEntity>>(next) {
                    @Override
                    public void onNext(BaseResponse<PagePartJobsEntity> response) {
                        PagePartJobsEntity works = response.getData();
                        if (works != null && !CollectionUtil.isEmpty(works.getResults())) {
                            workAdapter = new MixedWorkAdapter();
                            workAdapter.setPagePartJobs(works);
                            showSections();
                            // The banner is requested only when jobs exist, because it is inserted
                            // into their adapter.
                            loadBanner();
                        }
                    }
                });
    }

    private void loadBanner() {
        Map<String, String> params = new HashMap<>();
        params.put("resourceType", BANNER_RESOURCE_TYPE);
        HttpServiceFactory.create(AreaApi.class).getFamousJobsBanner(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<JumpEntity>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<JumpEntity>> response) {
                        // The banner sits after the third job, so it needs at least three.
                        if (!CollectionUtil.isEmpty(response.getData())
                                && workAdapter.getItemCount() > 3) {
                            // Only the first resource is used.
                            workAdapter.showBanner(response.getData().get(0));
                            showSections();
                        }
                    }

                    // Overridden with nothing, so no further step follows the banner.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Last in the chain, so it uses a plain ToastObserver with no next step.
     */
    private void loadPractices() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(RECOMMEND_SIZE));
        HttpServiceFactory.create(CompanyApi.class).getRecommendPractices(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<PagePracticesEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<PagePracticesEntity> response) {
                        PagePracticesEntity practices = response.getData();
                        if (practices != null && !CollectionUtil.isEmpty(practices.getResults())) {
                            practiceAdapter = new PracticeDelegateAdapter();
                            practiceAdapter.setPagePractices(practices);
                            showSections();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Lays the sections out in their fixed order, leaving out those whose data has not come.
     */
    private void showSections() {
        // Rebuilt from scratch on each call. For example, if stars failed and jobs and practices
        // loaded, the list is jobs, more, practices, placeholder.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        if (starAdapter != null) {
            adapters.add(starAdapter);
        }
        if (workAdapter != null) {
            adapters.add(workAdapter);
            adapters.add(moreAdapter);
        }
        if (practiceAdapter != null) {
            adapters.add(practiceAdapter);
        }
        adapters.add(placeholderAdapter);
        delegateAdapter.setAdapters(adapters);
        // Also redraws a banner added to a jobs adapter that was already in the list.
        delegateAdapter.notifyDataSetChanged();
    }
}
