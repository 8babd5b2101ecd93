/*
 * Holds the app's endpoint URLs and fixed tag and key strings as static fields. The static block
 * passes EnvConfig.env to setEnvironment, which runs one switch case. That case assigns the
 * environment's hosts to the URL fields and sets AppConfig.logLevel. The URL fields are public and
 * non-final, so a write from anywhere changes them for every later reader. The constants declared
 * after the block do not depend on the environment.
 */
package com.obdatix.common.util;

import com.obdatix.common.config.AppConfig;
import com.obdatix.common.util.switchEnv.EnvConfig;

//api相关配置
public class ApiConfig {
    /**
     * Null until setEnvironment assigns it. The PRODUCE, TEST, DEV and PRE values all end with
     * "/", so a relative path can be appended as is.
     */
    public static String apiBaseUrl;
    public static String authUrl;
    public static String qtbaoUrl;
    public static String ptpUrl;
    public static String shareMoneyUrl;
    /**
     * mobileUrl has no trailing slash in any case, unlike apiBaseUrl, so a path appended to it
     * needs its own leading "/".
     */
    public static String mobileUrl;
    public static String safeAnswerUrl;
    /**
     * cliImUrl and defaultFlag are not touched by setEnvironment, so they are the same in every
     * environment; serverUrl is changed only by LOCAL.
     */
    public static String serverUrl = "http://203.0.113.1:19480/"; //baseurl
    public static String cliImUrl = "https://cli.im/"; //baseurl
    /**
     * A static final String initialised with a literal is a compile-time constant, so other
     * classes compile its value in; changing it means recompiling those classes as well.
     */
    public final static String APP_VERSION = "4.35.0";
    public static String defaultFlag = "0";
    /**
     * Install channel, read from the APK by AppInitializer.getChanelInfo ("999" when the APK has
     * none); null until then. Requests send it as both channel and downloadSource.
     */
    public static String channel;
    /**
     * pdfBaseUrl and zmxyAuthUrl are final and identical in every environment; zmxyAuthUrl ends in
     * "token=" so the token is appended to it.
     */
    public static final String pdfBaseUrl = "http://static.parttime.example/insurance-pdf/";
    public static final String zmxyAuthUrl = "https://auth.parttime.example/auth/zmxy/myauthentication?token=";
    public static String topicBetHomeUrl;
    public static String treeLevelUrl;
    public static String creditScoreRuleUrl;
    public static String talentAssessmentUrl;
    public static String evaluationUrl;
    public static String famousePrisesUrl;
    public static String smallTopicUrl;

    static {
        // Static initializers run in textual order, so this runs after the field initializers
        // above. A field given an initializer below this block would overwrite what setEnvironment
        // set. The environment is EnvConfig.env, which WatermelonApplication sets from the stored
        // choice before anything reads this class; an unknown name leaves every
        // field and the log level unchanged.
        setEnvironment(EnvConfig.env);
    }

    /**
     * Plain string tags: each value is the constant's name with the _SOURCE suffix dropped, e.g.
     * PART_JOB_LABEL_APPLY_SOURCE is "PART_JOB_LABEL_APPLY".
     */
    public final static String PART_JOB_LABEL_APPLY_SOURCE = "PART_JOB_LABEL_APPLY"; // 列表标签点击
    public final static String SEARCH_PART_JOB_APPLY_SOURCE = "SEARCH_PART_JOB_APPLY"; // 搜索的兼职报名来源
    public final static String PROMOTIONAD_PART_JOB_APPLY_SOURCE = "PROMOTIONAD_PART_JOB_APPLY";
    public final static String PUSH_PART_JOB_APPLY_SOURCE = "PUSH_PART_JOB_APPLY";
    public final static String SUBSCRIBE_PART_JOB_APPLY_SOURCE = "SUBSCRIBE_PART_JOB_APPLY";
    public final static String GUESS_YOU_LIKE_APPLY_SOURCE = "GUESS_YOU_LIKE_APPLY";
    public final static String OTHER_SOURCE = "OTHER";
    public final static String POSTER_SLIDER_APPLY_SOURCE = "POSTER_SLIDER_APPLY"; // 大图轮播点击兼职报名来源
    public final static String COMPANY_POSTER_APPLY_SOURCE = "COMPANY_POSTER_APPLY"; // 企业海报点击
    public final static String PART_JOB_SHARE_APPLY_SOURCE = "PART_JOB_SHARE_APPLY"; // 分享
    public final static String HOME_PAGE_RECOMMENDATION_SOURCE = "HOME_PAGE_RECOMMENDATION";          // 首页推荐

