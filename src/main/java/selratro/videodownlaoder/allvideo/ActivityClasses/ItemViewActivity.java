/*
 * Shows one media item full screen and offers save, share and play actions on it. onCreate reads a
 * serialized MediaItem from the "info" extra and a source tag from "who". It then draws either the
 * decoded image or a video thumbnail and decides whether the save icon appears. The single onClick
 * handler routes taps by view id: the picture toggles the bottom bar, save hands the file to
 * FileMover, share builds a FileProvider URI, and play opens VideoPlayerActivity with the item
 * path. The item field is set once in onCreate and read by the save, share and play actions.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.MediaItem;
import app.downloader.core.util.AppConstants;
import app.downloader.core.util.FileMover;

import selratro.videodownlaoder.R;

public class ItemViewActivity extends AppCompatActivity implements View.OnClickListener {
    public MediaItem item;
    public ImageView imageView,shareIcon, downloadIcon, playIcon;
    public LinearLayout bottomLayout;
    /**
     * Extensions whose MIME types onCreate looks up. Each one that MimeTypeMap knows adds an entry
     * to mimeTypes, so with just "mp4" that list ends with at most one entry.
     */
    public ArrayList<String> extensions=new ArrayList<>(Arrays.asList("mp4"));
    public String source="";
    /**
     * The constructor argument is only an initial capacity taken from extensions. The list starts
     * empty and is filled in onCreate.
     */
    public ArrayList<String> mimeTypes=new ArrayList<>(extensions.size());

    @Override
    public void onBackPressed() {
        AppExitHelper.exit();
    }

    @Override
    public void onClick(View v) {
        // The activity is the one click listener for the image, save, share and play views wired
        // in onCreate, so taps are told apart by view id.
        switch (v.getId()){
            case R.id.imageView:
                if(bottomLayout.getVisibility()==View.VISIBLE)
                    bottomLayout.setVisibility(View.GONE);
                else
                    bottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.imgIcDownload:
                FileMover fileMover=new FileMover(this);
                // Moves the file at item.path under its fileName. The icon then switches to
                // file_download_false, the same state onCreate shows when the file already sits in
                // the download folder.
                fileMover.move(item.path, item.fileName);
                downloadIcon.setImageResource(R.drawable.file_download_false);
                break;
            case R.id.imgIcShare:
                try {
                    // The URI is built from item.path. Any exception from the
                    // provider lookup is caught and logged, and a null URI shares nothing.
                    String authority=getPackageName()+".provider";
                    File dirFile= new File(item.path);
                    Uri myUri=FileProvider.getUriForFile(this,authority,dirFile);
                    if(myUri!=null) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // The grant lets the receiving app read the content URI without holding
                        // storage permission itself. The type comes from the provider, so
                        // receivers can filter by MIME type.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setDataAndType(myUri, getContentResolver().getType(myUri));
                        share.putExtra(Intent.EXTRA_STREAM, myUri);
                        share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=com.example.app" + "\n\n");
                        startActivity(Intent.createChooser(share, "Share Using"));
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.playIcon:
                try {
                    Intent intent = new Intent(this, VideoPlayerActivity.class);
                    intent.putExtra("url", item.path);
                    // The player gets the local path under "url". onActivityResult only forwards
                    // to super, so the result for this request code is not acted on here.
                    startActivityForResult(intent, 223);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_view);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        for (String extension : extensions) {
            String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
            if (mimeType != null) {
                mimeTypes.add(mimeType);
            }
        }
        imageView=findViewById(R.id.imageView);
        downloadIcon=findViewById(R.id.imgIcDownload);
        shareIcon=findViewById(R.id.imgIcShare);
        bottomLayout=findViewById(R.id.layoutBottom);
        playIcon= findViewById(R.id.playIcon);
        downloadIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        imageView.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        // Both extras come from the launching screen. A missing "info" leaves item null, and then
        // only the error toast below is shown; "who" decides whether the save icon is offered.
        item=(MediaItem) getIntent().getSerializableExtra("info");
        source=getIntent().getStringExtra("who");
        if(item!=null){
            // Any MIME type containing "image" is decoded at full size. Everything else is treated
            // as video and gets a MINI_KIND thumbnail plus the play button.
            if(item.mimeType.contains("image")){
                Bitmap bitmap = BitmapFactory.decodeFile(item.path);
                if(bitmap!=null)
                    imageView.setImageBitmap(bitmap);
                else
                    Toast.makeText(this,"Error Loading Picture!",Toast.LENGTH_SHORT).show();
                playIcon.setVisibility(View.GONE);
            }else{
                Bitmap bitmap= ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND);
                if(bitmap!=null)
                    imageView.setImageBitmap(bitmap);
                else
                    Toast.makeText(this,"Error Loading Thumbnail!",Toast.LENGTH_SHORT).show();
                playIcon.setVisibility(View.VISIBLE);
            }
            // Only items opened from the download source can be saved. For the others the icon is
            // INVISIBLE, so it still keeps its layout space.
            if(source!= null && source.equalsIgnoreCase(AppConstants.SOURCE_DOWNLOAD)){
                downloadIcon.setVisibility(View.VISIBLE);
                    File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    File dirFile=new File(downloadDir,"VideoDownloader");
                    String defaultPath=dirFile.getAbsolutePath();
                    SharedPreferences shared = getSharedPreferences("pre_key", MODE_PRIVATE);
                    // A saved "download_path" preference overrides the default public
                    // Downloads/VideoDownloader folder. For example, fileName "clip.mp4" with the
                    // default gives ".../Download/VideoDownloader/clip.mp4", and if that file
                    // exists the icon shows the already-saved state.
                    String path = shared.getString("download_path",defaultPath);
                    String downloadPath = path + "/" + item.fileName;
                    if(new File(downloadPath).exists()){
                        downloadIcon.setImageResource(R.drawable.file_download_false);
                    }else{
                        downloadIcon.setImageResource(R.drawable.file_download);
                    }
            }else
                downloadIcon.setVisibility(View.INVISIBLE);
        }else{
            Toast.makeText(this,"Error Loading Picture/Video!",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
