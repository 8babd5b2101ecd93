// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import java.util.Map;

/**
 * The endpoints of job detail, applying and the user's sign-ups.
 */
class JobEndpoints {

    private final State state;

    JobEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
    }
}
