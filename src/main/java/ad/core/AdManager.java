/*
 * Loads ads synchronously and routes later user and install events back to the request that
 * produced each ad. The constructor wires AdRuntime to send requests and reports through
 * AdReporter. Each load method fetches configs from AdConfigRegistry, starts a request, and blocks
 * on a one-count CountDownLatch until the first callback or the timeout. On success, each display
 * model is parsed into a StyleAdEntity, and the entity's model and request are cached in two
 * shared maps. Click, display and app-phase methods look up both entries to report against that
 * request, and clearAdEntity or release drop them.
 */
package ad.core;

import com.mdtmsdk.TMSDKContext;
import com.mdtmsdk.module.ad.AdAppReportResult;
import com.mdtmsdk.module.ad.AdConfig;
import com.mdtmsdk.module.ad.BaseAdEntity;
import com.mdtmsdk.module.ad.StyleAdEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mdtmsdk.wup.taf.jce.JceStruct;

public class AdManager {
    /**
     * Held while both maps are read together, or while an entity is removed from both, so these
     * steps do not interleave.
     */
    private final Object lock = new Object();

    /**
     * Maps an entity to the request that produced it. Filled only by the load callbacks and
     * emptied only by clearAdEntity and release.
     */
    private final Map<BaseAdEntity, AdRequest> entityPresenters = new ConcurrentHashMap<>();
    /**
     * Maps an entity to its display model. Kept in step with entityPresenters, since every cached
     * entity is put into both.
     */
    private final Map<BaseAdEntity, AdDisplayModel> entityModels =  new ConcurrentHashMap<>();

    public AdManager() {
        AdLog.verbose("AdManager_Impl", "AdManagerImpl");

        // AdRuntime is initialized with the application context before its instance is configured
        // below.
        AdRuntime.init(TMSDKContext.getApplicationContext());

        // Every request AdRuntime sends goes out through AdReporter.sendRequest with the caller's
        // timeout.
        AdRuntime.getInstance().setRequestSender(new RequestSender() {

            @Override
            public void sendRequest(final int cmdId, JceStruct request, JceStruct response, final ResponseHandler handler, long timeoutMillis) {
                AdLog.info("AdManager_Impl", "sendRequest");
                AdLog.debug("AdManager_Impl", "guid : " + AdReporter.getGuid() + " cmdid : " + cmdId);

                AdReporter.sendRequest(cmdId, request, response, 0, new ResponseCallback() {
                    @Override
                    public void onFinish(int seq, final int respCmdId, int retCode, final int dataRetCode, final JceStruct response) {
                        AdLog.debug("AdManager_Impl", "cmdid:[" + cmdId + "]onFinish, retCode:[" + retCode + "]dataRetCode:[" + dataRetCode + "]");

                        // Only retCode and the response reach the handler; seq, respCmdId and
                        // dataRetCode are only logged.
                        handler.onResponse(retCode, response);
                    }
                }, timeoutMillis);
            }
        });
        // Forwards the int and string codes to AdReporter; errorcode is neither forwarded nor
        // logged.
        AdRuntime.getInstance().setReportListener(new ReportListener() {
            @Override
            public void reportString(int operationwithintcode, String operationwithstringcode, int errorcode) {
                AdLog.info("AdManager_Impl", "[featureId : " + operationwithintcode + "][strValue : " + operationwithstringcode + "]reportString");
                AdReporter.reportString(operationwithintcode, operationwithstringcode);
            }
        });
    }

    /**
     * Reports a phase only for an entity still present in both maps, dispatching by request type.
     * An entity from any other AdRequest type, or one already cleared, is silently skipped.
     */
    private synchronized void reportAppPhase(BaseAdEntity entity, int phase) {
        AdLog.verbose("AdManager_Impl", "reportAppPhase," + entity);

        if (entity == null)
            return;
        synchronized (lock) {
            AdRequest presenter = entityPresenters.get(entity);
            AdDisplayModel model = entityModels.get(entity);
            if (presenter != null && model != null)
                if (presenter instanceof MultiPositionRequest) {
                    ((MultiPositionRequest) presenter).reportPhase(model, phase);
                } else if (presenter instanceof SimplePositionRequest) {
                    ((SimplePositionRequest) presenter).reportPhase(model, phase);
                }
        }
    }

