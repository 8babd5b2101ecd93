/*
 * Holds the fixed mapping from ad position keys to the configs that say which model ID and ad IDs
 * a request asks for. The static initializer builds every config through newConfig and puts it in
 * one of two maps. multiConfigs maps a key to a list of configs for multi-position loads, and
 * simpleConfigs maps a key to one config. Callers can test a key with hasMultiConfig or
 * hasSimpleConfig, since the matching getter throws for an unknown key. getSimpleConfig hands out
 * a copy overlaid with per-request values from the key's AdConfig, while getMultiConfig returns
 * the stored list.
 */
package ad.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.mdtmsdk.module.ad.AdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static lookup tables from position key to ad configuration. They are filled once in the static
 * initializer; after that the stored configs are not written.
 */
class AdConfigRegistry {

    /**
     * Maps a key to a list of configs, one per model ID, so one lookup yields every sub-position
     * of a multi-position request.
     */
    private static final Map<AdPositionKey, List<AdPositionConfig>> multiConfigs = new ConcurrentHashMap<>();
    /**
     * Maps a key to a single config. Several keys may map to the same instance, and
     * getSimpleConfig only ever hands out a rebuilt copy of it.
     */
    private static final Map<AdPositionKey, AdPositionConfig> simpleConfigs = new ConcurrentHashMap<>();

    //清理广告
    private static final int[] cleanAdIdsA = {99401003, 99401004, 99401005, 99401006, 99401007, 99401008, 99401009, 99401010, 99401011, 99401012};//广告位ID
    /**
     * Every clean-A config built in initCleanConfigs stores a reference to this one list as its
     * adIds, so all ten configs share it.
     */
    private static final ArrayList<Integer> cleanIdsA = new ArrayList<>();//主位置ID

    /**
     * Each value becomes the modelId of its own config in initCleanConfigs, giving ten configs
     * that differ only in modelId.
     */
    private static final int[] cleanAdIdsB = {99401029, 99401030, 99401031, 99401032, 99401033, 99401034, 99401035, 99401036, 99401037, 99401038};//广告位ID
    /**
     * The ten clean-B configs share this list in the same way as cleanIdsA.
     */
    private static final ArrayList<Integer> cleanIdsB = new ArrayList<>();//主位置ID

    //开机广告
    private static final ArrayList<Integer> carOpeningIds = new ArrayList<>();

    private static final ArrayList<Integer> nearServiceDetailIds = new ArrayList<>();
    private static final ArrayList<Integer> phonePushIds = new ArrayList<>();
    private static final ArrayList<Integer> nearServiceBusinessIds = new ArrayList<>();
    private static final ArrayList<Integer> nearServiceHotIds = new ArrayList<>();
    private static final ArrayList<Integer> nearServiceDemoIds = new ArrayList<>();
    private static final ArrayList<Integer> wifiPluginIds = new ArrayList<>();

    /**
     * These four alias the lists held by AdIdConstants rather than copying them, so the coin
     * configs point at those same list objects.
     */
    private static final ArrayList<Integer> coinDownloadAppIds = AdIdConstants.coinDownloadAppIds;
    private static final ArrayList<Integer> coinDownloadGameIds = AdIdConstants.coinDownloadGameIds;
    private static final ArrayList<Integer> coinCardIds = AdIdConstants.coinCardGiveIds;
    private static final ArrayList<Integer> coinVideoExitIds = AdIdConstants.coinVideoExitIds;

    /**
     * Fallback IDs appended by addDefaultIds. In this class only the WIFI plugin list receives
     * them.
     */
    private static final int[] defaultIds = {198, 199, 200, 201, 232, 238};

    static {
        // Runs once, when the class is first initialized, so every map entry exists before any
        // lookup. Each init method fills its own ID lists before building the configs that
        // reference them.
        initCleanConfigs();
        initCarOpeningConfig();
        initNearServiceConfigs();
        initWifiPluginConfig();
        initPhonePushConfig();
        initCoinConfigs();
    }

    /**
     * Every stored config, and every copy made by getSimpleConfig, goes through here. Each one
     * starts with adNum 1 and has prepare() applied after its fields are set. The adIds list is
     * stored by reference.
     */
    private static AdPositionConfig newConfig(int modelId, ArrayList<Integer> adIds) {
        AdPositionConfig config = new AdPositionConfig();
        config.modelId = modelId;
        config.adNum = 1;
        config.adIds = adIds;
        config.prepare();
        return config;
    }

