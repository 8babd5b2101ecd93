package ad.core;

import mdtmsdk.wup.taf.jce.JceStruct;

/**
 * Sends an ad request (command cmdId) and hands the answer to handler.
 */
interface RequestSender {
    void sendRequest(int cmdId, JceStruct request, JceStruct response, ResponseHandler handler, long timeoutMillis);
}
