// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

import java.util.Map;

/**
 * The endpoints of the user's own pages: sign-in, account, settings, resume.
 */
class MeEndpoints {

    private final State state;

    MeEndpoints(State state) {
        this.state = state;
    }

    void routes(Map<String, Handler> r) {
    }
}
