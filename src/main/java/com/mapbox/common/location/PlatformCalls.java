/*
 * Static wrappers around single platform calls: registering an exported broadcast receiver,
 * setting a Configuration's color mode, setting a StaticLayout justification mode, and making a
 * special method handle with AgsApi as the caller class.
 */
package com.mapbox.common.location;

import account.AgsApi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.StaticLayout;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

public abstract class PlatformCalls {
    public static void registerExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        // The flag overload of registerReceiver with RECEIVER_EXPORTED lets broadcasts from other
        // apps that match the filter reach this receiver.
        context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }

    public static MethodHandle unreflectSpecial(MethodHandles.Lookup lookup, Method method) throws IllegalAccessException {
        // unreflectSpecial binds with invokespecial semantics for AgsApi, so overrides are
        // bypassed; the lookup needs private access to AgsApi or IllegalAccessException is thrown.
        return lookup.unreflectSpecial(method, AgsApi.class);
    }
}
