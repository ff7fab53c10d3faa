package com.galbedex.rcsdk.e

/**
 * An RC SDK task that is posted to run later under its short name; [d] runs it (AuthRetryTask
 * kind 2). What it does is the subclass's [perform].
 */
abstract class e_2 {
    abstract fun perform()

    companion object {
        @JvmStatic
        fun d(task: e_2) {
            task.perform()
        }
    }
}
