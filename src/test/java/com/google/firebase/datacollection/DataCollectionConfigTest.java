/*
 * Checks with Robolectric how DataCollectionConfig decides whether data collection is on for a
 * named app. It first looks at a boolean stored in that app's own device-protected preferences
 * file, then at the application meta-data, and otherwise answers true. Each test writes the stored
 * value through store and the meta-data through setManifestValue, then asks a config built over
 * the application context.
 */
package com.google.firebase.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionConfigTest {
    private static final String KEY = "firebase_data_collection_default_enabled";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes to device-protected storage in a file named from a fixed prefix plus the app name, so
     * each app name has its own value. commit writes synchronously, so a config built right after
     * sees the value.
     */
    private void store(String app, boolean value) {
        context.createDeviceProtectedStorageContext()
                .getSharedPreferences("com.google.firebase.common.prefs:" + app, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY, value).commit();
    }

    private void setManifestValue(boolean value) {
        Bundle metaData = new Bundle();
        metaData.putBoolean(KEY, value);
        // Replaces the application meta-data that the package manager reports for this package, as
        // a manifest meta-data entry would.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    private boolean enabled(String app) {
        return new DataCollectionConfig(context, app, null).isDataCollectionEnabled();
    }

    @Test
    public void valueIsReadOnceFromTheAppsOwnPrefs() {
        DataCollectionConfig config = new DataCollectionConfig(context, "app", null);
        // Nothing stored and no meta-data: enabled.
        assertTrue(config.isDataCollectionEnabled());
        store("app", false);
        // The same instance still answers true after false is stored, so it keeps its first
        // answer. A new config for "app" sees false, while one for "other" reads a different file
        // and stays enabled.
        assertTrue(config.isDataCollectionEnabled());
        assertFalse(enabled("app"));
        assertTrue(enabled("other"));
    }

    @Test
    public void storedFalseWinsOverTheManifest() {
        setManifestValue(true);
        store("app", false);
        assertFalse(enabled("app"));
    }

    @Test
    public void inDirectBootTheDeviceProtectedPrefsAreRead() {
        store("app", false);
        // A locked user can reach only device-protected storage, so reading the stored false
        // through a credential-protected context shows the config reads the device-protected
        // preferences.
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        Context locked = context.createCredentialProtectedStorageContext();
        assertFalse(new DataCollectionConfig(locked, "app", null).isDataCollectionEnabled());
    }

    @Test
    public void manifestFalseGivesFalseWhenNothingIsStored() {
        setManifestValue(false);
        assertFalse(enabled("app"));
    }
}
