/*
 * Wraps the shared ConfigurationCenter client for this app. getVersionControl runs the builder
 * with BASE_URL and the application context, then asks the server for configs stored under DATA_ID
 * and APP_GROUP, keyed by the environment string from getEnvironment. updateConfigs sends the same
 * kind of request for a caller-chosen data id and group. getValue reads values back from
 * ConfigurationCenter.INSTANCE. Only getVersionControl runs the builder; getValue and
 * updateConfigs use INSTANCE as it is.
 */
package com.quanovan.mobile.config;

import android.app.Application;

import com.obdatix.common.util.switchEnv.EnvConfig;
import com.obdatix.qtsconfigurationcenter.ConfigurationCenter;
import com.obdatix.qtsconfigurationcenter.entity.RequestEntity;
import com.obdatix.qtsconfigurationcenter.listener.ConfigUpdateListener;

public class ConfigCenter {

    /**
     * 预定义配置微服务的地址和配置分组
     */
    private static final String BASE_URL = "LOCAL".equals(EnvConfig.env) ? EnvConfig.LOCAL_HOST : "https://acm.example";
    private static final String APP_GROUP = "com.obdatix.mobile.android";
    /**
     * 预定义配置微服务里的具体应用
     */
    private static final String DATA_ID = "jianzhiman";

    /**
     * 预定义配置里具体环境客户端标识
     */
    private static final String ENV_PRODUCE = "PRODUCE";
    /**
     * ENV_DEV, ENV_TEST, ENV_PRE and ENV_PRODUCE are the case labels that getEnvironment turns
     * into request keys.
     */
    private static final String ENV_DEV = "DEV";
    private static final String ENV_TEST = "TEST";
    private static final String ENV_PRE = "PRE";

    /**
     * 初始化配置中心并拉取当前环境的配置
     *
     * @param application 这里推荐使用ApplicationContext的上下文
     */
    public static void getVersionControl(Application application) {
        // Each call builds the client again. BASE_URL was fixed when the class loaded:
        // EnvConfig.LOCAL_HOST if EnvConfig.env equalled "LOCAL" at that moment, otherwise the
        // remote address.
        new ConfigurationCenter.Builder()
                .setBaseUrl(BASE_URL)
                .setContext(application)
                .build();

        // The request carries three parts: the environment key, which for the current switch value
        // is "product", and the app's own data id and group.
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(getEnvironment());
        requestEntity.setDataId(DATA_ID);
        requestEntity.setGroup(APP_GROUP);

        // No listener is passed, so the caller gets no report on whether the update worked.
        ConfigurationCenter.INSTANCE.updateConfigs(requestEntity);
    }

    /**
     * 初始化配置中心并拉取当前环境的配置
     *
     * @param application 这里推荐使用ApplicationContext的上下文
     */
    public static void getVersionControl(Application application, ConfigUpdateListener listener) {
        // Same steps as the one-argument version, except that the update result is passed to
        // listener.
        new ConfigurationCenter.Builder()
                .setBaseUrl(BASE_URL)
                .setContext(application)
                .build();

        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(getEnvironment());
        requestEntity.setDataId(DATA_ID);
        requestEntity.setGroup(APP_GROUP);

        ConfigurationCenter.INSTANCE.updateConfigs(requestEntity, listener);
    }

    /**
     * @param key 获取预定义配置里某个参数的值
     * @return value
     */
    public static String getValue(String key, String defValue) {
        // Always reads from this app's DATA_ID and APP_GROUP. defValue is passed to the library,
        // which decides when it is used.
        return ConfigurationCenter.INSTANCE.getValue(key, defValue, DATA_ID, APP_GROUP);
    }

    /**
     * @param key 获取预定义配置里某个参数的值
     * @return value
     */
    public static String getValue(String key, String defValue, String dataId, String appGroup) {
        // Lets a caller read a value stored under another app's data id and group.
        return ConfigurationCenter.INSTANCE.getValue(key, defValue, dataId, appGroup);
    }

    /**
     * @param dataId   预定义配置微服务里的配置应用
     * @param appGroup 预定义配置微服务里的配置分组
     *                 你可以使用此方法获取另一个应用在预定义配置里的值
     */
    public static void updateConfigs(String dataId, String appGroup) {
        // Does not build the client, so it relies on getVersionControl having run first. It uses
        // the same environment key as that method.
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(getEnvironment());
        requestEntity.setDataId(dataId);
        requestEntity.setGroup(appGroup);

        ConfigurationCenter.INSTANCE.updateConfigs(requestEntity);
    }

    /**
     * @param dataId   预定义配置微服务里的配置应用
     * @param appGroup 预定义配置微服务里的配置分组
     *                 你可以使用此方法获取另一个应用在预定义配置里的值
     */
    public static void updateConfigs(String dataId, String appGroup, ConfigUpdateListener listener) {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setKey(getEnvironment());
        requestEntity.setDataId(dataId);
        requestEntity.setGroup(appGroup);

        // Same request as above, with the result reported to listener.
        ConfigurationCenter.INSTANCE.updateConfigs(requestEntity, listener);
    }

    /**
     * @return 当前环境对应的配置 key
     */
    private static String getEnvironment() {
        String env;

        // The switch tests the constant ENV_PRODUCE, so it takes the ENV_PRODUCE case and returns
        // "product". The other cases only apply if the switch value is changed.
        switch (ENV_PRODUCE){
            case ENV_DEV:
                env = "dev";
                break;
            case ENV_TEST:
                env = "test";
                break;
            case ENV_PRE:
                env = "pre";
                break;
            case ENV_PRODUCE:
                env = "product";
                break;
            default:
                // Any label not listed here falls back to the "test" key.
                env = "test";
        }

        return env;
    }
}