    /**
     * Lets callers test a key first, since getMultiConfig throws for an unknown key.
     */
    static boolean hasMultiConfig(AdPositionKey positionKey) {
        return multiConfigs.containsKey(positionKey);
    }

    static boolean hasSimpleConfig(AdPositionKey positionKey) {
        return simpleConfigs.containsKey(positionKey);
    }

    /**
     * Returns the registry's own list, so a caller that changes it also changes what later lookups
     * for this key receive.
     */
    static List<AdPositionConfig> getMultiConfig(AdPositionKey positionKey) {
        // An unknown key fails with a RuntimeException rather than returning null.
        if (!multiConfigs.containsKey(positionKey))
            throw new RuntimeException("Ad Info Not Config");
        return multiConfigs.get(positionKey);
    }

    /**
     * Builds a per-call copy of the stored config, then overlays values read from the other-input
     * Bundle of the key's AdConfig: latitude, longitude, yellow-page name and number, and ad
     * count.
     */
    static AdPositionConfig getSimpleConfig(AdPositionKey positionKey) {
        if (!simpleConfigs.containsKey(positionKey)) {
            throw new RuntimeException("Ad Info Not Config");
        }

        // This is a fresh copy built from the stored instance. Latitude, longitude, the
        // yellow-page entries and adNum written below apply only to this call.
        AdPositionConfig storedConfig = simpleConfigs.get(positionKey);
        AdPositionConfig simplePositionAdConfig = newConfig(storedConfig.modelId, storedConfig.adIds);
        try {
            // If getAdConfig() returns null, the resulting NullPointerException is caught below
            // and the plain copy is returned.
            if (positionKey.getAdConfig().getOtherInput() != null) {

                Bundle otherInputVaule = positionKey.getAdConfig().getOtherInput();

                if (otherInputVaule.containsKey(AdConfig.POSITION_KEY.LATITUDE.name())) {
                    // Bundle.getDouble returns 0.0 when the entry holds a non-double value, so a
                    // wrongly typed entry sets latitude to 0.0.
                    double latitude = simplePositionAdConfig.latitude = otherInputVaule.getDouble(AdConfig.POSITION_KEY.LATITUDE.name());
                    AdLog.debug("AdConfigManager", "add latitude : " + latitude);
                }

                if (otherInputVaule.containsKey(AdConfig.POSITION_KEY.LONGITUDE.name())) {
                    double longitude = simplePositionAdConfig.longitude = otherInputVaule.getDouble(AdConfig.POSITION_KEY.LONGITUDE.name());
                    AdLog.debug("AdConfigManager", "add longitude : " + longitude);
                }

                // This runs if either entry is present. With only the number given, slot 1 holds a
                // null name. Slot 2 is written only for a non-empty number, so otherwise it
                // stays unset.
                if (otherInputVaule.containsKey(AdConfig.YELLOPAGE_KEY.YELLOPAGE_NAME.name()) || otherInputVaule.containsKey(AdConfig.YELLOPAGE_KEY.YELLOPAGE_NUM.name())) {
                    String phoneNameTmp = otherInputVaule.getString(AdConfig.YELLOPAGE_KEY.YELLOPAGE_NAME.name());
                    String phoneNumTmp = otherInputVaule.getString(AdConfig.YELLOPAGE_KEY.YELLOPAGE_NUM.name());

                    // yellowPageType is set to 1 before either entry is checked for content.
                    simplePositionAdConfig.yellowPageType = 1;

                    simplePositionAdConfig.yellowPageMap.put(1, phoneNameTmp);
                    if (!TextUtils.isEmpty(phoneNumTmp)) {
                        simplePositionAdConfig.yellowPageMap.put(2, phoneNumTmp);
                    }
                    AdLog.debug("AdConfigManager", "add name : " + phoneNameTmp + " ,     num : " + phoneNumTmp);
                }

                if (otherInputVaule.containsKey(AdConfig.AD_KEY.AD_NUM.name())) {
                    // The default 1 applies only when the entry holds a non-int value. No range
                    // check follows, so 0 or a negative count is stored as given.
                    int adNum = simplePositionAdConfig.adNum = otherInputVaule.getInt(AdConfig.AD_KEY.AD_NUM.name(),1);
                    AdLog.debug("AdConfigManager", "adNum : " + adNum);
                }
            }
        } catch (Throwable e) {
            // Any failure is logged and swallowed, and fields set before it stay set. For example,
            // a latitude already written is kept when a later step throws.
            AdLog.exception("AdConfigManager", "getSimplePositionAdConfig (Throwable)", e);
        }
        // Never null: a copy is returned even when every overlay step failed.
        return simplePositionAdConfig;
    }

