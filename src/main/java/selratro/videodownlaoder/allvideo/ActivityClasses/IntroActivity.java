/*
 * Runs a two-page intro: each page shows an animated demo loaded into demoGif through Glide, and
 * two dots mark and select the page. The dot handlers and the next button share currentPage. The
 * dots set it to 0 or 1, the next button increments it, and showPage draws the matching page. Any
 * page past 1 passes an IntroFinishListener to continueWith.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.actions.IntroFinishListener;

import selratro.videodownlaoder.R;

public class IntroActivity extends BaseActivity {

    public FloatingActionButton nextButton;
    public ImageView demoGif, firstDot, thirdDot;
    public TextView titleText;
    public boolean isFromMain = false;
    public int currentPage = 0;

    /**
     * Example: from page 0, next calls showPage(1) and draws the second demo; the next tap calls
     * showPage(2), which falls to default. Since currentPage keeps rising, any later tap also
     * reaches default.
     */
    public void showPage(int page) {
        switch (page) {
            case 0:
                demoGif.setVisibility(View.VISIBLE);
                Glide.with(IntroActivity.this).load(R.raw.download_demo_gif).into(demoGif);
                titleText.setText("How to Download?");

                // The filled dot marks the current page.
                firstDot.setImageResource(R.drawable.ic_dot);
                thirdDot.setImageResource(R.drawable.ic_dot_false);
                break;
            case 1:
                demoGif.setVisibility(View.VISIBLE);
                Glide.with(IntroActivity.this).load(R.raw.twitter_demo_gif).into(demoGif);
                titleText.setText("How to Download from Twitter?");
                firstDot.setImageResource(R.drawable.ic_dot_false);
                thirdDot.setImageResource(R.drawable.ic_dot);
                break;
            default:
                continueWith(new IntroFinishListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        nextButton = findViewById(R.id.btn);
        demoGif = findViewById(R.id.gif);
        firstDot = findViewById(R.id.dot1);
        thirdDot = findViewById(R.id.dot3);
        firstDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                showPage(currentPage);
            }
        });
        thirdDot.setOnClickListener(view -> {
            currentPage = 1;
            showPage(currentPage);
        });
        titleText = findViewById(R.id.title);

        if (getIntent() != null) {
            isFromMain = getIntent().getBooleanExtra("main", false);
        }
        // The first demo is loaded directly rather than through showPage(0), so the title and dots
        // keep their layout state until a page is chosen.
        Glide.with(IntroActivity.this).load(R.raw.download_demo_gif)
                .into(demoGif);

        nextButton.setOnClickListener(view -> {
            showPage(++currentPage);
        });
    }
}
