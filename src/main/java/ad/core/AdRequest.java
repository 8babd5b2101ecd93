package ad.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mdtmsdk.wup.taf.jce.JceStruct;

/**
 * One ad request for one or several positions. loadAd sends it through AdRuntime's
 * RequestSender; a successful answer fills getAdDisplayModels and calls onAdLoaded, anything
 * else calls onError with the error code. Shows, clicks and app phases of the loaded ads are
 * reported through AdRuntime's ReportListener.
 */
abstract class AdRequest {

    /** Command id of an ad request. */
    static final int CMD_GET_AD = 1320;
    static final long TIMEOUT_MILLIS = 10000;

    /** Report feature ids. */
    static final int REPORT_DISPLAY = 1320100;
    static final int REPORT_CLICK = 1320101;
    static final int REPORT_PHASE = 1320102;

    private final List<AdPositionConfig> configs;
    private AdLoadListener listener;
    private volatile List<AdDisplayModel> models = Collections.emptyList();

    AdRequest(List<AdPositionConfig> configs) {
        this.configs = configs;
    }

    void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    List<AdDisplayModel> getAdDisplayModels() {
        return models;
    }

    /**
     * The answer the channel fills: the ads it found.
     */
    static class AdResponse extends JceStruct {
        final List<AdDisplayModel> models = new ArrayList<>();
    }

    void loadAd() {
        AdLog.debug("AdRequest", "loadAd positions : " + configs.size());
        AdRuntime.getInstance().getRequestSender().sendRequest(CMD_GET_AD, new JceStruct(), new AdResponse(),
                new ResponseHandler() {
                    @Override
                    public void onResponse(int retCode, JceStruct response) {
                        List<AdDisplayModel> loaded = retCode == 0 ? parse(response) : null;
                        if (loaded == null || loaded.isEmpty()) {
                            listener.onError(AdRequest.this, retCode != 0 ? retCode : ERROR_NO_AD);
                        } else {
                            models = loaded;
                            listener.onAdLoaded(AdRequest.this);
                        }
                    }
                }, TIMEOUT_MILLIS);
    }

    /** onError code when the answer holds no ad. */
    static final int ERROR_NO_AD = -2;

    /**
     * The ads of the answer that belong to the requested positions.
     */
    private List<AdDisplayModel> parse(JceStruct response) {
        List<AdDisplayModel> loaded = new ArrayList<>();
        if (response instanceof AdResponse) {
            for (AdDisplayModel model : ((AdResponse) response).models) {
                for (AdPositionConfig config : configs) {
                    if (config.modelId == model.modelId) {
                        loaded.add(model);
                        break;
                    }
                }
            }
        }
        return loaded;
    }

    void reportDisplay(AdDisplayModel model) {
        report(REPORT_DISPLAY, model, "display");
        listener.onAdShow(model);
    }

    void reportClick(AdDisplayModel model, boolean fromDownload) {
        report(REPORT_CLICK, model, fromDownload ? "download" : "click");
        listener.onAdClicked(model);
    }

    void reportPhase(AdDisplayModel model, int phase) {
        report(REPORT_PHASE, model, String.valueOf(phase));
    }

    private void report(int featureId, AdDisplayModel model, String what) {
        ReportListener reportListener = AdRuntime.getInstance().getReportListener();
        if (reportListener != null) {
            reportListener.reportString(featureId, model.modelId + "_" + model.adId + "_" + what, 0);
        }
    }
}
