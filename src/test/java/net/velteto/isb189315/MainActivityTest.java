/*
 * Drives MainActivity under Robolectric by launching it with a launcher intent, reaching Cordova's
 * web view and bridge through their fields by reflection, and sending PrivacyScreen calls as
 * JavaScript prompt messages. Each test checks the window's FLAG_SECURE bit and, for plugin calls,
 * the encoded reply string. The API 22 test lowers SDK_INT before launch and restores it
 * afterward.
 */
package net.velteto.isb189315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.WindowManager;
import android.webkit.WebView;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Launches the app as Android does and calls the plugin as the page's cordova.js does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The page launch is expected to load, also passed as the origin of every bridge prompt.
     */
    private static final String PAGE = "file:///android_asset/www/index.html";
    /** What cordova.js reads back for PluginResult.Status.OK, as Cordova encodes it. */
    private static final String OK = "22 S01 PrivacyScreen1 sOK";

    /**
     * setup() takes the activity through create, start and resume, so the web view and plugins
     * exist before a test uses them.
     */
    private MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * True only when FLAG_SECURE is among the window's current layout flags.
     */
    private static boolean secure(MainActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    /**
     * appView is a field of CordovaActivity, read by reflection.
     */
    private static CordovaWebView appView(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "appView");
    }

    /** Sends cordova.exec(ok, fail, "PrivacyScreen", action, []) through Cordova's bridge. */
    private static String exec(MainActivity activity, String action) {
        // The engine keeps its bridge in a field named bridge, also read by reflection.
        CordovaBridge bridge = ReflectionHelpers.getField(appView(activity).getEngine(), "bridge");
        // The init prompt returns the secret that must lead every later gap message.
        String secret = bridge.promptOnJsPrompt(PAGE, "", "gap_init:0");
        // The "[]" default value carries the empty argument array, and the call id PrivacyScreen1
        // comes back in the reply, which is why OK contains it.
        return bridge.promptOnJsPrompt(PAGE, "[]",
                "gap:[" + secret + ",\"PrivacyScreen\",\"" + action + "\",\"PrivacyScreen1\"]");
    }

    @Test
    public void launchLoadsThePageWithTheWindowOpenOnApi35() {
        MainActivity activity = launch();
        assertEquals(PAGE, shadowOf((WebView) appView(activity).getView()).getLastLoadedUrl());
        // At this SDK level, launching alone must leave FLAG_SECURE clear.
        assertFalse(secure(activity));
    }

    @Test
    public void launchSecuresTheWindowOnApi22() {
        // SDK_INT is static and shared by the whole run, so its real value is saved for the
        // finally block to restore.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            assertTrue(secure(launch()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void enableSetsTheFlagAndAnswersOk() {
        MainActivity activity = launch();
        assertEquals(OK, exec(activity, "enable"));
        assertTrue(secure(activity));
    }

    @Test
    public void disableClearsTheFlagAndAnswersOk() {
        MainActivity activity = launch();
        // Enabling first sets the flag, so the disable call has something to clear.
        exec(activity, "enable");
        assertEquals(OK, exec(activity, "disable"));
        assertFalse(secure(activity));
    }

    @Test
    public void unknownActionAnswersInvalidActionAndLeavesTheFlag() {
        MainActivity activity = launch();
        // An unknown action gets a failure reply carrying the same call id, and the window stays
        // unsecured.
        assertEquals("34 F07 PrivacyScreen1 sInvalid action", exec(activity, "toggle"));
        assertFalse(secure(activity));
    }
}
