package ad.core;

/**
 * Receives the ad requests' reports (shows, clicks, app phases) as a feature id and a value.
 */
interface ReportListener {
    void reportString(int operationwithintcode, String operationwithstringcode, int errorcode);
}
