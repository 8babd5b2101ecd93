package ad.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What is requested for one ad position: the position (modelId), how many ads, the main
 * position ids, and the inputs a caller may add (location, yellow-page name and number).
 */
class AdPositionConfig {
    int modelId;
    int adNum;
    ArrayList<Integer> adIds;
    double latitude;
    double longitude;
    /** 1 once a yellow-page entry was given. */
    int yellowPageType;
    /** 1 the name (may be null), 2 the number. */
    Map<Integer, String> yellowPageMap;

    /**
     * Creates the inputs' storage; called once modelId, adNum and adIds are set.
     */
    void prepare() {
        yellowPageMap = new HashMap<>();
    }
}
