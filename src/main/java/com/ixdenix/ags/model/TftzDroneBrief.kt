/*
 * Groups drone briefs under one account; equality is by reference, not by fields.
 */
package com.ixdenix.ags.model

class TftzDroneBrief(val yyAccountId: Long, val yyAccountName: String, val drones: List<DroneBrief>) {
}
