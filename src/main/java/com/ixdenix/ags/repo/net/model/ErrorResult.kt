/*
 * Error payload pairing a message with an integer status.
 */
package com.ixdenix.ags.repo.net.model

class ErrorResult(val message: String, val status: Int)
