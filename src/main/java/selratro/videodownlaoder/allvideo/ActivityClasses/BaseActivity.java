package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.downloader.core.download.di.component.AppComponent;

/**
 * Base of the app's screens: holds the app component, runs work once the screen is ready and
 * work that needs the storage permission.
 */
public class BaseActivity extends AppCompatActivity {

    public static final int STORAGE_REQUEST = 1;

    public AppComponent appComponent;
    /** True after onPostCreate: the views are set up and ready listeners run at once. */
    public boolean ready = false;
    public ArrayList<ReadyListener> readyListeners = new ArrayList<>();
    /** Waits here while the storage permission is being asked for. */
    public CompletionCallback permissionCallback;

    public interface ReadyListener {
        void onReady();
    }

    public interface CompletionCallback {
        void onComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appComponent = new AppComponent(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ready = true;
        // listeners added before the screen was ready run now, in the order they came
        for (ReadyListener listener : new ArrayList<>(readyListeners)) {
            listener.onReady();
        }
        readyListeners.clear();
    }

    public void addReadyListener(ReadyListener listener) {
        if (ready) {
            listener.onReady();
        } else {
            readyListeners.add(listener);
        }
    }

    public void runAfterPermission(CompletionCallback callback) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onComplete();
        } else {
            // asked once; the callback runs from onRequestPermissionsResult when granted
            permissionCallback = callback;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST);
        }
    }

    public void continueWith(CompletionCallback callback) {
        callback.onComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST && permissionCallback != null) {
            CompletionCallback callback = permissionCallback;
            permissionCallback = null;
            // a refusal drops the waiting work
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onComplete();
            }
        }
    }
}