    /**
     * Runs both reports as one AdReporter task, so the caller returns without waiting. A zero or
     * negative actionId or phase skips that report; for example, onAdAppActive passes 1320104 and
     * 8, so both run.
     */
    private void reportAppPhaseAndAction(final BaseAdEntity entity, final int actionId, final int phase) {
        AdLog.debug("AdManager_Impl", "reportAppPhaseAndActionData [adEntity : " + entity + "][modelId : " + actionId + "][phase : " + phase + "]");

        AdReporter.runTask(new Runnable() {
            @Override
            public void run() {
                if (actionId > 0)
                    AdReporter.reportAction(actionId);

                if (phase > 0)
                    reportAppPhase(entity, phase);
            }
        }, "reportAppPhaseAndActionData");
    }

    /**
     * 请求多个广告位的广告
     *
     * 广告请求会阻塞调用线程直到返回或超时，业务方尽量在子线程中进行广告请求。
     *
     * @param pair 广告位
     * @param timeOut 超时时间（毫秒）
     */
    public synchronized List<StyleAdEntity> loadMultiPositionAds(AdPositionKey pair, long timeOut) {
        // An unknown key throws here, before any request or report is made.
        List<AdPositionConfig> configs = AdConfigRegistry.getMultiConfig(pair);

        final MultiPositionRequest presenter = new MultiPositionRequest(configs);
        // Count 1: the first onAdLoaded or onError releases the waiting caller.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        final List<StyleAdEntity> adDisplayModelList = new ArrayList<>();

        AdReporter.reportAction(1320095);
        presenter.setAdListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdRequest presenter) {
                AdLog.debug("AdManager_Impl", "getMultPositionAd onAdLoaded");
                // Callbacks and the caller's final countDown share this monitor. A callback
                // therefore either adds all its entities before the caller proceeds, or finds the
                // count at zero and adds nothing.
                synchronized (adDisplayModelList) {
                    if(countDownLatch.getCount() <= 0){
                        AdLog.error("AdManager_Impl", "callback onAdLoaded over time");
                        return;
                    }
                    if (presenter != null) {
                        // The parameter shadows the outer presenter; it is the request that
                        // finished.
                        List<AdDisplayModel> AdDisplayModels = ((MultiPositionRequest) presenter).getAdDisplayModels();
                        if (AdDisplayModels != null) {
                            for (AdDisplayModel model : AdDisplayModels) {
                                // Models that fail to parse are dropped and never cached, so later
                                // events for them cannot be reported.
                                StyleAdEntity entity = StyleAdEntity.parserFormAdDisplayModel(model);
                                if (entity != null) {
                                    adDisplayModelList.add(entity);
                                    entityModels.put(entity, model);
                                    entityPresenters.put(entity, presenter);
                                }
                            }
                        }
                    }
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onError(AdRequest presenter, int error) {
                AdLog.error("AdManager_Impl", "getMultPositionAd onError error : " + error);
                // An error adds nothing, so the caller gets an empty list. This check runs outside
                // the list monitor.
                if(countDownLatch.getCount() <= 0){
                    AdLog.error("AdManager_Impl", "callback onError over time");
                    return;
                }
                countDownLatch.countDown();
            }

            @Override
            public void onAdClicked(AdDisplayModel model) {
                AdLog.debug("AdManager_Impl", "getMultPositionAd onAdClicked");
            }

            @Override
            public void onAdShow(AdDisplayModel model) {
                AdLog.debug("AdManager_Impl", "getMultPositionAd onAdShow");
            }
        });

        // The listener is set first so that a callback fired during loadAd still reaches it.
        presenter.loadAd();

        try {
            // The await result is ignored, so a timeout and a success differ only in what the list
            // holds. A timeOut of zero or less returns at once unless the latch has already
            // reached zero.
            countDownLatch.await(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            AdLog.exception("AdManager_Impl", "getMultPositionAd (InterruptedException)", e);
            // Restores the interrupt flag that await cleared; the method still returns whatever
            // has arrived.
            Thread.currentThread().interrupt();
        }
        // Forces the count to zero after a timeout, an interruption or a normal wake-up, so late
        // callbacks hit the early return above.
        synchronized (adDisplayModelList) {
            countDownLatch.countDown();
        }
        AdLog.debug("AdManager_Impl", "getMultPositionAd AdDisplayModelList : " + adDisplayModelList.size());
        // Never null; the list is empty after an error, a timeout or an empty response.
        return adDisplayModelList;
    }

