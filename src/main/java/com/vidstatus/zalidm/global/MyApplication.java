package com.vidstatus.zalidm.global;

import android.app.Application;

import com.vidstatus.nomiya.R;

public class MyApplication extends Application {

    /**
     * How a group is joined: "smooth" opens its link, any other mode opens Web. Read from the
     * app_mode string resource.
     */
    public static String appMode;

    @Override
    public void onCreate() {
        super.onCreate();
        appMode = getString(R.string.app_mode);
    }
}
