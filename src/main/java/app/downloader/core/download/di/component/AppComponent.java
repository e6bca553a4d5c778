package app.downloader.core.download.di.component;

import android.content.Context;

import app.downloader.core.download.di.module.AppModule;
import app.downloader.core.download.presenter.DownloadPresenter;

/**
 * Builds the download classes of one activity.
 */
public class AppComponent {
    public AppModule appModule;

    public AppComponent(Context context) {
        appModule = new AppModule(context);
    }

    /**
     * A new presenter for each caller, so each screen gets its own view.
     */
    public DownloadPresenter downloadPresenter() {
        return new DownloadPresenter(appModule.context, appModule.provideSharedPreferences());
    }
}
