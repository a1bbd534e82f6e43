/*
 * Holds one shared device UUID, marked volatile so writes are visible across threads.
 */
package org.bitspark.android.utils;

import java.util.UUID;

public final class DeviceIdHolder {
    public static volatile UUID deviceId;
}
