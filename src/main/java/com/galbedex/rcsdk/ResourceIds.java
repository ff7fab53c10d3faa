/*
 * Holds the integer id for xml.device_filter; neither class can be instantiated.
 */
package com.galbedex.rcsdk;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class xml {
        public static int device_filter = 2132213762;

        private xml() {
        }
    }
}
