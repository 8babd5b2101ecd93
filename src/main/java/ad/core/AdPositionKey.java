package ad.core;

import android.os.Bundle;

import com.mdtmsdk.module.ad.AdConfig;

/**
 * An ad position as a caller names it: the app's id at the ad service and the business. Two keys
 * with the same id and business are equal; the extra inputs (otherInput) travel with the key's
 * AdConfig.
 */
public class AdPositionKey {

    private final String appId;
    private final AdConfig.BUSINESS business;
    private final AdConfig adConfig;

    public AdPositionKey(String appId, AdConfig.BUSINESS business, Bundle otherInput) {
        this.appId = appId;
        this.business = business;
        this.adConfig = new AdConfig(business, otherInput);
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdPositionKey)) {
            return false;
        }
        AdPositionKey other = (AdPositionKey) o;
        return appId.equals(other.appId) && business == other.business;
    }

    @Override
    public int hashCode() {
        return appId.hashCode() * 31 + business.hashCode();
    }
}