    /**
     * 电话推送广告
     */
    private static void initPhonePushConfig() {
        // 185 is the only ad ID for this position.
        phonePushIds.add(185);
        // The production key and the "111111" test key share this one instance.
        AdPositionConfig adPostionConfig10 = newConfig(99999001, phonePushIds);
        simpleConfigs.put(new AdPositionKey("891639", AdConfig.BUSINESS.PHONE_PUSH_AD, null), adPostionConfig10);
        //测试业务使用的ID
        simpleConfigs.put(new AdPositionKey("111111", AdConfig.BUSINESS.TMS_TEST_PHONE_PUSH_AD, null), adPostionConfig10);
    }

    /**
     * WIFI插件广告位
     */
    private static void initWifiPluginConfig() {
        addDefaultIds(wifiPluginIds);//添加默认的兜底广告位ID
        // wifiPluginIds now holds exactly the six default IDs: 198, 199, 200, 201, 232 and 238.
        AdPositionConfig adPostionConfig10 = newConfig(99999002, wifiPluginIds);
        simpleConfigs.put(new AdPositionKey("221337", AdConfig.BUSINESS.WIFI_PLUGIN_AD, null), adPostionConfig10);
        //测试业务使用的ID
        simpleConfigs.put(new AdPositionKey("111111", AdConfig.BUSINESS.TMS_TEST_WIFI_PLUGIN_AD, null), adPostionConfig10);
    }

    /**
     * 开机广告
     */
    private static void initCarOpeningConfig() {
        carOpeningIds.add(210);
        // One instance serves both the production key and the test key.
        AdPositionConfig adPostionConfig1 = newConfig(99001015, carOpeningIds);
        simpleConfigs.put(new AdPositionKey("221337", AdConfig.BUSINESS.CAR_OPENING_AD, null), adPostionConfig1);
        //测试业务使用的ID
        simpleConfigs.put(new AdPositionKey("111111", AdConfig.BUSINESS.TMS_TEST_CAR_OPENING_AD, null), adPostionConfig1);
    }

    /**
     * 清理广告
     */
    private static void initCleanConfigs() {
        //清理A
        cleanIdsA.add(199);
        // Clean A lists 199 before 198, while clean B below lists 198 first. Both hold the same
        // four IDs.
        cleanIdsA.add(198);
        cleanIdsA.add(200);
        cleanIdsA.add(201);

        List<AdPositionConfig> cleanConfigsA = new ArrayList<>();
        // Yields ten configs with modelIds 99401003 through 99401012, all pointing at cleanIdsA.
        for (int subId : cleanAdIdsA) {
            cleanConfigsA.add(newConfig(subId, cleanIdsA));
        }
        multiConfigs.put(new AdPositionKey("891639", AdConfig.BUSINESS.CLEAN, null), cleanConfigsA);
        //清理B
        cleanIdsB.add(198);
        cleanIdsB.add(199);
        cleanIdsB.add(200);
        cleanIdsB.add(201);
        List<AdPositionConfig> cleanConfigsB = new ArrayList<>();
        for (int subId : cleanAdIdsB) {
            cleanConfigsB.add(newConfig(subId, cleanIdsB));
        }
        // The clean-B list object is stored under both this key and the test key, so both keys
        // return the same list.
        multiConfigs.put(new AdPositionKey("888748", AdConfig.BUSINESS.CLEAN, null), cleanConfigsB);
        //测试业务使用的ID
        multiConfigs.put(new AdPositionKey("111111", AdConfig.BUSINESS.TMS_TEST_CLEAN, null), cleanConfigsB);
    }

