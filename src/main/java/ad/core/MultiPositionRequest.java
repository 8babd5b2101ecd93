package ad.core;

import java.util.List;

/**
 * A request for the ads of several positions at once.
 */
class MultiPositionRequest extends AdRequest {
    MultiPositionRequest(List<AdPositionConfig> configs) {
        super(configs);
    }
}
