package com.galbedex.rcsdk.codec

class SDKCmd(val cmd: String, val args: Array<String>) {
    /**
     * Arrays print by identity, so contentToString is used to list the args.
     */
    override fun toString(): String {
        return "SDKCmd(cmd='$cmd', args=${args.contentToString()})"
    }

}
