package enums;

import message.NodeCategory;
import message.NodeRole;
import message.NodeScope;

/**
 * The constants of the metadata enums the switch tables of app.bridge2 are sized by, looked up by
 * table number: 3 the variances (NodeRole), 4 the modalities (NodeCategory), 6 the visibilities
 * (NodeScope).
 */
public final class EnumTables {

    private EnumTables() {
    }

    public static Object[] valuesOf(int table) {
        switch (table) {
            case 3:
                return NodeRole.values();
            case 4:
                return NodeCategory.values();
            case 6:
                return NodeScope.values();
            default:
                throw new IllegalArgumentException("No enum table " + table);
        }
    }
}
