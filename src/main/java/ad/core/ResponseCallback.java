package ad.core;

import mdtmsdk.wup.taf.jce.JceStruct;

/**
 * The SDK channel's answer to one request (AdReporter.sendRequest).
 */
interface ResponseCallback {
    void onFinish(int seq, int respCmdId, int retCode, int dataRetCode, JceStruct response);
}
