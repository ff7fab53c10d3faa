package com.ixdenix.ags

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric makes a new AgsApp for each test in one JVM, but EventBus's default bus (a static)
 * lives on, and AgsApp.onCreate throws when the previous test's app left CameraEventHub on it
 * ("already registered"). Before each test's application is set up, the default bus is dropped, as
 * a new process starts with none. Found by Robolectric through META-INF/services; it reaches the
 * sandbox's EventBus through the sandbox's class loader (the main thread's context loader).
 */
class FreshEventBus : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val bus = Class.forName("org.greenrobot.eventbus.EventBus", true, Thread.currentThread().contextClassLoader)
        bus.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
