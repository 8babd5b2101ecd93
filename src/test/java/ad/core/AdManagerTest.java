/*
 * Exercises AdManager and AdConfigRegistry under Robolectric. The load calls are expected to
 * answer with null or empty lists well inside their timeouts. A single-position load on a
 * multi-position key is expected to throw. An install report for an entity the manager has cleared
 * is expected to be refused. Bundle inputs are expected to reach only the config of the key they
 * came with. Each test builds its own AdManager.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.mdtmsdk.module.ad.AdAppReportResult;
import com.mdtmsdk.module.ad.AdConfig;
import com.mdtmsdk.module.ad.StyleAdEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The ad manager over the SDK stand-in, which loads no ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void loadsAnswerAtOnceThatNoAdCameAndUnknownPositionsThrow() {
        AdManager manager = new AdManager();
        // Together with the check below, this makes a load that waited out its 3000 ms timeout
        // fail the test rather than just run slowly.
        long start = System.currentTimeMillis();
        assertNull(manager.loadSimplePositionAd(new AdPositionKey("221337", AdConfig.BUSINESS.CAR_OPENING_AD, null), 3000));
        assertTrue(manager.loadMultiPositionAds(new AdPositionKey("891639", AdConfig.BUSINESS.CLEAN, null), 3000).isEmpty());
        // Keys of two different businesses go into one list call, and the combined result is still
        // expected to be empty.
        assertTrue(manager.getMultPositionAdByList(Arrays.asList(
                new AdPositionKey("221337", AdConfig.BUSINESS.WIFI_PLUGIN_AD, null),
                new AdPositionKey("891639", AdConfig.BUSINESS.PHONE_PUSH_AD, null)), 3000).isEmpty());
        assertTrue(System.currentTimeMillis() - start < 3000);

        try {
            // The short 100 ms timeout is enough because the call must throw before any waiting.
            // The catch takes any RuntimeException, so only the message is pinned, not the
            // exception class.
            manager.loadSimplePositionAd(new AdPositionKey("891639", AdConfig.BUSINESS.CLEAN, null), 100);
            fail("CLEAN is a multi-position key");
        } catch (RuntimeException e) {
            assertEquals("Ad Info Not Config", e.getMessage());
        }
    }

    @Test
    public void installOfAnAdNoLongerCachedIsNotConfirmed() {
        AdManager manager = new AdManager();
        StyleAdEntity entity = new StyleAdEntity();
        // The entity is cleared before the install report, so the manager no longer holds it.
        manager.clearAdEntity(entity);
        assertEquals(AdAppReportResult.APP_FILE_NOT_EXIST, manager.onAdAppInstall(entity));
    }

    @Test
    public void positionInputsApplyToTheirOwnCallOnly() {
        // Inputs are keyed by enum name() strings, so the registry must read them back under those
        // exact names.
        Bundle input = new Bundle();
        input.putDouble(AdConfig.POSITION_KEY.LATITUDE.name(), 22.53);
        input.putInt(AdConfig.AD_KEY.AD_NUM.name(), 3);
        input.putString(AdConfig.YELLOPAGE_KEY.YELLOPAGE_NUM.name(), "075512345678");
        AdPositionConfig config = AdConfigRegistry.getSimpleConfig(
                new AdPositionKey("874302", AdConfig.BUSINESS.NEAR_SERVICE_BUSINESS, input));
        assertEquals(22.53, config.latitude, 0);
        assertEquals(3, config.adNum);
        // The YELLOPAGE_NUM string is expected to be stored under map key 2, with yellowPageType
        // set to 1.
        assertEquals(1, config.yellowPageType);
        assertEquals("075512345678", config.yellowPageMap.get(2));

        // A second key with another id and null inputs must see the defaults: adNum 1, latitude 0
        // and an empty map. This shows the earlier Bundle left nothing behind in the registry.
        AdPositionConfig other = AdConfigRegistry.getSimpleConfig(
                new AdPositionKey("701041", AdConfig.BUSINESS.NEAR_SERVICE_BUSINESS, null));
        assertEquals(1, other.adNum);
        assertEquals(0, other.latitude, 0);
        assertTrue(other.yellowPageMap.isEmpty());
    }
}
