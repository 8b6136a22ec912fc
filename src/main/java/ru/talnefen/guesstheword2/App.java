/*
 * Application entry point that applies the chosen language to the base context, then activates
 * AppMetrica analytics with automatic activity tracking.
 */
package ru.talnefen.guesstheword2;

import android.app.Application;
import android.content.Context;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // The context is wrapped before it reaches super, so resources resolve in the
        // LocaleManager language from the start.
        super.attachBaseContext(LocaleManager.setLocale(base, LocaleManager.getLanguage(base)));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .build();

        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
    }

}
