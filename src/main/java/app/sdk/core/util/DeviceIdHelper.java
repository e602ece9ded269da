/*
 * Gives one UUID per app install. The first construction makes a random one and stores it under
 * device_id, and later constructions read it back, so the id outlives restarts. getInstance builds
 * the single instance once, under the class lock.
 */
package app.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random device id, made on the first start and kept in the app's preferences after that.
 */
public class DeviceIdHelper {
    public static DeviceIdHelper instance;

    private final UUID deviceId;

    private DeviceIdHelper(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sytavel_sdk_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        // A stored value that is not a valid UUID makes fromString throw here.
        deviceId = UUID.fromString(id);
    }

    public static synchronized DeviceIdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdHelper(context);
        }
        return instance;
    }

    public UUID getDeviceId() {
        return deviceId;
    }
}
