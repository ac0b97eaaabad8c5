/*
 * Returns a random UUID made on the first call and reused afterwards. Clearing PrefStore's file
 * produces a new id on the next call.
 */
package app.leave;

import android.content.Context;

import java.util.UUID;

/**
 * One id for this install: made once and kept in PrefStore's file under INSTALL_ID.
 */
public class DeviceIdProvider {
    public static String getId(Context context) {
        String id = PrefStore.getString("INSTALL_ID", null, context);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PrefStore.putString("INSTALL_ID", id, context);
        }
        return id;
    }
}