    /**
     * 请求单个广告位的广告
     *
     * 广告请求会阻塞调用线程直到返回或超时，业务方尽量在子线程中进行广告请求。
     *
     * @param pair 广告位
     * @param timeOut 超时时间（毫秒）
     */
    public StyleAdEntity loadSimplePositionAd(AdPositionKey pair, long timeOut) {
        // Gets a per-call copy carrying the key's other-input values. Unlike the other load
        // methods, this one is not synchronized on the manager, so several calls can block at
        // once.
        AdPositionConfig config = AdConfigRegistry.getSimpleConfig(pair);

        final SimplePositionRequest presenter = new SimplePositionRequest(config);
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        final List<StyleAdEntity> adDisplayModelList = new ArrayList<>();

        AdReporter.reportAction(1320095);
        presenter.setAdListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdRequest presenter) {
                AdLog.debug("AdManager_Impl", "getSimplePositionAd onAdLoaded " + presenter);
                synchronized (adDisplayModelList) {
                    if(countDownLatch.getCount() <= 0){
                        AdLog.error("AdManager_Impl", "callback onAdLoaded over time");
                        return;
                    }
                    if (presenter != null) {
                        List<AdDisplayModel> AdDisplayModels = ((SimplePositionRequest) presenter).getAdDisplayModels();
                        if (AdDisplayModels != null && AdDisplayModels.size() > 0) {
                            for (AdDisplayModel model : AdDisplayModels) {
                                StyleAdEntity entity = StyleAdEntity.parserFormAdDisplayModel(model);
                                if (entity != null) {
                                    adDisplayModelList.add(entity);
                                    entityModels.put(entity, model);
                                    // Every parsed entity is cached, though only the first is
                                    // returned; the rest stay in both maps until release.
                                    entityPresenters.put(entity, presenter);
                                }
                            }
                        }
                    }
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onError(AdRequest presenter, int error) {
                AdLog.error("AdManager_Impl", "getSimplePositionAd onError error : " + error);
                if(countDownLatch.getCount() <= 0){
                    AdLog.error("AdManager_Impl", "callback onError over time");
                    return;
                }
                countDownLatch.countDown();
            }

            @Override
            public void onAdClicked(AdDisplayModel model) {
                AdLog.debug("AdManager_Impl", "getSimplePositionAd onAdClicked");
            }

            @Override
            public void onAdShow(AdDisplayModel model) {
                AdLog.debug("AdManager_Impl", "getSimplePositionAd onAdShow");
            }
        });

        presenter.loadAd();

        try {
            countDownLatch.await(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            AdLog.exception("AdManager_Impl", "getSimplePositionAd (InterruptedException)", e);
            Thread.currentThread().interrupt();
        }
        // The same closing step as in loadMultiPositionAds, so late callbacks then see a zero
        // count.
        synchronized (adDisplayModelList) {
            countDownLatch.countDown();
        }
        AdLog.debug("AdManager_Impl", "getSimplePositionAd AdDisplayModelList : " + adDisplayModelList.size());
        // Null when nothing arrived: after an error, a timeout, or a response with no parseable
        // model.
        if (adDisplayModelList.size() < 1)
            return null;
        else
            return adDisplayModelList.get(0);
    }

    /**
     * 清理缓存对象(当业务方不在使用该对象，需要释放资源，回收内存)
     *
     * @param entity
     */
    public synchronized void clearAdEntity(BaseAdEntity entity) {
        // After removal, click, display and phase reports for this entity do nothing, and
        // onAdAppInstall returns APP_FILE_NOT_EXIST.
        AdLog.verbose("AdManager_Impl", "clearAdEntity," + entity);
        if (entity == null)
            return;

        synchronized (lock) {
            entityPresenters.remove(entity);
            entityModels.remove(entity);
        }
    }