    /**
     * A second group of source tags without the APPLY part, following the same rule of name minus
     * _SOURCE.
     */
    public final static String PART_JOB_COMMON_SOURCE = "PART_JOB_COMMON";
    public final static String PRACTICE_SOURCE = "PRACTICE";
    public final static String PART_JOB_LABEL_LIST_SOURCE = "PART_JOB_LABEL_LIST";
    public final static String TASK_BASE_DETAIL_SOURCE = "TASK_BASE_DETAIL";
    public final static String COMPANY_POSTER_SOURCE = "COMPANY_POSTER";
    public final static String PART_JOB_SOURCE = "PART_JOB";
    public final static String BOUTIQUE_PART_JOB_SOURCE = "BOUTIQUE_PART_JOB";

    /**
     * TAB_BAR_MODE_KEY's value is camel case "tabBarMode", unlike the upper-case MESSAGE_FLAG_KEY,
     * so match on the literal rather than deriving it from the constant name.
     */
    public final static String TAB_BAR_MODE_KEY = "tabBarMode";
    public final static String MESSAGE_FLAG_KEY = "MESSAGE_FLAG";

    /**
     * Action values are the constant name minus _ACTION.
     */
    public final static String DELETE_HUIHUA_ACTION = "DELETE_HUIHUA";
    public final static String ADD_GROUP_ACTION = "ADD_GROUP";
    /**
     * These two values carry a "qts_" prefix that the constant names omit.
     */
    public final static String CLICK_ITEMS_KEY = "qts_click_items";
    public final static String CLICK_INTERN_ITEMS_KEY = "qts_click_intern_items";

