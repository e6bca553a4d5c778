/*
 * Takes a link that was passed in or pasted, picks a handler by the site named in it, and turns
 * the result into a download. onCreateView wires the views, the presenter and a VideoLinkHandler.
 * The handler's VideoLinkListener callbacks either save images and videos through FileMover or
 * show an error. Twitter, Instagram and Dailymotion links go to VideoLinkHandler, and Facebook
 * links open BrowserActivity. Vimeo links become a player URL for the presenter, whose format list
 * comes back in onFormatsReceived and is offered in a ChoiceDialog handled by QualityPickListener.
 * A blocking progress dialog is shown before each lookup, and each result callback here hides it
 * first.
 */
package app.status;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.core.AppPreferences;
import app.downloader.core.download.VideoInfoListener;
import app.downloader.core.download.di.component.AppComponent;
import app.downloader.core.download.model.DownloadItem;
import app.downloader.core.download.presenter.DownloadPresenter;
import app.network.VideoLinkListener;
import app.downloader.core.util.ChoiceDialog;
import app.downloader.core.util.FileMover;
import app.video.VideoLinkHandler;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

public class DownloaderFragment extends Fragment implements VideoInfoListener {

    public View rootView;
    public ImageView clearButton;
    public EditText linkInput;
    public Button downloadButton, pasteButton;
    public TextView instaHelpText;
    public ProgressDialog progressDialog;
    public AppPreferences settings;
    /**
     * Empty by default so the Instagram check in onCreateView can still run when the fragment was
     * created without arguments.
     */
    public String initialLink = "";
    public static final int DEFAULT_CODE = 0;

    public SharedPreferences preferences;

    public VideoLinkHandler linkDownloader;
    public VideoLinkListener downloadCallback;

    public DownloadPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A "link" argument, when present, fills the input box in onCreateView.
        Bundle arguments = getArguments();
        if (arguments != null) {
            initialLink = arguments.getString("link");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_downloader, container, false);

        // The host must be MainActivity, or this cast throws ClassCastException. Its appComponent
        // supplies the presenter and the shared preferences.
        AppComponent component = ((MainActivity) getContext()).appComponent;

        presenter = component.downloadPresenter();

        SharedPreferences componentPreferences = component.appModule.provideSharedPreferences();
        // Fails at once with a NullPointerException carrying this message if the module returns
        // null. Without it the failure would come later, when QualityPickListener reads the title
        // and thumbnail keys.
        Objects.requireNonNull(componentPreferences, "Cannot return null from a non-@Nullable component method");
        preferences = componentPreferences;

        // Gives the presenter this fragment as its view. Because the fragment is a
        // VideoInfoListener, it receives the format list in onFormatsReceived.
        presenter.view = this;

        settings = new AppPreferences(getContext());

        clearButton = rootView.findViewById(R.id.clear_btn);
        downloadButton = rootView.findViewById(R.id.btn_download);
        pasteButton = rootView.findViewById(R.id.paste_btn);
        linkInput = rootView.findViewById(R.id.txt_input);
        instaHelpText = rootView.findViewById(R.id.insta_help);

        linkInput.clearFocus();
        // The initial link is set before the TextWatcher is added below, so the watcher does not
        // run for it. The check that follows shows the Instagram help text instead.
        linkInput.setText(initialLink);

        if (initialLink.toLowerCase().contains("instagram.com/")) {
            instaHelpText.setVisibility(View.VISIBLE);
        }

