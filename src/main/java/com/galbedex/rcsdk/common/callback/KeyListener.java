package com.galbedex.rcsdk.common.callback;

/** Notified when a listened key's value changes, with the previous and the new value. */
public interface KeyListener<T> {
    void onValueChange(T oldValue, T newValue);
}
