package ad.core;

/**
 * One ad as the server sends it: its position (modelId), its id, and the app it offers.
 */
public class AdDisplayModel {
    public int modelId;
    public int adId;
    public String packageName;
}
