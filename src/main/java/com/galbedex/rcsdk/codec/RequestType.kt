/*
 * Three kinds of request, used in RequestKey.
 */
package com.galbedex.rcsdk.codec

enum class RequestType {
    GET,
    SET,
    ACTION,
}
