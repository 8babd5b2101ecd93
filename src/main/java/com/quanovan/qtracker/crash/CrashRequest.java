package com.quanovan.qtracker.crash;

/**
 * Body of a DingTalk robot text message: {"msgtype": "text", "text": {"content": ...}}.
 */
public class CrashRequest {

    public String msgtype = "text";

    public Text text;

    public CrashRequest(String content) {
        this.text = new Text(content);
    }

    public static class Text {

        public String content;

        public Text(String content) {
            this.content = content;
        }
    }
}
