// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The endpoints of the user's own pages: sign-in, account, settings, feedback, health certificate,
 * resume, credit and real-name verification (the app's me.service.ApiService). Users are the
 * records of seed-users.json, changed in place until reset. SMS codes are issued per phone and
 * purpose (table "smsCodes"; the "SMS" is printed to stdout, tests read it with
 * StubServer.smsCode) and stay valid until the next one for that phone and purpose.
 */
class MeEndpoints {

    static final int WRONG_CODE = 4010;
    static final int WRONG_PASSWORD = 4011;
    /** QQ/WeChat account with no phone bound yet: the app asks for one. */
    static final int MID_NOT_BOUND = 4014;
    static final int SEX_LOCKED = 4007;
    static final int LOGOFF_REFUSED = 6000;

    private final State state;

    MeEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // the ME tab
        r.put("accountCenter/user/info", this::userInfo);
        r.put("accountCenter/user/other/info", this::otherInfo);
        r.put("accountCenter/credit/user", this::creditUser);
        r.put("taskCenter/user/everyDayTask", this::everyDayTask);
        r.put("activityCenter/reward/show", this::rewardShow);
        r.put("resourceCenter/yunRead/jumpUrl", this::yunReadUrl);
        r.put("resourceCenter/yunRead/jumpRecord", this::yunReadRecord);
        // SMS codes
        r.put("accountCenter/sms/fastLogin", req -> issueCode(req, "fastLogin", false));
        r.put("accountCenter/sms/fastLogin/voice", req -> issueCode(req, "fastLogin", true));
        r.put("accountCenter/sms/midBind", req -> issueCode(req, "midBind", false));
        r.put("accountCenter/sms/midBind/voice", req -> issueCode(req, "midBind", true));
        r.put("accountCenter/sms/password", req -> issueCode(req, "password", false));
        r.put("accountCenter/sms/password/voice", req -> issueCode(req, "password", true));
        r.put("accountCenter/sms/changePhone", req -> issueCode(req, "changePhone", false));
        r.put("accountCenter/sms/logoff", this::logoffCode);
        // signing in
        r.put("accountCenter/login/fast", this::fastLogin);
        r.put("accountCenter/login/password", this::passwordLogin);
        r.put("accountCenter/login/oneClick", this::oneClickLogin);
        r.put("accountCenter/login/mid", this::midLogin);
        r.put("accountCenter/login/mid/bind", this::midBind);
        // account
        r.put("accountCenter/user/password/set", this::setPassword);
        r.put("accountCenter/user/password/reset", this::resetPassword);
        r.put("accountCenter/user/password/update", this::updatePassword);
        r.put("accountCenter/user/mobile/change", this::changeMobile);
        r.put("accountCenter/user/logoff/check", this::logoffCheck);
        r.put("accountCenter/user/logoff", this::logoff);
        r.put("accountCenter/user/logout", this::logout);
        r.put("misc/app/version/newest", this::newestVersion);
        // the newest version's download (sourceUrl of appVersion)
        String apk = java.net.URI.create(str(state.seed("seed-users.json").getAsJsonObject("appVersion"), "sourceUrl"))
                .getPath().substring(1);
        r.put(apk, this::apk);
        // feedback, uploads, health certificate
        r.put("accountCenter/feedback/submit", this::feedback);
        r.putIfAbsent("uploadCenter/image/app", this::uploadImage);
        r.putIfAbsent("uploadCenter/file/log", this::uploadLog);
        r.put("accountCenter/healthCertificate/submit", this::submitHealthCert);
        r.put("accountCenter/healthCertificate/delete", this::deleteHealthCert);
        // resume
        r.put("accountCenter/userResume/album/add", this::albumAdd);
        r.put("accountCenter/userResume/album/delete", this::albumDelete);
        r.put("accountCenter/userResume/update/user/resume/base/data", this::updateResumeBase);
        r.put("accountCenter/userResume/simple/info", this::resumeSimpleInfo);
        r.put("accountCenter/userEducation/get/educationInfo", this::getEducation);
        r.put("accountCenter/userEducation/add/educationInfo", this::addEducation);
        r.put("accountCenter/userEducation/update/educationInfo", this::updateEducation);
        // credit, ZhiMa, real name
        r.put("accountCenter/credit/info", this::creditInfo);
        r.put("accountCenter/credit/list", this::creditList);
        r.put("accountCenter/zhima/query", this::zhimaQuery);
        r.put("accountCenter/zhima/auth", this::zhimaAuth);
        r.put("accountCenter/zhima/update", this::zhimaUpdate);
        r.put("accountCenter/userAuth/info", this::authInfo);
        r.put("accountCenter/userAuth/verify", this::authVerify);
    }

    // ---- users and codes, also used by StubServer's test entries

    private static JsonArray users(State state) {
        return state.seed("seed-users.json").getAsJsonArray("users");
    }

    static JsonObject userByMobile(State state, String mobile) {
        synchronized (state) {
            for (JsonElement e : users(state)) {
                if (mobile.equals(str(e.getAsJsonObject(), "mobile"))) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }
    }

    /** The user of that phone, created (no name, no password) when there is none. */
    static JsonObject userOrNew(State state, String mobile) {
        synchronized (state) {
            JsonObject user = userByMobile(state, mobile);
            if (user != null) {
                return user;
            }
            JsonArray users = users(state);
            long maxId = 1000;
            for (JsonElement e : users) {
                maxId = Math.max(maxId, e.getAsJsonObject().get("userId").getAsLong());
            }
            user = new JsonObject();
            user.addProperty("userId", maxId + 1);
            user.addProperty("mobile", mobile);
            for (String empty : new String[]{"password", "name", "headImg", "schoolName", "money", "zmScore",
                    "realName", "identityCardNO", "mid", "midSource", "introduction", "healthCertificate",
                    "email", "birthday", "wechatContact", "qqContact"}) {
                user.addProperty(empty, "");
            }
            JsonObject sex = new JsonObject();
            sex.addProperty("key", "UNKNOWN");
            sex.addProperty("value", "未知");
            user.add("sex", sex);
            user.addProperty("schoolId", 0);
            user.addProperty("authenticateStatus", "NONE");
            user.addProperty("perfectResume", false);
            user.addProperty("profession", 0);
            user.addProperty("openResume", 0);
            user.add("education", JsonNull.INSTANCE);
            user.add("userImages", new JsonArray());
            // every user gets the same label choices, none selected
            user.add("userTags", users.get(0).getAsJsonObject().getAsJsonArray("userTags").deepCopy());
            for (JsonElement tag : user.getAsJsonArray("userTags")) {
                tag.getAsJsonObject().addProperty("selected", false);
            }
            user.addProperty("creditScore", 100);
            user.add("creditRecords", new JsonArray());
            JsonObject zhima = new JsonObject();
            zhima.addProperty("status", 0);
            zhima.addProperty("creditLevel", "");
            user.add("zhima", zhima);
            user.addProperty("rewardBeans", 0);
            users.add(user);
            return user;
        }
    }

    /** Signs the user of that phone in (creating it if needed); the token the app sends back. */
    static String signInByPhone(State state, String mobile) {
        return state.signIn(userOrNew(state, mobile));
    }

    /** The last code sent to that phone (any purpose), or null. */
    static String lastCode(State state, String mobile) {
        synchronized (state) {
            JsonArray codes = state.table("smsCodes");
            for (int i = codes.size() - 1; i >= 0; i--) {
                JsonObject c = codes.get(i).getAsJsonObject();
                if (mobile.equals(str(c, "mobile"))) {
                    return str(c, "code");
                }
            }
            return null;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new Reply.Failure(Reply.BAD_PARAM, "手机号格式不正确");
        }
    }

    /** password and confirmPassword: equal and at least 6 characters. */
    private static String newPassword(Request req) {
        String password = req.require("password");
        if (!password.equals(req.require("confirmPassword"))) {
            throw new Reply.Failure(Reply.BAD_PARAM, "两次输入的密码不一致");
        }
        if (password.length() < 6) {
            throw new Reply.Failure(Reply.BAD_PARAM, "密码至少6位");
        }
        return password;
    }

    private Reply issueCode(Request req, String purpose, boolean voice) {
        String mobile = req.require("mobile");
        checkMobile(mobile);
        if ("password".equals(purpose) && userByMobile(state, mobile) == null) {
            return Reply.fail(Reply.BAD_PARAM, "该手机号尚未注册");
        }
        if ("changePhone".equals(purpose)) {
            JsonObject user = state.requireUser(req);
            JsonObject owner = userByMobile(state, mobile);
            if (owner != null) {
                return Reply.fail(Reply.BAD_PARAM, owner == user ? "新手机号不能与原手机号相同" : "该手机号已被其他账号使用");
            }
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        JsonObject record = new JsonObject();
        record.addProperty("mobile", mobile);
        record.addProperty("purpose", purpose);
        record.addProperty("code", code);
        synchronized (state) {
            state.table("smsCodes").add(record);
        }
        System.out.println("[stub SMS" + (voice ? " by voice" : "") + "] " + mobile + " (" + purpose + "): " + code);
        return Reply.ok(null, voice ? "语音验证码已发送，请注意接听来电" : "验证码已发送");
    }

    /** Fails with WRONG_CODE unless code is the last one sent to mobile for purpose. */
    private void checkCode(String mobile, String purpose, String code) {
        synchronized (state) {
            JsonArray codes = state.table("smsCodes");
            for (int i = codes.size() - 1; i >= 0; i--) {
                JsonObject c = codes.get(i).getAsJsonObject();
                if (mobile.equals(str(c, "mobile")) && purpose.equals(str(c, "purpose"))) {
                    if (str(c, "code").equals(code)) {
                        return;
                    }
                    break;
                }
            }
        }
        throw new Reply.Failure(WRONG_CODE, "验证码错误");
    }

    /** The sign-in answer (the app's UserMode) for user, with a new token. */
    private JsonObject signInAnswer(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", state.signIn(user));
        answer.addProperty("mobile", str(user, "mobile"));
        answer.addProperty("needSetPassword", str(user, "password").isEmpty());
        answer.addProperty("name", str(user, "name"));
        answer.addProperty("schoolId", user.get("schoolId").getAsInt());
        answer.addProperty("schoolName", str(user, "schoolName"));
        answer.addProperty("sex", str(user.getAsJsonObject("sex"), "key"));
        return answer;
    }

    // ---- the ME tab

    private Reply userInfo(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject info = new JsonObject();
        for (String name : new String[]{"userId", "mobile", "name", "headImg", "sex", "schoolId", "schoolName",
                "zmScore", "authenticateStatus", "perfectResume", "userImages"}) {
            info.add(name, user.get(name).deepCopy());
        }
        return Reply.ok(info);
    }

    private Reply otherInfo(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject info = new JsonObject();
        info.addProperty("money", str(user, "money"));
        info.addProperty("midSource", str(user, "midSource"));
        info.add("userApplyStatistics", applyStatistics(user));
        info.add("userTaskApplyStatistics", taskStatistics(user));
        JsonArray tasks = new JsonArray();
        tasks.add(integralTask("11", user.get("perfectResume").getAsBoolean(), "+10"));
        tasks.add(integralTask("13", !str(user, "healthCertificate").isEmpty(), "+5"));
        info.add("integralTask", tasks);
        return Reply.ok(info);
    }

    private static JsonObject integralTask(String sign, boolean finished, String score) {
        JsonObject task = new JsonObject();
        task.addProperty("taskSign", sign);
        task.addProperty("finish", finished ? 1 : 0);
        task.addProperty("score", score);
        return task;
    }

    /**
     * The user's job sign-ups (JobEndpoints) as the archive's tabs count them: signed up (status
     * 30), working (50), ended (10, 100, 110, 120, 130); deleted ones don't count.
     */
    private JsonObject applyStatistics(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        int signedUp = 0, working = 0, ended = 0;
        synchronized (state) {
            for (JsonElement e : new JobEndpoints(state).signUps()) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("userId").getAsLong() != userId || s.has("deleted")) {
                    continue;
                }
                int status = s.get("status").getAsInt();
                if (status == 30) {
                    signedUp++;
                } else if (status == 50) {
                    working++;
                } else if (status == 10 || status >= 100) {
                    ended++;
                }
            }
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("hasApplyCount", signedUp);
        statistics.addProperty("applyOngoingCount", working);
        statistics.addProperty("applySuccessCount", ended);
        return statistics;
    }

    /**
     * The user's claimed tasks (TaskEndpoints) as the task record's tabs count them: to submit
     * (status 30, or 20 rejected), in review (40), ended (50 passed, 100 closed).
     */
    private JsonObject taskStatistics(JsonObject user) {
        long userId = user.get("userId").getAsLong();
        int toSubmit = 0, inReview = 0, ended = 0;
        synchronized (state) {
            for (JsonElement e : new TaskEndpoints(state).applies()) {
                JsonObject apply = e.getAsJsonObject();
                if (apply.get("userId").getAsLong() != userId) {
                    continue;
                }
                int status = apply.get("status").getAsInt();
                if (status == 30 || status == 20) {
                    toSubmit++;
                } else if (status == 40) {
                    inReview++;
                } else if (status == 50 || status == 100) {
                    ended++;
                }
            }
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("runningCount", toSubmit);
        statistics.addProperty("auditCount", inReview);
        statistics.addProperty("doneCount", ended);
        return statistics;
    }

    private Reply creditUser(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject credit = new JsonObject();
        credit.addProperty("creditScore", user.get("creditScore").getAsInt());
        return Reply.ok(credit);
    }

    /** Today's tasks; the same for everyone, signed in or not. */
    private Reply everyDayTask(Request req) {
        JsonObject answer = new JsonObject();
        answer.add("everyDayTask", state.seed("seed-users.json").getAsJsonArray("everyDayTask").deepCopy());
        return Reply.ok(answer);
    }

    /** Whether there are reward beans to collect; none while signed out. */
    private Reply rewardShow(Request req) {
        JsonObject user = state.user(req);
        JsonObject answer = new JsonObject();
        answer.addProperty("hasBean", user != null && user.get("rewardBeans").getAsInt() > 0);
        return Reply.ok(answer);
    }

    private Reply yunReadUrl(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject answer = new JsonObject();
        answer.addProperty("jumpUrl", StubServer.BASE_URL + "h5/yunRead?userId=" + user.get("userId").getAsLong());
        return Reply.ok(answer);
    }

    private Reply yunReadRecord(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.get("userId").getAsLong());
        record.addProperty("jumpUrl", req.require("jumpUrl"));
        synchronized (state) {
            state.table("yunReadJumps").add(record);
        }
        return Reply.ok(null);
    }

    // ---- signing in

    private Reply fastLogin(Request req) {
        String mobile = req.require("mobile");
        checkMobile(mobile);
        checkCode(mobile, "fastLogin", req.require("verifyCode"));
        return Reply.ok(signInAnswer(userOrNew(state, mobile)), "登录成功");
    }

    private Reply passwordLogin(Request req) {
        String mobile = req.require("mobile");
        String password = req.require("password");
        JsonObject user = userByMobile(state, mobile);
        if (user == null) {
            return Reply.fail(WRONG_PASSWORD, "该手机号尚未注册");
        }
        String stored = str(user, "password");
        if (stored.isEmpty()) {
            return Reply.fail(WRONG_PASSWORD, "尚未设置密码，请使用验证码登录");
        }
        if (!stored.equals(password)) {
            return Reply.fail(WRONG_PASSWORD, "手机号或密码错误");
        }
        return Reply.ok(signInAnswer(user), "登录成功");
    }

    /** No carrier can vouch for a one-click token here, so every one is refused. */
    private Reply oneClickLogin(Request req) {
        req.require("mobileToken");
        return Reply.fail(Reply.BAD_PARAM, "本机号码认证失败，请使用验证码登录");
    }

    private JsonObject userByMid(String mid, String midSource) {
        synchronized (state) {
            for (JsonElement e : users(state)) {
                JsonObject user = e.getAsJsonObject();
                if (mid.equals(str(user, "mid")) && midSource.equals(str(user, "midSource"))) {
                    return user;
                }
            }
            return null;
        }
    }

    private Reply midLogin(Request req) {
        String mid = req.require("mid");
        String midSource = req.require("midSource");
        JsonObject user = userByMid(mid, midSource);
        if (user == null) {
            return Reply.fail(MID_NOT_BOUND, "请绑定手机号");
        }
        return Reply.ok(signInAnswer(user), "登录成功");
    }

    private Reply midBind(Request req) {
        String mobile = req.require("mobile");
        checkMobile(mobile);
        String mid = req.require("mid");
        String midSource = req.require("midSource");
        checkCode(mobile, "midBind", req.require("verifyCode"));
        JsonObject user = userOrNew(state, mobile);
        synchronized (state) {
            if (!str(user, "mid").isEmpty() && !mid.equals(str(user, "mid"))) {
                return Reply.fail(Reply.BAD_PARAM, "该手机号已绑定其他" + ("QQ".equals(str(user, "midSource")) ? "QQ" : "微信") + "账号");
            }
            user.addProperty("mid", mid);
            user.addProperty("midSource", midSource);
            if (str(user, "headImg").isEmpty()) {
                user.addProperty("headImg", req.param("headImg", ""));
            }
        }
        return Reply.ok(signInAnswer(user), "绑定成功");
    }

    // ---- account

    /**
     * The first password: for the signed-in user, or for the phone that just signed in with the
     * code it was sent (loginType MID_BIND_ACCOUNT: the binding code, else the sign-in code).
     */
    private Reply setPassword(Request req) {
        String password = newPassword(req);
        JsonObject user = state.user(req);
        if (user == null) {
            String mobile = req.require("mobile");
            user = userByMobile(state, mobile);
            if (user == null) {
                return Reply.fail(Reply.BAD_PARAM, "该手机号尚未注册");
            }
            String purpose = "MID_BIND_ACCOUNT".equals(req.param("loginType")) ? "midBind" : "fastLogin";
            checkCode(mobile, purpose, req.require("verifyCode"));
        }
        synchronized (state) {
            user.addProperty("password", password);
        }
        return Reply.ok(null, "密码设置成功");
    }

    private Reply resetPassword(Request req) {
        String mobile = req.require("mobile");
        String password = newPassword(req);
        checkCode(mobile, "password", req.require("verifyCode"));
        JsonObject user = userByMobile(state, mobile);
        if (user == null) {
            return Reply.fail(Reply.BAD_PARAM, "该手机号尚未注册");
        }
        synchronized (state) {
            user.addProperty("password", password);
        }
        state.signOut(req);
        return Reply.ok(signInAnswer(user), "密码修改成功");
    }

    private Reply updatePassword(Request req) {
        JsonObject user = state.requireUser(req);
        String oldPassword = req.require("oldPassword");
        String password = newPassword(req);
        if (!oldPassword.equals(str(user, "password"))) {
            return Reply.fail(WRONG_PASSWORD, "原密码错误");
        }
        synchronized (state) {
            user.addProperty("password", password);
        }
        state.signOut(req);
        return Reply.ok(signInAnswer(user), "密码修改成功");
    }

    private Reply changeMobile(Request req) {
        JsonObject user = state.requireUser(req);
        String mobile = req.require("mobile");
        checkMobile(mobile);
        checkCode(mobile, "changePhone", req.require("verifyCode"));
        synchronized (state) {
            JsonObject owner = userByMobile(state, mobile);
            if (owner != null && owner != user) {
                return Reply.fail(Reply.BAD_PARAM, "该手机号已被其他账号使用");
            }
            user.addProperty("mobile", mobile);
        }
        state.signOut(req);
        return Reply.ok(signInAnswer(user), "手机号更换成功");
    }

    private Reply logoffCheck(Request req) {
        JsonObject user = state.requireUser(req);
        String reason = logoffRefusal(user);
        if (reason != null) {
            return Reply.fail(LOGOFF_REFUSED, reason);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("mobile", str(user, "mobile"));
        return Reply.ok(answer);
    }

    /** Why the account may not be logged off, or null: money left in the wallet. */
    private static String logoffRefusal(JsonObject user) {
        String money = str(user, "money");
        try {
            if (!money.isEmpty() && Double.parseDouble(money) > 0) {
                return "您的青团宝还有余额" + money + "元，请提现后再注销";
            }
        } catch (NumberFormatException ignored) {
            // an unreadable balance counts as none
        }
        return null;
    }

    private Reply logoffCode(Request req) {
        JsonObject user = state.requireUser(req);
        if (!req.require("mobile").equals(str(user, "mobile"))) {
            return Reply.fail(Reply.BAD_PARAM, "请使用账号绑定的手机号");
        }
        return issueCode(req, "logoff", false);
    }

    private Reply logoff(Request req) {
        JsonObject user = state.requireUser(req);
        String mobile = req.require("mobile");
        if (!mobile.equals(str(user, "mobile"))) {
            return Reply.fail(Reply.BAD_PARAM, "请使用账号绑定的手机号");
        }
        checkCode(mobile, "logoff", req.require("verifyCode"));
        String reason = logoffRefusal(user);
        if (reason != null) {
            return Reply.fail(LOGOFF_REFUSED, reason);
        }
        synchronized (state) {
            users(state).remove(user);
        }
        state.signOut(req);
        return Reply.ok(null, "注销成功");
    }

    private Reply logout(Request req) {
        state.requireUser(req);
        state.signOut(req);
        return Reply.ok(null, "已退出登录");
    }

    /** The newest version, when it is newer than the client's versionCode. */
    private Reply newestVersion(Request req) {
        JsonObject newest = state.seed("seed-users.json").getAsJsonObject("appVersion");
        int clientVersion = req.intParam("versionCode", 0);
        if (clientVersion >= newest.get("versionCode").getAsInt()) {
            return Reply.fail(Reply.BAD_PARAM, "已是最新版本");
        }
        JsonObject version = new JsonObject();
        version.addProperty("sourceUrl", str(newest, "sourceUrl"));
        version.addProperty("updateContent", str(newest, "updateContent"));
        version.addProperty("mustUpdate", newest.get("mustUpdate").getAsBoolean());
        return Reply.ok(version);
    }

    /** The download of the newest version: the stand-in has no real APK, so a small text stands for it. */
    private Reply apk(Request req) {
        return Reply.html("stand-in APK of TaskTribe " + str(state.seed("seed-users.json").getAsJsonObject("appVersion"), "versionName"));
    }

    // ---- feedback, uploads, health certificate

    /**
     * The parts of a multipart/form-data body: name, file name (null for fields), value: a field's
     * text, or a file's bytes one char each (ISO-8859-1, back to bytes with getBytes of it).
     */
    static List<String[]> multipart(Request req) {
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Reply.Failure(Reply.BAD_PARAM, "multipart/form-data expected");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        List<String[]> parts = new ArrayList<>();
        String raw = new String(req.bytes, StandardCharsets.ISO_8859_1);
        for (String chunk : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = new String(chunk.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String value = chunk.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                String fileName = file.find() ? file.group(1) : null;
                if (fileName == null) {
                    value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                }
                parts.add(new String[]{name.group(1), fileName, value});
            }
        }
        return parts;
    }

    private Reply feedback(Request req) {
        JsonObject user = state.requireUser(req);
        String content = null;
        String contact = "";
        JsonArray images = new JsonArray();
        for (String[] part : multipart(req)) {
            if ("content".equals(part[0])) {
                content = part[2].trim();
            } else if ("contactMobile".equals(part[0])) {
                contact = part[2].trim();
            } else if ("imageFile".equals(part[0]) && part[1] != null) {
                images.add(part[1]);
            }
        }
        if (content == null || content.isEmpty()) {
            return Reply.fail(Reply.BAD_PARAM, "请填写反馈内容");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.get("userId").getAsLong());
        record.addProperty("content", content);
        record.addProperty("contactMobile", contact);
        record.add("images", images);
        synchronized (state) {
            state.table("feedback").add(record);
        }
        return Reply.ok(null, "提交成功");
    }

    /** One image (part "image"), kept and served under the URL it answers as imageMax. */
    private Reply uploadImage(Request req) {
        state.requireUser(req);
        for (String[] part : multipart(req)) {
            if ("image".equals(part[0]) && part[1] != null) {
                JsonObject upload = new JsonObject();
                synchronized (state) {
                    JsonArray uploads = state.table("uploads");
                    String path = "uploads/" + (uploads.size() + 1) + "-" + part[1];
                    upload.addProperty("imageMax", StubServer.BASE_URL + path);
                    uploads.add(upload.deepCopy());
                    state.files.put(path, part[2].getBytes(StandardCharsets.ISO_8859_1));
                }
                return Reply.ok(upload);
            }
        }
        return Reply.fail(Reply.BAD_PARAM, "image is required");
    }

    /** The app's log zip (part "file"), with the phone it belongs to (parts mobile, platform). */
    private Reply uploadLog(Request req) {
        JsonObject upload = new JsonObject();
        for (String[] part : multipart(req)) {
            if ("file".equals(part[0]) && part[1] != null) {
                upload.addProperty("fileName", part[1]);
                upload.addProperty("size", part[2].length());
            } else if (part[1] == null) {
                upload.addProperty(part[0], part[2].trim());
            }
        }
        if (!upload.has("fileName")) {
            return Reply.fail(Reply.BAD_PARAM, "file is required");
        }
        synchronized (state) {
            state.table("logUploads").add(upload);
        }
        return Reply.ok(null);
    }

    private Reply submitHealthCert(Request req) {
        JsonObject user = state.requireUser(req);
        String url = req.require("healthCertificate");
        synchronized (state) {
            user.addProperty("healthCertificate", url);
        }
        return Reply.ok(null, "上传成功");
    }

    private Reply deleteHealthCert(Request req) {
        JsonObject user = state.requireUser(req);
        synchronized (state) {
            if (str(user, "healthCertificate").isEmpty()) {
                return Reply.fail(Reply.BAD_PARAM, "您还没有上传健康证");
            }
            user.addProperty("healthCertificate", "");
        }
        return Reply.ok(null, "健康证已删除");
    }

    // ---- resume

    private Reply albumAdd(Request req) {
        JsonObject user = state.requireUser(req);
        String url = req.require("imageMax");
        synchronized (state) {
            JsonArray images = user.getAsJsonArray("userImages");
            if (images.size() >= 9) {
                return Reply.fail(Reply.BAD_PARAM, "最多上传9张照片");
            }
            long maxId = 9000;
            for (JsonElement e : images) {
                maxId = Math.max(maxId, e.getAsJsonObject().get("userImageId").getAsLong());
            }
            JsonObject image = new JsonObject();
            image.addProperty("userImageId", maxId + 1);
            image.addProperty("imageMax", url);
            images.add(image);
            return Reply.ok(images.deepCopy(), "上传成功");
        }
    }

    private Reply albumDelete(Request req) {
        JsonObject user = state.requireUser(req);
        long id = req.longParam("userImageId", -1);
        synchronized (state) {
            JsonArray images = user.getAsJsonArray("userImages");
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).getAsJsonObject().get("userImageId").getAsLong() == id) {
                    images.remove(i);
                    return Reply.ok(null, "删除成功");
                }
            }
        }
        return Reply.fail(Reply.BAD_PARAM, "照片不存在");
    }

    private static final String[] RESUME_FIELDS = {"name", "headImg", "email", "introduction", "birthday",
            "wechatContact", "qqContact"};

    /** The resume's basic data (the app's UserBean). */
    private static JsonObject resumeBase(JsonObject user) {
        JsonObject base = new JsonObject();
        for (String name : RESUME_FIELDS) {
            base.addProperty(name, str(user, name));
        }
        base.addProperty("mobile", str(user, "mobile"));
        base.addProperty("sex", str(user.getAsJsonObject("sex"), "key"));
        base.addProperty("profession", user.get("profession").getAsInt());
        base.addProperty("openResume", user.get("openResume").getAsInt());
        return base;
    }

    /**
     * Changes the fields sent; the sex can't change once the real name is verified (4007), the
     * phone only through the change-phone page.
     */
    private Reply updateResumeBase(Request req) {
        JsonObject user = state.requireUser(req);
        String sex = req.param("sex");
        if (sex != null && !sex.matches("MALE|FEMALE")) {
            return Reply.fail(Reply.BAD_PARAM, "性别只能是男或女");
        }
        String email = req.param("email");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.fail(Reply.BAD_PARAM, "邮箱格式不正确");
        }
        String mobile = req.param("mobile");
        if (mobile != null && !mobile.equals(str(user, "mobile"))) {
            return Reply.fail(Reply.BAD_PARAM, "请在账户安全中更换手机号");
        }
        synchronized (state) {
            if (sex != null && !sex.equals(str(user.getAsJsonObject("sex"), "key"))) {
                if ("SUCCESS".equals(str(user, "authenticateStatus"))) {
                    return Reply.fail(SEX_LOCKED, "已通过实名认证，性别不能修改");
                }
                JsonObject newSex = new JsonObject();
                newSex.addProperty("key", sex);
                newSex.addProperty("value", "MALE".equals(sex) ? "男" : "女");
                user.add("sex", newSex);
            }
            for (String name : RESUME_FIELDS) {
                String value = req.param(name);
                if (value != null) {
                    user.addProperty(name, value);
                }
            }
            user.addProperty("profession", req.intParam("profession", user.get("profession").getAsInt()));
            user.addProperty("openResume", req.intParam("openResume", user.get("openResume").getAsInt()));
            user.addProperty("perfectResume", percentage(user) == 100);
            return Reply.ok(resumeBase(user), "保存成功");
        }
    }

    /** How complete the resume is, in percent: ten parts, ten each. */
    private static int percentage(JsonObject user) {
        int filled = 0;
        for (String name : new String[]{"name", "headImg", "email", "introduction", "birthday"}) {
            filled += str(user, name).isEmpty() ? 0 : 1;
        }
        filled += "UNKNOWN".equals(str(user.getAsJsonObject("sex"), "key")) ? 0 : 1;
        filled += str(user, "wechatContact").isEmpty() && str(user, "qqContact").isEmpty() ? 0 : 1;
        filled += user.get("profession").getAsInt() > 0 ? 1 : 0;
        filled += user.get("education").isJsonNull() ? 0 : 1;
        filled += user.getAsJsonArray("userImages").size() > 0 ? 1 : 0;
        return filled * 10;
    }

    private Reply resumeSimpleInfo(Request req) {
        JsonObject user = state.requireUser(req);
        synchronized (state) {
            JsonObject info = resumeBase(user);
            info.addProperty("percentage", percentage(user));
            info.add("education", user.get("education").deepCopy());
            info.add("userImages", user.get("userImages").deepCopy());
            info.add("userTagVos", user.get("userTags").deepCopy());
            return Reply.ok(info);
        }
    }

    private Reply getEducation(Request req) {
        JsonObject user = state.requireUser(req);
        synchronized (state) {
            JsonElement education = user.get("education");
            return Reply.ok(education.isJsonNull() ? null : education.deepCopy());
        }
    }

    private static final String[] EDUCATION_FIELDS = {"schoolType", "schoolId", "schoolName", "schoolTownId",
            "major", "startYear", "educationType"};

    private static void checkStartYear(Request req) {
        int year = req.intParam("startYear", 0);
        if (req.param("startYear") != null && (year < 1980 || year > java.time.Year.now().getValue())) {
            throw new Reply.Failure(Reply.BAD_PARAM, "入学年份不正确");
        }
    }

    private Reply addEducation(Request req) {
        JsonObject user = state.requireUser(req);
        req.require("schoolName");
        req.require("educationType");
        checkStartYear(req);
        synchronized (state) {
            if (!user.get("education").isJsonNull()) {
                return Reply.fail(Reply.BAD_PARAM, "已填写过教育经历，请修改");
            }
            JsonObject education = new JsonObject();
            long id = 500 + users(state).size() * 10L + ThreadLocalRandom.current().nextInt(10);
            education.addProperty("userEducationId", id);
            for (String name : EDUCATION_FIELDS) {
                education.addProperty(name, req.param(name, ""));
            }
            user.add("education", education);
            user.addProperty("schoolName", str(education, "schoolName"));
            return Reply.ok(education.deepCopy(), "保存成功");
        }
    }

    /** Changes the sent fields of the entry userEducationId; 4007 when it is not the user's. */
    private Reply updateEducation(Request req) {
        JsonObject user = state.requireUser(req);
        long id = Long.parseLong(req.require("userEducationId"));
        checkStartYear(req);
        synchronized (state) {
            JsonElement current = user.get("education");
            if (current.isJsonNull() || current.getAsJsonObject().get("userEducationId").getAsLong() != id) {
                return Reply.fail(SEX_LOCKED, "教育经历不存在");
            }
            JsonObject education = current.getAsJsonObject();
            for (String name : EDUCATION_FIELDS) {
                String value = req.param(name);
                if (value != null && !value.isEmpty()) {
                    education.addProperty(name, value);
                }
            }
            user.addProperty("schoolName", str(education, "schoolName"));
            return Reply.ok("", "修改成功");
        }
    }

    // ---- credit, ZhiMa, real name

    private static String creditLevel(int score) {
        return score >= 100 ? "信用极好" : score >= 90 ? "信用良好" : score >= 70 ? "信用一般" : "信用较差";
    }

    private Reply creditInfo(Request req) {
        JsonObject user = state.requireUser(req);
        int score = user.get("creditScore").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("creditScore", score);
        info.addProperty("creditLevel", creditLevel(score));
        info.addProperty("recordCount", user.getAsJsonArray("creditRecords").size());
        return Reply.ok(info);
    }

    private Reply creditList(Request req) {
        JsonObject user = state.requireUser(req);
        return Reply.ok(user.getAsJsonArray("creditRecords").deepCopy());
    }

    private Reply zhimaQuery(Request req) {
        JsonObject user = state.requireUser(req);
        req.require("userType");
        synchronized (state) {
            return Reply.ok(user.getAsJsonObject("zhima").deepCopy());
        }
    }

    /**
     * Starts an authorization: answers the Alipay URL, which brings the user back to the app's
     * return address (tasktribe://zhima/auth/return) with userZmxyId, biz_content and userType.
     */
    private Reply zhimaAuth(Request req) {
        JsonObject user = state.requireUser(req);
        String realName = req.require("realName");
        String cardNo = req.require("cardNo");
        String userType = req.require("userType");
        if (!validIdCard(cardNo)) {
            return Reply.fail(Reply.BAD_PARAM, "身份证号不正确");
        }
        long zmxyId;
        synchronized (state) {
            JsonArray auths = state.table("zhimaAuths");
            zmxyId = 7000 + auths.size() + 1;
            JsonObject auth = new JsonObject();
            auth.addProperty("userZmxyId", zmxyId);
            auth.addProperty("userId", user.get("userId").getAsLong());
            auth.addProperty("realName", realName);
            auth.addProperty("cardNo", cardNo);
            auths.add(auth);
        }
        String back = "tasktribe://zhima/auth/return?userZmxyId=" + zmxyId + "&userType=" + userType
                + "&biz_content=" + enc("{\"authorized\":true}");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("zmxyAuthUrl", "alipays://platformapi/startapp?appId=20000067&url=" + enc(back));
        return Reply.ok(answer);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Alipay's answer: authorized when biz_content says so for an authorization this user started. */
    private Reply zhimaUpdate(Request req) {
        JsonObject user = state.requireUser(req);
        long zmxyId = req.longParam("userZmxyId", -1);
        String biz = req.require("biz_content");
        req.require("userType");
        synchronized (state) {
            JsonObject auth = null;
            for (JsonElement e : state.table("zhimaAuths")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("userZmxyId").getAsLong() == zmxyId && a.get("userId").getAsLong() == user.get("userId").getAsLong()) {
                    auth = a;
                }
            }
            if (auth == null) {
                return Reply.fail(Reply.BAD_PARAM, "授权记录不存在");
            }
            JsonObject zhima = user.getAsJsonObject("zhima");
            boolean authorized = biz.replace(" ", "").contains("\"authorized\":true");
            zhima.addProperty("status", authorized ? 1 : 0);
            if (authorized) {
                // Unlike a real ZhiMa credit score, which Alipay's service supplies, this score is
                // made up locally from the hash of the card number the authorization was started
                // with, so the same card number always gets the same score and the same level.
                int score = 600 + (int) (Math.abs(str(auth, "cardNo").hashCode()) % 250);
                user.addProperty("zmScore", String.valueOf(score));
                zhima.addProperty("creditLevel", score >= 700 ? "优秀" : score >= 650 ? "良好" : "中等");
            }
            return Reply.ok(zhima.deepCopy());
        }
    }

    private Reply authInfo(Request req) {
        JsonObject user = state.requireUser(req);
        JsonObject info = new JsonObject();
        info.addProperty("status", str(user, "authenticateStatus"));
        info.addProperty("name", str(user, "realName"));
        info.addProperty("identityCardNO", str(user, "identityCardNO"));
        return Reply.ok(info);
    }

    /** Code 4056 (a success) when the name and ID card number are accepted. */
    private Reply authVerify(Request req) {
        JsonObject user = state.requireUser(req);
        String name = req.require("name").trim();
        String idNumber = req.require("identityCardNO").trim().toUpperCase();
        if (!validIdCard(idNumber)) {
            return Reply.fail(Reply.BAD_PARAM, "身份证号不正确");
        }
        synchronized (state) {
            if ("SUCCESS".equals(str(user, "authenticateStatus"))) {
                return Reply.fail(Reply.BAD_PARAM, "您已完成实名认证");
            }
            user.addProperty("authenticateStatus", "SUCCESS");
            user.addProperty("realName", name);
            user.addProperty("identityCardNO", idNumber);
        }
        return Reply.ok(4056, null, "实名认证成功");
    }

    /** 18 characters whose last is the check digit of the first 17. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }
}