    /**
     * 通过list获取多个位置的广告位
     *
     * @param keyPairs 广告位列表
     * @param timeOut 超时时间（毫秒）
     * @return 按广告配置分组的广告
     */
    public synchronized HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAdByList(List<AdPositionKey> keyPairs, long timeOut) {
        // Merges the simple configs of several keys into one multi-position request, then groups
        // the returned ads by the AdConfig of the key that asked for them.
        List<AdPositionConfig> configs = new ArrayList<>();

        // Maps modelId to a map from adId to the requesting key, used to route each returned model
        // back to its key. When two keys share a modelId and adId, the later key in keyPairs
        // replaces the earlier one; for example, two keys both resolving to modelId 99401026 route
        // adId 232 to the second.
        HashMap<Integer,HashMap<Integer, AdPositionKey>> postionAdIDs = new HashMap<>();


        HashMap<AdConfig ,List<StyleAdEntity>> adPositionResult = new HashMap<>();

        for(AdPositionKey positionKey : keyPairs){
            // Throws for any unknown key, aborting the whole call before a request starts. Each
            // call yields a fresh copy, so every key's own other-input values apply.
            AdPositionConfig config = AdConfigRegistry.getSimpleConfig(positionKey);

            if(!postionAdIDs.containsKey(config.modelId)){
                postionAdIDs.put(config.modelId,new HashMap<Integer, AdPositionKey>());
            }

            for(int adID : config.adIds){
                postionAdIDs.get(config.modelId).put(adID, positionKey);
            }
            configs.add(config);
        }

        final MultiPositionRequest presenter = new MultiPositionRequest(configs);
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        AdReporter.reportAction(1320095);
        presenter.setAdListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdRequest presenter) {
                AdLog.debug("AdManager_Impl", "getMultPositionAd onAdLoaded");
                // Same monitor rule as the single list in loadMultiPositionAds.
                synchronized (adPositionResult) {
                    if(countDownLatch.getCount() <= 0){
                        AdLog.error("AdManager_Impl", "callback onAdLoaded over time");
                        return;
                    }
                    if (presenter != null) {
                        List<AdDisplayModel> AdDisplayModels = ((MultiPositionRequest) presenter).getAdDisplayModels();
                        if (AdDisplayModels != null) {
                            for (AdDisplayModel model : AdDisplayModels) {
                                StyleAdEntity entity = StyleAdEntity.parserFormAdDisplayModel(model);
                                if (entity != null) {

                                    // A model whose modelId and adId were not requested is still
                                    // cached below, but it is left out of the result.
                                    int modelID = model.modelId;
                                    int adID = model.adId;

                                    if(postionAdIDs.containsKey(modelID)){
                                        HashMap<Integer,AdPositionKey> adMap = postionAdIDs.get(modelID);
                                        if(adMap != null && adMap.containsKey(adID)){
                                            AdPositionKey key = adMap.get(adID);
                                            // Results are grouped by the key's AdConfig, so keys
                                            // sharing one AdConfig fill one list.
                                            if(!adPositionResult.containsKey(key.getAdConfig())){
                                                adPositionResult.put(key.getAdConfig(),new ArrayList<StyleAdEntity>());
                                            }
                                            adPositionResult.get(key.getAdConfig()).add(entity);
                                        }
                                    }

                                    entityModels.put(entity, model);
                                    entityPresenters.put(entity, presenter);
                                }
                            }
                        }
                    }
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onError(AdRequest presenter, int error) {
                AdLog.error("AdManager_Impl", "getMultPositionAd onError error : " + error);
                if(countDownLatch.getCount() <= 0){
                    AdLog.error("AdManager_Impl", "callback onError over time");
                    return;
                }
                countDownLatch.countDown();
            }

            @Override
            public void onAdClicked(AdDisplayModel model) {
                AdLog.debug("AdManager_Impl", "getMultPositionAd onAdClicked");
            }

            @Override
            public void onAdShow(AdDisplayModel model) {
                AdLog.debug("AdManager_Impl", "getMultPositionAd onAdShow");
            }
        });

        presenter.loadAd();

        try {
            countDownLatch.await(timeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            AdLog.exception("AdManager_Impl", "getMultPositionAd (InterruptedException)", e);
            Thread.currentThread().interrupt();
        }
        synchronized (adPositionResult) {
            countDownLatch.countDown();
        }
        AdLog.debug("AdManager_Impl", "getMultPositionAd AdDisplayModelList : " + adPositionResult.size());
        // Never null; keys with no ads are absent rather than mapped to empty lists.
        return adPositionResult;
    }

    /**
     * Only logs; the setup happens in the constructor.
     */
    public synchronized void init() {
        AdLog.verbose("AdManager_Impl", "init");
    }

    /**
     * 广告应用的激活上报
     *
     * @param entity
     */
    public synchronized AdAppReportResult onAdAppActive(BaseAdEntity entity) {
        // Casts without a check, so a non-StyleAdEntity throws ClassCastException and a null
        // entity throws NullPointerException. H5 ads return before any report.
        if (((StyleAdEntity) entity).mAdType == StyleAdEntity.AD_TYPE.H5) {
            AdLog.error("AdManager_Impl", "H5 not need active report");
            return AdAppReportResult.H5_NOT_DOWN_INSTALL_ACTIVE;
        }
        // SUCCEED only means the reports were queued, since they run asynchronously.
        reportAppPhaseAndAction(entity, 1320104, 8);
        return AdAppReportResult.SUCCEED;
    }

