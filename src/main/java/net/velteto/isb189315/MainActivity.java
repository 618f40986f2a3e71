package net.velteto.isb189315;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The app's start: a Cordova activity that loads the page named by config.xml.
 */
public class MainActivity extends CordovaActivity {

    /**
     * Cordova's own onCreate must run before loadUrl, because it reads the config that sets
     * launchUrl and builds the web view that loadUrl drives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }
}
