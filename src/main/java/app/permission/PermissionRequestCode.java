/*
 * An annotation kept at runtime that carries one int request code.
 */
package app.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionRequestCode {
    int value();
}
