package com.ixdenix.ags

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/** The cloud API stand-in (stubs/cloud-api) is loaded once by the app class loader, so every Robolectric
 *  sandbox talks to the one server that the proxy settings point at; so is the drone stand-in (stubs/drone-sim),
 *  one per JVM on its fixed UDP port. */
class AppTestRunner(klass: Class<*>) : RobolectricTestRunner(klass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubs.cloudapi")
            .doNotAcquirePackage("stubs.dronesim")
            .build()
}
