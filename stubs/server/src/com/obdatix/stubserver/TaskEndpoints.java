// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints of paid tasks (seed-tasks.json): task lists and details, claiming tasks, proof
 * submissions, news and answer tasks, tickets, bonus chances, double rewards, the CPA user and the
 * Alipay red packet. The users' claims ("taskApplies"), tickets ("taskTickets") and other records
 * are tables of the state, first filled from the seed's applies and userTickets.
 * <p>
 * A claim's status: 20 rejected, 30 to submit, 40 in review, 50 passed, 100 closed. A task is
 * claimed once per user (4009); a news task claimed again answers 4034 with the claim while it
 * is open, 4035 once it was finished. A submission must have every screenshot and text of the
 * task's proof steps (or photo URLs for a task without steps).
 */
class TaskEndpoints {

    static final int ALREADY_CLAIMED = 4009;
    static final int NEWS_CLAIMED = 4034;
    static final int NEWS_FINISHED = 4035;
    /** The salt the app signs a news task's finish and cancel with (TaskPresenter.SECRET_SALT). */
    static final String SECRET_SALT = "<TASK_SIGN_SALT>";
    private static final long DAY = 24L * 3600 * 1000;

    private final State state;

    TaskEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // lists and details
        r.put("taskCenter/taskUserApp/newest/v2/task/home", this::taskHome);
        r.put("resourceCenter/userApp/resource/business/general/resource/list", this::resourceList);
        r.put("taskCenter/taskUserApp/classify/list", this::classes);
        r.put("taskCenter/taskUserApp/list", this::taskList);
        r.put("taskCenter/taskUserApp/today/list", this::todayList);
        r.put("taskCenter/taskUserApp/private/list", this::privateList);
        r.put("taskCenter/taskUserApp/recommend", this::recommend);
        r.put("taskCenter/taskUserApp/detail", this::taskDetail);
        r.put("resourceCenter/userApp/resource/task/promotion", this::promotion);
        for (JsonElement e : tasks()) {
            if (e.getAsJsonObject().get("category").getAsInt() == 3) {
                r.put("news/" + e.getAsJsonObject().get("taskBaseId").getAsLong(), this::newsPage);
            }
        }
        // claims
        r.put("taskCenter/taskApplyUserApp/apply", this::apply);
        r.put("taskCenter/taskApplyUserApp/check", this::checkApply);
        r.put("taskCenter/taskApplyUserApp/newest/list", this::myTasks);
        r.put("taskCenter/taskApplyUserApp/detail", this::applyDetail);
        r.put("taskCenter/taskApplyUserApp/addResult", this::addResult);
        r.put("taskCenter/taskApplyUserApp/update/result", this::updateResult);
        r.put("taskCenter/taskApplyUserApp/finish", this::finishNews);
        r.put("taskCenter/taskApplyUserApp/cancel", this::cancelNews);
        // tickets
        r.put("ticketsCenter/app/user/ticket/orienteer/query", this::orienteerQuery);
        r.put("ticketsCenter/app/user/ticket/orienteer/receive", this::orienteerReceive);
        r.put("ticketsCenter/app/user/ticket/orienteer/query/only", this::directionalTickets);
        r.put("ticketsCenter/app/user/ticket/list", this::ticketList);
        r.put("ticketsCenter/app/user/ticket/exchange", this::exchangeTicket);
        r.put("ticketsCenter/app/user/ticket/task/usable", this::usableTickets);
        r.put("ticketsCenter/app/user/ticket/task/receive", this::receiveTaskTickets);
        // bonus chances, double rewards, CPA, Alipay red packet
        r.put("taskThird/incentive/mjb/number", this::incentiveNumber);
        r.put("taskThird/incentive/mjb/get/chance", this::incentiveChance);
        r.put("taskThird/incentive/get/chance", this::doubleGuide);
        r.put("taskThird/incentive/get/popup", this::doublePopup);
        r.put("taskThird/incentive/award", this::doubleAward);
        r.put("taskThird/incentive/page", this::doublePage);
        r.put("taskThird/yyt/cpa/userInfo", this::cpaUserInfo);
        r.put("taskThird/yyt/cpa/record/end", this::cpaFinished);
        r.put("thirdCenter/zfbRed/getByToken", this::zfbRed);
        r.put("integralCenter/app/day/task/finish", this::dayTaskFinish);
    }

    // ---- seed and tables

    private JsonObject seed() {
        return state.seed("seed-tasks.json");
    }

    private JsonArray tasks() {
        return seed().getAsJsonArray("tasks");
    }

    private JsonObject task(long taskBaseId) {
        for (JsonElement e : tasks()) {
            if (e.getAsJsonObject().get("taskBaseId").getAsLong() == taskBaseId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject requireTask(Request req) {
        JsonObject task = task(req.longParam("taskBaseId", 0));
        if (task == null) {
            throw new Reply.Failure(Reply.BAD_PARAM, "任务不存在");
        }
        return task;
    }

    /** The claims of all users; the seed's applies are added on first use after a reset. */
    JsonArray applies() {
        synchronized (state) {
            JsonArray applies = state.table("taskApplies");
            JsonArray seeded = state.table("taskSeeded");
            if (seeded.size() == 0) {
                seeded.add("applies");
                long now = System.currentTimeMillis();
                for (JsonElement e : seed().getAsJsonArray("applies")) {
                    JsonObject apply = e.getAsJsonObject().deepCopy();
                    apply.addProperty("taskApplyId", 7000 + applies.size() + 1);
                    apply.addProperty("claimTime", now - DAY);
                    apply.addProperty("submitTime", now - DAY / 2);
                    apply.addProperty("reCommitted", false);
                    applies.add(apply);
                }
                for (JsonElement e : seed().getAsJsonArray("userTickets")) {
                    JsonObject t = e.getAsJsonObject();
                    addTicket(t.get("userId").getAsLong(), t, t.get("status").getAsInt());
                }
            }
            return applies;
        }
    }

    private JsonArray tickets() {
        applies();
        return state.table("taskTickets");
    }

    private static long userId(JsonObject user) {
        return user.get("userId").getAsLong();
    }

    private JsonObject userApply(long userId, long taskBaseId) {
        for (JsonElement e : applies()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() == userId && a.get("taskBaseId").getAsLong() == taskBaseId) {
                return a;
            }
        }
        return null;
    }

    private JsonObject requireOwnApply(Request req, JsonObject user) {
        long taskApplyId = Long.parseLong(req.require("taskApplyId"));
        for (JsonElement e : applies()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("taskApplyId").getAsLong() == taskApplyId && a.get("userId").getAsLong() == userId(user)) {
                return a;
            }
        }
        throw new Reply.Failure(Reply.BAD_PARAM, "没有找到这条任务记录");
    }

    private JsonObject addTicket(long userId, JsonObject template, int status) {
        JsonArray tickets = state.table("taskTickets");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("userId", userId);
        ticket.addProperty("ticketDetailId", 8000 + tickets.size() + 1);
        ticket.addProperty("ticketName", template.get("ticketName").getAsString());
        ticket.addProperty("ticketDesc", template.get("ticketDesc").getAsString());
        int days = template.has("days") ? template.get("days").getAsInt() : 7;
        ticket.addProperty("expireTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * DAY)) + " 到期");
        ticket.addProperty("status", status);
        tickets.add(ticket);
        return ticket;
    }

    /** The per-user flags (new-user tickets received, red packet done...) of the "taskUserFlags" table. */
    private JsonObject flags(long userId) {
        synchronized (state) {
            JsonArray all = state.table("taskUserFlags");
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("userId").getAsLong() == userId) {
                    return e.getAsJsonObject();
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", userId);
            all.add(f);
            return f;
        }
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int remaining(JsonObject task) {
        return task.get("quantity").getAsInt() - task.get("applyCnt").getAsInt();
    }

    // ---- task views

    /** A task as a list row (TaskBean). */
    private JsonObject taskBean(JsonObject task, JsonObject apply) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", task.has("id") ? task.get("id").getAsLong() : 0);
        for (String name : new String[]{"taskBaseId", "title", "logoUrl", "price", "score", "payType", "category",
                "miniProgramId", "jumpUrl", "appId"}) {
            if (task.has(name)) {
                bean.add(name, task.get(name));
            }
        }
        if (apply != null) {
            bean.addProperty("taskApplyId", apply.get("taskApplyId").getAsLong());
            int status = apply.get("status").getAsInt();
            bean.addProperty("statusDesc", statusTitle(status));
            bean.addProperty("finish", status == 50);
        } else {
            bean.addProperty("statusDesc", "剩余" + Math.max(0, remaining(task)) + "份");
            bean.addProperty("finish", false);
        }
        return bean;
    }

    private static String statusTitle(int status) {
        switch (status) {
            case 20:
                return "未通过";
            case 30:
                return "待提交";
            case 40:
                return "审核中";
            case 50:
                return "已通过";
            default:
                return "已结束";
        }
    }

    private JsonObject applyOf(Request req, JsonObject task) {
        JsonObject user = state.user(req);
        return user == null ? null : userApply(userId(user), task.get("taskBaseId").getAsLong());
    }

    private static boolean listed(JsonObject task) {
        return task.get("status").getAsInt() == 0 && !(task.has("private") && task.get("private").getAsBoolean());
    }

    private Reply taskHome(Request req) {
        String payType = req.param("payType", null);
        JsonObject home = new JsonObject();
        JsonArray order = new JsonArray();
        order.add(2);
        order.add(3);
        home.add("order", order);
        home.add("play", module(req, 1, payType));
        home.add("read", module(req, 3, payType));
        home.add("question", module(req, 2, payType));
        return Reply.ok(home);
    }

    private JsonObject module(Request req, int category, String payType) {
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks()) {
            JsonObject task = e.getAsJsonObject();
            if (listed(task) && task.get("category").getAsInt() == category
                    && (payType == null || payType.equals(task.get("payType").getAsString()))) {
                list.add(taskBean(task, applyOf(req, task)));
            }
        }
        JsonObject module = new JsonObject();
        module.add("tasks", list);
        module.add("yytTasks", new JsonArray());
        return module;
    }

    private Reply resourceList(Request req) {
        String type = req.require("resourceType");
        if (!"68".equals(type)) {
            return Reply.fail(Reply.BAD_PARAM, "no resources of type " + type);
        }
        return Reply.ok(seed().getAsJsonArray("topTabs"));
    }

    private Reply classes(Request req) {
        return Reply.ok(seed().getAsJsonArray("classes"));
    }

    private static boolean contains(JsonObject task, String arrayName, int value) {
        if (!task.has(arrayName)) {
            return false;
        }
        for (JsonElement e : task.getAsJsonArray(arrayName)) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Open public tasks by class (foreClassifyId 0 = all), category (-1 = all), payType and tag.
     */
    private Reply taskList(Request req) {
        int classifyId = req.intParam("foreClassifyId", 0);
        int category = req.intParam("category", -1);
        String payType = req.param("payType", null);
        String tagId = req.param("tagId", null);
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : tasks()) {
            JsonObject task = e.getAsJsonObject();
            if (!listed(task)
                    || (classifyId != 0 && !contains(task, "classifyIds", classifyId))
                    || (category != -1 && task.get("category").getAsInt() != category)
                    || (payType != null && !payType.equals(task.get("payType").getAsString()))
                    || (tagId != null && !contains(task, "tagIds", Integer.parseInt(tagId)))) {
                continue;
            }
            result.add(taskBean(task, applyOf(req, task)));
        }
        return Reply.ok(paged(result, req));
    }

    private static Map<String, Object> paged(List<?> all, Request req) {
        Map<String, Object> page = Reply.page(all, req);
        int pageNum = (Integer) page.get("pageNum");
        int pageSize = (Integer) page.get("pageSize");
        page.put("isEnd", pageNum * pageSize >= all.size());
        return page;
    }

    private Reply todayList(Request req) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : tasks()) {
            JsonObject task = e.getAsJsonObject();
            if (listed(task) && task.get("publishDaysAgo").getAsInt() == 0) {
                result.add(taskBean(task, applyOf(req, task)));
            }
        }
        return Reply.ok(paged(result, req));
    }

    private Reply privateList(Request req) {
        state.requireUser(req);
        JsonArray result = new JsonArray();
        for (JsonElement e : tasks()) {
            JsonObject task = e.getAsJsonObject();
            if (task.has("private") && task.get("private").getAsBoolean() && task.get("status").getAsInt() == 0) {
                result.add(taskBean(task, applyOf(req, task)));
            }
        }
        return Reply.ok(result);
    }

    /** Open tasks other than taskBaseId, those of its category first. */
    private Reply recommend(Request req) {
        JsonObject current = requireTask(req);
        int category = current.get("category").getAsInt();
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> other = new ArrayList<>();
        for (JsonElement e : tasks()) {
            JsonObject task = e.getAsJsonObject();
            if (!listed(task) || task == current || remaining(task) <= 0) {
                continue;
            }
            (task.get("category").getAsInt() == category ? same : other).add(taskBean(task, applyOf(req, task)));
        }
        same.addAll(other);
        return Reply.ok(paged(same, req));
    }

    /**
     * The task (TaskDetailSecBean) with the signed-in user's claim; a claimed screenshot task's
     * steps carry the proof already submitted. Answers to the questions are left out.
     */
    private Reply taskDetail(Request req) {
        JsonObject task = requireTask(req);
        JsonObject detail = task.deepCopy();
        detail.remove("conditions");
        if (task.has("conditions")) {
            JsonArray questions = new JsonArray();
            for (JsonElement e : task.getAsJsonArray("conditions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.remove("answer");
                questions.add(q);
            }
            detail.add("conditions", questions);
        }
        JsonObject apply = applyOf(req, task);
        detail.addProperty("taskApplyId", apply == null ? 0 : apply.get("taskApplyId").getAsLong());
        detail.addProperty("applyStatus", apply == null ? 0 : apply.get("status").getAsInt());
        if (apply != null && apply.has("results") && detail.has("steps")) {
            for (JsonElement s : detail.getAsJsonArray("steps")) {
                JsonObject step = s.getAsJsonObject();
                for (JsonElement r : apply.getAsJsonArray("results")) {
                    JsonObject result = r.getAsJsonObject();
                    if (str(result, "num").equals(str(step, "num"))) {
                        if (result.has("tempContent")) {
                            step.add("tempContent", result.get("tempContent"));
                        }
                        if (result.has("imageUrl")) {
                            step.add("imageUrl", result.get("imageUrl"));
                        }
                    }
                }
            }
        }
        return Reply.ok(detail);
    }

    private Reply promotion(Request req) {
        return Reply.ok(seed().getAsJsonObject("promotion"));
    }

    /** The article of a news task: news/{taskBaseId}, served for each news task of the seed. */
    private Reply newsPage(Request req) {
        String id = req.path.substring(req.path.lastIndexOf('/') + 1);
        JsonObject task = id.matches("\\d+") ? task(Long.parseLong(id)) : null;
        if (task == null || task.get("category").getAsInt() != 3) {
            return Reply.fail(Reply.BAD_PARAM, "no article " + id);
        }
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(task, "title")
                + "</title></head><body><h2>" + str(task, "title") + "</h2><p>认真读完全文，即可领取阅读奖励。</p></body></html>");
    }

    // ---- claims

    private Reply apply(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject task = requireTask(req);
        synchronized (state) {
            long taskBaseId = task.get("taskBaseId").getAsLong();
            JsonObject existing = userApply(userId(user), taskBaseId);
            int category = task.get("category").getAsInt();
            if (existing != null) {
                if (category == 3) {
                    JsonObject data = new JsonObject();
                    data.addProperty("taskApplyId", existing.get("taskApplyId").getAsLong());
                    return existing.get("status").getAsInt() == 30
                            ? Reply.ok(NEWS_CLAIMED, data, "你已领取过该任务")
                            : Reply.fail(NEWS_FINISHED, "你已参与过该任务");
                }
                return Reply.fail(ALREADY_CLAIMED, "你已经领取过这个任务了，不能重复领取");
            }
            int status = task.get("status").getAsInt();
            if (status == 1) {
                return Reply.fail(Reply.BAD_PARAM, "任务暂停中");
            }
            if (status == 2) {
                return Reply.fail(Reply.BAD_PARAM, "任务已下线");
            }
            if (remaining(task) <= 0) {
                return Reply.fail(Reply.BAD_PARAM, "来晚啦，任务做完喽");
            }
            int applyStatus = 30;
            JsonArray results = new JsonArray();
            if (category == 2) {
                checkAnswers(task, req.require("answerJson"));
                applyStatus = 50;
            }
            JsonObject ticket = null;
            String ticketDetailId = req.param("ticketDetailId", null);
            if (ticketDetailId != null) {
                ticket = usableTicket(userId(user), Long.parseLong(ticketDetailId));
                if (ticket == null) {
                    return Reply.fail(Reply.BAD_PARAM, "这张加薪券不能使用");
                }
                ticket.addProperty("status", 1);
            }
            JsonArray applies = applies();
            JsonObject apply = new JsonObject();
            apply.addProperty("taskApplyId", 7000 + applies.size() + 1);
            apply.addProperty("userId", userId(user));
            apply.addProperty("taskBaseId", taskBaseId);
            apply.addProperty("status", applyStatus);
            apply.addProperty("claimTime", System.currentTimeMillis());
            apply.addProperty("reCommitted", false);
            apply.add("results", results);
            if (ticket != null) {
                apply.addProperty("ticketName", ticket.get("ticketName").getAsString());
            }
            if (req.param("activityId", null) != null) {
                apply.addProperty("activityId", req.param("activityId"));
            }
            applies.add(apply);
            task.addProperty("applyCnt", task.get("applyCnt").getAsInt() + 1);
            JsonObject data = new JsonObject();
            data.addProperty("taskApplyId", apply.get("taskApplyId").getAsLong());
            return Reply.ok(data);
        }
    }

    private static void checkAnswers(JsonObject task, String answerJson) {
        JsonArray answers;
        try {
            answers = JsonParser.parseString(answerJson).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Reply.Failure(Reply.BAD_PARAM, "answerJson is not a JSON list");
        }
        for (JsonElement q : task.getAsJsonArray("conditions")) {
            JsonObject question = q.getAsJsonObject();
            String given = null;
            for (JsonElement a : answers) {
                JsonObject answer = a.getAsJsonObject();
                if (answer.has("id") && answer.get("id").getAsLong() == question.get("id").getAsLong()) {
                    given = str(answer, "answer").trim();
                }
            }
            if (given == null || given.isEmpty()) {
                throw new Reply.Failure(Reply.BAD_PARAM, "还有题目没有作答");
            }
            if (!given.equals(str(question, "answer"))) {
                throw new Reply.Failure(Reply.BAD_PARAM, "答案不正确，再想想");
            }
        }
    }

    /** Succeeds when the user already passed the task (a try-out done in its mini program). */
    private Reply checkApply(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject task = requireTask(req);
        JsonObject apply = userApply(userId(user), task.get("taskBaseId").getAsLong());
        if (apply != null && apply.get("status").getAsInt() == 50) {
            return Reply.ok(null);
        }
        return Reply.fail(Reply.BAD_PARAM, "还没有完成试玩");
    }

    /** The user's claims, newest first: listType 1 to submit, 2 in review, 3 ended, else all. */
    private Reply myTasks(Request req) {
        JsonObject user = state.requireUser(req);
        int listType = req.intParam("listType", 0);
        String category = req.param("category", null);
        String payType = req.param("payType", null);
        Set<Integer> statuses = new HashSet<>();
        if (listType == 1) {
            statuses.add(30);
            statuses.add(20);
        } else if (listType == 2) {
            statuses.add(40);
        } else if (listType == 3) {
            statuses.add(50);
            statuses.add(100);
        }
        List<JsonObject> result = new ArrayList<>();
        JsonArray applies = applies();
        for (int i = applies.size() - 1; i >= 0; i--) {
            JsonObject apply = applies.get(i).getAsJsonObject();
            JsonObject task = task(apply.get("taskBaseId").getAsLong());
            if (apply.get("userId").getAsLong() != userId(user) || task == null
                    || (!statuses.isEmpty() && !statuses.contains(apply.get("status").getAsInt()))
                    || (category != null && !category.equals(task.get("category").getAsString()))
                    || (payType != null && !payType.equals(task.get("payType").getAsString()))) {
                continue;
            }
            result.add(taskBean(task, apply));
        }
        return Reply.ok(paged(result, req));
    }

    /** A claim as its detail screen shows it (TaskDetailBean). */
    private Reply applyDetail(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject apply = requireOwnApply(req, user);
        JsonObject task = task(apply.get("taskBaseId").getAsLong());
        int status = apply.get("status").getAsInt();
        long now = System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("taskBaseId", task.get("taskBaseId").getAsLong());
        d.addProperty("taskApplyId", apply.get("taskApplyId").getAsLong());
        d.addProperty("taskName", str(task, "title"));
        for (String name : new String[]{"logoUrl", "taskDesc", "externalUrl", "payType", "price", "score"}) {
            if (task.has(name)) {
                d.add(name, task.get(name));
            }
        }
        if (apply.has("ticketName")) {
            d.addProperty("ticketMsg", "已使用" + apply.get("ticketName").getAsString());
        }
        d.addProperty("status", status);
        d.addProperty("taskApplyTitle", statusTitle(status));
        long submitSeconds = task.has("submitSeconds") ? task.get("submitSeconds").getAsLong() : 0;
        d.addProperty("submitTypeSecond", String.valueOf(submitSeconds));
        switch (status) {
            case 30:
                d.addProperty("submitCountdown", Math.max(0, (apply.get("claimTime").getAsLong() + submitSeconds * 1000 - now) / 1000));
                d.addProperty("statusDesc", "请在${submitCountdown}内提交任务");
                break;
            case 40:
                d.addProperty("auditCountdown", Math.max(0, (apply.get("submitTime").getAsLong() + 2 * DAY - now) / 1000));
                d.addProperty("statusDesc", "预计${countdown}内审核完成");
                break;
            case 20:
                d.addProperty("appealCountdown", Math.max(0, (apply.get("submitTime").getAsLong() + 2 * DAY - now) / 1000));
                d.addProperty("statusDesc", "未通过原因：" + str(apply, "rejectReason") + "，剩余申诉时间${appealCountdown}");
                d.addProperty("reCommit", !apply.get("reCommitted").getAsBoolean());
                break;
            case 50:
                d.addProperty("statusDesc", "任务奖励已发放");
                JsonObject share = new JsonObject();
                share.addProperty("shareTitle", "我在兼职App做任务赚了" + str(task, "price") + "元");
                share.addProperty("shareContent", str(task, "title"));
                share.addProperty("shareUrl", StubServer.BASE_URL + "share/task/" + task.get("taskBaseId").getAsLong());
                share.addProperty("shareLogo", str(task, "logoUrl"));
                share.addProperty("content", "邀请好友一起做任务");
                share.addProperty("upperLimit", 2);
                d.add("ticketShareVO", share);
                break;
            default:
                d.addProperty("statusDesc", "任务已结束");
                break;
        }
        d.add("step", new JsonArray());
        JsonArray condition = new JsonArray();
        JsonArray examples = new JsonArray();
        if (task.has("steps")) {
            for (JsonElement s : task.getAsJsonArray("steps")) {
                JsonObject step = s.getAsJsonObject();
                if (step.get("type").getAsInt() == 2 && !str(step, "imageExample").isEmpty()) {
                    examples.add(step.get("imageExample"));
                    JsonObject sample = new JsonObject();
                    sample.addProperty("type", 2);
                    sample.addProperty("title", str(step, "title"));
                    JsonArray imgList = new JsonArray();
                    JsonObject photo = new JsonObject();
                    photo.add("imageMax", step.get("imageExample"));
                    imgList.add(photo);
                    sample.add("imgList", imgList);
                    condition.add(sample);
                }
            }
        }
        d.add("condition", condition);
        d.add("exampleImgList", examples);
        if (apply.has("results") && apply.getAsJsonArray("results").size() > 0) {
            d.add("taskResults", apply.getAsJsonArray("results"));
        }
        return Reply.ok(d);
    }

    /**
     * The proof of a claim to submit (30) or rejected (20, once): the task's proof steps as JSON
     * with every text and screenshot given, or, for a task without steps, photo URLs separated by
     * commas.
     */
    private Reply addResult(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject apply = requireOwnApply(req, user);
        // an empty proof is checked like any other: it lacks what the task asks for
        String condition = req.param("condition", "");
        synchronized (state) {
            int status = apply.get("status").getAsInt();
            if (status == 20 && apply.get("reCommitted").getAsBoolean()) {
                return Reply.fail(Reply.BAD_PARAM, "重新提交的次数已用完");
            }
            if (status != 30 && status != 20) {
                return Reply.fail(Reply.BAD_PARAM, "这个任务现在不能提交");
            }
            JsonObject task = task(apply.get("taskBaseId").getAsLong());
            apply.add("results", checkProof(task, condition));
            if (status == 20) {
                apply.addProperty("reCommitted", true);
            }
            apply.addProperty("status", 40);
            apply.addProperty("submitTime", System.currentTimeMillis());
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 40);
        data.addProperty("statusDesc", statusTitle(40));
        return Reply.ok(data);
    }

    /** Changes the proof of a claim in review or passed. */
    private Reply updateResult(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject apply = requireOwnApply(req, user);
        String content = req.require("content");
        synchronized (state) {
            int status = apply.get("status").getAsInt();
            if (status != 40 && status != 50) {
                return Reply.fail(Reply.BAD_PARAM, "这个任务现在不能修改");
            }
            apply.add("results", checkProof(task(apply.get("taskBaseId").getAsLong()), content));
        }
        return Reply.ok(null, "修改成功");
    }

    private static JsonArray checkProof(JsonObject task, String condition) {
        JsonArray steps = task.has("steps") ? task.getAsJsonArray("steps") : new JsonArray();
        JsonArray results = new JsonArray();
        if (steps.size() == 0) {
            for (String url : condition.split(",")) {
                if (!url.trim().isEmpty()) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("type", 2);
                    photo.addProperty("title", "照片");
                    photo.addProperty("imageUrl", url.trim());
                    results.add(photo);
                }
            }
            if (results.size() == 0) {
                throw new Reply.Failure(Reply.BAD_PARAM, "请至少上传一张照片");
            }
            return results;
        }
        JsonArray given;
        try {
            given = condition.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(condition).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Reply.Failure(Reply.BAD_PARAM, "condition is not a JSON list");
        }
        for (JsonElement s : steps) {
            JsonObject step = s.getAsJsonObject();
            int type = step.get("type").getAsInt();
            if (type != 1 && type != 2) {
                continue;
            }
            JsonObject found = null;
            for (JsonElement g : given) {
                if (str(g.getAsJsonObject(), "num").equals(str(step, "num"))) {
                    found = g.getAsJsonObject();
                }
            }
            String value = found == null ? "" : str(found, type == 2 ? "imageUrl" : "tempContent").trim();
            if (value.isEmpty()) {
                throw new Reply.Failure(Reply.BAD_PARAM, (type == 2 ? "请上传第" : "请填写第") + str(step, "num") + "步的"
                        + (type == 2 ? "截图" : "内容"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("type", type);
            result.addProperty("num", str(step, "num"));
            result.addProperty("title", str(step, "title"));
            result.addProperty(type == 2 ? "imageUrl" : "tempContent", value);
            results.add(result);
        }
        return results;
    }

    private void checkSecret(Request req, JsonObject apply) {
        JsonObject task = task(apply.get("taskBaseId").getAsLong());
        String expected = md5(str(task, "taskCode") + str(task, "vipCode") + apply.get("taskApplyId").getAsLong() + SECRET_SALT);
        if (!expected.equals(req.require("secret"))) {
            throw new Reply.Failure(Reply.BAD_PARAM, "签名错误");
        }
    }

    private Reply finishNews(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject apply = requireOwnApply(req, user);
        checkSecret(req, apply);
        synchronized (state) {
            if (apply.get("status").getAsInt() != 30) {
                return Reply.fail(NEWS_FINISHED, "你已参与过该任务");
            }
            apply.addProperty("status", 50);
        }
        return Reply.ok(null, "奖励已发放");
    }

    /** Gives an open news claim up, so the task can be claimed again. */
    private Reply cancelNews(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject apply = requireOwnApply(req, user);
        checkSecret(req, apply);
        synchronized (state) {
            if (apply.get("status").getAsInt() != 30) {
                return Reply.fail(Reply.BAD_PARAM, "这个任务已经完成了");
            }
            applies().remove(apply);
            JsonObject task = task(apply.get("taskBaseId").getAsLong());
            task.addProperty("applyCnt", task.get("applyCnt").getAsInt() - 1);
        }
        return Reply.ok(null);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tickets

    /** New users: no claim yet and the new-user tickets not received. */
    private boolean isNewUser(JsonObject user) {
        for (JsonElement e : applies()) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId(user)) {
                return false;
            }
        }
        return !flag(flags(userId(user)), "orienteerReceived");
    }

    private Reply orienteerQuery(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject info = new JsonObject();
        boolean newUser = isNewUser(user);
        info.addProperty("newUser", newUser);
        info.add("tickets", newUser ? seed().getAsJsonArray("newUserTickets") : new JsonArray());
        return Reply.ok(info);
    }

    private Reply orienteerReceive(Request req) {
        JsonObject user = state.requireUser(req);
        synchronized (state) {
            if (!isNewUser(user)) {
                return Reply.fail(Reply.BAD_PARAM, "你不满足新人加薪券的条件哦");
            }
            flags(userId(user)).addProperty("orienteerReceived", true);
            tickets();
            JsonArray received = new JsonArray();
            for (JsonElement e : seed().getAsJsonArray("newUserTickets")) {
                received.add(addTicket(userId(user), e.getAsJsonObject(), 0));
            }
            return Reply.ok(received);
        }
    }

    private Reply directionalTickets(Request req) {
        state.requireUser(req);
        return Reply.ok(seed().getAsJsonArray("directionalTickets"));
    }

    /** The user's tickets of a status (0 usable, 1 used, 2 expired), paged. */
    private Reply ticketList(Request req) {
        JsonObject user = state.requireUser(req);
        int status = req.intParam("status", 0);
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : tickets()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsLong() == userId(user) && t.get("status").getAsInt() == status) {
                result.add(t);
            }
        }
        return Reply.ok(paged(result, req));
    }

    private Reply exchangeTicket(Request req) {
        JsonObject user = state.requireUser(req);
        String key = req.require("ticketKey").trim();
        synchronized (state) {
            for (JsonElement e : seed().getAsJsonArray("ticketKeys")) {
                JsonObject template = e.getAsJsonObject();
                if (template.get("ticketKey").getAsString().equalsIgnoreCase(key)) {
                    JsonObject f = flags(userId(user));
                    if (flag(f, "exchanged:" + key.toUpperCase())) {
                        return Reply.fail(Reply.BAD_PARAM, "这个兑换码你已经用过了");
                    }
                    f.addProperty("exchanged:" + key.toUpperCase(), true);
                    tickets();
                    return Reply.ok(addTicket(userId(user), template, 0), "兑换成功");
                }
            }
        }
        return Reply.fail(Reply.BAD_PARAM, "兑换码不存在");
    }

    private JsonObject usableTicket(long userId, long ticketDetailId) {
        for (JsonElement e : tickets()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsLong() == userId && t.get("ticketDetailId").getAsLong() == ticketDetailId
                    && t.get("status").getAsInt() == 0) {
                return t;
            }
        }
        return null;
    }

    private Reply usableTickets(Request req) {
        JsonObject user = state.requireUser(req);
        requireTask(req);
        JsonArray result = new JsonArray();
        for (JsonElement e : tickets()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("userId").getAsLong() == userId(user) && t.get("status").getAsInt() == 0) {
                result.add(t);
            }
        }
        return Reply.ok(result);
    }

    /** The task's gift ticket, once per user. */
    private Reply receiveTaskTickets(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject task = requireTask(req);
        JsonArray received = new JsonArray();
        synchronized (state) {
            JsonObject f = flags(userId(user));
            String key = "gift:" + task.get("taskBaseId").getAsLong();
            if (task.has("giftTicket") && !flag(f, key)) {
                f.addProperty(key, true);
                tickets();
                received.add(addTicket(userId(user), task.getAsJsonObject("giftTicket"), 0));
            }
        }
        return Reply.ok(received);
    }

    // ---- bonus chances, double rewards, CPA, red packet

    private int chancesLeft(JsonObject user) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject f = flags(userId(user));
        int used = f.has("incentive:" + today) ? f.get("incentive:" + today).getAsInt() : 0;
        return seed().getAsJsonObject("incentive").get("chancesPerDay").getAsInt() - used;
    }

    private Reply incentiveNumber(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject data = new JsonObject();
        data.addProperty("number", Math.max(0, chancesLeft(user)));
        return Reply.ok(data);
    }

    private Reply incentiveChance(Request req) {
        JsonObject user = state.requireUser(req);
        String type = req.require("businessType");
        if (!"4".equals(type) && !"5".equals(type)) {
            return Reply.fail(Reply.BAD_PARAM, "businessType must be 4 or 5");
        }
        synchronized (state) {
            int left = chancesLeft(user);
            if (left <= 0) {
                return Reply.fail(Reply.BAD_PARAM, "今天的机会用完啦，明天再来");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject f = flags(userId(user));
            int used = f.has("incentive:" + today) ? f.get("incentive:" + today).getAsInt() : 0;
            f.addProperty("incentive:" + today, used + 1);
            JsonArray scores = seed().getAsJsonObject("incentive").getAsJsonArray("scores");
            int score = scores.get(used % scores.size()).getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("score", score);
            data.addProperty("msg", "摸到" + score + "青豆");
            return Reply.ok(data);
        }
    }

    private JsonObject submittedApply(Request req, JsonObject user) {
        long businessId = req.longParam("businessId", 0);
        for (JsonElement e : applies()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("taskApplyId").getAsLong() == businessId && a.get("userId").getAsLong() == userId(user)) {
                return a;
            }
        }
        throw new Reply.Failure(Reply.BAD_PARAM, "没有找到这条任务记录");
    }

    /** A submitted or passed claim not yet doubled can be doubled on the incentive page. */
    private Reply doubleGuide(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject apply = submittedApply(req, user);
        int status = apply.get("status").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("canDouble", (status == 40 || status == 50) && !flag(apply, "doubled"));
        // the page identifies the user by the token the app sent along (a form field of its requests)
        String token = req.param("token", "");
        data.addProperty("jumpUrl", StubServer.BASE_URL + "taskThird/incentive/page?businessId="
                + apply.get("taskApplyId").getAsLong() + "&businessType=" + req.param("businessType", "1") + "&token=" + token);
        return Reply.ok(data);
    }

    private Reply doublePopup(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject apply = submittedApply(req, user);
        JsonObject data = new JsonObject();
        boolean doubled = flag(apply, "doubled");
        data.addProperty("success", doubled);
        data.addProperty("msg", doubled ? "奖励已翻倍，明细可在钱包查看" : "还没有完成互动，奖励未翻倍");
        return Reply.ok(data);
    }

    private Reply doubleAward(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject apply = submittedApply(req, user);
        synchronized (state) {
            int status = apply.get("status").getAsInt();
            if ((status != 40 && status != 50) || flag(apply, "doubled")) {
                return Reply.fail(Reply.BAD_PARAM, "这个奖励不能翻倍");
            }
            apply.addProperty("doubled", true);
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.addProperty("msg", "奖励已翻倍");
        return Reply.ok(data);
    }

    /** The incentive page: a button that doubles the reward. */
    private Reply doublePage(Request req) {
        String businessId = req.require("businessId");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>奖励翻倍</title></head><body>"
                + "<form method=\"post\" action=\"/taskThird/incentive/award\">"
                + "<input type=\"hidden\" name=\"businessId\" value=\"" + businessId.replaceAll("\\D", "") + "\">"
                + "<input type=\"hidden\" name=\"businessType\" value=\"" + req.param("businessType", "1").replaceAll("\\D", "") + "\">"
                + "<input type=\"hidden\" name=\"token\" value=\"" + req.param("token", "").replaceAll("\\W", "") + "\">"
                + "<button type=\"submit\">完成互动，奖励翻倍</button></form></body></html>");
    }

    private Reply cpaUserInfo(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject data = new JsonObject();
        data.addProperty("cuid", "cpa" + userId(user));
        return Reply.ok(data);
    }

    /** The user's CPA trials finished since the last query. */
    private Reply cpaFinished(Request req) {
        JsonObject user = state.requireUser(req);
        JsonArray result = new JsonArray();
        synchronized (state) {
            JsonObject f = flags(userId(user));
            if (!flag(f, "cpaReported")) {
                f.addProperty("cpaReported", true);
                for (JsonElement e : seed().getAsJsonArray("cpaFinished")) {
                    if (e.getAsJsonObject().get("userId").getAsLong() == userId(user)) {
                        JsonObject ad = new JsonObject();
                        ad.add("adname", e.getAsJsonObject().get("adname"));
                        result.add(ad);
                    }
                }
            }
        }
        return Reply.ok(result);
    }

    private Reply zfbRed(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject red = seed().getAsJsonObject("zfbRed");
        JsonArray codes = red.getAsJsonArray("codes");
        JsonObject data = new JsonObject();
        data.add("redCode", codes.get((int) (userId(user) % codes.size())));
        data.add("tips", red.get("tips"));
        return Reply.ok(data);
    }

    /** The red packet task of the day is done (once a day). */
    private Reply dayTaskFinish(Request req) {
        JsonObject user = state.requireUser(req);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (state) {
            JsonObject f = flags(userId(user));
            if (flag(f, "zfbRed:" + today)) {
                return Reply.fail(Reply.BAD_PARAM, "今天已经完成过了");
            }
            f.addProperty("zfbRed:" + today, true);
        }
        return Reply.ok(null);
    }
}
