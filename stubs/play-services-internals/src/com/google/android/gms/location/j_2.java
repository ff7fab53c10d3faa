// Stand-in for Play services location's obfuscated com.google.android.gms.location.j_2, the
// table of the location service's features (names and versions as in play-services-location
// 21.x); new_ is the list a location client declares as its API features.
package com.google.android.gms.location;

import com.google.android.gms.common.Feature;

public final class j_2 {

    public static final Feature[] new_ = {
            new Feature("name_ulr_private", 1L),
            new Feature("name_sleep_segment_request", 1L),
            new Feature("get_last_activity_feature_id", 1L),
            new Feature("support_context_feature_id", 1L),
            new Feature("get_current_location", 2L),
            new Feature("get_last_location_with_request", 1L),
            new Feature("set_mock_mode_with_callback", 1L),
            new Feature("set_mock_location_with_callback", 1L),
            new Feature("inject_location_with_callback", 1L),
            new Feature("location_updates_with_callback", 1L),
            new Feature("use_safe_parcelable_in_intents", 1L),
            new Feature("flp_debug_updates", 1L),
            new Feature("google_location_accuracy_enabled", 1L),
            new Feature("geofences_with_callback", 1L),
            new Feature("location_enabled", 1L),
    };

    private j_2() {
    }
}
