// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import java.util.Map;

/**
 * The endpoints of internships, experience trials and volunteering.
 */
class InternEndpoints {

    private final State state;

    InternEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
    }
}
