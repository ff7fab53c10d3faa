package com.galbedex.rcsdk.k

/**
 * An RC SDK task that is posted to run later under its short name; [d] runs it (AuthRetryTask
 * kind 5). What it does is the subclass's [perform].
 */
abstract class n_2 {
    abstract fun perform()

    companion object {
        @JvmStatic
        fun d(task: n_2) {
            task.perform()
        }
    }
}
