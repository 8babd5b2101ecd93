package com.obdatix.common.util.switchEnv;

/**
 * The environment ApiConfig uses for its hosts. WatermelonApplication sets env from the stored
 * choice before anything reads ApiConfig.
 */
public class EnvConfig {
    public static String env = "LOCAL";
    /**
     * Every host of the LOCAL environment: the stand-in server on this machine.
     */
    public static String LOCAL_HOST = "http://127.0.0.1:19480/";
}
