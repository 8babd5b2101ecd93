// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of internships, experience trials and volunteering (seed-intern.json; the
 * internships are the practices of seed-companies.json). Internship applications, practice
 * favourites, experience applications with their reward addresses and volunteer diaries are
 * recorded per user.
 */
class InternEndpoints {

    private static final String SEED = "seed-intern.json";
    /** The user must complete the resume before applying for an internship. */
    static final int RESUME_NEEDED = 4035;
    /** The internship applications of the day are used up. */
    static final int APPLY_USED_UP = 4015;
    /** The user is blocked from applying. */
    static final int BLOCKED = 4009;
    static final int DUPLICATE = 4030;
    static final int NOT_FOUND = 4002;
    static final int WRONG_STATE = 4021;

    /** Experience application states (ExperienceEvaluationEntity.applyStatus). */
    static final int EXP_OPEN = 0;
    static final int EXP_WAITING = 1;
    static final int EXP_WON = 2;
    static final int EXP_WON_ADDRESSED = 3;
    static final int EXP_NOT_WON = 4;
    static final int EXP_CLOSED = 5;

    private final State state;

    InternEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // internships (InternDetailActivity, SignPracticeNewActivity, InternSignArchiveActivity)
        r.put("practiceCenter/userApp/practice/detail", this::practiceDetail);
        r.put("practiceCenter/userApp/practice/favorite/delete", this::practiceFavoriteDelete);
        r.put("practiceCenter/userApp/practice/apply/requirement", this::practiceRequirement);
        r.put("practiceCenter/userApp/practice/apply", this::practiceApply);
        r.put("practiceCenter/userApp/practice/apply/detail", this::practiceApplyDetail);
        r.put("practiceCenter/userApp/practice/apply/list", this::practiceApplyList);
        // experience trials (ExperienceEvaluationActivity, board, history, AddressInfoActivity)
        r.put("parttimejob/userApp/experience/detail", this::experienceDetail);
        r.put("parttimejob/userApp/experience/recommend", this::experienceRecommend);
        r.put("parttimejob/userApp/experience/apply", this::experienceApply);
        r.put("parttimejob/userApp/experience/address", this::experienceAddress);
        r.put("parttimejob/userApp/experience/board", this::experienceBoard);
        r.put("parttimejob/userApp/experience/history", this::experienceHistory);
        // volunteering (QTVolunteerActivity, DiaryDetailActivity, DiaryEditActivity, WorkCollectPresenter)
        r.put("parttimejob/userApp/volunteer/main", this::volunteerMain);
        r.put("parttimejob/userApp/volunteer/diary/detail", this::diaryDetail);
        r.put("parttimejob/userApp/volunteer/diary/status", this::diaryStatus);
        r.put("parttimejob/userApp/volunteer/diary/save", this::diarySave);
        r.put("parttimejob/userApp/volunteer/diary/list", this::diaryList);
        r.put("parttimejob/userApp/volunteer/float", this::volunteerFloat);
    }

    // ---- data

    private JsonObject seed() {
        return state.seed(SEED);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long longOf(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static long userId(JsonObject user) {
        return longOf(user, "userId");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A table of this area that starts with a copy of the seed's array of the same name. */
    private JsonArray seededTable(String name) {
        synchronized (state) {
            JsonArray table = state.table(name);
            JsonArray marker = state.table(name + "Seeded");
            if (marker.size() == 0) {
                marker.add(true);
                for (JsonElement e : seed().getAsJsonArray(name)) {
                    table.add(e.deepCopy());
                }
            }
            return table;
        }
    }

    private static long nextId(JsonArray table, String idName, long first) {
        long id = first;
        for (JsonElement e : table) {
            id = Math.max(id, longOf(e.getAsJsonObject(), idName) + 1);
        }
        return id;
    }

    private static JsonObject byLong(JsonArray array, String name, long value) {
        for (JsonElement e : array) {
            if (longOf(e.getAsJsonObject(), name) == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- internships

    private JsonObject companies() {
        return state.seed("seed-companies.json");
    }

    private JsonObject requirePractice(long practiceId) {
        JsonObject practice = byLong(companies().getAsJsonArray("practices"), "practiceId", practiceId);
        if (practice == null) {
            throw new Reply.Failure(NOT_FOUND, "该实习不存在");
        }
        return practice;
    }

    private JsonObject company(long companyId) {
        JsonObject company = byLong(companies().getAsJsonArray("companies"), "id", companyId);
        return company == null ? new JsonObject() : company;
    }

    private String industryName(String industry) {
        for (JsonElement e : companies().getAsJsonArray("practiceIndustries")) {
            if (industry.equals(str(e.getAsJsonObject(), "industry"))) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private JsonObject details(long practiceId) {
        JsonObject details = byLong(seed().getAsJsonArray("practiceDetails"), "practiceId", practiceId);
        return details == null ? new JsonObject() : details;
    }

    private static JsonObject chinese(String key, String chinese) {
        JsonObject mode = new JsonObject();
        mode.addProperty("key", key);
        mode.addProperty("chinese", chinese);
        return mode;
    }

    private JsonObject practiceFavorite(JsonObject user, long practiceId) {
        for (JsonElement e : state.table("practiceFavorites")) {
            JsonObject f = e.getAsJsonObject();
            if (longOf(f, "userId") == userId(user) && longOf(f, "practiceId") == practiceId) {
                return f;
            }
        }
        return null;
    }

    private JsonObject practiceApplication(JsonObject user, long practiceId) {
        for (JsonElement e : seededTable("practiceApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (longOf(a, "userId") == userId(user) && longOf(a, "practiceId") == practiceId) {
                return a;
            }
        }
        return null;
    }

    /** PracticeDetailMode of practiceId, with the signed-in user's favourite and application. */
    private Reply practiceDetail(Request req) {
        long practiceId = Long.parseLong(req.require("practiceId"));
        JsonObject practice = requirePractice(practiceId);
        JsonObject company = company(longOf(practice, "companyId"));
        JsonObject details = details(practiceId);
        JsonObject user = state.user(req);
        JsonObject mode = new JsonObject();
        mode.addProperty("practiceId", practiceId);
        mode.addProperty("title", str(practice, "title"));
        mode.addProperty("salary", str(practice, "salary"));
        mode.addProperty("companyId", longOf(practice, "companyId"));
        mode.addProperty("companyName", str(company, "name"));
        mode.addProperty("logo", str(company, "logo"));
        mode.addProperty("townName", str(practice, "townName"));
        mode.addProperty("address", details.has("address") ? str(details, "address") : str(company, "address"));
        mode.addProperty("weekWorkDays", str(practice, "weekWorkDays"));
        mode.addProperty("practiceCycle", str(practice, "practiceCycle") + "个月");
        mode.addProperty("education", details.has("education") ? str(details, "education") : "不限");
        mode.addProperty("industry", industryName(str(practice, "industry")));
        mode.add("brightSpots", practice.get("brightSpots").deepCopy());
        mode.addProperty("practiceDesc", details.has("practiceDesc") ? str(details, "practiceDesc") : str(practice, "title") + "，详情请咨询企业。");
        synchronized (state) {
            JsonObject favorite = user == null ? null : practiceFavorite(user, practiceId);
            mode.addProperty("hasFavorite", favorite != null);
            mode.addProperty("practiceFavoriteId", favorite == null ? "" : str(favorite, "id"));
            mode.addProperty("hasApply", user != null && practiceApplication(user, practiceId) != null);
        }
        mode.addProperty("shareTitle", str(company, "brandName") + "招" + str(practice, "title"));
        mode.addProperty("shareContent", str(practice, "salary") + "，" + str(practice, "weekWorkDays") + "，快来投递吧");
        mode.addProperty("shareUrl", StubServer.BASE_URL + "share/practice/" + practiceId);
        mode.addProperty("shareLogo", str(company, "logo"));
        return Reply.ok(mode);
    }

    /** Favourite add of type PRACTICE (JobEndpoints' favorite/add hands it over); the data is the id. */
    Reply favoritePractice(Request req) {
        JsonObject user = state.requireUser(req);
        long practiceId = Long.parseLong(req.require("businessId"));
        requirePractice(practiceId);
        synchronized (state) {
            if (practiceFavorite(user, practiceId) != null) {
                return Reply.fail(DUPLICATE, "已收藏过该实习");
            }
            JsonArray favorites = state.table("practiceFavorites");
            long id = nextId(favorites, "id", 1);
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("userId", userId(user));
            f.addProperty("practiceId", practiceId);
            favorites.add(f);
            return Reply.ok(String.valueOf(id), "收藏成功");
        }
    }

    private Reply practiceFavoriteDelete(Request req) {
        JsonObject user = state.requireUser(req);
        long id = Long.parseLong(req.require("partJobFavoriteId"));
        synchronized (state) {
            JsonArray favorites = state.table("practiceFavorites");
            for (int i = 0; i < favorites.size(); i++) {
                JsonObject f = favorites.get(i).getAsJsonObject();
                if (longOf(f, "id") == id && longOf(f, "userId") == userId(user)) {
                    favorites.remove(i);
                    return Reply.ok(null, "已取消收藏");
                }
            }
        }
        return Reply.fail(NOT_FOUND, "收藏不存在");
    }

    private int appliesToday(JsonObject user) {
        int count = 0;
        String today = today();
        for (JsonElement e : seededTable("practiceApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (longOf(a, "userId") == userId(user) && today.equals(str(a, "applyTime"))) {
                count++;
            }
        }
        return count;
    }

    private boolean blocked(JsonObject user) {
        for (JsonElement e : seed().getAsJsonArray("blockedUserIds")) {
            if (e.getAsLong() == userId(user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before applying for practiceId: blocked users (4009), a resume that is not complete (4035),
     * the day's applications used up (4015, the data is ApplyResponseParam as JSON text), an
     * internship already applied for.
     */
    private Reply practiceRequirement(Request req) {
        JsonObject user = state.requireUser(req);
        long practiceId = Long.parseLong(req.require("practiceId"));
        requirePractice(practiceId);
        if (blocked(user)) {
            return Reply.fail(BLOCKED, "你因违反平台规则已被限制投递，如有疑问请联系客服");
        }
        if (!user.has("perfectResume") || !user.get("perfectResume").getAsBoolean()) {
            return Reply.fail(RESUME_NEEDED, "请先完善简历");
        }
        synchronized (state) {
            if (practiceApplication(user, practiceId) != null) {
                return Reply.fail(DUPLICATE, "该实习您已投递过简历");
            }
            if (appliesToday(user) >= seed().get("practiceDailyLimit").getAsInt()) {
                JsonObject param = new JsonObject();
                param.addProperty("remainingApplyCount", 0);
                param.addProperty("hasRemuse", true);
                param.addProperty("practiceRemuse", true);
                param.addProperty("userAuthenticate", "SUCCESS".equals(str(user, "authenticateStatus")));
                return Reply.fail(APPLY_USED_UP, "今日投递次数已用完，明天再来吧", param.toString());
            }
        }
        return Reply.ok(null);
    }

    /** Sends the resume for practiceId (the checks of the requirement again); PracticesMode. */
    private Reply practiceApply(Request req) {
        Reply refused = practiceRequirement(req);
        if (!refused.success) {
            return refused;
        }
        JsonObject user = state.requireUser(req);
        long practiceId = Long.parseLong(req.require("practiceId"));
        JsonObject practice = requirePractice(practiceId);
        synchronized (state) {
            JsonArray applies = seededTable("practiceApplies");
            JsonObject a = new JsonObject();
            a.addProperty("practiceApplyId", nextId(applies, "practiceApplyId", 80001));
            a.addProperty("userId", userId(user));
            a.addProperty("practiceId", practiceId);
            a.addProperty("status", "DELIVERED");
            a.addProperty("applyTime", today());
            applies.add(a);
            JsonObject mode = new JsonObject();
            mode.addProperty("practiceId", practiceId);
            mode.addProperty("title", str(practice, "title"));
            mode.addProperty("practiceApplyId", longOf(a, "practiceApplyId"));
            mode.addProperty("practiceResumePerfect", 100);
            mode.addProperty("hasRemuse", true);
            mode.addProperty("remindAddResume", "");
            return Reply.ok(mode, "投递成功");
        }
    }

    /** The explanation and description of an application state. */
    private static String[] statusTexts(String status) {
        switch (status) {
            case "BE_VIEWED":
                return new String[]{"简历已被查看", "企业已查看你的简历，请留意面试通知"};
            case "INTERVIEW":
                return new String[]{"邀请面试", "企业邀请你参加面试，请准时到达"};
            case "AUTO_APPLY_FAIL":
            case "CONPANY_APPLY_FAIL":
            case "BE_VIEWED_AUTO_APPLY_FAIL":
                return new String[]{"不合适", "很遗憾，企业认为你暂时不合适该职位"};
            default:
                return new String[]{"简历已投递", "企业将在5个工作日内查看你的简历"};
        }
    }

    private static String statusChinese(String status) {
        switch (status) {
            case "BE_VIEWED":
                return "被查看";
            case "INTERVIEW":
                return "邀面试";
            case "AUTO_APPLY_FAIL":
            case "CONPANY_APPLY_FAIL":
            case "BE_VIEWED_AUTO_APPLY_FAIL":
                return "不合适";
            default:
                return "已投递";
        }
    }

    private JsonObject requireApplication(JsonObject user, long practiceApplyId) {
        JsonObject a = byLong(seededTable("practiceApplies"), "practiceApplyId", practiceApplyId);
        if (a == null || longOf(a, "userId") != userId(user)) {
            throw new Reply.Failure(NOT_FOUND, "报名单不存在");
        }
        return a;
    }

    /** PracticeApplyDetail of the user's application practiceApplyId. */
    private Reply practiceApplyDetail(Request req) {
        JsonObject user = state.requireUser(req);
        long practiceApplyId = Long.parseLong(req.require("practiceApplyId"));
        JsonObject a;
        synchronized (state) {
            a = requireApplication(user, practiceApplyId).deepCopy();
        }
        long practiceId = longOf(a, "practiceId");
        JsonObject practice = requirePractice(practiceId);
        JsonObject company = company(longOf(practice, "companyId"));
        JsonObject details = details(practiceId);
        String status = str(a, "status");
        String[] texts = statusTexts(status);
        JsonObject p = new JsonObject();
        p.addProperty("practiceId", practiceId);
        p.addProperty("title", str(practice, "title"));
        p.addProperty("logo", str(company, "logo"));
        p.addProperty("companyName", str(company, "name"));
        p.add("industry", chinese(str(practice, "industry"), industryName(str(practice, "industry"))));
        p.add("educationRequire", chinese("", details.has("education") ? str(details, "education") : "不限"));
        p.add("workDays", chinese(str(practice, "practiceWorkDays"), str(practice, "weekWorkDays")));
        p.add("brightSpots", practice.get("brightSpots").deepCopy());
        JsonObject detail = new JsonObject();
        detail.addProperty("practiceApplyId", practiceApplyId);
        detail.add("status", chinese(status, statusChinese(status)));
        detail.addProperty("statusExplain", texts[0]);
        detail.addProperty("statusDesc", texts[1]);
        detail.add("practice", p);
        if ("INTERVIEW".equals(status)) {
            detail.addProperty("interviewTime", str(a, "interviewTime"));
            detail.addProperty("interviewAddress", str(details, "interviewAddress"));
            detail.addProperty("contacter", str(details, "contacter"));
            detail.addProperty("contactMobile", str(details, "contactMobile"));
        }
        return Reply.ok(detail);
    }

    /** Whether an application state belongs to a list type: 0 all, 1 被查看, 2 邀面试, 3 不合适. */
    private static boolean ofType(String status, int type) {
        switch (type) {
            case 1:
                return "BE_VIEWED".equals(status);
            case 2:
                return "INTERVIEW".equals(status);
            case 3:
                return status.endsWith("APPLY_FAIL");
            default:
                return true;
        }
    }

    /** InternSignListBean: one page (pageNum, pageSize) of the user's applications of a type, newest first. */
    private Reply practiceApplyList(Request req) {
        JsonObject user = state.requireUser(req);
        int type = req.intParam("type", 0);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (state) {
            JsonArray applies = seededTable("practiceApplies");
            for (int i = applies.size() - 1; i >= 0; i--) {
                JsonObject a = applies.get(i).getAsJsonObject();
                if (longOf(a, "userId") != userId(user) || !ofType(str(a, "status"), type)) {
                    continue;
                }
                JsonObject practice = requirePractice(longOf(a, "practiceId"));
                JsonObject company = company(longOf(practice, "companyId"));
                JsonObject row = new JsonObject();
                row.addProperty("practiceApplyId", longOf(a, "practiceApplyId"));
                row.addProperty("practiceId", longOf(a, "practiceId"));
                row.addProperty("title", str(practice, "title"));
                row.addProperty("companyName", str(company, "name"));
                row.addProperty("logo", str(company, "logo"));
                row.addProperty("salary", str(practice, "salary"));
                row.addProperty("applyTime", str(a, "applyTime"));
                row.add("status", chinese(str(a, "status"), statusChinese(str(a, "status"))));
                rows.add(row);
            }
        }
        return Reply.ok(Reply.page(rows, req));
    }

    // ---- experience trials

    private JsonObject requireExperience(String configId) {
        for (JsonElement e : seed().getAsJsonArray("experiences")) {
            if (configId.equals(str(e.getAsJsonObject(), "configId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Reply.Failure(NOT_FOUND, "该体验不存在");
    }

    private JsonObject experienceApplication(JsonObject user, String configId) {
        if (user == null) {
            return null;
        }
        for (JsonElement e : seededTable("experienceApplies")) {
            JsonObject a = e.getAsJsonObject();
            if (longOf(a, "userId") == userId(user) && configId.equals(str(a, "configId"))) {
                return a;
            }
        }
        return null;
    }

    /** ExperienceEvaluationEntity of an experience as the user (or nobody) sees it. */
    private JsonObject experienceEntity(JsonObject experience, JsonObject user) {
        String configId = str(experience, "configId");
        JsonObject entity = new JsonObject();
        for (String name : new String[]{"configId", "title", "image", "experienceDesc", "rewardDesc", "quota",
                "applyEndTime", "announceTime", "winners"}) {
            if (experience.has(name)) {
                entity.add(name, experience.get(name));
            }
        }
        boolean ended = experience.get("ended").getAsBoolean();
        int applyCount = intOf(experience, "applyCount");
        int status = ended ? EXP_CLOSED : EXP_OPEN;
        synchronized (state) {
            for (JsonElement e : seededTable("experienceApplies")) {
                JsonObject a = e.getAsJsonObject();
                if (configId.equals(str(a, "configId")) && a.has("added")) {
                    applyCount++;
                }
            }
            JsonObject a = experienceApplication(user, configId);
            if (a != null) {
                status = intOf(a, "status");
                entity.addProperty("applyTime", str(a, "applyTime"));
                entity.addProperty("receiver", str(a, "receiver"));
                entity.addProperty("address", str(a, "address"));
                entity.addProperty("mobile", str(a, "mobile"));
            }
        }
        entity.addProperty("applyCount", applyCount);
        entity.addProperty("applyStatus", status);
        return entity;
    }

    /** ExperienceEvaluationEntity of configId. */
    private Reply experienceDetail(Request req) {
        JsonObject experience = requireExperience(req.require("configId"));
        return Reply.ok(experienceEntity(experience, state.user(req)));
    }

    /** The other experiences still open (JumpEntity, jumpKey EXPERIENCE_DETAIL), pageSize of them. */
    private Reply experienceRecommend(Request req) {
        String configId = req.require("configId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("experiences")) {
            JsonObject experience = e.getAsJsonObject();
            if (configId.equals(str(experience, "configId")) || experience.get("ended").getAsBoolean()) {
                continue;
            }
            JsonObject jump = new JsonObject();
            jump.addProperty("title", str(experience, "title"));
            jump.addProperty("image", str(experience, "image"));
            jump.addProperty("subTitle", str(experience, "rewardDesc"));
            jump.addProperty("jumpKey", "EXPERIENCE_DETAIL");
            jump.addProperty("businessId", Long.parseLong(str(experience, "configId")));
            list.add(jump);
        }
        @SuppressWarnings("unchecked")
        List<JsonObject> page = (List<JsonObject>) Reply.page(list, req).get("results");
        return Reply.ok(page);
    }

    /** Applies for configId; the data is the experience as the user now sees it. */
    private Reply experienceApply(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject experience = requireExperience(req.require("configId"));
        if (experience.get("ended").getAsBoolean()) {
            return Reply.fail(WRONG_STATE, "该体验已结束申请");
        }
        synchronized (state) {
            if (experienceApplication(user, str(experience, "configId")) != null) {
                return Reply.fail(DUPLICATE, "你已申请过该体验");
            }
            JsonObject a = new JsonObject();
            a.addProperty("configId", str(experience, "configId"));
            a.addProperty("userId", userId(user));
            a.addProperty("status", EXP_WAITING);
            a.addProperty("applyTime", today());
            a.addProperty("added", true);
            seededTable("experienceApplies").add(a);
        }
        return Reply.ok(experienceEntity(experience, user), "申请成功");
    }

    /** The reward address (receiver, address, mobile) of an experience the user won. */
    private Reply experienceAddress(Request req) {
        JsonObject user = state.requireUser(req);
        String configId = req.require("configId");
        String receiver = req.require("receiver");
        String address = req.require("address");
        String mobile = req.require("mobile");
        requireExperience(configId);
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail(Reply.BAD_PARAM, "请输入正确的手机号");
        }
        synchronized (state) {
            JsonObject a = experienceApplication(user, configId);
            if (a == null || intOf(a, "status") != EXP_WON) {
                return Reply.fail(WRONG_STATE, a != null && intOf(a, "status") == EXP_WON_ADDRESSED
                        ? "收货地址已确认，无法修改" : "你没有中选该体验");
            }
            a.addProperty("receiver", receiver);
            a.addProperty("address", address);
            a.addProperty("mobile", mobile);
            a.addProperty("status", EXP_WON_ADDRESSED);
        }
        return Reply.ok(null, "提交成功");
    }

    /** ExperienceBoardEntity: the open experiences and the announced ones (with their winners). */
    private Reply experienceBoard(Request req) {
        JsonObject user = state.user(req);
        JsonArray ongoing = new JsonArray();
        JsonArray announced = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("experiences")) {
            JsonObject experience = e.getAsJsonObject();
            (experience.get("ended").getAsBoolean() ? announced : ongoing).add(experienceEntity(experience, user));
        }
        JsonObject board = new JsonObject();
        board.add("ongoing", ongoing);
        board.add("announced", announced);
        return Reply.ok(board);
    }

    /** ExperienceHistoryEntity: the experiences the user applied for, the latest first. */
    private Reply experienceHistory(Request req) {
        JsonObject user = state.requireUser(req);
        JsonArray results = new JsonArray();
        synchronized (state) {
            JsonArray applies = seededTable("experienceApplies");
            for (int i = applies.size() - 1; i >= 0; i--) {
                JsonObject a = applies.get(i).getAsJsonObject();
                if (longOf(a, "userId") == userId(user)) {
                    results.add(experienceEntity(requireExperience(str(a, "configId")), user));
                }
            }
        }
        JsonObject history = new JsonObject();
        history.add("results", results);
        return Reply.ok(history);
    }

    // ---- volunteering

    private JsonObject volunteer() {
        return seed().getAsJsonObject("volunteer");
    }

    private JsonObject job(long partJobId) {
        return byLong(state.seed("seed-jobs.json").getAsJsonArray("jobs"), "partJobId", partJobId);
    }

    /** The user's sign-up partJobApplyId (of JobEndpoints' sign-ups) for a volunteer job. */
    private JsonObject requireVolunteerSignUp(JsonObject user, long partJobApplyId) {
        JsonObject signUp;
        synchronized (state) {
            signUp = byLong(new JobEndpoints(state).signUps(), "partJobApplyId", partJobApplyId);
        }
        if (signUp == null || longOf(signUp, "userId") != userId(user)) {
            throw new Reply.Failure(NOT_FOUND, "报名记录不存在");
        }
        boolean volunteerJob = false;
        for (JsonElement id : volunteer().getAsJsonArray("partJobIds")) {
            volunteerJob |= id.getAsLong() == longOf(signUp, "partJobId");
        }
        if (!volunteerJob) {
            throw new Reply.Failure(WRONG_STATE, "该报名不是志愿活动");
        }
        return signUp;
    }

    private JsonObject userDiary(long partJobApplyId) {
        return byLong(seededTable("volunteerDiaries"), "partJobApplyId", partJobApplyId);
    }

    private static JsonObject jump(String title, String image, String subTitle, String jumpKey, long businessId) {
        JsonObject jump = new JsonObject();
        jump.addProperty("title", title);
        jump.addProperty("image", image);
        jump.addProperty("subTitle", subTitle);
        jump.addProperty("jumpKey", jumpKey);
        jump.addProperty("businessId", businessId);
        return jump;
    }

    /** The published diaries: the seed's and the users' approved ones. */
    private List<JsonObject> publishedDiaries() {
        List<JsonObject> diaries = new ArrayList<>();
        for (JsonElement e : volunteer().getAsJsonArray("diaries")) {
            diaries.add(e.getAsJsonObject());
        }
        synchronized (state) {
            for (JsonElement e : seededTable("volunteerDiaries")) {
                if ("APPROVED".equals(str(e.getAsJsonObject(), "status"))) {
                    diaries.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return diaries;
    }

    private static String firstImage(JsonObject diary) {
        JsonArray images = diary.getAsJsonArray("images");
        return images == null || images.size() == 0 ? "" : images.get(0).getAsString();
    }

    /** QTVolunteerResp: the banner (fouces) and the pages (resources): volunteer jobs and diaries. */
    private Reply volunteerMain(Request req) {
        JsonObject volunteer = volunteer();
        JsonArray activities = new JsonArray();
        for (JsonElement id : volunteer.getAsJsonArray("partJobIds")) {
            JsonObject job = job(id.getAsLong());
            if (job != null) {
                activities.add(jump(str(job, "title"), str(job, "companyLogo"), str(job, "addressDetail") + " · " + str(job, "jobDate"),
                        "PART_JOB_DETAIL", id.getAsLong()));
            }
        }
        JsonArray diaries = new JsonArray();
        for (JsonObject diary : publishedDiaries()) {
            diaries.add(jump(str(diary, "title"), firstImage(diary), str(diary, "releaseName") + " · " + str(diary, "site"),
                    "VOLUNTEER_DIARY", longOf(diary, "id")));
        }
        JsonArray pages = new JsonArray();
        JsonObject activityPage = new JsonObject();
        activityPage.addProperty("title", str(volunteer, "activityTitle"));
        activityPage.add("resources", activities);
        pages.add(activityPage);
        JsonObject diaryPage = new JsonObject();
        diaryPage.addProperty("title", str(volunteer, "diaryTitle"));
        diaryPage.add("resources", diaries);
        pages.add(diaryPage);
        JsonObject answer = new JsonObject();
        answer.add("fouces", volunteer.getAsJsonArray("fouces").deepCopy());
        answer.add("resources", pages);
        return Reply.ok(answer);
    }

    /** VolunteerDetailResp of a diary as its fields are sent back. */
    private static JsonObject diaryResp(JsonObject diary) {
        JsonObject resp = new JsonObject();
        for (String name : new String[]{"id", "partJobApplyId", "partJobId", "title", "content", "site", "startTime",
                "endTime", "createTime", "releaseName", "headImage", "images", "status"}) {
            if (diary.has(name)) {
                resp.add(name, diary.get(name).deepCopy());
            }
        }
        return resp;
    }

    /**
     * VolunteerDetailResp: a published diary by id; else the user's diary of the sign-up
     * partJobApplyId (an empty one with the job's address when none is written yet).
     */
    private Reply diaryDetail(Request req) {
        String id = req.param("id", "");
        if (!id.isEmpty()) {
            for (JsonObject diary : publishedDiaries()) {
                if (str(diary, "id").equals(id)) {
                    return Reply.ok(diaryResp(diary));
                }
            }
            return Reply.fail(NOT_FOUND, "日记不存在");
        }
        JsonObject user = state.requireUser(req);
        long partJobApplyId = Long.parseLong(req.require("partJobApplyId"));
        JsonObject signUp = requireVolunteerSignUp(user, partJobApplyId);
        synchronized (state) {
            JsonObject diary = userDiary(partJobApplyId);
            if (diary != null) {
                JsonObject resp = diaryResp(diary);
                resp.addProperty("releaseName", str(user, "name"));
                return Reply.ok(resp);
            }
        }
        JsonObject job = job(longOf(signUp, "partJobId"));
        JsonObject empty = new JsonObject();
        empty.addProperty("partJobApplyId", partJobApplyId);
        empty.addProperty("partJobId", longOf(signUp, "partJobId"));
        empty.addProperty("site", str(job, "addressDetail"));
        empty.addProperty("releaseName", str(user, "name"));
        return Reply.ok(empty);
    }

    /** DiaryStatusResp: flag when the diary of the sign-up was sent back; the job's address. */
    private Reply diaryStatus(Request req) {
        JsonObject user = state.requireUser(req);
        long partJobApplyId = Long.parseLong(req.require("partJobApplyId"));
        JsonObject signUp = requireVolunteerSignUp(user, partJobApplyId);
        JsonObject status = new JsonObject();
        synchronized (state) {
            JsonObject diary = userDiary(partJobApplyId);
            status.addProperty("flag", diary != null && "REJECTED".equals(str(diary, "status")));
        }
        status.addProperty("addressDetail", str(job(longOf(signUp, "partJobId")), "addressDetail"));
        return Reply.ok(status);
    }

    /** Every value of a form field that occurs several times (images=...&images=...). */
    private static List<String> formValues(String body, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String day(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            throw new Reply.Failure(Reply.BAD_PARAM, "时间格式错误");
        }
    }

    /**
     * Writes (or rewrites, when it was sent back) the diary of a sign-up: title, content of at least
     * 100 characters, site, startTime/endTime (ms), images (at least one); it waits for review.
     */
    private Reply diarySave(Request req) {
        JsonObject user = state.requireUser(req);
        long partJobApplyId = Long.parseLong(req.require("partJobApplyId"));
        JsonObject signUp = requireVolunteerSignUp(user, partJobApplyId);
        String title = req.require("title");
        String content = req.require("content");
        String site = req.require("site");
        String start = day(req.require("startTime"));
        String end = day(req.require("endTime"));
        List<String> images = formValues(req.body, "images");
        if (content.length() < 100) {
            return Reply.fail(Reply.BAD_PARAM, "日记内容不能少于100字");
        }
        if (images.isEmpty()) {
            return Reply.fail(Reply.BAD_PARAM, "请至少上传一张图片");
        }
        if (end.compareTo(start) < 0) {
            return Reply.fail(Reply.BAD_PARAM, "结束时间不能早于开始时间");
        }
        synchronized (state) {
            JsonArray diaries = seededTable("volunteerDiaries");
            JsonObject diary = userDiary(partJobApplyId);
            if (diary != null && !"REJECTED".equals(str(diary, "status"))) {
                return Reply.fail(WRONG_STATE, "日记已提交，请勿重复提交");
            }
            if (diary == null) {
                diary = new JsonObject();
                diary.addProperty("id", nextId(diaries, "id", 5101));
                diary.addProperty("partJobApplyId", partJobApplyId);
                diary.addProperty("partJobId", longOf(signUp, "partJobId"));
                diaries.add(diary);
            }
            diary.addProperty("status", "AUDITING");
            diary.addProperty("title", title);
            diary.addProperty("content", content);
            diary.addProperty("site", site);
            diary.addProperty("startTime", start);
            diary.addProperty("endTime", end);
            diary.addProperty("createTime", today());
            diary.addProperty("releaseName", str(user, "name"));
            JsonArray list = new JsonArray();
            for (String image : images) {
                list.add(new JsonPrimitive(image));
            }
            diary.add("images", list);
        }
        return Reply.ok(null, "提交成功，等待审核");
    }

    /** DiaryItemListResp: one page (pageNum from 0, pageSize) of a job's published diaries. */
    private Reply diaryList(Request req) {
        long partJobId = Long.parseLong(req.require("partJobId"));
        int pageNum = Math.max(0, req.intParam("pageNum", 0));
        int pageSize = Math.max(1, req.intParam("pageSize", 10));
        List<JsonObject> diaries = new ArrayList<>();
        for (JsonObject diary : publishedDiaries()) {
            if (longOf(diary, "partJobId") == partJobId) {
                diaries.add(diaryResp(diary));
            }
        }
        int from = Math.min(diaries.size(), pageNum * pageSize);
        int to = Math.min(diaries.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("results", diaries.subList(from, to));
        page.put("hasNext", to < diaries.size());
        return Reply.ok(page);
    }

    /** FloatStateResp: flag when the user has a sign-up for the volunteer job without a diary. */
    private Reply volunteerFloat(Request req) {
        JsonObject user = state.user(req);
        long partJobId = Long.parseLong(req.require("partJobId"));
        boolean flag = false;
        if (user != null) {
            synchronized (state) {
                for (JsonElement e : new JobEndpoints(state).signUps()) {
                    JsonObject s = e.getAsJsonObject();
                    if (longOf(s, "userId") == userId(user) && longOf(s, "partJobId") == partJobId
                            && userDiary(longOf(s, "partJobApplyId")) == null) {
                        flag = true;
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", flag);
        return Reply.ok(answer);
    }
}
