package app.drone2

/**
 * Marks a listener of the work-parameter panel's inputs (SettingChangeListener); its callbacks come
 * through the value, mode and spinner listener interfaces it also implements.
 */
interface InputListener