    /**
     * A null argument makes the String switch throw NullPointerException. Inside the static block
     * that fails class initialisation with ExceptionInInitializerError, so EnvConfig.env must
     * never be null here. Names match case-sensitively, so "produce" hits no case.
     */
    private static void setEnvironment(String enviorn) {
        switch (enviorn) {
            // Every host is the stand-in server at EnvConfig.LOCAL_HOST. The two API roots
            // (apiBaseUrl, serverUrl) are its root, web pages keep their paths, and the other
            // hosts without a path get their subdomain as one.
            case "LOCAL":
                AppConfig.logLevel = 3;
                apiBaseUrl = EnvConfig.LOCAL_HOST;
                serverUrl = EnvConfig.LOCAL_HOST;
                authUrl = EnvConfig.LOCAL_HOST + "auth?token=";
                qtbaoUrl = EnvConfig.LOCAL_HOST + "qtbao?token=";
                ptpUrl = EnvConfig.LOCAL_HOST + "ptp/";
                shareMoneyUrl = EnvConfig.LOCAL_HOST + "app/shareofmoney";
                mobileUrl = EnvConfig.LOCAL_HOST + "mobile";
                safeAnswerUrl = EnvConfig.LOCAL_HOST + "app/safeAnswer/home";
                topicBetHomeUrl = EnvConfig.LOCAL_HOST + "app/topicBetHome";
                treeLevelUrl = EnvConfig.LOCAL_HOST + "app/treeLevel";
                creditScoreRuleUrl = EnvConfig.LOCAL_HOST + "app/creditScoreRule";
                talentAssessmentUrl = EnvConfig.LOCAL_HOST + "app/talentAssessment";
                evaluationUrl = EnvConfig.LOCAL_HOST + "app/evaluation";
                famousePrisesUrl = EnvConfig.LOCAL_HOST + "app/famousePrises";
                smallTopicUrl = EnvConfig.LOCAL_HOST + "act/smalltopic/smallindex";
                break;
            case "PRODUCE":
                // PRODUCE is the only case that sets logLevel to 4; LOCAL, TEST, DEV and PRE all
                // set 3.
                AppConfig.logLevel = 4;
                apiBaseUrl = "https://api.parttime.example/";
                authUrl = "https://auth.parttime.example?token=";
                qtbaoUrl = "https://qtbao.parttime.example?token=";
                ptpUrl = "https://ptp.parttime.example/";
                shareMoneyUrl = "https://m.parttime.example/app/shareofmoney";
                mobileUrl = "https://mobile.parttime.example";
                safeAnswerUrl = "https://m.parttime.example/app/safeAnswer/home";
                topicBetHomeUrl = "https://m.parttime.example/app/topicBetHome";
                treeLevelUrl = "https://m.parttime.example/app/treeLevel";
                creditScoreRuleUrl = "https://m.parttime.example/app/creditScoreRule";
                talentAssessmentUrl = "http://m.parttime.example/app/talentAssessment";
                evaluationUrl = "http://m.parttime.example/app/evaluation";
                famousePrisesUrl = "https://m.parttime.example/app/famousePrises";
                smallTopicUrl = "https://m.parttime.example/act/smalltopic/smallindex";
                break;
            case "TEST":
                AppConfig.logLevel = 3;
                apiBaseUrl = "https://test-api.parttime.example/";
                authUrl = "https://test-auth.parttime.example?token=";
                qtbaoUrl = "https://test-qtbao.parttime.example?token=";
                ptpUrl = "https://test-ptp.parttime.example/";
                shareMoneyUrl = "https://test-m.parttime.example/app/shareofmoney";
                // mobileUrl here is a bare IP on port 7003, the same value PRE uses; DEV uses port
                // 7002 on that host.
                mobileUrl = "http://203.0.113.2:7003";
                safeAnswerUrl = "https://test-m.parttime.example/app/safeAnswer/home";
                topicBetHomeUrl = "https://test-m.parttime.example/app/topicBetHome";
                treeLevelUrl = "https://test-m.parttime.example/app/treeLevel";
                creditScoreRuleUrl = "https://test-m.parttime.example/app/creditScoreRule";
                talentAssessmentUrl = "http://test-m.parttime.example/app/talentAssessment";
                evaluationUrl = "http://test-m.parttime.example/app/evaluation";
                famousePrisesUrl = "https://test-m.parttime.example/app/famousePrises";
                smallTopicUrl = "https://test-m.parttime.example/act/smalltopic/smallindex";
                break;
            case "DEV":
                AppConfig.logLevel = 3;
                apiBaseUrl = "https://dev-api.parttime.example/";
                authUrl = "http://dev-auth.parttime.example?token=";
                qtbaoUrl = "https://dev-qtbao.parttime.example?token=";
                ptpUrl = "https://dev-ptp.parttime.example/";
                shareMoneyUrl = "https://dev-m.parttime.example/app/shareofmoney";
                mobileUrl = "http://203.0.113.2:7002";
                safeAnswerUrl = "https://dev-m.parttime.example/app/safeAnswer/home";
                topicBetHomeUrl = "https://dev-m.parttime.example/app/topicBetHome";
                treeLevelUrl = "https://dev-m.parttime.example/app/treeLevel";
                creditScoreRuleUrl = "https://dev-m.parttime.example/app/creditScoreRule";
                talentAssessmentUrl = "http://dev-m.parttime.example/app/talentAssessment";
                evaluationUrl = "http://dev-m.parttime.example/app/evaluation";
                famousePrisesUrl = "https://dev-m.parttime.example/app/famousePrises";
                smallTopicUrl = "https://dev-m.parttime.example/act/smalltopic/smallindex";
                break;
            // PRE sets ten of the fourteen URL fields that PRODUCE sets. topicBetHomeUrl,
            // treeLevelUrl, talentAssessmentUrl and evaluationUrl keep their prior value, which is
            // null when this runs from the static block. Concatenating one of them then yields the
            // text "null".
            case "PRE":
                AppConfig.logLevel = 3;
                apiBaseUrl = "https://pre-api.parttime.example/";
                authUrl = "http://dev-auth.parttime.example?token=";
                qtbaoUrl = "https://pre-qtbao.parttime.example?token=";
                ptpUrl = "https://pre-ptp.parttime.example/";
                shareMoneyUrl = "https://pre-m.parttime.example/app/shareofmoney";
                mobileUrl = "http://203.0.113.2:7003";
                safeAnswerUrl = "https://pre-m.parttime.example/app/safeAnswer/home";
                creditScoreRuleUrl = "https://pre-m.parttime.example/app/creditScoreRule";
                famousePrisesUrl = "https://pre-m.parttime.example/app/famousePrises";
                smallTopicUrl = "https://pre-m.parttime.example/act/smalltopic/smallindex";
                break;
        }
    }
}
