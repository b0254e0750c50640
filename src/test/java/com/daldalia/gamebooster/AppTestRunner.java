/*
 * Supplies the Robolectric runner used by every test class here, changing only which class each
 * sandbox loads itself.
 */
package com.daldalia.gamebooster;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves the JNI bridge class to the ordinary class loader, so that
 * System.loadLibrary(...) runs once per JVM. Without it, a second sandbox (another
 * @GraphicsMode, @Config(sdk), @LooperMode ...) fails with
 * "UnsatisfiedLinkError: Native Library ... already loaded in another classloader".
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's own configuration for the method and adds this single
        // exclusion, so all other instrumentation stays as the parent builds it. The class is
        // named as a string, so the name must match the bridge class exactly.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.aldenex.util.NativeLib")
                .build();
    }
}
