package params

/**
 * Listener of a settings row (ButtonGroupWithTitleView.setListener): the row hands its changes to
 * the screen that set it, which casts it back to its own type (FlightSettingsFragment).
 */
interface SettingListener
