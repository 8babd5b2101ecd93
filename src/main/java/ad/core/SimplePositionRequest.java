package ad.core;

import java.util.Collections;

/**
 * A request for the ads of one position.
 */
class SimplePositionRequest extends AdRequest {
    SimplePositionRequest(AdPositionConfig config) {
        super(Collections.singletonList(config));
    }
}
