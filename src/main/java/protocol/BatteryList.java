package protocol;

import java.util.ArrayList;

/**
 * Message 8: the battery packs on board ([BatteryPack] each), in the order they were sent.
 */
public final class BatteryList {
    public final ArrayList packs;

    public BatteryList(ArrayList packs) {
        this.packs = packs;
    }
}
