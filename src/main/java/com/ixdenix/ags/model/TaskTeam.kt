/*
 * Pairs a team with a checked flag for selection.
 */
package com.ixdenix.ags.model

class TaskTeam(var isCheck: Boolean, var teams: Team)
