package com.ixdenix.ags.repo.net.model

/**
 * Value of AppLog.type; only these two are allowed by the LOG_TYPE annotation.
 */
const val LOG_TYPE_APP = 1//app日志
const val LOG_TYPE_CRASH = 2//崩溃日志
