/*
 * Adds no members to IInterface; RemoteViewLoader gets one from ObjectWrapper.asInterface.
 */
package app.service;

import android.os.IInterface;

public interface RemoteWrapper extends IInterface {
}
