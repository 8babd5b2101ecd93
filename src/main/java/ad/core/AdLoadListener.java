package ad.core;

/**
 * Outcome of AdRequest.loadAd, and the shows and clicks of its ads.
 */
interface AdLoadListener {
    void onAdLoaded(AdRequest request);

    void onError(AdRequest request, int error);

    void onAdClicked(AdDisplayModel model);

    void onAdShow(AdDisplayModel model);
}
