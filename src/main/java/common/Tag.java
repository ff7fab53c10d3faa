package common;

/**
 * The settings tag SettingsHolder carries; callers read and set it directly.
 */
public class Tag {
}