    /**
     * 附近服务各广告位
     */
    private static void initNearServiceConfigs() {
        //附近商家详情页广告
        nearServiceDetailIds.add(232);
        nearServiceDetailIds.add(238);
        nearServiceDetailIds.add(198);
        // Three ad IDs. This instance is shared by two production keys and the test key.
        AdPositionConfig adPostionConfig2 = newConfig(99401026, nearServiceDetailIds);
        simpleConfigs.put(new AdPositionKey("874302", AdConfig.BUSINESS.NEAR_SERVICE_NET_DETAILS, null), adPostionConfig2);
        simpleConfigs.put(new AdPositionKey("701041", AdConfig.BUSINESS.NEAR_SERVICE_NET_DETAILS, null), adPostionConfig2);
        //测试业务使用的ID
        simpleConfigs.put(new AdPositionKey("111111", AdConfig.BUSINESS.TMS_TEST_NEAR_SERVICE_NET_DETAILS, null), adPostionConfig2);

        //附近商家inList
        nearServiceBusinessIds.add(232);
        nearServiceBusinessIds.add(238);
        AdPositionConfig adPostionConfig3 = newConfig(99401027, nearServiceBusinessIds);
        simpleConfigs.put(new AdPositionKey("874302", AdConfig.BUSINESS.NEAR_SERVICE_BUSINESS, null), adPostionConfig3);
        simpleConfigs.put(new AdPositionKey("701041", AdConfig.BUSINESS.NEAR_SERVICE_BUSINESS, null), adPostionConfig3);
        //测试业务使用的ID
        simpleConfigs.put(new AdPositionKey("111111", AdConfig.BUSINESS.TMS_TEST_NEAR_SERVICE_BUSINESS, null), adPostionConfig3);
        //附近商家热门推荐
        nearServiceHotIds.add(232);
        nearServiceHotIds.add(238);
        AdPositionConfig adPostionConfig4 = newConfig(99401028, nearServiceHotIds);
        simpleConfigs.put(new AdPositionKey("874302", AdConfig.BUSINESS.NEAR_SERVICE_HOT_RECOMMEND, null), adPostionConfig4);
        simpleConfigs.put(new AdPositionKey("701041", AdConfig.BUSINESS.NEAR_SERVICE_HOT_RECOMMEND, null), adPostionConfig4);
        //测试业务使用的ID
        simpleConfigs.put(new AdPositionKey("111111", AdConfig.BUSINESS.TMS_TEST_NEAR_SERVICE_HOT_RECOMMEND, null), adPostionConfig4);

        //附近服务示例广告
        nearServiceDemoIds.add(232);
        nearServiceDemoIds.add(238);
        // The demo position is registered only under the test key.
        AdPositionConfig adPostionConfig5 = newConfig(99401041, nearServiceDemoIds);
        simpleConfigs.put(new AdPositionKey("111111", AdConfig.BUSINESS.TMS_TEST_NEAR_SERVICE_DEMO, null), adPostionConfig5);
    }

    /**
     * 金币广告
     */
    private static void initCoinConfigs() {
        // No default IDs are appended for coin positions; their ad IDs come only from
        // AdIdConstants.
        AdPositionConfig adPostionConfig1 = newConfig(99501001, coinDownloadAppIds);
        simpleConfigs.put(new AdPositionKey("10000001", AdConfig.BUSINESS.COIN_DOWNLOAD_APP_AD, null), adPostionConfig1);


        AdPositionConfig adPostionConfig2 = newConfig(99501002, coinDownloadGameIds);
        simpleConfigs.put(new AdPositionKey("10000001", AdConfig.BUSINESS.COIN_DOWNLOAD_GAME_AD, null), adPostionConfig2);


        AdPositionConfig adPostionConfig3 = newConfig(99501003, coinCardIds);
        simpleConfigs.put(new AdPositionKey("10000001", AdConfig.BUSINESS.COIN_CARD_GIVE, null), adPostionConfig3);


        AdPositionConfig adPostionConfig4 = newConfig(99501004, coinVideoExitIds);
        simpleConfigs.put(new AdPositionKey("10000001", AdConfig.BUSINESS.COIN_VIDEO_EXIT, null), adPostionConfig4);
    }

    /**
     * A null list is ignored. Otherwise the IDs are appended without de-duplication, so a second
     * call on the same list would add them twice.
     */
    private static void addDefaultIds(ArrayList<Integer> list) {
        if (list != null) {
            for (int subId : defaultIds) {
                list.add(subId);
            }
        }
    }
}
