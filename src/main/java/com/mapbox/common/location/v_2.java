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

public abstract class v_2 {
    public static void catch_(Context context, BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        // Flag 2 registers the receiver as exported.
        context.registerReceiver(broadcastReceiver, filter, 2);
    }

    public static void class_(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void final_(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }

    public static MethodHandle goto_(MethodHandles.Lookup lookup, Method method) throws IllegalAccessException {
        // AgsApi is the special caller class, so the handle calls the method non-virtually as seen
        // from AgsApi.
        return lookup.unreflectSpecial(method, AgsApi.class);
    }
}
