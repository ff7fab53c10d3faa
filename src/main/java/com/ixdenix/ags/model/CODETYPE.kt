/*
 * Integer status codes, kept in a companion object as compile-time constants.
 */
package com.ixdenix.ags.model

class CODETYPE {
    companion object {
        const val CODETYPE_SUBMITEDITINFO = 4 //已提交 已更新
        const val CODETYPE_CREATEUSER = 5 //已建档
    }
}
