/*
 * Wraps one route list of strings, which may be null, unchanged.
 */
package com.ixdenix.ags.model

class SortieRoute {
    val route:List<String>?
    constructor(route:List<String>?) {
        this.route = route
    }
}
