// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints of the start: splash and the home job feed.
 */
class StartEndpoints {

    private final State state;

    StartEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
        // splash: screen ad status and the ad (LoadingActivity, SplashPresenter over HomeApi)
        r.put("taskThird/incentive/mjb/screen/adv", this::screenAdvStatus);
        r.put("resourceCenter/userApp/resource/home/promotion/info", this::promotionInfo);
        // the home switches read at start (WorkDetailUtil.getSmallTaskSwitchTag)
        r.put("resourceCenter/userApp/android/resource/home/switch", this::homeSwitch);
        // third-party pages of the custom navigation (ThirdJumpService)
        r.put("taskThird/third/jump/url", this::thirdJumpUrl);
        r.put("taskThird/tuia/jump/url", this::tuiaJumpUrl);
        // home job feed (AtHomeJobFragment, JobHomePresenter over JobService)
        r.put("parttimejob/userApp/home/info", this::atHomeInfo);
        r.put("parttimejob/userApp/home/partJob/list", this::homePartJobList);
    }

    // ---- splash

    /** The first screen ad running today in the request's town (townId; none: only ads for every town), or null. */
    private JsonObject runningAd(Request req) {
        long townId = req.longParam("townId", 0);
        LocalDate today = LocalDate.now();
        for (JsonElement e : state.seed("seed-start.json").getAsJsonArray("screenAds")) {
            JsonObject ad = e.getAsJsonObject();
            if (today.isBefore(LocalDate.parse(ad.get("begin").getAsString()))
                    || today.isAfter(LocalDate.parse(ad.get("end").getAsString()))) {
                continue;
            }
            boolean inTown = ad.getAsJsonArray("townIds").size() == 0;
            for (JsonElement town : ad.getAsJsonArray("townIds")) {
                inTown |= town.getAsLong() == townId;
            }
            if (inTown) {
                return ad;
            }
        }
        return null;
    }

    /** AdvStatusResp {show, time}: whether an ad runs for the request, and its seconds. */
    private Reply screenAdvStatus(Request req) {
        JsonObject ad = runningAd(req);
        JsonObject status = new JsonObject();
        status.addProperty("show", ad != null);
        status.addProperty("time", ad == null ? 0 : ad.get("showSeconds").getAsInt());
        return Reply.ok(status);
    }

    /** The running ad as a JumpEntity (resourceId, title, image, jumpKey, param, business...); data null when none. */
    private Reply promotionInfo(Request req) {
        JsonObject ad = runningAd(req);
        if (ad == null) {
            return Reply.ok(null);
        }
        JsonObject entity = new JsonObject();
        for (String name : new String[]{"resourceId", "title", "image", "jumpKey", "param", "businessType", "businessId"}) {
            entity.add(name, ad.get(name));
        }
        return Reply.ok(entity);
    }

    /**
     * TaskSwitchBean of the request's channel and versionCode: of the switches that apply (channel
     * and versionCode 0 apply to all), the one naming the most of them.
     */
    private Reply homeSwitch(Request req) {
        long channel = req.longParam("channel", 0);
        long versionCode = req.longParam("versionCode", 0);
        JsonObject best = null;
        int bestScore = -1;
        for (JsonElement e : state.seed("seed-start.json").getAsJsonArray("homeSwitches")) {
            JsonObject s = e.getAsJsonObject();
            long sChannel = s.get("channel").getAsLong();
            long sVersion = s.get("versionCode").getAsLong();
            if ((sChannel != 0 && sChannel != channel) || (sVersion != 0 && sVersion != versionCode)) {
                continue;
            }
            int score = (sChannel != 0 ? 2 : 0) + (sVersion != 0 ? 1 : 0);
            if (score > bestScore) {
                best = s;
                bestScore = score;
            }
        }
        return Reply.ok(best == null ? null : best.deepCopy());
    }

    // ---- third-party pages

    /** The partner's page for the device: field deviceCode (4001 when missing). */
    private Reply thirdJumpUrl(Request req) {
        String deviceCode = req.require("deviceCode");
        String page = state.seed("seed-start.json").getAsJsonObject("thirdPages").get("partner").getAsString();
        return Reply.ok(page + "?deviceCode=" + URLEncoder.encode(deviceCode, StandardCharsets.UTF_8));
    }

    /** The landing page of an ad link: field url (4001 when missing), passed on with the device. */
    private Reply tuiaJumpUrl(Request req) {
        String url = req.require("url");
        String page = state.seed("seed-start.json").getAsJsonObject("thirdPages").get("tuiaLanding").getAsString();
        return Reply.ok(page + "?target=" + URLEncoder.encode(url, StandardCharsets.UTF_8)
                + "&deviceId=" + URLEncoder.encode(req.param("deviceId", ""), StandardCharsets.UTF_8));
    }

    // ---- home job feed (seed-jobs.json)

    /** The seed's jobs of the request's town (townId; 0 or none: every town), online jobs (townId 0) in every town. */
    private List<JsonObject> jobsInTown(Request req) {
        long townId = req.longParam("townId", 0);
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonElement e : state.seed("seed-jobs.json").getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            long jobTown = job.get("townId").getAsLong();
            if (townId == 0 || jobTown == 0 || jobTown == townId) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    /**
     * AtHomeInfoResp {guides, channels, home}: the banners, the resource entries, and today's jobs
     * (the town's urgent jobs as PART_JOB_DETAIL entries, businessId = partJobId).
     */
    private Reply atHomeInfo(Request req) {
        JsonObject home = state.seed("seed-jobs.json").getAsJsonObject("home");
        JsonArray today = new JsonArray();
        for (JsonObject job : jobsInTown(req)) {
            if (!job.get("urgent").getAsBoolean()) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("title", job.get("title").getAsString());
            String area = job.get("areaName").getAsString();
            String clearing = job.getAsJsonObject("clearingForm").get("value").getAsString();
            entry.addProperty("subTitle", area.isEmpty() ? clearing : area + " · " + clearing);
            entry.addProperty("salary", job.get("salaryAmount").getAsString());
            entry.addProperty("salaryUnit", job.get("salaryUnit").getAsString());
            entry.addProperty("image", job.get("companyLogo").getAsString());
            entry.addProperty("jumpKey", "PART_JOB_DETAIL");
            entry.addProperty("businessType", 1);
            entry.add("businessId", job.get("partJobId"));
            entry.add("partJobId", job.get("partJobId"));
            entry.add("contentId", job.get("partJobId"));
            today.add(entry);
        }
        JsonObject todayJobs = new JsonObject();
        todayJobs.add("title", home.get("todayTitle"));
        todayJobs.add("resources", today);
        JsonObject info = new JsonObject();
        info.add("guides", home.getAsJsonArray("banners").deepCopy());
        info.add("channels", home.getAsJsonArray("channels").deepCopy());
        info.add("home", todayJobs);
        return Reply.ok(info);
    }

    /**
     * WorkListEntity: one page (pageNum, pageSize) of the town's jobs, leaving out those already
     * shown as today's jobs (repeated form field businessIds); each with its distance from the
     * request's longitude/latitude when both are given.
     */
    private Reply homePartJobList(Request req) {
        Set<Long> shown = new HashSet<>();
        for (String pair : req.body.split("&")) {
            if (pair.startsWith("businessIds=")) {
                String value = URLDecoder.decode(pair.substring("businessIds=".length()), StandardCharsets.UTF_8);
                try {
                    shown.add(Long.parseLong(value.trim()));
                } catch (NumberFormatException e) {
                    return Reply.fail(Reply.BAD_PARAM, "businessIds is not a number: " + value);
                }
            }
        }
        double[] here = location(req);
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject job : jobsInTown(req)) {
            if (shown.contains(job.get("partJobId").getAsLong())) {
                continue;
            }
            JsonObject row = job.deepCopy();
            if (here != null && row.has("latitude")) {
                row.addProperty("distance", distance(here[0], here[1], row.get("latitude").getAsDouble(), row.get("longitude").getAsDouble()));
            }
            jobs.add(row);
        }
        return Reply.ok(Reply.page(jobs, req));
    }

    /** {latitude, longitude} of the request, or null when either is missing or 0. */
    private static double[] location(Request req) {
        try {
            double lat = Double.parseDouble(req.param("latitude", "0"));
            double lng = Double.parseDouble(req.param("longitude", "0"));
            return lat == 0 || lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            throw new Reply.Failure(Reply.BAD_PARAM, "latitude/longitude are not numbers");
        }
    }

    /** Great-circle distance as the lists show it: "850m", "3.2km". */
    private static String distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double meters = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return meters < 1000 ? Math.round(meters) + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", meters / 1000);
    }
}
