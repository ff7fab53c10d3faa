package emojicompat;

import app.nav.ReflectionHelpers;

/**
 * Loads the emoji metadata and reports the outcome to the callback it is given.
 */
public interface Initializer {
    void initialize(ReflectionHelpers callback);
}