    /**
     * 广告应用开始下载
     *
     * @param entity
     */
    public synchronized AdAppReportResult onAdAppDownloadStart(BaseAdEntity entity) {
        if (((StyleAdEntity) entity).mAdType == StyleAdEntity.AD_TYPE.H5) {
            AdLog.error("AdManager_Impl", "H5 not need download report");
            return AdAppReportResult.H5_NOT_DOWN_INSTALL_ACTIVE;
        }
        // Same flow as activation, with its own action ID and phase 5.
        reportAppPhaseAndAction(entity, 1320105, 5);
        return AdAppReportResult.SUCCEED;
    }

    /**
     * 广告下载成功后，获取APP下载路径调用
     *
     * @param entity
     * @param appPath 应用下载存放路径
     */
    public synchronized AdAppReportResult onAdAppDownloadSucceed(BaseAdEntity entity, String appPath) {
        if (((StyleAdEntity) entity).mAdType == StyleAdEntity.AD_TYPE.H5) {
            AdLog.error("AdManager_Impl", "H5 not need download report");
            return AdAppReportResult.H5_NOT_DOWN_INSTALL_ACTIVE;
        }

        // A null appPath makes the File constructor throw NullPointerException.
        File file = new File(appPath);
        // A missing or empty file returns before any report is queued.
        if (!file.exists() || file.length() <= 0) {
            AdLog.error("AdManager_Impl", "[appPath : " + appPath + "] AppFile Not Exist Or Size is zero");
            return AdAppReportResult.APP_FILE_NOT_EXIST;
        }

        reportAppPhaseAndAction(entity, 1320102, 6);

        return AdAppReportResult.SUCCEED;
    }

    /**
     * 广告应用安装成功后调用
     *
     * @param entity
     */
    public synchronized AdAppReportResult onAdAppInstall(BaseAdEntity entity) {
        if (((StyleAdEntity) entity).mAdType == StyleAdEntity.AD_TYPE.H5) {
            AdLog.error("AdManager_Impl", "H5 not need install report");
            return AdAppReportResult.H5_NOT_DOWN_INSTALL_ACTIVE;
        }

        // The entity must still be cached. After clearAdEntity or release there is no model, so no
        // package to check, and the install is not confirmed.
        AdDisplayModel model = entityModels.get(entity);
        // PackageUtil must report the cached package name as installed, or no report is made.
        if (model == null || !PackageUtil.isInstalled(model.packageName)) {
            AdLog.error("AdManager_Impl", "[pkg : " + (model == null ? null : model.packageName) + "] not Install");
            return AdAppReportResult.APP_FILE_NOT_EXIST;
        }

        reportAppPhaseAndAction(entity, 1320103, 7);

        return AdAppReportResult.SUCCEED;
    }

    /**
     * 当"广告"被点击时调用
     *
     * @param entity
     */
    public synchronized void onAdClick(BaseAdEntity entity) {
        // The action is reported before the null check, so it counts even for null or uncached
        // entities. The per-request click report needs both map entries.
        AdReporter.reportAction(1320101);
        if (entity == null)
            return;

        synchronized (lock) {
            AdRequest presenter = entityPresenters.get(entity);
            AdDisplayModel model = entityModels.get(entity);
            if (presenter != null && model != null)
                if (presenter instanceof MultiPositionRequest) {
                    ((MultiPositionRequest) presenter).reportClick(model, false);
                } else if (presenter instanceof SimplePositionRequest) {
                    ((SimplePositionRequest) presenter).reportClick(model, false);
                }
        }
    }

    /**
     * 当"广告"被显示出来时调用
     *
     * @param entity
     */
    public synchronized void onAdDisplay(BaseAdEntity entity) {
        // As in onAdClick, the action counts on every call, while the per-request display report
        // needs a cached entity.
        AdReporter.reportAction(1320100);
        if (entity == null)
            return;

        synchronized (lock) {
            AdRequest presenter = entityPresenters.get(entity);
            AdDisplayModel model = entityModels.get(entity);
            if (presenter != null && model != null)
                if (presenter instanceof MultiPositionRequest) {
                    ((MultiPositionRequest) presenter).reportDisplay(model);
                } else if (presenter instanceof SimplePositionRequest) {
                    ((SimplePositionRequest) presenter).reportDisplay(model);
                }
        }
    }

    /**
     * 释放缓存的广告对象
     */
    public synchronized void release() {
        AdLog.verbose("AdManager_Impl", "release");

        // Clears both maps without taking lock, but runs synchronized on the manager. Entities
        // loaded after this are cached again.
        entityPresenters.clear();
        entityModels.clear();
    }
}
