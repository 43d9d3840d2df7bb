package app.compat.content;

import android.content.Context;

/**
 * Device-protected storage helpers. Callers use them from Android N (API 24) on only.
 */
public final class StorageContexts {
    private StorageContexts() {
    }

    public static boolean isDeviceProtected(Context context) {
        return context.isDeviceProtectedStorage();
    }

    public static Context createDeviceProtectedContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }
}
