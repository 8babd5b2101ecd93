// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The endpoints of famous companies and company pages: business districts, a famous company's
 * page, the famous-company index, the famous job and practice lists with their filters, and a
 * company's home page with its jobs, practices and reviews. Companies, districts, practices and
 * reviews come from seed-companies.json; the jobs are those of seed-jobs.json.
 */
class CompanyEndpoints {

    private static final String SEED = "seed-companies.json";

    private final State state;

    CompanyEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // business district (BusinessDistrictActivity, CompanyAreaPresenter over AreaApi)
        r.put("companyCenter/famousBrand/area/jobs", this::areaJobs);
        r.put("companyCenter/famousBrand/area/noBusiness/jobs", this::townJobs);
        r.put("companyCenter/famousBrand/area/nearby", this::nearbyDistricts);
        r.put("resourceCenter/userApp/resource/famous/banner", this::banners);
        // a famous company's page (CompanyDetailActivity, CompanyDetailPresenter/CompanySharePresenter over CompanyApi)
        r.put("companyCenter/famousBrand/company/detail", this::companyDetail);
        // the famous-company index (FamousCompanyIndexActivity over CompanyApi)
        r.put("companyCenter/famousBrand/star/list", this::starCompanies);
        r.put("companyCenter/famousBrand/partJob/recommend", this::recommendPartJobs);
        r.put("companyCenter/famousBrand/practice/recommend", this::recommendPractices);
        // the famous job and practice lists (JobMoreActivity, CompanyListActivity over JobFilterApi)
        r.put("companyCenter/famousBrand/partJob/filter", this::jobFilter);
        r.put("companyCenter/famousBrand/partJob/list", this::famousJobList);
        r.put("companyCenter/famousBrand/practice/filter", this::practiceFilter);
        r.put("companyCenter/famousBrand/practice/list", this::famousPracticeList);
        // a company's home page, jobs, practices and reviews (JobService)
        r.put("companyCenter/company/homePage", this::companyHomePage);
        r.put("companyCenter/company/partJob/list", this::companyJobs);
        r.put("companyCenter/company/practice/list", this::companyPractices);
        r.put("companyCenter/company/evaluation/list", this::companyEvaluations);
    }

    // ---- seed

    private JsonObject seed() {
        return state.seed(SEED);
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private List<JsonObject> jobs() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.seed("seed-jobs.json").getAsJsonArray("jobs")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject company(long id) {
        for (JsonObject c : list("companies")) {
            if (c.get("id").getAsLong() == id) {
                return c;
            }
        }
        return null;
    }

    private JsonObject district(long id) {
        for (JsonObject d : list("districts")) {
            if (d.get("id").getAsLong() == id) {
                return d;
            }
        }
        return null;
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>();
        for (T t : all) {
            if (keep.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    private static Set<String> keys(String commaList) {
        Set<String> keys = new HashSet<>();
        if (commaList != null) {
            for (String key : commaList.split(",")) {
                if (!key.trim().isEmpty()) {
                    keys.add(key.trim());
                }
            }
        }
        return keys;
    }

    private static boolean inArray(JsonArray array, long value) {
        for (JsonElement e : array) {
            if (e.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** sortRules: 1 the best paid first, 2 the newest first, anything else as listed. */
    private static void sortJobs(List<JsonObject> jobs, String sortRules) {
        if ("1".equals(sortRules)) {
            jobs.sort(Comparator.comparingDouble((JsonObject j) -> j.get("salaryAmount").getAsDouble()).reversed());
        } else if ("2".equals(sortRules)) {
            jobs.sort(Comparator.comparingLong((JsonObject j) -> j.get("partJobId").getAsLong()).reversed());
        }
    }

    // ---- business district

    /** AreaJobEntity: a job row of a district list. */
    private JsonObject areaJob(JsonObject job) {
        JsonObject row = new JsonObject();
        row.addProperty("dataType", 0);
        row.add("partJobId", job.get("partJobId"));
        row.add("logo", job.get("companyLogo"));
        row.add("titleSimple", job.get("title"));
        row.add("addressDetail", job.get("addressDetail"));
        row.add("salary", job.get("salary"));
        JsonArray tags = job.getAsJsonArray("tags");
        List<String> welfare = new ArrayList<>();
        if (tags != null) {
            for (JsonElement tag : tags) {
                welfare.add(tag.getAsString());
            }
        }
        row.addProperty("welfare", String.join(",", welfare));
        return row;
    }

    private Reply areaJobPage(List<JsonObject> jobs, Request req) {
        sortJobs(jobs, req.param("sortRules"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject job : jobs) {
            rows.add(areaJob(job));
        }
        return Reply.ok(Reply.page(rows, req));
    }

    /** A district's jobs (id, pageNum, pageSize, sortRules): the jobs at an address in its areas. */
    private Reply areaJobs(Request req) {
        JsonObject district = district(Long.parseLong(req.require("id")));
        if (district == null) {
            return Reply.fail(Reply.BAD_PARAM, "商圈不存在");
        }
        JsonArray areaIds = district.getAsJsonArray("areaIds");
        return areaJobPage(filter(jobs(), j -> inArray(areaIds, j.get("areaId").getAsLong())), req);
    }

    /**
     * For a district without jobs of its own (tipIdentification 2): the jobs at an address in the
     * district's town (id: the district).
     */
    private Reply townJobs(Request req) {
        JsonObject district = district(Long.parseLong(req.require("id")));
        if (district == null) {
            return Reply.fail(Reply.BAD_PARAM, "商圈不存在");
        }
        long townId = district.get("townId").getAsLong();
        return areaJobPage(filter(jobs(), j -> j.get("townId").getAsLong() == townId
                && j.get("jobLineType").getAsInt() == 2), req);
    }

    /** The other districts of the district's town (bussinessAreaId), with their companies. */
    private Reply nearbyDistricts(Request req) {
        JsonObject district = district(Long.parseLong(req.require("bussinessAreaId")));
        if (district == null) {
            return Reply.fail(Reply.BAD_PARAM, "商圈不存在");
        }
        List<JsonObject> nearby = new ArrayList<>();
        for (JsonObject d : list("districts")) {
            if (d.get("townId").getAsLong() != district.get("townId").getAsLong()
                    || d.get("id").getAsLong() == district.get("id").getAsLong()) {
                continue;
            }
            Map<Long, String> logos = new LinkedHashMap<>();
            for (JsonObject job : jobs()) {
                if (inArray(d.getAsJsonArray("areaIds"), job.get("areaId").getAsLong())) {
                    logos.put(job.get("companyId").getAsLong(), job.get("companyLogo").getAsString());
                }
            }
            JsonObject entity = new JsonObject();
            entity.add("id", d.get("id"));
            entity.add("name", d.get("name"));
            entity.add("pic", d.get("pic"));
            entity.addProperty("total", logos.size());
            entity.addProperty("logos", String.join(",", logos.values()));
            nearby.add(entity);
        }
        return Reply.ok(nearby);
    }

    /** The banner resources (JumpEntity) of a resourceType. */
    private Reply banners(Request req) {
        int type = Integer.parseInt(req.require("resourceType"));
        return Reply.ok(filter(list("banners"), b -> b.get("resourceType").getAsInt() == type));
    }

    // ---- a famous company's page

    /** PartJobResult: a job as the company page and the famous job list show it. */
    private static JsonObject partJobResult(JsonObject job) {
        JsonObject result = new JsonObject();
        result.addProperty("partJobId", job.get("partJobId").getAsString());
        result.add("title", job.get("title"));
        result.add("salary", job.get("salary"));
        result.add("jobDate", job.get("jobDate"));
        result.add("addressDetail", job.get("addressDetail"));
        return result;
    }

    /** Results: a practice as the lists show it. */
    private JsonObject practiceResult(JsonObject practice) {
        JsonObject result = new JsonObject();
        for (String name : Arrays.asList("practiceId", "title", "salary", "townName", "weekWorkDays", "brightSpots")) {
            result.add(name, practice.get(name));
        }
        JsonObject company = company(practice.get("companyId").getAsLong());
        result.add("companyName", company.get("brandName"));
        return result;
    }

    /** PracticesMode: a practice as the index shows it. */
    private JsonObject practiceMode(JsonObject practice) {
        JsonObject mode = new JsonObject();
        for (String name : Arrays.asList("practiceId", "title", "salary", "townName", "weekWorkDays", "brightSpots")) {
            mode.add(name, practice.get(name));
        }
        JsonObject company = company(practice.get("companyId").getAsLong());
        mode.add("logo", company.get("logo"));
        mode.add("brandName", company.get("brandName"));
        return mode;
    }

    private List<JsonObject> companyJobList(long companyId) {
        return filter(jobs(), j -> j.get("companyId").getAsLong() == companyId);
    }

    private List<JsonObject> companyPracticeList(long companyId) {
        return filter(list("practices"), p -> p.get("companyId").getAsLong() == companyId);
    }

    /**
     * CompanyDetailEntity (id, pageNum, pageSize, classId): the company's page with one page of its
     * jobs of the class (all when classId is absent) and the first page of its practices.
     */
    private Reply companyDetail(Request req) {
        long id = Long.parseLong(req.require("id"));
        JsonObject company = company(id);
        if (company == null) {
            return Reply.fail(Reply.BAD_PARAM, "该名企不存在");
        }
        List<JsonObject> jobs = companyJobList(id);
        JsonArray tabs = new JsonArray();
        Set<Long> classIds = new HashSet<>();
        for (JsonObject job : jobs) {
            if (classIds.add(job.get("classId").getAsLong())) {
                JsonObject tab = new JsonObject();
                tab.add("classId", job.get("classId"));
                tab.add("className", job.get("className"));
                tabs.add(tab);
            }
        }
        long classId = req.longParam("classId", 0);
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject job : jobs) {
            if (classId == 0 || job.get("classId").getAsLong() == classId) {
                results.add(partJobResult(job));
            }
        }
        List<JsonObject> practices = new ArrayList<>();
        for (JsonObject practice : companyPracticeList(id)) {
            practices.add(practiceResult(practice));
        }
        Map<String, Object> firstPractices = new LinkedHashMap<>();
        firstPractices.put("results", practices);
        firstPractices.put("totalCount", practices.size());
        firstPractices.put("pageNum", 1);

        Map<String, Object> detail = new LinkedHashMap<>();
        for (String name : Arrays.asList("id", "name", "logo", "bg", "companyDesc")) {
            detail.put(name, company.get(name));
        }
        detail.put("classifyTab", tabs);
        for (String name : Arrays.asList("images", "photos", "welfares", "requirements")) {
            detail.put(name, company.get(name));
        }
        detail.put("partJobs", Reply.page(results, req));
        detail.put("practices", firstPractices);
        return Reply.ok(detail);
    }

    // ---- the famous-company index

    /** CompanyStarEntity: the star companies. */
    private Reply starCompanies(Request req) {
        List<JsonObject> stars = new ArrayList<>();
        for (JsonObject c : filter(list("companies"), c -> c.get("star").getAsBoolean())) {
            JsonObject star = new JsonObject();
            star.add("id", c.get("id"));
            star.add("name", c.get("brandName"));
            star.add("logo", c.get("logo"));
            stars.add(star);
        }
        return Reply.ok(stars);
    }

    /** The star companies' jobs (WorkEntity, as seed-jobs.json lists them), urgent ones first. */
    private Reply recommendPartJobs(Request req) {
        Set<Long> stars = new HashSet<>();
        for (JsonObject c : list("companies")) {
            if (c.get("star").getAsBoolean()) {
                stars.add(c.get("id").getAsLong());
            }
        }
        List<JsonObject> jobs = filter(jobs(), j -> stars.contains(j.get("companyId").getAsLong()));
        jobs.sort(Comparator.comparing((JsonObject j) -> !(j.has("urgent") && j.get("urgent").getAsBoolean())));
        return Reply.ok(Reply.page(jobs, req));
    }

    /** PracticesMode: every practice. */
    private Reply recommendPractices(Request req) {
        List<JsonObject> modes = new ArrayList<>();
        for (JsonObject practice : list("practices")) {
            modes.add(practiceMode(practice));
        }
        return Reply.ok(Reply.page(modes, req));
    }

    // ---- the famous job list and its filters

    private static JsonObject item(String key, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("value", value);
        return item;
    }

    private static JsonObject filterClass(String id, String name, String level) {
        JsonObject c = new JsonObject();
        c.addProperty("classId", id);
        c.addProperty("className", name);
        c.addProperty("level", level);
        return c;
    }

    /** The job class names of seed-jobs.json by classId. */
    private Map<Long, String> classNames() {
        Map<Long, String> names = new LinkedHashMap<>();
        for (JsonObject job : jobs()) {
            names.put(job.get("classId").getAsLong(), job.get("className").getAsString());
        }
        return names;
    }

    /**
     * JobFilterEntity: job classes by group (each group's list starts with the whole group, level
     * 1; the classes are level 2), the areas and clearing forms of the jobs, and the sort rules.
     */
    private Reply jobFilter(Request req) {
        Map<Long, String> classNames = classNames();
        JsonArray classifications = new JsonArray();
        for (JsonObject group : list("jobClassGroups")) {
            String groupId = group.get("classId").getAsString();
            JsonObject first = filterClass(groupId, group.get("className").getAsString(), "1");
            JsonArray children = new JsonArray();
            children.add(filterClass(groupId, "全部" + group.get("className").getAsString(), "1"));
            for (JsonElement id : group.getAsJsonArray("classIds")) {
                children.add(filterClass(id.getAsString(), classNames.get(id.getAsLong()), "2"));
            }
            first.add("children", children);
            classifications.add(first);
        }
        JsonArray areas = new JsonArray();
        areas.add(item("", "不限"));
        Map<Long, String> areaNames = new LinkedHashMap<>();
        JsonArray clearingForms = new JsonArray();
        clearingForms.add(item("", "不限"));
        Map<String, String> forms = new java.util.TreeMap<>();
        for (JsonObject job : jobs()) {
            if (job.get("areaId").getAsLong() != 0) {
                areaNames.put(job.get("areaId").getAsLong(), job.get("areaName").getAsString());
            }
            JsonObject form = job.getAsJsonObject("clearingForm");
            forms.put(form.get("key").getAsString(), form.get("value").getAsString());
        }
        areaNames.forEach((id, name) -> areas.add(item(String.valueOf(id), name)));
        forms.forEach((key, value) -> clearingForms.add(item(key, value)));
        JsonArray sortRules = new JsonArray();
        sortRules.add(item("0", "综合排序"));
        sortRules.add(item("1", "薪资最高"));
        sortRules.add(item("2", "最新发布"));

        JsonObject filter = new JsonObject();
        filter.add("classifications", classifications);
        filter.add("areas", areas);
        filter.add("clearingForms", clearingForms);
        filter.add("sortRules", sortRules);
        return Reply.ok(filter);
    }

    /**
     * The famous companies' jobs (PartJobEntity) by the filters: classLevel 1 with a group's
     * classId or 2 with a class's, areaIds and clearingForms (comma lists), sexRequire (1 men,
     * 2 women: jobs for them or for anyone), workTime 1 (short-term jobs), sortRules.
     */
    private Reply famousJobList(Request req) {
        String classId = req.param("classId", "");
        String classLevel = req.param("classLevel", "");
        Set<String> classIds = new HashSet<>();
        if ("2".equals(classLevel)) {
            classIds.add(classId);
        } else if ("1".equals(classLevel)) {
            for (JsonObject group : list("jobClassGroups")) {
                if (group.get("classId").getAsString().equals(classId)) {
                    for (JsonElement id : group.getAsJsonArray("classIds")) {
                        classIds.add(id.getAsString());
                    }
                }
            }
            if (classIds.isEmpty()) {
                return Reply.fail(Reply.BAD_PARAM, "职位类别不存在");
            }
        }
        Set<String> areaIds = keys(req.param("areaIds"));
        Set<String> clearingForms = keys(req.param("clearingForms"));
        String sex = req.param("sexRequire", "");
        boolean shortTerm = "1".equals(req.param("workTime"));
        List<JsonObject> jobs = filter(jobs(), j ->
                (classIds.isEmpty() || classIds.contains(j.get("classId").getAsString()))
                        && (areaIds.isEmpty() || areaIds.contains(j.get("areaId").getAsString()))
                        && (clearingForms.isEmpty() || clearingForms.contains(str(j.getAsJsonObject("clearingForm"), "key")))
                        && (sex.isEmpty() || "0".equals(str(j, "sexRequire")) || sex.equals(str(j, "sexRequire")))
                        && (!shortTerm || "1".equals(str(j.getAsJsonObject("cycleType"), "key"))));
        sortJobs(jobs, req.param("sortRules"));
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject job : jobs) {
            results.add(partJobResult(job));
        }
        return Reply.ok(Reply.page(results, req));
    }

    // ---- the famous practice list and its filters

    /**
     * PracticeFilterEntity: industries with their positions (each list starts with the whole
     * industry), practice cycles, work days a week, sort rules.
     */
    private Reply practiceFilter(Request req) {
        JsonArray industries = new JsonArray();
        for (JsonObject industry : list("practiceIndustries")) {
            String id = industry.get("industry").getAsString();
            JsonObject first = filterClass(id, industry.get("name").getAsString(), "1");
            JsonArray children = new JsonArray();
            children.add(filterClass("", "全部" + industry.get("name").getAsString(), "1"));
            for (JsonElement p : industry.getAsJsonArray("positions")) {
                children.add(filterClass(p.getAsJsonArray().get(0).getAsString(), p.getAsJsonArray().get(1).getAsString(), "2"));
            }
            first.add("children", children);
            industries.add(first);
        }
        JsonArray cycles = new JsonArray();
        cycles.add(item("", "不限"));
        cycles.add(item("1", "1个月"));
        cycles.add(item("3", "3个月"));
        cycles.add(item("6", "6个月及以上"));
        JsonArray days = new JsonArray();
        days.add(item("", "不限"));
        for (int d = 3; d <= 5; d++) {
            days.add(item(String.valueOf(d), d + "天"));
        }
        JsonArray sortRules = new JsonArray();
        sortRules.add(item("0", "综合排序"));
        sortRules.add(item("1", "薪资最高"));
        sortRules.add(item("2", "最新发布"));

        JsonObject filter = new JsonObject();
        filter.add("industries", industries);
        filter.add("practiceCycles", cycles);
        filter.add("practiceWorkDays", days);
        filter.add("practiceSortRules", sortRules);
        return Reply.ok(filter);
    }

    /** Pay of a practice per day, for sorting ("4000元/月" counts 22 days). */
    private static double dailyPay(JsonObject practice) {
        String salary = practice.get("salary").getAsString();
        double amount = Double.parseDouble(salary.replaceAll("[^0-9.].*$", ""));
        return salary.endsWith("/月") ? amount / 22 : amount;
    }

    /**
     * The practices (PagePractices) by the filters: industry, positionId, practiceCycle and
     * practiceWorkDays (comma lists), sortRules (1 best paid, 2 newest).
     */
    private Reply famousPracticeList(Request req) {
        String industry = req.param("industry", "");
        String positionId = req.param("positionId", "");
        Set<String> cycles = keys(req.param("practiceCycle"));
        Set<String> days = keys(req.param("practiceWorkDays"));
        List<JsonObject> practices = filter(list("practices"), p ->
                (industry.isEmpty() || industry.equals(str(p, "industry")))
                        && (positionId.isEmpty() || positionId.equals(str(p, "positionId")))
                        && (cycles.isEmpty() || cycles.contains(str(p, "practiceCycle")))
                        && (days.isEmpty() || days.contains(str(p, "practiceWorkDays"))));
        String sort = req.param("sortRules", "0");
        if ("1".equals(sort)) {
            practices.sort(Comparator.comparingDouble(CompanyEndpoints::dailyPay).reversed());
        } else if ("2".equals(sort)) {
            practices.sort(Comparator.comparingLong((JsonObject p) -> p.get("practiceId").getAsLong()).reversed());
        }
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject practice : practices) {
            results.add(practiceResult(practice));
        }
        return Reply.ok(Reply.page(results, req));
    }

    // ---- a company's home page

    /**
     * CompanySummaryEntity (companyId); data null when there is no such company.
     */
    private Reply companyHomePage(Request req) {
        long id = Long.parseLong(req.require("companyId"));
        JsonObject company = company(id);
        if (company == null) {
            return Reply.ok(null);
        }
        JsonObject summary = new JsonObject();
        summary.add("companyId", company.get("id"));
        summary.add("logo", company.get("logo"));
        summary.add("name", company.get("name"));
        summary.add("introduction", company.get("introduction"));
        summary.add("address", company.get("address"));
        summary.add("photos", company.get("photos"));
        summary.addProperty("partJobCount", companyJobList(id).size());
        summary.addProperty("practiceCount", companyPracticeList(id).size());
        summary.addProperty("evaluateCount", evaluations(id).size());
        summary.add("companyShareLogo", company.get("logo"));
        summary.addProperty("companyShareTitle", company.get("brandName").getAsString() + "正在招聘");
        summary.add("companyShareContent", company.get("companyDesc"));
        summary.add("companyShareUrl", company.get("shareUrl"));
        return Reply.ok(summary);
    }

    /**
     * One page of a company's jobs (companyId, pageNum, pageSize) as RecommendWorkEntity.
     */
    private Reply companyJobs(Request req) {
        long id = Long.parseLong(req.require("companyId"));
        if (company(id) == null) {
            return Reply.fail(Reply.BAD_PARAM, "公司不存在");
        }
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject job : companyJobList(id)) {
            JsonObject work = new JsonObject();
            work.add("partJobId", job.get("partJobId"));
            work.add("title", job.get("title"));
            work.add("salary", job.get("salary"));
            work.add("jobDate", job.get("jobDate"));
            work.add("addressBuilding", job.get("addressDetail"));
            work.add("addressDetail", job.get("addressDetail"));
            works.add(work);
        }
        return Reply.ok(Reply.page(works, req));
    }

    /** One page of a company's practices (companyId, pageNum, pageSize) as Results. */
    private Reply companyPractices(Request req) {
        long id = Long.parseLong(req.require("companyId"));
        if (company(id) == null) {
            return Reply.fail(Reply.BAD_PARAM, "公司不存在");
        }
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject practice : companyPracticeList(id)) {
            results.add(practiceResult(practice));
        }
        return Reply.ok(Reply.page(results, req));
    }

    private List<JsonObject> evaluations(long companyId) {
        List<JsonObject> evals = filter(list("evaluations"), e -> e.get("companyId").getAsLong() == companyId);
        evals.sort(Comparator.comparingLong((JsonObject e) -> e.get("createTime").getAsLong()).reversed());
        return evals;
    }

    /**
     * EvalPageResp (companyIds, pageNum, pageSize, classificationKey: 0 or absent for all): the
     * average score, every category with its count ("全部" first), and one page of the reviews of
     * the category, newest first.
     */
    private Reply companyEvaluations(Request req) {
        long id = Long.parseLong(req.require("companyIds"));
        int key = req.intParam("classificationKey", 0);
        List<JsonObject> all = evaluations(id);
        JsonArray classifications = new JsonArray();
        JsonObject allTag = new JsonObject();
        allTag.addProperty("classificationKey", 0);
        allTag.addProperty("classificationName", "全部");
        allTag.addProperty("count", all.size());
        classifications.add(allTag);
        double scoreSum = 0;
        for (JsonObject c : list("evalClassifications")) {
            int k = c.get("classificationKey").getAsInt();
            JsonObject tag = c.deepCopy();
            tag.addProperty("count", filter(all, e -> e.get("classificationKey").getAsInt() == k).size());
            classifications.add(tag);
        }
        for (JsonObject e : all) {
            scoreSum += e.get("score").getAsDouble();
        }
        JsonObject avg = new JsonObject();
        avg.addProperty("avgScore", all.isEmpty() ? "0.0" : String.format("%.1f", scoreSum / all.size()));
        avg.addProperty("evaluateCount", all.size());

        List<JsonObject> chosen = key == 0 ? all : filter(all, e -> e.get("classificationKey").getAsInt() == key);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject e : chosen) {
            JsonObject eval = e.deepCopy();
            eval.remove("companyId");
            shown.add(eval);
        }
        Map<String, Object> pageInfo = Reply.page(shown, req);
        int pageNum = (Integer) pageInfo.get("pageNum");
        int pageSize = (Integer) pageInfo.get("pageSize");
        pageInfo.put("end", pageNum * pageSize >= shown.size());

        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("avg", avg);
        resp.put("classificationList", classifications);
        resp.put("pageInfo", pageInfo);
        return Reply.ok(resp);
    }
}
