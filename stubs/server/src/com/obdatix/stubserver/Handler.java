// Stand-in for the app's own backend servers, which can't be reached here (see README).
package com.obdatix.stubserver;

/**
 * One endpoint: computes the answer for a request from the request and the server's state.
 */
public interface Handler {

    Reply handle(Request request);
}
