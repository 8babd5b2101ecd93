// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import java.util.Map;

/**
 * The endpoints of web pages, new users, push, sharing and ads.
 */
class ShellEndpoints {

    private final State state;

    ShellEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
    }
}
