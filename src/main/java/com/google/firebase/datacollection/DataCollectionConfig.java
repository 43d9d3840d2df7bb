package com.google.firebase.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.firebase.inject.Provider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>Holds whether data collection is enabled. The value is read once, from the shared
 * prefs if it was stored there, otherwise from the manifest meta-data.
 */
public class DataCollectionConfig {
    private final Context appContext;
    private final SharedPreferences prefs;

    private final AtomicBoolean enabled;

    /**
     * <p>Loads the data collection value from prefs, or from manifest, if there's none.
     *
     * @param context app main context for getting manifest, shared prefs
     * @param firebaseApp this's used only for name-spacing the shared prefs
     */
    public DataCollectionConfig(Context context, String firebaseApp,
                                Provider appIndexingProviderDeferredProxy) {
        appContext = getStorageContext(context);
        prefs = appContext.getSharedPreferences(
                "com.google.firebase.common.prefs:" + firebaseApp,
                Context.MODE_PRIVATE);

        // The value is read only once, here; later changes to the prefs or the manifest are not
        // seen by this instance.
        enabled = new AtomicBoolean(loadDefaultEnabled());
    }

    /**
     * Starting from Android N, switches to a device-protected storage context, unless the
     * given context already is one.
     *
     * @param context app main context for getting manifest, shared prefs
     * @return the context used for reading the manifest and the shared prefs
     */
    private static Context getStorageContext(Context context) {
        // Device-protected storage contexts exist only from API 24 (N). On older devices the given
        // context is used as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!ContextCompat.isDeviceProtectedStorage(context)) {
                return ContextCompat.createDeviceProtectedStorageContext(context);
            }
        }
        return context;
    }

    /**
     * Reads the stored value from shared prefs; otherwise the manifest meta-data value;
     * otherwise true.
     *
     * @return true if collecting is enabled
     */
    private boolean loadDefaultEnabled() {
        // A stored value takes priority over the manifest, even when it is false. The default
        // passed to getBoolean is never used, because contains() was checked first.
        if (prefs.contains("firebase_data_collection_default_enabled")) {
            return prefs.getBoolean("firebase_data_collection_default_enabled", true);
        }

        try {
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appInfo =
                        packageManager.getApplicationInfo(
                                appContext.getPackageName(), PackageManager.GET_META_DATA);

                if (appInfo != null) {
                    if (appInfo.metaData != null
                            && appInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
                        return appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException unexpectedException) {
        }

        // A missing package manager, application info, meta-data bundle or key, or a
        // NameNotFoundException, all lead here, so collection defaults to enabled.
        return true;
    }

    public boolean isDataCollectionEnabled() {
        return enabled.get();
    }
}
