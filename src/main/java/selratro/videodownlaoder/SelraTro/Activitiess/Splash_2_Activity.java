package selratro.videodownlaoder.SelraTro.Activitiess;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import selratro.videodownlaoder.allvideo.ActivityClasses.IntroActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

/**
 * Launcher: opens the intro on the first run ("show_demo" not yet false, MainActivity writes
 * it), else the main screen, and closes. Started by Back on the main screen, it only closes.
 */
public class Splash_2_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showDemo = getSharedPreferences("pre_key", MODE_PRIVATE).getBoolean("show_demo", true);
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            startActivity(new Intent(this, showDemo ? IntroActivity.class : MainActivity.class));
        }
        finish();
    }
}