        String text = getContext().getString(R.string.insta_help);
        SpannableString ss = new SpannableString(text);
        // Tapping the span opens BrowserActivity on whatever is currently in the input box, with
        // the new_tab and private extras set to false.
        ClickableSpan cs1 = new ClickableSpan(){
            @Override
            public void onClick(View textView) {
                Intent newIntent = new Intent(getContext(), BrowserActivity.class);
                newIntent.putExtra("url",
                        linkInput.getText().toString());
                newIntent.putExtra("new_tab", false);
                newIntent.putExtra("private", false);
                startActivity(newIntent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The span covers the four characters just before the last one. For a 30-character string
        // it runs from index 25 up to, but not including, index 29. The string must have at least
        // five characters for these indices to be valid.
        ss.setSpan(cs1,text.length()-5,text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        instaHelpText.setText(ss);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the span
        // is only drawn underlined.
        instaHelpText.setMovementMethod(LinkMovementMethod.getInstance());
        instaHelpText.setHighlightColor(Color.BLUE);


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linkInput.setText("");
            }
        });

        linkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String link = linkInput.getText().toString();
                int length = link.length();

                // INVISIBLE, rather than GONE, keeps the clear button's space, so the row does not
                // shift as text appears and disappears.
                if (length > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }

                // Lower-casing makes this match case-insensitive, and it runs after every edit,
                // including paste and clear.
                boolean isInsta = linkInput.getText().toString()
                        .toLowerCase().contains("instagram.com/");
                instaHelpText.setVisibility(isInsta ? View.VISIBLE : View.GONE);
            }
        });

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing clip, an empty clip or a non-text item throws here. The catch then
                // leaves the input unchanged.
                try {
                    ClipboardManager clipboard = (ClipboardManager) getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    String pasteData = item.getText().toString();
                    // Clearing and then appending replaces the old text, and both edits fire the
                    // TextWatcher.
                    linkInput.setText("");
                    linkInput.append(pasteData);
                } catch (Exception e) {
                    // Do nothing
                }
            }
        });

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Fetching data...");
        // Not cancelable, so only hideProgress closes it. Every result callback below calls
        // hideProgress first.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        downloadCallback = new VideoLinkListener() {
            @Override
            public void onError(final String err) {
                hideProgress();
                FragmentActivity activity = getActivity();
                try {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast_item,null);
                    ((TextView) layout.findViewById(R.id.tvTitleToastLayout)).setText(err);
                    Toast toast = new Toast(activity);
                    toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onImageFound(String link) {
                hideProgress();
                // Names follow the pattern yyyy-MM-dd-HH-mm-ss, so two images found within the
                // same second get the same file name.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                FileMover downloader = new FileMover(getActivity());

                downloader.download(link, "Image - " + sdf.format(new Date()) + ".jpg");
            }

            @Override
            public void onVideoFound(String link) {
                hideProgress();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                FileMover downloader = new FileMover(getActivity());

                // Videos get the same timestamp pattern with a Video prefix and always end in
                // .mp4.
                downloader.download(link, "Video - " + sdf.format(new Date()) + ".mp4");
            }
        };

        linkDownloader = new VideoLinkHandler(getContext(), downloadCallback);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = linkInput.getText().toString();

                // These checks run in order and the first match wins, so a link containing both
                // twitter.com and instagram.com goes to handleTwitter. Matching here is
                // case-sensitive.
                if (url.contains("twitter.com")) {

                    showProgress();
                    linkDownloader.handleTwitter(url);


                } else if (url.contains("instagram.com")) {

                    showProgress();
                    linkDownloader.handleSharedText(url);


                } else if (url.contains("facebook.com/") || url.contains("fb.watch/")) {

                    showProgress();
                    handleFacebookLink();


                } else if (url.contains("vimeo.com")) {

                    showProgress();
                    extractVimeoLink(url);

                } else if (url.contains("dailymotion.com") && url.contains("video")) {

                    // A Dailymotion link needs both the domain and the word video somewhere in it.
                    // Other Dailymotion links fall through to "Invalid link!".
                    showProgress();
                    linkDownloader.fetchVideo(url);

                } else {
                    Toast.makeText(getContext(), "Invalid link!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    /**
     * The isShowing guard stops repeated clicks from calling show on a dialog that is already
     * visible. The null check covers calls made before onCreateView builds the dialog.
     */
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // the video id follows "vimeo.com/"
    private void extractVimeoLink(String uri) {
        String url;
        // indexOf returns -1 when vimeo.com/ is absent, which makes start 9, and the start < 10
        // test rejects that. For a link ending in vimeo.com/12345, start points just past the
        // ten-character marker, and 12345 is appended to the player prefix.
        int start = uri.indexOf("vimeo.com/") + 10;
        // A link that ends right after vimeo.com/ leaves an empty id and is rejected. The exact
        // watch-page address is also rejected, compared case-insensitively.
        if (start < 10 || uri.substring(start) == null || uri.substring(start).isEmpty() || uri.equalsIgnoreCase("https://vimeo.com/watch")) {
            hideProgress();
            Toast.makeText(getContext(), "Invalid link!", Toast.LENGTH_SHORT).show();
        } else {
            url = "https://player.vimeo.com/video/" + uri.substring(start);
            presenter.fetchVideoInfo(url);
        }

    }

    public void handleFacebookLink() {
        // Dismisses the dialog the click handler has just shown, because the lookup continues in
        // BrowserActivity rather than in this fragment.
        hideProgress();
        // The browser's Facebook hooks find the video on the page.
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("url", linkInput.getText().toString());
        intent.putExtra("new_tab", false);
        intent.putExtra("private", false);
        startActivity(intent);
    }

    @Override
    public void onFormatsReceived(List<DownloadItem> formats) {
        hideProgress();
        // Null or empty results only report failure, so no chooser opens.
        if (formats == null || formats.size() == 0) {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> downloadLinks = new ArrayList<>();

        // downloadLinks keeps the same order as formats, so a position picked in the dialog maps
        // back to the same format. A null entry throws here, before the dialog opens.
        for (int i = 0; i < formats.size(); i++) {
            DownloadItem format = formats.get(i);
            Objects.requireNonNull(format);
            downloadLinks.add(format.url);
        }

        final ChoiceDialog dialog = new ChoiceDialog(getContext());

        // QualityPickListener receives the chosen entry and starts the download. The title and tag
        // strings are passed to ChoiceDialog as they stand.
        dialog.show("Vimeo_video", downloadLinks,
                "tag_vimeo", new QualityPickListener(this, downloadLinks, formats));
    }

}
