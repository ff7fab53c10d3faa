/*
 * Single-field payload carrying the refresh token as a string.
 */
package com.ixdenix.ags.repo.net.model

class RefreshInfo(val refreshToken: String)
