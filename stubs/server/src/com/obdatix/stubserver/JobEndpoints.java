// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The endpoints of job detail, applying and the user's sign-ups (JobService). The jobs are those
 * of seed-jobs.json, with the detail, stores, company contacts and questions of
 * seed-jobdetail.json. Each sign-up is recorded per user (table jobSignUps, which starts with the
 * seed's sign-ups); a second sign-up for the same job and a missing required field are refused.
 * Favourites, complaints, messages and ratings are recorded per sign-up or user as well.
 */
class JobEndpoints {

    private static final String SEED = "seed-jobdetail.json";
    private static final String JOBS = "seed-jobs.json";

    /** Already signed up for the job (or at a store of it). */
    static final int DUPLICATE_SIGN = 4030;
    /** The user's name or sex is missing: the resume form opens with what is known. */
    static final int USER_INFO_NEEDED = 4064;
    /** The month's sign-ups are used up. */
    static final int APPLY_USED_UP = 4015;
    /** The job is for the other sex only. */
    static final int SEX_LIMITED = 4046;
    static final int NOT_FOUND = 4002;
    /** The job's, or the sign-up's, state does not allow it. */
    static final int WRONG_STATE = 4021;
    static final int WRONG_CODE = 4010;

    private static final int[] ENDED = {10, 100, 110, 120, 130};

    private final State state;

    JobEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // job detail
        r.put("parttimejob/userApp/partJob/detail", this::detail);
        r.put("parttimejob/userApp/partJob/store/detail", this::storeDetail);
        r.put("parttimejob/userApp/partJob/flash/focus", this::flashFocus);
        r.put("parttimejob/userApp/partJob/recommend", this::recommend);
        r.put("parttimejob/userApp/partJob/multi", this::multiJobs);
        r.put("parttimejob/userApp/partJob/winners", this::winners);
        r.put("parttimejob/userApp/partJob/complain", this::partJobComplain);
        r.put("parttimejob/userApp/broadcast", this::broadcast);
        // favourites
        r.put("parttimejob/userApp/favorite/add", this::favoriteAdd);
        r.put("parttimejob/userApp/favorite/delete", this::favoriteDelete);
        r.put("parttimejob/userApp/favorite/list", this::favoriteList);
        // applying
        r.put("parttimejob/userApp/apply/validate", this::applyValidate);
        r.put("parttimejob/userApp/apply", this::apply);
        r.put("parttimejob/userApp/words/filter", this::wordsFilter);
        r.put("parttimejob/userApp/sign", req -> signForJob(req, false));
        r.put("parttimejob/userApp/sign/evaluation", req -> signForJob(req, true));
        r.put("parttimejob/userApp/town/location", this::townByLocation);
        r.put("parttimejob/userApp/address/default", this::defaultAddress);
        r.put("parttimejob/userApp/quickSign/code", this::quickSignCode);
        r.put("parttimejob/userApp/quickSign", this::quickSign);
        r.put("parttimejob/userApp/quickSign/user", this::quickSignUser);
        r.put("parttimejob/userApp/store/list", this::storeList);
        r.put("parttimejob/userApp/store/sign", this::storeSign);
        r.put("parttimejob/userApp/sign/success/recommend", this::successRecommend);
        r.put("parttimejob/userApp/sign/problem", this::sendProblem);
        r.put("parttimejob/userApp/sign/problem/list", this::problemList);
        // the user's sign-ups
        r.put("parttimejob/userApp/apply/list", this::signList);
        r.put("parttimejob/userApp/apply/detail", this::signDetail);
        r.put("parttimejob/userApp/apply/delete", this::signDelete);
        r.put("parttimejob/userApp/apply/cancel", req -> changeState(req, 30, 10, "reason", "已取消报名"));
        r.put("parttimejob/userApp/apply/cancel/apply", req -> changeState(req, 50, 120, "reason", "已申请取消工作"));
        r.put("parttimejob/userApp/apply/complete", req -> changeState(req, 50, 100, "reasonDesc", "已申请完成工作"));
        r.put("parttimejob/userApp/apply/remind/admit", req -> remind(req, 30, "提醒商家录取成功"));
        r.put("parttimejob/userApp/apply/remind/pay", req -> remind(req, 50, "提醒商家发工资成功"));
        // complaints, messages, ratings, photos
        r.put("parttimejob/userApp/complain/status", this::complainStatus);
        r.put("parttimejob/userApp/complain/submit", this::complainSubmit);
        r.put("parttimejob/userApp/apply/remark", this::remark);
        r.put("parttimejob/userApp/apply/evaluation", this::evaluation);
        r.put("parttimejob/userApp/company/goodCount", this::goodCount);
        r.put("parttimejob/userApp/image/upload", this::imageUpload);
    }

    // ---- data

    private JsonObject seed() {
        return state.seed(SEED);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static long longOf(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static long longParam(Request req, String name) {
        return req.longParam(name, 0);
    }

    /** The job of that id, or null. */
    private JsonObject job(long partJobId) {
        for (JsonElement e : state.seed(JOBS).getAsJsonArray("jobs")) {
            if (e.getAsJsonObject().get("partJobId").getAsLong() == partJobId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject requireJob(long partJobId) {
        JsonObject job = job(partJobId);
        if (job == null) {
            throw new Reply.Failure(NOT_FOUND, "兼职不存在");
        }
        return job;
    }

    private JsonObject details(long partJobId) {
        JsonObject all = seed().getAsJsonObject("details");
        JsonElement e = all.get(String.valueOf(partJobId));
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    private boolean ended(long partJobId) {
        JsonObject d = details(partJobId);
        return d.has("ended") && d.get("ended").getAsBoolean();
    }

    private JsonObject contact(long companyId) {
        JsonElement e = seed().getAsJsonObject("contacts").get(String.valueOf(companyId));
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** The user's sign-ups and everyone else's, the seed's first. */
    JsonArray signUps() {
        synchronized (state) {
            JsonArray signUps = state.table("jobSignUps");
            JsonArray seeded = state.table("jobSignUpsSeeded");
            if (seeded.size() == 0) {
                seeded.add(true);
                for (JsonElement e : seed().getAsJsonArray("signUps")) {
                    signUps.add(e.deepCopy());
                }
            }
            return signUps;
        }
    }

    private static boolean isEnded(int status) {
        for (int s : ENDED) {
            if (s == status) {
                return true;
            }
        }
        return false;
    }

    /** The user's sign-up for the job that is still on (not cancelled or deleted), or null. */
    private JsonObject activeSignUp(JsonObject user, long partJobId) {
        long userId = longOf(user, "userId");
        synchronized (state) {
            for (JsonElement e : signUps()) {
                JsonObject s = e.getAsJsonObject();
                if (longOf(s, "userId") == userId && longOf(s, "partJobId") == partJobId
                        && intOf(s, "status") != 10 && intOf(s, "status") != 120 && !s.has("deleted")) {
                    return s;
                }
            }
            return null;
        }
    }

    /** The user's own sign-up of that id; another user's or an unknown one is refused. */
    private JsonObject ownSignUp(JsonObject user, long partJobApplyId) {
        long userId = longOf(user, "userId");
        synchronized (state) {
            for (JsonElement e : signUps()) {
                JsonObject s = e.getAsJsonObject();
                if (longOf(s, "partJobApplyId") == partJobApplyId && longOf(s, "userId") == userId && !s.has("deleted")) {
                    return s;
                }
            }
        }
        throw new Reply.Failure(NOT_FOUND, "报名记录不存在");
    }

    private int signUpsThisMonth(JsonObject user) {
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        int count = 0;
        synchronized (state) {
            for (JsonElement e : signUps()) {
                JsonObject s = e.getAsJsonObject();
                if (longOf(s, "userId") != longOf(user, "userId") || !s.has("createTime")) {
                    continue;
                }
                at.setTimeInMillis(longOf(s, "createTime"));
                if (at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Checks that the user may sign up for the job: applying is open, not signed up yet, the
     * sex fits and sign-ups are left this month.
     */
    private void checkCanSign(JsonObject user, JsonObject job) {
        long partJobId = job.get("partJobId").getAsLong();
        if (ended(partJobId)) {
            throw new Reply.Failure(WRONG_STATE, "该岗位已结束，看看其他岗位吧");
        }
        if (activeSignUp(user, partJobId) != null) {
            throw new Reply.Failure(DUPLICATE_SIGN, "你已报名过该岗位");
        }
        String sexRequire = str(job, "sexRequire");
        String sex = str(user.getAsJsonObject("sex"), "key");
        if ("1".equals(sexRequire) && "FEMALE".equals(sex) || "2".equals(sexRequire) && "MALE".equals(sex)) {
            throw new Reply.Failure(SEX_LIMITED, "2".equals(sexRequire) ? "该岗位仅限女生报名" : "该岗位仅限男生报名");
        }
    }

    private int remaining(JsonObject user) {
        return Math.max(0, seed().get("applyLimit").getAsInt() - signUpsThisMonth(user));
    }

    /** Records a new sign-up (status 30, waiting to be admitted) and returns it. */
    private JsonObject addSignUp(JsonObject user, long partJobId, String remark) {
        synchronized (state) {
            JsonArray signUps = signUps();
            long id = 70001;
            for (JsonElement e : signUps) {
                id = Math.max(id, longOf(e.getAsJsonObject(), "partJobApplyId") + 1);
            }
            JsonObject s = new JsonObject();
            s.addProperty("partJobApplyId", id);
            s.addProperty("userId", longOf(user, "userId"));
            s.addProperty("partJobId", partJobId);
            s.addProperty("status", 30);
            s.addProperty("secondStatus", 0);
            s.addProperty("remark", remark == null ? "" : remark);
            s.addProperty("createTime", System.currentTimeMillis());
            signUps.add(s);
            return s;
        }
    }

    /** The answer to a sign-up (ApplyResponseParam). */
    private JsonObject signAnswer(JsonObject user, JsonObject signUp, JsonObject job) {
        JsonObject contact = contact(longOf(job, "companyId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("partJobApplyId", longOf(signUp, "partJobApplyId"));
        answer.addProperty("secondStatus", intOf(signUp, "secondStatus"));
        answer.addProperty("remainingApplyCount", remaining(user));
        answer.addProperty("hasRemuse", user.has("perfectResume") && user.get("perfectResume").getAsBoolean());
        answer.addProperty("remindAddResume", "完善简历，录取率更高");
        answer.addProperty("contactWay", intOf(contact, "contactWay"));
        answer.addProperty("contactNo", str(contact, "contactNo"));
        answer.addProperty("tips", "报名成功");
        return answer;
    }

    // ---- job detail

    private static String unit(JsonObject job) {
        String unit = str(job, "salaryUnit");
        return unit.startsWith("元/") ? unit.substring(2) : unit;
    }

    private JsonObject town(JsonObject job) {
        JsonObject town = new JsonObject();
        town.addProperty("townId", intOf(job, "townId"));
        town.addProperty("townName", str(job, "townName"));
        return town;
    }

    /** WorkDetailEntity of the job, as the signed-in user (if any) sees it. */
    private JsonObject detailOf(JsonObject job, JsonObject user) {
        long partJobId = job.get("partJobId").getAsLong();
        JsonObject d = details(partJobId);
        JsonObject detail = new JsonObject();
        detail.addProperty("partJobId", partJobId);
        detail.addProperty("title", str(job, "title"));
        detail.addProperty("salary", str(job, "salary"));
        JsonObject template = new JsonObject();
        template.addProperty("templateId", 0);
        detail.add("template", template);

        JsonObject signUp = user == null ? null : activeSignUp(user, partJobId);
        String status = ended(partJobId) ? "3" : signUp != null ? "2" : "6";
        detail.addProperty("partJobApplyStatus", status);
        detail.addProperty("buttonStatus", status);
        detail.addProperty("partJobApplyId", signUp == null ? 0 : longOf(signUp, "partJobApplyId"));
        JsonObject favorite = user == null ? null : favorite(user, partJobId);
        detail.addProperty("hasFavorite", favorite != null);
        detail.addProperty("partJobFavoriteId", favorite == null ? 0 : intOf(favorite, "id"));

        JsonObject company = new JsonObject();
        company.addProperty("companyId", longOf(job, "companyId"));
        company.addProperty("companyUuid", str(job, "companyId"));
        company.addProperty("name", str(job, "companyName"));
        company.addProperty("logo", str(job, "companyLogo"));
        company.addProperty("companyWhite", false);
        detail.add("company", company);
        JsonObject companyType = new JsonObject();
        companyType.addProperty("key", "1");
        companyType.addProperty("value", "企业");
        detail.add("companyType", companyType);
        detail.addProperty("partJobLogo", str(job, "companyLogo"));

        JsonObject salary = new JsonObject();
        salary.addProperty("scalar", str(job, "salaryAmount"));
        salary.addProperty("type", 1);
        salary.addProperty("unit", unit(job));
        detail.add("salaryVO", salary);
        detail.add("clearingForm", job.get("clearingForm"));
        detail.add("cycleType", job.get("cycleType"));
        detail.addProperty("jobCount", d.has("jobCount") ? d.get("jobCount").getAsInt() : 5);
        detail.addProperty("addressBuilding", str(job, "areaName"));
        detail.addProperty("addressDetail", str(job, "addressDetail"));
        detail.add("publishTown", town(job));
        detail.addProperty("jobDate", str(job, "jobDate"));
        detail.addProperty("jobDateDesc", str(job, "jobDate"));
        for (String name : new String[]{"jobTime", "jobDesc", "bonus", "welfare", "salaryTicketDesc", "interviewTime",
                "interviewAddress", "heightRequire", "contentPrompt"}) {
            detail.addProperty(name, str(d, name));
        }
        if (!d.has("jobDesc")) {
            detail.addProperty("jobDesc", str(job, "title") + "，" + str(job, "recommendReason") + "。");
        }
        detail.addProperty("diploma", intOf(d, "diploma"));
        detail.addProperty("needHeight", d.has("needHeight") && d.get("needHeight").getAsBoolean());
        detail.addProperty("needHealth", d.has("needHealth") && d.get("needHealth").getAsBoolean());
        JsonObject sex = new JsonObject();
        String sexRequire = str(job, "sexRequire").isEmpty() ? "0" : str(job, "sexRequire");
        sex.addProperty("key", sexRequire);
        sex.addProperty("value", "1".equals(sexRequire) ? "男" : "2".equals(sexRequire) ? "女" : "不限");
        detail.add("sexRequire", sex);
        JsonObject classification = new JsonObject();
        classification.addProperty("classificationId", intOf(job, "classId"));
        detail.add("classification", classification);
        detail.add("jobPhotos", d.has("photos") ? d.get("photos") : new JsonArray());

        JsonArray users = new JsonArray();
        synchronized (state) {
            for (JsonElement e : signUps()) {
                JsonObject s = e.getAsJsonObject();
                if (longOf(s, "partJobId") == partJobId && intOf(s, "status") != 10 && !s.has("deleted")) {
                    JsonObject applicant = userById(longOf(s, "userId"));
                    JsonObject u = new JsonObject();
                    u.addProperty("name", str(applicant, "name"));
                    u.addProperty("logo", str(applicant, "headImg"));
                    users.add(u);
                }
            }
        }
        detail.add("users", users);
        detail.addProperty("entryCount", users.size());
        detail.addProperty("shareUrl", StubServer.BASE_URL + "share/partJob/" + partJobId);
        detail.addProperty("shareDesc", str(job, "title") + " " + str(job, "salary"));
        return detail;
    }

    private JsonObject userById(long userId) {
        for (JsonElement e : state.seed("seed-users.json").getAsJsonArray("users")) {
            if (longOf(e.getAsJsonObject(), "userId") == userId) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private Reply detail(Request req) {
        JsonObject job = requireJob(Long.parseLong(req.require("partJobId")));
        return Reply.ok(detailOf(job, state.user(req)));
    }

    private JsonObject storeType(long jobTypeId) {
        for (JsonElement e : seed().getAsJsonArray("storeJobTypes")) {
            if (e.getAsJsonObject().get("jobTypeId").getAsLong() == jobTypeId) {
                return e.getAsJsonObject();
            }
        }
        throw new Reply.Failure(NOT_FOUND, "兼职不存在");
    }

    /** The user's sign-up at any store of the multi-store job, or null. */
    private JsonObject storeSignUp(JsonObject user, JsonObject type) {
        for (JsonElement e : type.getAsJsonArray("stores")) {
            JsonObject s = activeSignUp(user, longOf(e.getAsJsonObject(), "partJobId"));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** A multi-store job: the first store's job under the type's title, to be signed up for by store ("1"). */
    private Reply storeDetail(Request req) {
        JsonObject type = storeType(Long.parseLong(req.require("jobTypeId")));
        JsonObject first = type.getAsJsonArray("stores").get(0).getAsJsonObject();
        JsonObject user = state.user(req);
        JsonObject detail = detailOf(requireJob(longOf(first, "partJobId")), user);
        detail.addProperty("title", str(type, "title"));
        detail.addProperty("jobTypeId", longOf(type, "jobTypeId"));
        JsonObject signUp = user == null ? null : storeSignUp(user, type);
        String status = signUp != null ? "2" : "1";
        detail.addProperty("partJobApplyStatus", status);
        detail.addProperty("buttonStatus", status);
        detail.addProperty("partJobApplyId", signUp == null ? 0 : longOf(signUp, "partJobApplyId"));
        return Reply.ok(detail);
    }

    private Reply flashFocus(Request req) {
        return Reply.ok(true);
    }

    /** RecommendWorkEntity of a job. */
    private static JsonObject recommendEntry(JsonObject job) {
        JsonObject r = new JsonObject();
        r.addProperty("partJobId", job.get("partJobId").getAsLong());
        r.addProperty("title", str(job, "title"));
        r.addProperty("salary", str(job, "salary"));
        r.addProperty("jobDate", str(job, "jobDate"));
        r.addProperty("addressBuilding", str(job, "areaName").isEmpty() ? str(job, "townName") : str(job, "areaName"));
        r.addProperty("distance", "");
        r.addProperty("qtsRemark", "");
        return r;
    }

    /** Up to five jobs of the same class, then of the same town, never the job itself. */
    private Reply recommend(Request req) {
        JsonObject job = requireJob(Long.parseLong(req.require("partJobId")));
        List<JsonObject> sameClass = new ArrayList<>();
        List<JsonObject> sameTown = new ArrayList<>();
        for (JsonElement e : state.seed(JOBS).getAsJsonArray("jobs")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("partJobId").getAsLong() == job.get("partJobId").getAsLong() || ended(other.get("partJobId").getAsLong())) {
                continue;
            }
            if (intOf(other, "classId") == intOf(job, "classId")) {
                sameClass.add(other);
            } else if (intOf(other, "townId") == intOf(job, "townId")) {
                sameTown.add(other);
            }
        }
        sameClass.addAll(sameTown);
        JsonArray list = new JsonArray();
        for (JsonObject other : sameClass.subList(0, Math.min(5, sameClass.size()))) {
            list.add(recommendEntry(other));
        }
        return Reply.ok(list);
    }

    /** PartJobRecommend: the company's other open jobs. */
    private Reply multiJobs(Request req) {
        JsonObject job = requireJob(Long.parseLong(req.require("partJobId")));
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed(JOBS).getAsJsonArray("jobs")) {
            JsonObject other = e.getAsJsonObject();
            long id = other.get("partJobId").getAsLong();
            if (id != job.get("partJobId").getAsLong() && longOf(other, "companyId") == longOf(job, "companyId") && !ended(id)) {
                list.add(recommendEntry(other));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("partJobRecommendList", list);
        return Reply.ok(answer);
    }

    /** SignWinnersEntity: the applicants admitted to the job (the seed's, then the users'), paged. */
    private Reply winners(Request req) {
        long partJobId = Long.parseLong(req.require("partJobId"));
        requireJob(partJobId);
        List<JsonObject> all = new ArrayList<>();
        JsonElement seeded = seed().getAsJsonObject("winners").get(String.valueOf(partJobId));
        if (seeded != null) {
            for (JsonElement e : seeded.getAsJsonArray()) {
                all.add(e.getAsJsonObject());
            }
        }
        synchronized (state) {
            for (JsonElement e : signUps()) {
                JsonObject s = e.getAsJsonObject();
                int status = intOf(s, "status");
                if (longOf(s, "partJobId") == partJobId && (status == 50 || status == 100 || status == 110)) {
                    JsonObject user = userById(longOf(s, "userId"));
                    JsonObject w = new JsonObject();
                    String name = str(user, "name");
                    w.addProperty("name", name.isEmpty() ? "匿名" : name.charAt(0) + "*");
                    w.addProperty("logo", str(user, "headImg"));
                    w.addProperty("schoolName", str(user, "schoolName"));
                    all.add(w);
                }
            }
        }
        Map<String, Object> page = Reply.page(all, req);
        JsonObject answer = new JsonObject();
        answer.addProperty("totalCount", all.size());
        JsonArray list = new JsonArray();
        for (Object w : (List<?>) page.get("results")) {
            list.add((JsonObject) w);
        }
        answer.add("winnerVO", list);
        return Reply.ok(answer);
    }

    private Reply partJobComplain(Request req) {
        state.requireUser(req);
        return Reply.ok(new JsonObject());
    }

    private Reply broadcast(Request req) {
        req.require("broadCastId");
        return Reply.ok(new JsonObject());
    }

    // ---- favourites

    private JsonObject favorite(JsonObject user, long partJobId) {
        synchronized (state) {
            for (JsonElement e : state.table("jobFavorites")) {
                JsonObject f = e.getAsJsonObject();
                if (longOf(f, "userId") == longOf(user, "userId") && longOf(f, "partJobId") == partJobId) {
                    return f;
                }
            }
            return null;
        }
    }

    /** type PART_JOB, businessId: the job; the data is the new favourite's id. */
    private Reply favoriteAdd(Request req) {
        JsonObject user = state.requireUser(req);
        if ("PRACTICE".equals(req.param("type"))) {
            return new InternEndpoints(state).favoritePractice(req);
        }
        if (!"PART_JOB".equals(req.require("type"))) {
            return Reply.fail(Reply.BAD_PARAM, "type must be PART_JOB");
        }
        long partJobId = Long.parseLong(req.require("businessId"));
        requireJob(partJobId);
        synchronized (state) {
            if (favorite(user, partJobId) != null) {
                return Reply.fail(WRONG_STATE, "已收藏过该岗位");
            }
            JsonArray favorites = state.table("jobFavorites");
            int id = 1;
            for (JsonElement e : favorites) {
                id = Math.max(id, intOf(e.getAsJsonObject(), "id") + 1);
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("userId", longOf(user, "userId"));
            f.addProperty("partJobId", partJobId);
            favorites.add(f);
            return Reply.ok(String.valueOf(id), "收藏成功");
        }
    }

    private Reply favoriteDelete(Request req) {
        JsonObject user = state.requireUser(req);
        int id = Integer.parseInt(req.require("partJobFavoriteId"));
        synchronized (state) {
            JsonArray favorites = state.table("jobFavorites");
            for (int i = 0; i < favorites.size(); i++) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (intOf(f, "id") == id && longOf(f, "userId") == longOf(user, "userId")) {
                    favorites.remove(i);
                    return Reply.ok(null, "已取消收藏");
                }
            }
        }
        return Reply.fail(NOT_FOUND, "收藏不存在");
    }

    /** The user's favourite jobs (RecommendWorkEntity), the latest first. */
    private Reply favoriteList(Request req) {
        JsonObject user = state.requireUser(req);
        JsonArray list = new JsonArray();
        synchronized (state) {
            JsonArray favorites = state.table("jobFavorites");
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (longOf(f, "userId") == longOf(user, "userId")) {
                    list.add(recommendEntry(requireJob(longOf(f, "partJobId"))));
                }
            }
        }
        return Reply.ok(list);
    }

    // ---- applying

    /** The user's details for the resume form (ApplyResponseParam) when name or sex are missing. */
    private static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("name", str(user, "name"));
        String sex = str(user.getAsJsonObject("sex"), "key");
        info.addProperty("userSex", "MALE".equals(sex) ? 1 : "FEMALE".equals(sex) ? 2 : 0);
        info.addProperty("birthday", str(user, "birthday"));
        info.addProperty("educationType", 4);
        info.addProperty("educationRequire", false);
        if (intOf(user, "schoolId") != 0) {
            JsonObject school = new JsonObject();
            school.addProperty("schoolId", intOf(user, "schoolId"));
            school.addProperty("schoolName", str(user, "schoolName"));
            school.addProperty("schoolType", "COLLEGE");
            info.add("school", school);
        }
        return info;
    }

    private static boolean infoMissing(JsonObject user) {
        return str(user, "name").isEmpty() || "UNKNOWN".equals(str(user.getAsJsonObject("sex"), "key"));
    }

    /**
     * Before applying for partJobId (and the jobs in partJobIds): the checks of checkCanSign, and
     * the user's name and sex (4064 with the known details when missing).
     */
    private Reply applyValidate(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject job = requireJob(Long.parseLong(req.require("partJobId")));
        checkCanSign(user, job);
        for (String id : req.param("partJobIds", "").split(",")) {
            if (!id.trim().isEmpty()) {
                requireJob(Long.parseLong(id.trim()));
            }
        }
        if (infoMissing(user)) {
            return Reply.fail(USER_INFO_NEEDED, "请先完善报名信息", userInfo(user));
        }
        int remaining = remaining(user);
        if (remaining == 0) {
            return Reply.fail(APPLY_USED_UP, "本月报名次数已用完", null);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("remainingApplyCount", remaining);
        answer.addProperty("expendApplyNum", true);
        return Reply.ok(answer);
    }

    /**
     * Applies for partJobId and the other jobs in partJobIds. With modifyUserInfo=true the user's
     * name, userSex, birthday and school (schoolId, or schoolTownId for a high school) are
     * required and saved first.
     */
    private Reply apply(Request req) {
        JsonObject user = state.requireUser(req);
        long mainId = Long.parseLong(req.require("partJobId"));
        Set<Long> ids = new LinkedHashSet<>();
        ids.add(mainId);
        for (String id : req.param("partJobIds", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        if ("true".equals(req.param("modifyUserInfo"))) {
            String name = req.require("name");
            String sex = req.require("userSex");
            String birthday = req.require("birthday");
            String schoolName = req.require("schoolName");
            if (req.param("schoolTownId", "").isEmpty()) {
                req.require("schoolId");
            }
            synchronized (state) {
                user.addProperty("name", name);
                JsonObject sexValue = new JsonObject();
                sexValue.addProperty("key", "1".equals(sex) ? "MALE" : "FEMALE");
                sexValue.addProperty("value", "1".equals(sex) ? "男" : "女");
                user.add("sex", sexValue);
                user.addProperty("birthday", birthday);
                user.addProperty("schoolName", schoolName);
            }
        } else if (infoMissing(user)) {
            return Reply.fail(USER_INFO_NEEDED, "请先完善报名信息", userInfo(user));
        }
        List<JsonObject> jobs = new ArrayList<>();
        for (long id : ids) {
            JsonObject job = requireJob(id);
            checkCanSign(user, job);
            jobs.add(job);
        }
        if (remaining(user) < jobs.size()) {
            return Reply.fail(APPLY_USED_UP, "本月报名次数已用完", null);
        }
        JsonArray partJobList = new JsonArray();
        for (JsonObject job : jobs) {
            JsonObject signUp = addSignUp(user, job.get("partJobId").getAsLong(), req.param("userRemark", ""));
            JsonObject contact = contact(longOf(job, "companyId"));
            JsonObject entry = new JsonObject();
            entry.addProperty("partJobId", job.get("partJobId").getAsLong());
            entry.addProperty("partJobApplyId", longOf(signUp, "partJobApplyId"));
            entry.addProperty("title", str(job, "title"));
            entry.addProperty("contactWay", intOf(contact, "contactWay"));
            entry.addProperty("contactNo", str(contact, "contactNo"));
            entry.addProperty("whiteCompany", false);
            partJobList.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("partJobList", partJobList);
        answer.addProperty("successCount", partJobList.size());
        answer.addProperty("queueCount", 0);
        return Reply.ok(answer, "报名成功");
    }

    /** words: a text the user typed; refused when it holds a word of the sensitive list. */
    private Reply wordsFilter(Request req) {
        String words = req.require("words");
        for (JsonElement e : seed().getAsJsonArray("sensitiveWords")) {
            if (words.contains(e.getAsString())) {
                return Reply.fail(Reply.BAD_PARAM, "内容包含敏感词：" + e.getAsString());
            }
        }
        return Reply.ok(true);
    }

    /** The sign-up form's sign-up; an evaluation job also needs the address (addressId) the reward goes to. */
    private Reply signForJob(Request req, boolean evaluation) {
        JsonObject user = state.requireUser(req);
        JsonObject job = requireJob(Long.parseLong(req.require("partJobId")));
        if (evaluation) {
            req.require("addressId");
        }
        checkCanSign(user, job);
        if (remaining(user) == 0) {
            JsonObject info = new JsonObject();
            info.addProperty("hasRemuse", user.has("perfectResume") && user.get("perfectResume").getAsBoolean());
            info.addProperty("practiceRemuse", false);
            info.addProperty("userAuthenticate", "SUCCESS".equals(str(user, "authenticateStatus")));
            info.addProperty("resumrApply", 2);
            info.addProperty("authApply", 2);
            return Reply.fail(APPLY_USED_UP, "本月报名次数已用完", info);
        }
        JsonObject signUp = addSignUp(user, job.get("partJobId").getAsLong(), req.param("userRemark", ""));
        return Reply.ok(signAnswer(user, signUp, job), "报名成功");
    }

    /** CityClass of the town nearest to lng (or lon) and lat. */
    private Reply townByLocation(Request req) {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(req.param("lng", req.param("lon", "")));
            lat = Double.parseDouble(req.require("lat"));
        } catch (NumberFormatException e) {
            return Reply.fail(Reply.BAD_PARAM, "lng and lat are required");
        }
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : seed().getAsJsonArray("towns")) {
            JsonObject t = e.getAsJsonObject();
            double d = Math.pow(t.get("lng").getAsDouble() - lng, 2) + Math.pow(t.get("lat").getAsDouble() - lat, 2);
            if (d < best) {
                best = d;
                nearest = t;
            }
        }
        JsonObject city = new JsonObject();
        city.addProperty("id", intOf(nearest, "townId"));
        city.addProperty("name", str(nearest, "townName"));
        city.addProperty("townId", intOf(nearest, "townId"));
        city.addProperty("townName", str(nearest, "townName"));
        return Reply.ok(city);
    }

    private Reply defaultAddress(Request req) {
        JsonObject user = state.requireUser(req);
        JsonElement address = seed().getAsJsonObject("addresses").get(str(user, "userId"));
        return Reply.ok(address == null ? JsonNull.INSTANCE : address);
    }

    // ---- quick sign-up (no account needed)

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new Reply.Failure(Reply.BAD_PARAM, "手机号格式不正确");
        }
    }

    /** Sends a code to mobile (kept with the sign-in codes, purpose quickSign). */
    private Reply quickSignCode(Request req) {
        String mobile = req.require("mobile");
        checkMobile(mobile);
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        JsonObject record = new JsonObject();
        record.addProperty("mobile", mobile);
        record.addProperty("purpose", "quickSign");
        record.addProperty("code", code);
        synchronized (state) {
            state.table("smsCodes").add(record);
        }
        System.out.println("[stub SMS] " + mobile + " (quickSign): " + code);
        return Reply.ok(true, "验证码已发送");
    }

    private void checkQuickSignCode(String mobile, String code) {
        synchronized (state) {
            JsonArray codes = state.table("smsCodes");
            for (int i = codes.size() - 1; i >= 0; i--) {
                JsonObject c = codes.get(i).getAsJsonObject();
                if (mobile.equals(str(c, "mobile")) && "quickSign".equals(str(c, "purpose"))) {
                    if (code.equals(str(c, "code"))) {
                        return;
                    }
                    break;
                }
            }
        }
        throw new Reply.Failure(WRONG_CODE, "验证码错误");
    }

    /** Signs the user of mobile in (a new user when there is none) and up for partJobId. */
    private Reply quickSign(Request req) {
        String mobile = req.require("mobile");
        checkMobile(mobile);
        String code = req.require("verifyCode");
        String name = req.require("name");
        JsonObject job = requireJob(Long.parseLong(req.require("partJobId")));
        checkQuickSignCode(mobile, code);
        JsonObject user = MeEndpoints.userOrNew(state, mobile);
        synchronized (state) {
            if (str(user, "name").isEmpty()) {
                user.addProperty("name", name);
            }
            String sex = req.param("sex", "");
            if ("UNKNOWN".equals(str(user.getAsJsonObject("sex"), "key")) && !sex.isEmpty()) {
                JsonObject sexValue = new JsonObject();
                sexValue.addProperty("key", "1".equals(sex) ? "MALE" : "FEMALE");
                sexValue.addProperty("value", "1".equals(sex) ? "男" : "女");
                user.add("sex", sexValue);
            }
        }
        checkCanSign(user, job);
        JsonObject signUp = addSignUp(user, job.get("partJobId").getAsLong(), req.param("userRemark", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", state.signIn(user));
        answer.addProperty("partJobApplyId", longOf(signUp, "partJobApplyId"));
        return Reply.ok(answer, "报名成功");
    }

    /** UserMode of the user of mobile once the code checks out; null data for a new number. */
    private Reply quickSignUser(Request req) {
        String mobile = req.require("mobile");
        checkQuickSignCode(mobile, req.require("verifyCode"));
        JsonObject user = MeEndpoints.userByMobile(state, mobile);
        if (user == null) {
            return Reply.ok(JsonNull.INSTANCE);
        }
        JsonObject mode = new JsonObject();
        mode.addProperty("mobile", mobile);
        mode.addProperty("name", str(user, "name"));
        mode.addProperty("schoolId", intOf(user, "schoolId"));
        mode.addProperty("schoolName", str(user, "schoolName"));
        mode.addProperty("sex", str(user.getAsJsonObject("sex"), "key"));
        return Reply.ok(mode);
    }

    // ---- multi-store jobs

    private Reply storeList(Request req) {
        JsonObject type = storeType(Long.parseLong(req.require("jobTypeId")));
        JsonObject answer = new JsonObject();
        answer.addProperty("title", str(type, "title"));
        answer.add("stores", type.get("stores"));
        return Reply.ok(answer);
    }

    /** Signs up at the store run by companyId / accountIds of the multi-store job partJobTypeId. */
    private Reply storeSign(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject type = storeType(Long.parseLong(req.require("partJobTypeId")));
        long companyId = Long.parseLong(req.require("companyId"));
        String accountId = req.require("accountIds");
        JsonObject store = null;
        for (JsonElement e : type.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (longOf(s, "companyId") == companyId && accountId.equals(str(s, "accountId"))) {
                store = s;
            }
        }
        if (store == null) {
            return Reply.fail(NOT_FOUND, "门店不存在");
        }
        if (storeSignUp(user, type) != null) {
            return Reply.fail(DUPLICATE_SIGN, "你已在该兼职的门店报名");
        }
        JsonObject job = requireJob(longOf(store, "partJobId"));
        checkCanSign(user, job);
        JsonObject signUp = addSignUp(user, longOf(store, "partJobId"), req.param("userRemark", ""));
        return Reply.ok(signAnswer(user, signUp, job), "报名成功");
    }

    // ---- after signing up

    /** SignSuccessPageEntity: open jobs of the same town the user has not signed up for (WorkEntity). */
    private Reply successRecommend(Request req) {
        JsonObject job = requireJob(Long.parseLong(req.require("partJobId")));
        JsonObject user = state.user(req);
        JsonArray jobs = new JsonArray();
        for (JsonElement e : state.seed(JOBS).getAsJsonArray("jobs")) {
            JsonObject other = e.getAsJsonObject();
            long id = other.get("partJobId").getAsLong();
            if (id != job.get("partJobId").getAsLong() && intOf(other, "townId") == intOf(job, "townId") && !ended(id)
                    && (user == null || activeSignUp(user, id) == null) && jobs.size() < 5) {
                jobs.add(other);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("partJobs", jobs);
        return Reply.ok(answer);
    }

    /** The answers to the company's questions for the user's sign-ups partJobApplyIds. */
    private Reply sendProblem(Request req) {
        JsonObject user = state.requireUser(req);
        req.require("partJobId");
        String answers = req.require("partJobProblemParam");
        for (String id : req.require("partJobApplyIds").split(",")) {
            if (!id.trim().isEmpty()) {
                JsonObject signUp = ownSignUp(user, Long.parseLong(id.trim()));
                synchronized (state) {
                    signUp.addProperty("problems", answers);
                }
            }
        }
        return Reply.ok(null, "提交成功");
    }

    /** The questions of the job's company (List of SignChooseInfoEntity, maybe empty). */
    private Reply problemList(Request req) {
        JsonObject job = requireJob(Long.parseLong(req.require("partJobId")));
        JsonElement questions = seed().getAsJsonObject("questions").get(str(job, "companyId"));
        return Reply.ok(questions == null ? new JsonArray() : questions);
    }

    // ---- the user's sign-ups

    private static String statusDesc(int status, int secondStatus) {
        switch (status) {
            case 30:
                return secondStatus == 25 ? "排队中" : "待录取";
            case 50:
                return "已录取";
            case 100:
            case 110:
                return "已完成";
            default:
                return "已结束";
        }
    }

    /** SignBean of a sign-up. */
    private JsonObject signBean(JsonObject signUp) {
        JsonObject job = requireJob(longOf(signUp, "partJobId"));
        JsonObject contact = contact(longOf(job, "companyId"));
        JsonObject bean = new JsonObject();
        bean.addProperty("partJobApplyId", longOf(signUp, "partJobApplyId"));
        bean.addProperty("partJobId", longOf(signUp, "partJobId"));
        bean.addProperty("partJobTitle", str(job, "title"));
        bean.addProperty("partJobLogo", str(job, "companyLogo"));
        bean.addProperty("salary", str(job, "salary"));
        bean.addProperty("jobDate", str(job, "jobDate"));
        bean.addProperty("partJobAddressDetail", str(job, "addressDetail"));
        bean.addProperty("status", intOf(signUp, "status"));
        bean.addProperty("secondStatus", intOf(signUp, "secondStatus"));
        bean.addProperty("complaintId", longOf(signUp, "complaintId"));
        bean.addProperty("showMobile", 1);
        bean.addProperty("call", !str(contact, "mobile").isEmpty());
        bean.addProperty("partJobMobile", str(contact, "mobile"));
        bean.addProperty("companyUuid", str(job, "companyId"));
        return bean;
    }

    /**
     * One page of the user's sign-ups, the latest first: status 30 (signed up), 50 (working), 100
     * (ended: cancelled, finished...) or any; keyWord searches the titles.
     */
    private Reply signList(Request req) {
        JsonObject user = state.requireUser(req);
        int status = req.intParam("status", 0);
        String keyWord = req.param("keyWord", "");
        List<JsonObject> list = new ArrayList<>();
        synchronized (state) {
            JsonArray signUps = signUps();
            for (int i = signUps.size() - 1; i >= 0; i--) {
                JsonObject s = signUps.get(i).getAsJsonObject();
                int st = intOf(s, "status");
                if (longOf(s, "userId") != longOf(user, "userId") || s.has("deleted")) {
                    continue;
                }
                if (status == 30 && st != 30 || status == 50 && st != 50 || status == 100 && !isEnded(st)) {
                    continue;
                }
                JsonObject bean = signBean(s);
                if (keyWord.isEmpty() || str(bean, "partJobTitle").contains(keyWord)) {
                    list.add(bean);
                }
            }
        }
        return Reply.ok(Reply.page(list, req));
    }

    /** SignDetailBean of the user's sign-up partJobApplyId. */
    private Reply signDetail(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject signUp = ownSignUp(user, Long.parseLong(req.require("partJobApplyId")));
        JsonObject job = requireJob(longOf(signUp, "partJobId"));
        JsonObject bean = new JsonObject();
        int status = intOf(signUp, "status");
        bean.addProperty("partJobApplyId", longOf(signUp, "partJobApplyId"));
        bean.addProperty("partJobId", longOf(signUp, "partJobId"));
        bean.addProperty("title", str(job, "title"));
        bean.addProperty("salary", str(job, "salary"));
        bean.addProperty("jobDate", str(job, "jobDate"));
        bean.addProperty("address", str(job, "addressDetail"));
        bean.addProperty("companyName", str(job, "companyName"));
        bean.addProperty("companyUuid", str(job, "companyId"));
        bean.addProperty("status", status);
        bean.addProperty("statusDesc", statusDesc(status, intOf(signUp, "secondStatus")));
        bean.addProperty("complainStatus", complaintState(signUp));
        return Reply.ok(bean);
    }

    /** Deletes an ended sign-up from the user's list. */
    private Reply signDelete(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject signUp = ownSignUp(user, Long.parseLong(req.require("partJobApplyId")));
        synchronized (state) {
            if (!isEnded(intOf(signUp, "status"))) {
                return Reply.fail(WRONG_STATE, "进行中的报名不能删除");
            }
            signUp.addProperty("deleted", true);
        }
        return Reply.ok(true, "删除成功");
    }

    /** Moves the user's sign-up from status from to status to; reasonField must be given. */
    private Reply changeState(Request req, int from, int to, String reasonField, String msg) {
        JsonObject user = state.requireUser(req);
        JsonObject signUp = ownSignUp(user, Long.parseLong(req.require("partJobApplyId")));
        String reason = req.require(reasonField);
        synchronized (state) {
            if (intOf(signUp, "status") != from) {
                return Reply.fail(WRONG_STATE, "当前报名状态不能进行此操作");
            }
            signUp.addProperty("status", to);
            signUp.addProperty("reason", reason);
            signUp.addProperty("reasonDesc", req.param("reasonDesc", ""));
        }
        return Reply.ok(true, msg);
    }

    /** Reminds the company of the user's sign-up, which must be in status status. */
    private Reply remind(Request req, int status, String msg) {
        JsonObject user = state.requireUser(req);
        JsonObject signUp = ownSignUp(user, Long.parseLong(req.require("partJobApplyId")));
        synchronized (state) {
            if (intOf(signUp, "status") != status) {
                return Reply.fail(WRONG_STATE, "当前报名状态不能提醒商家");
            }
            signUp.addProperty("reminded", signUp.has("reminded") ? signUp.get("reminded").getAsInt() + 1 : 1);
        }
        return Reply.ok(null, msg);
    }

    // ---- complaints, messages, ratings, photos

    /** 0 no complaint yet, 1 upheld, 2 rejected; a complaint in progress counts as 0 with its own prompt. */
    private static int complaintState(JsonObject signUp) {
        return signUp.has("complaintResult") ? signUp.get("complaintResult").getAsInt() : 0;
    }

    private Reply complainStatus(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject signUp = ownSignUp(user, Long.parseLong(req.require("partJobApplyId")));
        JsonObject info = new JsonObject();
        String prompt;
        if (longOf(signUp, "complaintId") == 0) {
            prompt = "投诉前请先与商家沟通；提交后客服将在3个工作日内核实处理";
        } else if (complaintState(signUp) == 1) {
            prompt = "你的投诉已核实，商家已被处理";
        } else if (complaintState(signUp) == 2) {
            prompt = "经核实，你的投诉不成立，如有新的证据可再次投诉";
        } else {
            prompt = "你的投诉正在处理中，请耐心等待";
        }
        info.addProperty("prompt", prompt);
        info.addProperty("contact", seed().get("complaintContact").getAsString());
        return Reply.ok(info);
    }

    /**
     * A complaint about the user's sign-up (multipart: partJobApplyId, type, complaint of at least
     * 10 characters, complaintPhotos); one open complaint per sign-up.
     */
    private Reply complainSubmit(Request req) {
        JsonObject user = state.requireUser(req);
        Map<String, String> fields = new HashMap<>();
        int photos = 0;
        for (String[] part : MeEndpoints.multipart(req)) {
            if (part[1] == null) {
                fields.put(part[0], part[2]);
            } else if ("complaintPhotos".equals(part[0])) {
                photos++;
            }
        }
        for (String name : new String[]{"partJobApplyId", "type", "complaint"}) {
            if (fields.getOrDefault(name, "").trim().isEmpty()) {
                return Reply.fail(Reply.BAD_PARAM, name + " is required");
            }
        }
        if (fields.get("complaint").trim().length() < 10) {
            return Reply.fail(Reply.BAD_PARAM, "投诉理由不少于10个字");
        }
        JsonObject signUp = ownSignUp(user, Long.parseLong(fields.get("partJobApplyId").trim()));
        synchronized (state) {
            if (longOf(signUp, "complaintId") != 0 && complaintState(signUp) != 2) {
                return Reply.fail(WRONG_STATE, "该报名已投诉，请等待处理");
            }
            JsonArray complaints = state.table("jobComplaints");
            JsonObject complaint = new JsonObject();
            complaint.addProperty("id", complaints.size() + 1);
            complaint.addProperty("partJobApplyId", longOf(signUp, "partJobApplyId"));
            for (Map.Entry<String, String> f : fields.entrySet()) {
                complaint.addProperty(f.getKey(), f.getValue());
            }
            complaint.addProperty("photos", photos);
            complaints.add(complaint);
            signUp.addProperty("complaintId", complaints.size());
            signUp.remove("complaintResult");
        }
        JsonObject info = new JsonObject();
        info.addProperty("prompt", "投诉已提交，客服将在3个工作日内核实处理");
        info.addProperty("contact", seed().get("complaintContact").getAsString());
        return Reply.ok(info, "投诉成功");
    }

    /** A message (remark, at most 200 characters) to the company of the user's sign-up. */
    private Reply remark(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject signUp = ownSignUp(user, Long.parseLong(req.require("partJobApplyId")));
        String remark = req.require("remark");
        if (remark.length() > 200) {
            return Reply.fail(Reply.BAD_PARAM, "留言不能超过200字");
        }
        synchronized (state) {
            JsonArray remarks = signUp.has("remarks") ? signUp.getAsJsonArray("remarks") : new JsonArray();
            remarks.add(remark);
            signUp.add("remarks", remarks);
        }
        return Reply.ok("留言成功", "留言成功");
    }

    /**
     * The rating of a finished sign-up (multipart: partJobApplyId, starCount 1-5, evaluationDesc,
     * evaluationPhotos); once per sign-up.
     */
    private Reply evaluation(Request req) {
        JsonObject user = state.requireUser(req);
        Map<String, String> fields = new HashMap<>();
        for (String[] part : MeEndpoints.multipart(req)) {
            if (part[1] == null) {
                fields.put(part[0], part[2]);
            }
        }
        String applyId = fields.getOrDefault("partJobApplyId", "").trim();
        String stars = fields.getOrDefault("starCount", "").trim();
        if (applyId.isEmpty() || stars.isEmpty()) {
            return Reply.fail(Reply.BAD_PARAM, (applyId.isEmpty() ? "partJobApplyId" : "starCount") + " is required");
        }
        int starCount = Integer.parseInt(stars);
        if (starCount < 1 || starCount > 5) {
            return Reply.fail(Reply.BAD_PARAM, "评分为1到5星");
        }
        JsonObject signUp = ownSignUp(user, Long.parseLong(applyId));
        synchronized (state) {
            int status = intOf(signUp, "status");
            if (status != 100 && status != 110) {
                return Reply.fail(WRONG_STATE, "工作完成后才能评价");
            }
            if (signUp.has("evaluation")) {
                return Reply.fail(WRONG_STATE, "你已评价过这份工作");
            }
            JsonObject eval = new JsonObject();
            eval.addProperty("starCount", starCount);
            eval.addProperty("evaluationDesc", fields.getOrDefault("evaluationDesc", ""));
            eval.addProperty("evaluationPhotos", fields.getOrDefault("evaluationPhotos", ""));
            eval.addProperty("companyId", longOf(requireJob(longOf(signUp, "partJobId")), "companyId"));
            signUp.add("evaluation", eval);
        }
        return Reply.ok("评价成功", "评价成功");
    }

    /** The company's good ratings (4 stars or more): the seed's count plus the users'. */
    private Reply goodCount(Request req) {
        String companyId = req.require("companyId");
        JsonElement seeded = seed().getAsJsonObject("goodCounts").get(companyId);
        int count = seeded == null ? 0 : seeded.getAsInt();
        synchronized (state) {
            for (JsonElement e : signUps()) {
                JsonObject s = e.getAsJsonObject();
                if (s.has("evaluation") && str(s.getAsJsonObject("evaluation"), "companyId").equals(companyId)
                        && intOf(s.getAsJsonObject("evaluation"), "starCount") >= 4) {
                    count++;
                }
            }
        }
        return Reply.ok(count);
    }

    /** A photo (multipart field image); the answer (PhotoBean) holds the URL it is kept under. */
    private Reply imageUpload(Request req) {
        state.requireUser(req);
        for (String[] part : MeEndpoints.multipart(req)) {
            if ("image".equals(part[0]) && part[1] != null) {
                JsonArray uploads = state.table("jobUploads");
                synchronized (state) {
                    uploads.add(part[1]);
                }
                JsonObject photo = new JsonObject();
                photo.addProperty("imageMax", StubServer.BASE_URL + "static/upload/" + uploads.size() + "-" + part[1]);
                photo.addProperty("originFileName", part[1]);
                return Reply.ok(photo);
            }
        }
        return Reply.fail(Reply.BAD_PARAM, "image is required");
    }
}
