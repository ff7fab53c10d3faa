package device;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone models ({@link android.os.Build#MODEL}) on which the wireless RC link pauses the video
 * clients at once instead of waiting for the RC's command 47. The code never shows which models
 * belong here, so the list is empty.
 */
public final class ModelList {
    public static final List<String> models = new ArrayList<>();

    private ModelList() {
    }
}
