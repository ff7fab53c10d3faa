/*
 * Picks the MainDispatcherFactory with the highest loadPriority during static initialization and
 * builds MAIN_DISPATCHER as a HandlerContext over a handler made from the main Looper. The
 * candidate list is built directly with one factory. Any failure here is thrown from the static
 * initializer, so it surfaces as ExceptionInInitializerError, and later uses of the class fail
 * with NoClassDefFoundError.
 */
package app.coroutines;

import app.dispatch.HandlerContext;
import app.dispatch.HandlerFactory;
import app.dispatch.MainDispatcherFactory;

import sequences.views.SequenceUtils;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Loads the main thread dispatcher from the factory with the highest load priority.
 */
public abstract class MainDispatcherLoader {
    public static final HandlerContext MAIN_DISPATCHER;

    static {
        int setting = SystemProps.setting;
        Object best = null;
        String property = null;
        // A SecurityException leaves property null, so reading the setting never stops
        // initialization.
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator;
        try {
            // Any failure while building the list is rethrown as a ServiceConfigurationError
            // carrying the original cause.
            iterator = Arrays.asList(new MainDispatcherFactory[]{new MainDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        Iterator factories = ((Iterable) SequenceUtils.toList(SequenceUtils.asSequence(iterator))).iterator();
        if (factories.hasNext()) {
            best = factories.next();
            if (factories.hasNext()) {
                int bestPriority = ((MainDispatcherFactory) best).loadPriority();
                do {
                    Object candidate = factories.next();
                    int priority = ((MainDispatcherFactory) candidate).loadPriority();
                    // The comparison is strict, so on ties the earlier factory wins; priorities 1,
                    // 3, 3 select the second factory.
                    if (bestPriority < priority) {
                        best = candidate;
                        bestPriority = priority;
                    }
                } while (factories.hasNext());
            }
        }
        MainDispatcherFactory factory = (MainDispatcherFactory) best;
        // best stays null only when no factory was produced.
        if (factory == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            throw new IllegalStateException("The main looper is not available");
        }
        // Built once here, so every user of MAIN_DISPATCHER shares the same handler.
        MAIN_DISPATCHER = new HandlerContext(HandlerFactory.asHandler(mainLooper));
    }
}
