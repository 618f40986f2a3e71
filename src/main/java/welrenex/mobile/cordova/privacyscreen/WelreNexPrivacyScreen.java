/*
 * Lets JavaScript mark the activity window as secure (FLAG_SECURE, which keeps its content out of
 * screenshots) or clear that mark. On API 22 and below, initialize sets the flag at startup.
 * Execute matches the action name, posts the window change to the UI thread, and reports success
 * or the exception message through the callback.
 */
package welrenex.mobile.cordova.privacyscreen;

import android.os.Build;
import android.view.WindowManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class WelreNexPrivacyScreen extends CordovaPlugin {

    private static final String ACTION_ENABLE = "enable";
    private static final String ACTION_DISABLE = "disable";

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // On API 22 and below, enable the secure flag right away
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cordova.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (ACTION_DISABLE.equals(action)) {
            // Window flags are changed on the UI thread, so the change and the callback happen
            // after execute has already returned.
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        callbackContext.success();
                    } catch (Exception e) {
                        callbackContext.error(e.getMessage());
                    }
                }
            });
        } else if (ACTION_ENABLE.equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                         cordova.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        callbackContext.success();
                    } catch (Exception e) {
                        callbackContext.error(e.getMessage());
                    }
                }
            });
        } else {
            // Any other action, including null, returns false, which Cordova treats as an unknown
            // action; no callback is sent.
            return false;
        }
        // True only means the action was accepted; success or error arrives later from the posted
        // Runnable.
        return true;
    }
}
