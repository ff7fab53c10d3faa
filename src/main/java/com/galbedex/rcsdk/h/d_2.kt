package com.galbedex.rcsdk.h

/**
 * An RC SDK task that is posted to run later under its short name; [e] runs it (AuthRetryTask
 * kind 4). What it does is the subclass's [perform].
 */
abstract class d_2 {
    abstract fun perform()

    companion object {
        @JvmStatic
        fun e(task: d_2) {
            task.perform()
        }
    }
}
