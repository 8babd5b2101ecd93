package ad.core;

import mdtmsdk.wup.taf.jce.JceStruct;

/**
 * The answer to one request: retCode 0 with the response, or an error code.
 */
interface ResponseHandler {
    void onResponse(int retCode, JceStruct response);
}
