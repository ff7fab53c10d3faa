package com.ixdenix.ags

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates the application (AgsApp) again for each test in the same class loader, where
 * a device starts a new process. AgsApp.onCreate registers its subscribers on EventBus's default
 * bus, which refuses a second registration, so each test's app starts with a new default bus, as
 * a new process does. Runs before the application is created (META-INF/services).
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val bus = Class.forName("org.greenrobot.eventbus.EventBus", true, Thread.currentThread().contextClassLoader)
        bus.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
