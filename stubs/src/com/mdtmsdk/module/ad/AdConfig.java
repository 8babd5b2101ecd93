// Stand-in for the Tencent TMS ad SDK (com.mdtmsdk.module.ad): loads no ads; see README.
package com.mdtmsdk.module.ad;

import android.os.Bundle;

/** One ad position: its business and optional extra inputs. */
public class AdConfig {

    public enum BUSINESS {
        CLEAN,
        TMS_TEST_CLEAN,
        CAR_OPENING_AD,
        TMS_TEST_CAR_OPENING_AD,
        NEAR_SERVICE_NET_DETAILS,
        TMS_TEST_NEAR_SERVICE_NET_DETAILS,
        NEAR_SERVICE_BUSINESS,
        TMS_TEST_NEAR_SERVICE_BUSINESS,
        NEAR_SERVICE_HOT_RECOMMEND,
        TMS_TEST_NEAR_SERVICE_HOT_RECOMMEND,
        TMS_TEST_NEAR_SERVICE_DEMO,
        WIFI_PLUGIN_AD,
        TMS_TEST_WIFI_PLUGIN_AD,
        PHONE_PUSH_AD,
        TMS_TEST_PHONE_PUSH_AD,
        COIN_DOWNLOAD_APP_AD,
        COIN_DOWNLOAD_GAME_AD,
        COIN_CARD_GIVE,
        COIN_VIDEO_EXIT
    }

    /** Bundle keys (by name()) for location inputs. */
    public enum POSITION_KEY {
        LATITUDE,
        LONGITUDE
    }

    /** Bundle keys (by name()) for yellow-page inputs. */
    public enum YELLOPAGE_KEY {
        YELLOPAGE_NAME,
        YELLOPAGE_NUM
    }

    /** Bundle keys (by name()) for request options. */
    public enum AD_KEY {
        AD_NUM
    }

    private final Bundle otherInput;

    public AdConfig(BUSINESS business, Bundle otherInput) {
        this.otherInput = otherInput;
    }

    public Bundle getOtherInput() {
        return otherInput;
    }
}
