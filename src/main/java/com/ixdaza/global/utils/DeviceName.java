package com.ixdaza.global.utils;

import android.os.Build;

/**
 * Name of this device, built from its manufacturer and model. It is the same on every call, so the
 * name sent to the server can be compared with the names it lists.
 */
public class DeviceName {

    private DeviceName() {
    }

    /**
     * The manufacturer followed by the model, each capitalised ("Samsung SM-T580"). A model that
     * already starts with the manufacturer's name is used alone.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + capitalize(model);
    }

    private static String capitalize(String text) {
        if (text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
