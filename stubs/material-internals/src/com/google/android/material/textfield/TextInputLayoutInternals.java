// Reaches TextInputLayout's own edit-text watcher steps for the app's copy of that watcher
// (app.callbacks.TextInputWatcher mode 0). The counter flag, label update and counter update are
// package-private, so this class sits in Material's package; the restoring flag, placeholder flag
// and placeholder update are private to TextInputLayout and are read through reflection. It adds no
// behaviour of its own.
package com.google.android.material.textfield;

import android.text.Editable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TextInputLayoutInternals {
    private TextInputLayoutInternals() {
    }

    public static boolean isRestoringSavedState(TextInputLayout layout) {
        return privateFlag(layout, "restoringSavedState");
    }

    public static void updateLabelState(TextInputLayout layout, boolean animate, boolean force) {
        try {
            Method method = TextInputLayout.class.getDeclaredMethod("updateLabelState", boolean.class, boolean.class);
            method.setAccessible(true);
            method.invoke(layout, animate, force);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    public static boolean isCounterEnabled(TextInputLayout layout) {
        return layout.counterEnabled;
    }

    public static void updateCounter(TextInputLayout layout, Editable text) {
        layout.updateCounter(text);
    }

    public static boolean isPlaceholderEnabled(TextInputLayout layout) {
        return privateFlag(layout, "placeholderEnabled");
    }

    public static void updatePlaceholderText(TextInputLayout layout, Editable text) {
        try {
            Method method = TextInputLayout.class.getDeclaredMethod("updatePlaceholderText", Editable.class);
            method.setAccessible(true);
            method.invoke(layout, text);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    private static boolean privateFlag(TextInputLayout layout, String name) {
        try {
            Field field = TextInputLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(layout);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }
}
