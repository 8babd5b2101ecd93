// Stand-in for the Qiyu customer service SDK (com.qiyukf.unicorn.api): does nothing; see README.
package com.qiyukf.unicorn.api;

/** Customer service entry point. No session exists, so logout does nothing. */
public class Unicorn {
    public static void logout() {
    }
}
