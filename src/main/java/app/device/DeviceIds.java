/*
 * Returns the held device id as a string.
 */
package app.device;

import android.content.Context;

import org.bitspark.android.utils.DeviceIdHolder;

public final class DeviceIds {

    public static String getDeviceId(Context context) {
        // This is an empty string, not null, when no id has been stored yet.
        return DeviceIdHolder.deviceId == null ? "" : DeviceIdHolder.deviceId.toString();
    }
}
