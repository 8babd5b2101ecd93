package com.obdatix.lib.qtsrouterapi.route.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class JumpUtil {

    /**
     * Opens a WeChat mini program (its release version).
     *
     * @param miniProgramId the mini program's original id (gh_...)
     * @param path          the page to open, with its query; empty opens the home page
     * @param appId         the app's WeChat app id
     */
    public static void jumpToWXMini(Context context, String miniProgramId, String path, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
