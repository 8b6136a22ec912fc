// Stand-in for AppMetrica's YandexMetrica (an analytics service): logs what it gets, sends nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "activate " + config.apiKey);
    }

    /**
     * Empty here. In AppMetrica it enables activity tracking.
     */
    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String event) {
        Log.i(TAG, "event " + event);
    }

}
