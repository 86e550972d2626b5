package com.pelmevia.sdk;

import android.app.Application;

/**
 * The app's Application, named in the manifest: WHSdk.init must run before anything else.
 */
public class WHApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WHSdk.init(this);
    }
}
