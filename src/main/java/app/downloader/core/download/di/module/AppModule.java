package app.downloader.core.download.di.module;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Provides what the download classes share.
 */
public class AppModule {
    public Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public SharedPreferences provideSharedPreferences() {
        // the same "pre_key" file the settings live in
        return context.getSharedPreferences("pre_key", Context.MODE_PRIVATE);
    }
}
