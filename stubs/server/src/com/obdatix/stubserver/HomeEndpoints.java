// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import java.util.Map;

/**
 * The endpoints of the home page tabs, job search and job lists.
 */
class HomeEndpoints {

    private final State state;

    HomeEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
    }
}
