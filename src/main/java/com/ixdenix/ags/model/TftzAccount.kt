/*
 * Account id paired with its display name.
 */
package com.ixdenix.ags.model

class TftzAccount(val accountId: Long, val accountName: String)
