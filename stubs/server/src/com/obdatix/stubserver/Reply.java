// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's response envelope {success, code, msg, data}; code 4000 means success.
 */
public class Reply {

    public static final int OK = 4000;
    public static final int BAD_PARAM = 4001;
    public static final int LOGIN_INVALID = 4004;

    final boolean success;
    final int code;
    final String msg;
    final Object data;
    /** HTTP status; not part of the JSON. */
    final transient int status;
    /** An HTML page sent instead of the JSON envelope (web pages the app opens), or null. */
    final transient String html;

    private Reply(int status, boolean success, int code, String msg, Object data) {
        this(status, success, code, msg, data, null);
    }

    private Reply(int status, boolean success, int code, String msg, Object data, String html) {
        this.html = html;
        this.status = status;
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(200, true, OK, "success", data);
    }

    /** A success whose message the app shows (e.g. "验证码已发送"). */
    public static Reply ok(Object data, String msg) {
        return new Reply(200, true, OK, msg, data);
    }

    /** A success under another code than 4000 (e.g. 4056: real name verified). */
    public static Reply ok(int code, Object data, String msg) {
        return new Reply(200, true, code, msg, data);
    }

    /** A web page: the HTML itself, as text/html. */
    public static Reply html(String page) {
        return new Reply(200, true, OK, "success", null, page);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(200, false, code, msg, null);
    }

    /** A failure whose data the app reads (e.g. the details to complete before applying). */
    public static Reply fail(int code, String msg, Object data) {
        return new Reply(200, false, code, msg, data);
    }

    static Reply notFound(String path) {
        return new Reply(404, false, 404, "no stub endpoint for " + path, null);
    }

    static Reply error(String msg) {
        return new Reply(500, false, 5000, msg, null);
    }

    /**
     * One page of items as the app's paged entities hold it; pageNum counts from 1.
     */
    public static Map<String, Object> page(List<?> all, Request request) {
        int pageNum = Math.max(1, request.intParam("pageNum", 1));
        int pageSize = Math.max(1, request.intParam("pageSize", 10));
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("results", all.subList(from, to));
        page.put("totalCount", all.size());
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        return page;
    }

    /**
     * Thrown by handlers (e.g. through Request.require) to answer with a failure envelope.
     */
    public static class Failure extends RuntimeException {

        final Reply reply;

        public Failure(int code, String msg) {
            super(msg);
            this.reply = fail(code, msg);
        }
    }
}
