package com.galbedex.rcsdk.codec

class SDKCmd(val cmd: String, @get:JvmName("argsArray") val args: Array<String>) {
    // Some handlers read the same fields as command/params or getCommand()/getArgs().
    @get:JvmName("commandText")
    val command: String get() = cmd
    val params: Array<String> get() = args
    fun getCommand(): String = cmd
    fun getName(): String = cmd
    fun getArgs(): Array<String> = args
    /** The command name followed by the args. */
    fun params(): Array<String> = arrayOf(cmd, *args)

    /**
     * Arrays print by identity, so contentToString is used to list the args.
     */
    override fun toString(): String {
        return "SDKCmd(cmd='$cmd', args=${args.contentToString()})"
    }

}
