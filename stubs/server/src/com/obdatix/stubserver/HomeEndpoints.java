// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints of the home page tabs, job search and job lists. The jobs are those of
 * seed-jobs.json; classes, search words, tags, internships and each tab's fixed entries come from
 * seed-home.json. Job lists are filtered, sorted and paged from the request.
 */
class HomeEndpoints {

    private static final String SEED = "seed-home.json";
    private static final String JOBS = "seed-jobs.json";

    private final State state;

    HomeEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // job lists and search (JobService, TagApi)
        r.put("parttimejob/userApp/partJob/list/init", this::listInit);
        r.put("parttimejob/userApp/partJob/list", this::partJobList);
        r.put("parttimejob/userApp/classification/second", this::secondClasses);
        r.put("parttimejob/userApp/search/hint/default", this::hintDefault);
        r.put("parttimejob/userApp/search/hint/hot", this::hintHot);
        r.put("resourceCenter/userApp/resource/search/recommend", this::searchRecommend);
        r.put("practiceCenter/userApp/practice/search", this::practiceSearch);
        r.put("tagCenter/coreTag/getById", this::tag);
        // home page tabs (HomeFeedApi, InterestingApi, LocalApi, HomeApi, PerfectWorkApi, NewPeopleApi)
        r.put("companyCenter/famousBrand/getList", this::famous);
        r.put("resourceCenter/userApp/resource/home/firstPage/first", this::recommendFirst);
        r.put("resourceCenter/userApp/resource/home/firstPage/second", this::recommendSecond);
        r.put("resourceCenter/userApp/resource/home/fourthPage/first", this::interesting);
        r.put("activityCenter/userApp/rolling/list", this::rolling);
        r.put("resourceCenter/userApp/resource/home/secondPage/first", this::local);
        r.put("resourceCenter/userApp/resource/home/thirdPage/first", this::atHome);
        r.put("resourceCenter/userApp/resource/promotion/list", this::promotion);
        r.put("resourceCenter/userApp/resource/home/fifthPage/first", this::quality);
        r.put("resourceCenter/userApp/resource/business/today/quality/list", this::todayQuality);
        r.put("resourceCenter/userApp/resource/home/judge/location/show", this::judgeLocation);
        r.put("resourceCenter/userApp/resource/new/user/firstPage", this::newUserFirstPage);
    }

    private JsonObject seed() {
        return state.seed(SEED);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Set<String> commaSet(String list) {
        Set<String> set = new HashSet<>();
        if (list != null) {
            for (String part : list.split(",")) {
                if (!part.trim().isEmpty()) {
                    set.add(part.trim());
                }
            }
        }
        return set;
    }

    // ---- jobs

    /** The seed's jobs of the request's town (townId; none: every town); online jobs (town 0) are in every town. */
    private List<JsonObject> jobsInTown(Request req) {
        long townId = req.longParam("townId", 0);
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonElement e : state.seed(JOBS).getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            long jobTown = job.get("townId").getAsLong();
            if (townId == 0 || jobTown == 0 || jobTown == townId) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    private static boolean isOnline(JsonObject job) {
        return job.get("jobLineType").getAsInt() == 1;
    }

    /** A job as a home page entry (JumpEntity) that opens the job. */
    private static JsonObject entry(JsonObject job) {
        JsonObject entry = new JsonObject();
        String area = str(job, "areaName");
        String clearing = job.getAsJsonObject("clearingForm").get("value").getAsString();
        entry.add("resourceId", job.get("partJobId"));
        entry.add("contentId", job.get("partJobId"));
        entry.addProperty("title", str(job, "title"));
        entry.addProperty("subTitle", area.isEmpty() ? clearing : area + " · " + clearing);
        entry.addProperty("subContent", area.isEmpty() ? "线上 · 在家可做" : area + " · " + str(job, "addressDetail"));
        entry.addProperty("salary", job.get("salaryAmount").getAsString());
        entry.addProperty("salaryUnit", str(job, "salaryUnit"));
        entry.addProperty("salaryDesc", str(job, "salary"));
        entry.addProperty("image", str(job, "companyLogo"));
        entry.addProperty("subLogo", str(job, "companyLogo"));
        JsonArray tags = job.getAsJsonArray("tags");
        entry.addProperty("tagDesc", tags == null || tags.size() == 0 ? "" : tags.get(0).getAsString());
        entry.addProperty("jumpKey", "PART_JOB_DETAIL");
        entry.addProperty("businessType", 1);
        entry.add("businessId", job.get("partJobId"));
        entry.add("partJobId", job.get("partJobId"));
        return entry;
    }

    private static JsonArray entries(List<JsonObject> jobs, int max) {
        JsonArray array = new JsonArray();
        for (JsonObject job : jobs) {
            if (array.size() == max) {
                break;
            }
            array.add(entry(job));
        }
        return array;
    }

    /** HomeTitleItemBean {title, resources, jumpResource}. */
    private static JsonObject section(String title, JsonArray resources, JsonObject more) {
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("resources", resources);
        if (more != null) {
            section.add("jumpResource", more);
        }
        return section;
    }

    private static JsonObject jump(String title, String jumpKey, int businessType, long businessId) {
        JsonObject jump = new JsonObject();
        jump.addProperty("title", title);
        jump.addProperty("jumpKey", jumpKey);
        jump.addProperty("businessType", businessType);
        jump.addProperty("businessId", businessId);
        return jump;
    }

    /** Daily pay of a job for ranking ("元/天" jobs only; others 0). */
    private static double dailyPay(JsonObject job) {
        return "元/天".equals(str(job, "salaryUnit")) ? job.get("salaryAmount").getAsDouble() : 0;
    }

    /** The first-level class of that id, or null. */
    private JsonObject firstLevelClass(long id) {
        for (JsonElement e : seed().getAsJsonArray("classes")) {
            if (e.getAsJsonObject().get("classificationId").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<Long> childIds(JsonObject parent) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement child : parent.getAsJsonArray("children")) {
            ids.add(child.getAsJsonObject().get("classificationId").getAsLong());
        }
        return ids;
    }

    private JsonObject tagById(String tagId) {
        for (JsonElement e : seed().getAsJsonArray("tags")) {
            if (str(e.getAsJsonObject(), "tagId").equals(tagId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasTag(JsonObject job, String tag) {
        for (JsonElement e : job.getAsJsonArray("tags")) {
            if (e.getAsString().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonObject job, String query) {
        if (str(job, "title").contains(query) || str(job, "className").contains(query)
                || str(job, "brandName").contains(query) || str(job, "areaName").contains(query)) {
            return true;
        }
        JsonArray tags = job.getAsJsonArray("tags");
        if (tags != null) {
            for (JsonElement tag : tags) {
                if (tag.getAsString().contains(query)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {latitude, longitude} of the request, or null when either is missing or 0. */
    private static double[] location(Request req) {
        try {
            double lat = Double.parseDouble(req.param("latitude", req.param("lat", "0")));
            double lng = Double.parseDouble(req.param("longitude", req.param("lon", "0")));
            return lat == 0 || lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            throw new Reply.Failure(Reply.BAD_PARAM, "latitude/longitude are not numbers");
        }
    }

    private static double meters(double[] here, JsonObject job) {
        if (here == null || !job.has("latitude")) {
            return Double.MAX_VALUE;
        }
        double lat2 = job.get("latitude").getAsDouble();
        double lng2 = job.get("longitude").getAsDouble();
        double dLat = Math.toRadians(lat2 - here[0]);
        double dLng = Math.toRadians(lng2 - here[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(here[0])) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String distanceText(double meters) {
        return meters < 1000 ? Math.round(meters) + "m" : String.format(Locale.ROOT, "%.1fkm", meters / 1000);
    }

    /**
     * WorkListHeaderEntity {classifications, areas, sortRules, clearingForms}: the areas are those
     * of the town's jobs.
     */
    private Reply listInit(Request req) {
        Map<String, String> areas = new LinkedHashMap<>();
        for (JsonObject job : jobsInTown(req)) {
            if (job.get("areaId").getAsLong() != 0) {
                areas.put(job.get("areaId").getAsString(), str(job, "areaName"));
            }
        }
        JsonArray areaList = new JsonArray();
        for (Map.Entry<String, String> area : areas.entrySet()) {
            JsonObject kv = new JsonObject();
            kv.addProperty("key", area.getKey());
            kv.addProperty("value", area.getValue());
            areaList.add(kv);
        }
        JsonObject header = new JsonObject();
        header.add("classifications", seed().getAsJsonArray("classes").deepCopy());
        header.add("areas", areaList);
        header.add("sortRules", seed().getAsJsonArray("sortRules").deepCopy());
        header.add("clearingForms", seed().getAsJsonArray("clearingForms").deepCopy());
        return Reply.ok(header);
    }

    /**
     * WorkListEntity: one page (pageNum, pageSize) of the town's jobs matching query (title, class,
     * brand, area or tag), classId (classLevel 1: a first-level class, 2 or none: the class
     * itself), classIds (comma list), tagId, areaIds, sexRequire and clearingForms (comma lists),
     * sorted by sortRules (1 newest, 2 nearest: needs latitude/longitude, 3 best paid), each with
     * its distance when the request has a location.
     */
    private Reply partJobList(Request req) {
        List<JsonObject> jobs = jobsInTown(req);
        String query = req.param("query", "").trim();
        if (!query.isEmpty()) {
            jobs.removeIf(job -> !matches(job, query));
        }
        long classId = req.longParam("classId", 0);
        if (classId != 0) {
            int classLevel = req.intParam("classLevel", 0);
            if (classLevel != 0 && classLevel != 1 && classLevel != 2) {
                return Reply.fail(Reply.BAD_PARAM, "classLevel must be 1 or 2");
            }
            JsonObject parent = classLevel == 2 ? null : firstLevelClass(classId);
            if (classLevel == 1 && parent == null) {
                return Reply.fail(Reply.BAD_PARAM, "no first-level class " + classId);
            }
            Set<Long> ids = parent == null ? Set.of(classId) : childIds(parent);
            jobs.removeIf(job -> !ids.contains(job.get("classId").getAsLong()));
        }
        Set<String> classIds = commaSet(req.param("classIds"));
        if (!classIds.isEmpty()) {
            jobs.removeIf(job -> !classIds.contains(job.get("classId").getAsString()));
        }
        String tagId = req.param("tagId", "0");
        if (!"0".equals(tagId)) {
            JsonObject tag = tagById(tagId);
            if (tag == null) {
                return Reply.fail(Reply.BAD_PARAM, "no tag " + tagId);
            }
            jobs.removeIf(job -> !hasTag(job, str(tag, "match")));
        }
        Set<String> areaIds = commaSet(req.param("areaIds"));
        if (!areaIds.isEmpty()) {
            jobs.removeIf(job -> !areaIds.contains(job.get("areaId").getAsString()));
        }
        String sex = req.param("sexRequire", "0");
        if (!"0".equals(sex)) {
            jobs.removeIf(job -> !"0".equals(str(job, "sexRequire")) && !sex.equals(str(job, "sexRequire")));
        }
        Set<String> clearing = commaSet(req.param("clearingForms"));
        if (!clearing.isEmpty()) {
            jobs.removeIf(job -> !clearing.contains(job.getAsJsonObject("clearingForm").get("key").getAsString()));
        }
        double[] here = location(req);
        switch (req.param("sortRules", "0")) {
            case "0":
                break;
            case "1":
                jobs.sort(Comparator.comparingLong((JsonObject job) -> job.get("partJobId").getAsLong()).reversed());
                break;
            case "2":
                if (here == null) {
                    return Reply.fail(Reply.BAD_PARAM, "sorting by distance needs latitude and longitude");
                }
                jobs.sort(Comparator.comparingDouble(job -> meters(here, job)));
                break;
            case "3":
                jobs.sort(Comparator.comparingDouble((JsonObject job) -> job.get("salaryAmount").getAsDouble()).reversed());
                break;
            default:
                return Reply.fail(Reply.BAD_PARAM, "unknown sortRules " + req.param("sortRules"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject job : jobs) {
            JsonObject row = job.deepCopy();
            if (here != null && !isOnline(job)) {
                row.addProperty("distance", distanceText(meters(here, job)));
            }
            rows.add(row);
        }
        return Reply.ok(Reply.page(rows, req));
    }

    /** The second-level classes (ClassifyEntity) of a first-level class; an unknown class is refused. */
    private Reply secondClasses(Request req) {
        JsonObject parent = firstLevelClass(Long.parseLong(req.require("classificationId")));
        if (parent == null) {
            return Reply.fail(Reply.BAD_PARAM, "no first-level class " + req.param("classificationId"));
        }
        return Reply.ok(parent.getAsJsonArray("children").deepCopy());
    }

    private Reply hintDefault(Request req) {
        JsonObject hint = new JsonObject();
        hint.addProperty("name", seed().getAsJsonObject("hints").get("default").getAsString());
        return Reply.ok(hint);
    }

    /** The hot words that match at least one job of the town. */
    private Reply hintHot(Request req) {
        List<JsonObject> jobs = jobsInTown(req);
        JsonArray hot = new JsonArray();
        for (JsonElement e : seed().getAsJsonObject("hints").getAsJsonArray("hot")) {
            String word = str(e.getAsJsonObject(), "name");
            if (jobs.stream().anyMatch(job -> matches(job, word))) {
                hot.add(e.deepCopy());
            }
        }
        return Reply.ok(hot);
    }

    private Reply searchRecommend(Request req) {
        return Reply.ok(seed().getAsJsonArray("searchRecommend").deepCopy());
    }

    /** WorkListEntity of the internships matching query (title or company); query is required. */
    private Reply practiceSearch(Request req) {
        String query = req.require("query").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("practices")) {
            JsonObject practice = e.getAsJsonObject();
            if (str(practice, "title").contains(query) || str(practice, "brandName").contains(query)) {
                found.add(practice.deepCopy());
            }
        }
        return Reply.ok(Reply.page(found, req));
    }

    /** JianzhiTagEntity {name, image, description} of tagId; an unknown tag is refused. */
    private Reply tag(Request req) {
        JsonObject tag = tagById(req.require("tagId"));
        if (tag == null) {
            return Reply.fail(Reply.BAD_PARAM, "no tag " + req.param("tagId"));
        }
        JsonObject answer = new JsonObject();
        answer.add("name", tag.get("name"));
        answer.add("image", tag.get("image"));
        answer.add("description", tag.get("description"));
        return Reply.ok(answer);
    }

    // ---- home page tabs

    /**
     * HomeFamousEntity: the district card; its marquee lists the district's jobs and the tip
     * counts them (tipIdentification 1 when it has jobs).
     */
    private Reply famous(Request req) {
        JsonObject famous = seed().getAsJsonObject("famous");
        long areaId = famous.get("areaId").getAsLong();
        JsonArray lines = new JsonArray();
        for (JsonObject job : jobsInTown(req)) {
            if (job.get("areaId").getAsLong() == areaId) {
                lines.add(str(job, "brandName") + " 正在招 " + str(job, "title"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("companyAreaId", famous.get("companyAreaId"));
        answer.addProperty("tipIdentification", lines.size() > 0 ? 1 : 2);
        answer.add("placeName", famous.get("placeName"));
        answer.addProperty("tip", lines.size() > 0 ? lines.size() + "个名企职位在招" : "附近暂无名企职位");
        answer.add("jobHomeList", lines);
        answer.add("loginImages", famous.getAsJsonArray("logos").deepCopy());
        return Reply.ok(answer);
    }

    /**
     * RecommendedFirstEntity: banners, channels, the entrances, and "每日20元": the online jobs
     * of the town.
     */
    private Reply recommendFirst(Request req) {
        JsonObject recommend = seed().getAsJsonObject("recommend");
        List<JsonObject> online = new ArrayList<>(jobsInTown(req));
        online.removeIf(job -> !isOnline(job));
        JsonObject answer = new JsonObject();
        answer.add("banners", recommend.getAsJsonArray("banners").deepCopy());
        answer.add("channels", recommend.getAsJsonArray("channels").deepCopy());
        answer.add("headEntrance", recommend.getAsJsonObject("headEntrance").deepCopy());
        answer.add("subEntrances", recommend.getAsJsonArray("subEntrances").deepCopy());
        String title = recommend.get("twentyTitle").getAsString();
        answer.add("twenty", section(title, entries(online, 6), jump(title, "SECOND_LEVEL", 1, 0)));
        return Reply.ok(answer);
    }

    /**
     * RecommendSecondEntity: famous enterprises, the best-paid daily jobs, the jobs nearest the
     * request's location (or the town's first ones) and the jobs with a recommendation.
     */
    private Reply recommendSecond(Request req) {
        JsonObject recommend = seed().getAsJsonObject("recommend");
        List<JsonObject> town = jobsInTown(req);
        List<JsonObject> noble = new ArrayList<>(town);
        noble.removeIf(job -> dailyPay(job) < 180);
        noble.sort(Comparator.comparingDouble(HomeEndpoints::dailyPay).reversed());
        List<JsonObject> local = new ArrayList<>(town);
        local.removeIf(HomeEndpoints::isOnline);
        double[] here = location(req);
        if (here != null) {
            local.sort(Comparator.comparingDouble(job -> meters(here, job)));
        }
        List<JsonObject> perfect = new ArrayList<>(town);
        perfect.removeIf(job -> str(job, "recommendReason").isEmpty());
        JsonObject answer = new JsonObject();
        answer.add("enterprises", section(recommend.get("enterprisesTitle").getAsString(),
                recommend.getAsJsonArray("enterprises").deepCopy(), jump("更多名企", "FAMOUS_COMPANY_INDEX", 0, 0)));
        answer.add("nobleJobs", section(recommend.get("nobleTitle").getAsString(), entries(noble, 5), jump("更多", "ALL_JOB", 0, 0)));
        answer.add("localJobs", section(recommend.get("localTitle").getAsString(), entries(local, 5), null));
        answer.add("perfectWorks", section(recommend.get("perfectTitle").getAsString(), entries(perfect, 3), null));
        return Reply.ok(answer);
    }

    /**
     * InterstingFirstEntity: interesting jobs (the town's jobs with an unusual tag: 节日, 户外,
     * 形象好, 夜班), experiences and volunteering.
     */
    private Reply interesting(Request req) {
        JsonObject seed = seed().getAsJsonObject("interesting");
        List<JsonObject> fun = new ArrayList<>(jobsInTown(req));
        fun.removeIf(job -> !(hasTag(job, "节日") || hasTag(job, "户外") || hasTag(job, "形象好") || hasTag(job, "夜班")));
        JsonObject answer = new JsonObject();
        answer.add("interesting", section(seed.get("interestingTitle").getAsString(), entries(fun, 16), null));
        answer.add("experience", section(seed.get("experienceTitle").getAsString(), seed.getAsJsonArray("experience").deepCopy(),
                jump("更多体验", "EXPERIENCE_BOARD", 0, 0)));
        answer.add("travels", section(seed.get("travelsTitle").getAsString(), seed.getAsJsonArray("travels").deepCopy(),
                jump("更多公益", "VOLUNTEER", 0, 0)));
        return Reply.ok(answer);
    }

    /** RollingEntity {results: the winners' lines, url: the page of all winners}. */
    private Reply rolling(Request req) {
        JsonObject rolling = seed().getAsJsonObject("rolling");
        JsonArray lines = new JsonArray();
        for (JsonElement e : rolling.getAsJsonArray("winners")) {
            JsonObject winner = e.getAsJsonObject();
            lines.add(str(winner, "name") + " 刚刚抽中了 " + str(winner, "money") + "元");
        }
        JsonObject answer = new JsonObject();
        answer.add("results", lines);
        answer.add("url", rolling.get("url"));
        return Reply.ok(answer);
    }

    /**
     * InLocalEntity: one tag per class of the town's offline jobs (with its job count), one
     * section per class, and the bottom banner.
     */
    private Reply local(Request req) {
        Map<Long, List<JsonObject>> byClass = new LinkedHashMap<>();
        for (JsonObject job : jobsInTown(req)) {
            if (!isOnline(job)) {
                byClass.computeIfAbsent(job.get("classId").getAsLong(), k -> new ArrayList<>()).add(job);
            }
        }
        JsonArray tags = new JsonArray();
        JsonArray types = new JsonArray();
        for (Map.Entry<Long, List<JsonObject>> e : byClass.entrySet()) {
            JsonObject first = e.getValue().get(0);
            JsonObject tag = jump(str(first, "className"), "JOB_ARCHIVE", 0, e.getKey());
            tag.addProperty("subTitle", e.getValue().size() + "个职位");
            tag.addProperty("image", str(first, "companyLogo"));
            tags.add(tag);
            types.add(section(str(first, "className"), entries(e.getValue(), 12), jump(str(first, "className"), "ALL_JOB", 0, 0)));
        }
        JsonObject answer = new JsonObject();
        answer.add("tags", tags);
        answer.add("types", types);
        answer.add("bottomResource", seed().getAsJsonObject("local").getAsJsonObject("bottomResource").deepCopy());
        return Reply.ok(answer);
    }

    /**
     * AtHomeEntity: the two pictures, the online jobs with a strip of their tags after the job at
     * position location, and the bottom banner.
     */
    private Reply atHome(Request req) {
        JsonObject seed = seed().getAsJsonObject("atHome");
        List<JsonObject> online = new ArrayList<>(jobsInTown(req));
        online.removeIf(job -> !isOnline(job));
        JsonArray subResources = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("tags")) {
            JsonObject tag = e.getAsJsonObject();
            JsonObject entry = jump(str(tag, "name"), "WORK_TAG", 0, tag.get("tagId").getAsLong());
            entry.addProperty("subTitle", str(tag, "description"));
            subResources.add(entry);
        }
        JsonObject home = new JsonObject();
        home.add("resources", entries(online, 20));
        home.add("subResources", subResources);
        home.add("location", seed.get("location"));
        JsonObject answer = new JsonObject();
        answer.add("topLocations", seed.getAsJsonArray("topLocations").deepCopy());
        answer.add("home", home);
        answer.add("bottomLocation", seed.getAsJsonObject("bottomLocation").deepCopy());
        return Reply.ok(answer);
    }

    /** AtHomeTitleEntity: the promotion title and the town's best-paid online jobs. */
    private Reply promotion(Request req) {
        List<JsonObject> online = new ArrayList<>(jobsInTown(req));
        online.removeIf(job -> !isOnline(job));
        online.sort(Comparator.comparingDouble((JsonObject job) -> job.get("salaryAmount").getAsDouble()).reversed());
        JsonObject answer = new JsonObject();
        answer.add("title", seed().getAsJsonObject("atHome").getAsJsonObject("promotionTitle").deepCopy());
        answer.add("resources", entries(online, 4));
        return Reply.ok(answer);
    }

    /**
     * HomeThirdScreenEntity {qualityRecommends: {resources, hasMore}}: one page (pageNum,
     * pageSize) of the town's jobs with a recommendation, best paid first.
     */
    private Reply quality(Request req) {
        List<JsonObject> jobs = new ArrayList<>(jobsInTown(req));
        jobs.removeIf(job -> str(job, "recommendReason").isEmpty());
        jobs.sort(Comparator.comparingDouble(HomeEndpoints::dailyPay).reversed());
        Map<String, Object> page = Reply.page(jobs, req);
        @SuppressWarnings("unchecked")
        List<JsonObject> rows = (List<JsonObject>) page.get("results");
        JsonObject recommends = new JsonObject();
        recommends.add("resources", entries(rows, rows.size()));
        recommends.addProperty("hasMore", (int) page.get("pageNum") * (int) page.get("pageSize") < jobs.size());
        JsonObject answer = new JsonObject();
        answer.add("qualityRecommends", recommends);
        return Reply.ok(answer);
    }

    /**
     * TwentyMoneyEntity {recourceLocations}: one page of the town's online jobs ("每日20元");
     * type is required (1: today's).
     */
    private Reply todayQuality(Request req) {
        if (req.intParam("type", 0) != 1) {
            return Reply.fail(Reply.BAD_PARAM, "type must be 1");
        }
        List<JsonObject> online = new ArrayList<>(jobsInTown(req));
        online.removeIf(job -> !isOnline(job));
        @SuppressWarnings("unchecked")
        List<JsonObject> rows = (List<JsonObject>) Reply.page(online, req).get("results");
        JsonObject answer = new JsonObject();
        answer.add("recourceLocations", entries(rows, rows.size()));
        return Reply.ok(answer);
    }

    /** Whether the home page shows its local tab: when the request names a town or a location. */
    private Reply judgeLocation(Request req) {
        return Reply.ok(req.longParam("townId", 0) != 0 || location(req) != null);
    }

    /**
     * NewPeopleResourceEntity: whether the user counts as new (not signed in, or signed in without
     * all seven red packets received), the small tasks, the town's at-home, interesting and local
     * jobs, and the bottom banner.
     */
    private Reply newUserFirstPage(Request req) {
        JsonObject seed = seed().getAsJsonObject("newUser");
        JsonObject user = state.user(req);
        boolean newUser = true;
        if (user != null) {
            for (JsonElement e : state.table("sevenRed")) {
                JsonObject record = e.getAsJsonObject();
                if (record.has("userId") && user.has("userId") && record.get("userId").equals(user.get("userId"))
                        && record.getAsJsonArray("received").size() >= 7) {
                    newUser = false;
                }
            }
        }
        List<JsonObject> town = jobsInTown(req);
        List<JsonObject> online = new ArrayList<>(town);
        online.removeIf(job -> !isOnline(job));
        List<JsonObject> offline = new ArrayList<>(town);
        offline.removeIf(HomeEndpoints::isOnline);
        List<JsonObject> fun = new ArrayList<>(town);
        fun.removeIf(job -> !(hasTag(job, "节日") || hasTag(job, "户外") || hasTag(job, "形象好")));
        JsonObject info = new JsonObject();
        info.addProperty("newUser", newUser);
        JsonObject answer = new JsonObject();
        answer.add("newUserInfo", info);
        answer.add("miniTask", seed.getAsJsonObject("miniTask").deepCopy());
        answer.add("atHome", resource("在家也能赚", entries(online, 4), jump("更多", "WORK_TAG", 0, 2)));
        answer.add("interesting", resource("有趣的兼职", entries(fun, 4), jump("更多", "ALL_JOB", 0, 0)));
        answer.add("localJobs", entries(offline, 3));
        answer.add("bottomResource", seed.getAsJsonObject("bottomResource").deepCopy());
        return Reply.ok(answer);
    }

    /** JumpResource {title, resources, jumpResource}. */
    private static JsonObject resource(String title, JsonArray resources, JsonObject more) {
        return section(title, resources, more);
    }
}
