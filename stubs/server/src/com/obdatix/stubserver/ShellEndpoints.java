// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of web pages, new users, push and sharing; data in seed-shell.json (the CPA id
 * that MainFragmentActivity fetches is TaskEndpoints').
 * Per-user records live in tables: pushClicks, jobShares, newUserRed (received steps),
 * sevenRed (first day and received days). The lists of places and schools, which other areas
 * may serve too, are only added when no area has them. The education record and the resume's
 * base data of the new user's form are MeEndpoints'.
 */
class ShellEndpoints {

    static final int ALREADY_DONE = 4007;

    private final State state;

    ShellEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // web pages the app opens under the LOCAL host, and their skip button (WebSkipPresenter)
        for (JsonElement page : seed().getAsJsonArray("webPages")) {
            r.put(page.getAsJsonObject().get("path").getAsString(), this::webPage);
        }
        r.put("qtbUserCenter/qtb/baseData/webview/showed", this::webSkip);
        // push clicks (PushNotifier)
        r.put("pushCenter/push/msgClick/addClick", this::pushClick);
        // new users (watermelon NewPeopleApi)
        r.put("resourceCenter/userApp/resource/business/new/person/list", this::newPersonList);
        r.put("activityCenter/new/user/red/get/info", this::newUserRedInfo);
        r.put("activityCenter/new/user/red/get/reward", this::newUserRedReward);
        r.put("activityCenter/new/user/red/check/status", this::newUserRedStatus);
        // the seven-day red packet (ActivityApi, homepage NewPeopleApi)
        r.put("activityCenter/sevenRed/data", this::sevenRedData);
        r.put("activityCenter/sevenRed/receive", this::sevenRedReceive);
        // places and schools (BasicDataApi, NewPeopleApi)
        r.putIfAbsent("misc/province/listProvince", this::provinces);
        r.putIfAbsent("misc/town/listTownByProvince", this::towns);
        r.putIfAbsent("accountCenter/schoolTag/byTown", this::schoolTags);
        r.putIfAbsent("accountCenter/schoolTag/bySchoolTag", this::schoolsByTag);
        r.putIfAbsent("accountCenter/school/find", this::findSchools);
        // sharing (ShareActivity)
        r.put("userApp/partJob/share/operation/add", this::jobShare);
        r.put("integralCenter/app/day/jobShare/finish", this::jobShareFinish);
    }

    private JsonObject seed() {
        return state.seed("seed-shell.json");
    }

    private static long userId(JsonObject user) {
        return user.get("userId").getAsLong();
    }

    /** The records of table whose userId is the user's. */
    private List<JsonObject> recordsOf(String table, JsonObject user) {
        List<JsonObject> records = new ArrayList<>();
        synchronized (state) {
            for (JsonElement e : state.table(table)) {
                if (e.getAsJsonObject().get("userId").getAsLong() == userId(user)) {
                    records.add(e.getAsJsonObject());
                }
            }
        }
        return records;
    }

    // ---- web pages

    private Reply webPage(Request req) {
        for (JsonElement e : seed().getAsJsonArray("webPages")) {
            JsonObject page = e.getAsJsonObject();
            if (req.path.endsWith(page.get("path").getAsString())) {
                JsonObject user = state.user(req);
                String who = user == null ? "未登录" : "已登录：" + user.get("mobile").getAsString();
                return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + page.get("title").getAsString() + "</title></head><body><h1>"
                        + page.get("title").getAsString() + "</h1><p>" + page.get("text").getAsString()
                        + "</p><p>" + who + "</p></body></html>");
            }
        }
        return Reply.fail(Reply.BAD_PARAM, "no page " + req.path);
    }

    /** WebEntity {show}: whether the page at url (its path under the host) shows the skip button. */
    private Reply webSkip(Request req) {
        String url = req.require("url");
        String path = url.replaceFirst("^[a-z]+://[^/]+/", "").replaceFirst("[?#].*$", "");
        boolean show = false;
        for (JsonElement e : seed().getAsJsonArray("skipPages")) {
            show |= path.equals(e.getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("show", show);
        return Reply.ok(answer);
    }

    // ---- push

    private Reply pushClick(Request req) {
        JsonObject click = new JsonObject();
        click.addProperty("type", req.require("type"));
        click.addProperty("dataId", req.longParam("dataId", 0));
        click.addProperty("pushOrderNumber", req.param("pushOrderNumber", ""));
        JsonObject user = state.user(req);
        click.addProperty("userId", user == null ? 0 : userId(user));
        synchronized (state) {
            state.table("pushClicks").add(click);
        }
        return Reply.ok("ok");
    }

    // ---- new users

    /** NewPeopleEntity {resourcePage: {results, totalCount, pageNum, pageSize}}. */
    private Reply newPersonList(Request req) {
        List<JsonElement> all = new ArrayList<>();
        seed().getAsJsonArray("newPersonResources").forEach(all::add);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resourcePage", Reply.page(all, req));
        return Reply.ok(answer);
    }

    private boolean stepDone(JsonObject step, JsonObject user) {
        switch (step.get("condition").getAsString()) {
            case "education":
                JsonElement edu = user.get("education");
                return edu != null && edu.isJsonObject() && edu.getAsJsonObject().size() > 0;
            case "share":
                return !recordsOf("jobShares", user).isEmpty();
            default:
                return false;
        }
    }

    private boolean stepReceived(int type, JsonObject user) {
        for (JsonObject r : recordsOf("newUserRed", user)) {
            if (r.get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** NewUserRedInfo per step: status 0 not done, 1 done and not received, 2 received. */
    private JsonArray redSteps(JsonObject user) {
        JsonArray steps = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("newUserRed")) {
            JsonObject step = e.getAsJsonObject();
            int type = step.get("type").getAsInt();
            JsonObject info = new JsonObject();
            info.addProperty("type", type);
            info.addProperty("title", step.get("title").getAsString());
            info.addProperty("money", step.get("money").getAsString());
            info.addProperty("status", stepReceived(type, user) ? 2 : stepDone(step, user) ? 1 : 0);
            steps.add(info);
        }
        return steps;
    }

    private Reply newUserRedInfo(Request req) {
        return Reply.ok(redSteps(state.requireUser(req)));
    }

    /** RedDetail of step type; fails while the step is not done or once it was received. */
    private Reply newUserRedReward(Request req) {
        JsonObject user = state.requireUser(req);
        int type = Integer.parseInt(req.require("type"));
        for (JsonElement e : redSteps(user)) {
            JsonObject step = e.getAsJsonObject();
            if (step.get("type").getAsInt() != type) {
                continue;
            }
            int status = step.get("status").getAsInt();
            if (status == 0) {
                return Reply.fail(ALREADY_DONE, "完成任务后才能领取红包");
            }
            if (status == 2) {
                return Reply.fail(ALREADY_DONE, "红包已领取");
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId(user));
            record.addProperty("type", type);
            synchronized (state) {
                state.table("newUserRed").add(record);
            }
            step.remove("status");
            return Reply.ok(step);
        }
        return Reply.fail(Reply.BAD_PARAM, "没有这个红包：" + type);
    }

    /** NewUserRedStatus {newUser, receivable}: a new user until every step's packet is received. */
    private Reply newUserRedStatus(Request req) {
        JsonObject user = state.requireUser(req);
        int receivable = 0;
        int received = 0;
        JsonArray steps = redSteps(user);
        for (JsonElement e : steps) {
            int status = e.getAsJsonObject().get("status").getAsInt();
            receivable += status == 1 ? 1 : 0;
            received += status == 2 ? 1 : 0;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("newUser", received < steps.size());
        answer.addProperty("receivable", receivable);
        return Reply.ok(answer);
    }

    // ---- seven-day red packet

    /**
     * The user's record {userId, firstDay, received: [day...]}, created on first use (today is day 1);
     * a visitor's (user null) is a new one, not kept.
     */
    private JsonObject sevenRecord(JsonObject user) {
        synchronized (state) {
            List<JsonObject> records = user == null ? new ArrayList<>() : recordsOf("sevenRed", user);
            if (!records.isEmpty()) {
                return records.get(0);
            }
            JsonObject record = new JsonObject();
            record.addProperty("firstDay", LocalDate.now().toString());
            record.add("received", new JsonArray());
            if (user != null) {
                record.addProperty("userId", userId(user));
                state.table("sevenRed").add(record);
            }
            return record;
        }
    }

    /** Today's day of the activity, 1 to 7; 8 once it is over. */
    private static int today(JsonObject record) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(record.get("firstDay").getAsString()), LocalDate.now());
        return (int) Math.min(days + 1, 8);
    }

    private static boolean received(JsonObject record, int day) {
        for (JsonElement e : record.getAsJsonArray("received")) {
            if (e.getAsInt() == day) {
                return true;
            }
        }
        return false;
    }

    /** NewPeopleRedPackageEntity.Sign of day (1 to 7). */
    private JsonObject sign(JsonObject record, int day) {
        JsonObject seedDay = seed().getAsJsonArray("sevenRed").get(day - 1).getAsJsonObject();
        JsonObject sign = new JsonObject();
        sign.addProperty("money", seedDay.get("money").getAsString());
        sign.addProperty("prompt", seedDay.get("prompt").getAsString());
        sign.addProperty("status", received(record, day) ? 2 : day < today(record) ? 0 : 1);
        sign.addProperty("type", day == 7 ? 1 : 0);
        return sign;
    }

    /** NewPeopleRedPackageEntity {days, prompt, sign (seven days), tickets}; a visitor is on day 1. */
    private Reply sevenRedData(Request req) {
        JsonObject record = sevenRecord(state.user(req));
        JsonObject answer = new JsonObject();
        int today = today(record);
        answer.addProperty("days", Math.min(today, 7));
        answer.addProperty("prompt", seed().getAsJsonArray("sevenRed").get(6).getAsJsonObject().get("prompt").getAsString());
        JsonArray signs = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            signs.add(sign(record, day));
        }
        // The eighth entry is the lottery (the home page's red packet adapters read it): open (0)
        // once all seven packets are received, else not yet (1).
        JsonObject lottery = new JsonObject();
        lottery.addProperty("status", record.getAsJsonArray("received").size() >= 7 ? 0 : 1);
        signs.add(lottery);
        answer.add("sign", signs);
        answer.add("tickets", new JsonArray());
        return Reply.ok(answer);
    }

    /** Receives today's packet: its Sign; fails once received today or after the seventh day. */
    private Reply sevenRedReceive(Request req) {
        JsonObject record = sevenRecord(state.requireUser(req));
        int today = today(record);
        if (today > 7) {
            return Reply.fail(ALREADY_DONE, "新人红包活动已结束");
        }
        synchronized (state) {
            if (received(record, today)) {
                return Reply.fail(ALREADY_DONE, "今天的红包已经领过了，明天再来吧");
            }
            record.getAsJsonArray("received").add(today);
        }
        return Reply.ok(sign(record, today));
    }

    // ---- places and schools

    private List<JsonObject> seedList(String name, String key, long value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray(name)) {
            if (key == null || e.getAsJsonObject().get(key).getAsLong() == value) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private Reply provinces(Request req) {
        return Reply.ok(seedList("provinces", null, 0));
    }

    private Reply towns(Request req) {
        return Reply.ok(seedList("towns", "provinceId", Long.parseLong(req.require("provinceId"))));
    }

    private Reply schoolTags(Request req) {
        return Reply.ok(seedList("schoolTags", "townId", Long.parseLong(req.require("townId"))));
    }

    private Reply schoolsByTag(Request req) {
        return Reply.ok(seedList("schools", "schoolTagId", Long.parseLong(req.require("schoolTagId"))));
    }

    /** Schools whose name holds the request's name. */
    private Reply findSchools(Request req) {
        String name = req.require("name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject school : seedList("schools", null, 0)) {
            if (school.get("schoolName").getAsString().contains(name)) {
                found.add(school);
            }
        }
        return Reply.ok(found);
    }

    // ---- sharing

    /** Records a job share {partJobId, platform} (the user's, when signed in). */
    private Reply jobShare(Request req) {
        JsonObject share = new JsonObject();
        share.addProperty("partJobId", Long.parseLong(req.require("partJobId")));
        share.addProperty("platform", req.require("platform"));
        JsonObject user = state.user(req);
        share.addProperty("userId", user == null ? 0 : userId(user));
        share.addProperty("day", LocalDate.now().toString());
        synchronized (state) {
            state.table("jobShares").add(share);
        }
        return Reply.ok(null);
    }

    /** The day's share task: how many of the user's shares today, the job's share included. */
    private Reply jobShareFinish(Request req) {
        JsonObject user = state.requireUser(req);
        long partJobId = Long.parseLong(req.require("partJobId"));
        int today = 0;
        boolean shared = false;
        for (JsonObject share : recordsOf("jobShares", user)) {
            if (share.get("day").getAsString().equals(LocalDate.now().toString())) {
                today++;
                shared |= share.get("partJobId").getAsLong() == partJobId;
            }
        }
        if (!shared) {
            return Reply.fail(Reply.BAD_PARAM, "没有这个岗位的分享记录");
        }
        return Reply.ok(today);
    }
}
