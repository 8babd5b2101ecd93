package ad.core;

import java.util.ArrayList;

/**
 * The main position ids of the coin ad positions; none is assigned to this app.
 */
class AdIdConstants {
    static final ArrayList<Integer> coinDownloadAppIds = new ArrayList<>();
    static final ArrayList<Integer> coinDownloadGameIds = new ArrayList<>();
    static final ArrayList<Integer> coinCardGiveIds = new ArrayList<>();
    static final ArrayList<Integer> coinVideoExitIds = new ArrayList<>();
}
