package com.galbedex.rcsdk.commmanager

interface CommKey {
    fun getKey(): String
    /**
     * The filter is compared against the first read argument, the second, or "first:second".
     */
    fun getFilter(): String?  // 用于精确匹配 args，为 null 时不过滤
}
