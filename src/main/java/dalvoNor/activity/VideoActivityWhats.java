/*
 * Plays one video, passed as a URI string in the "video" extra, and lets the user share or delete
 * it. Sharing copies the video into a hidden folder under Livideo through copyFileOrDirectory and
 * copyFile. While the sharing flag is set, copyFile records each destination path in
 * ShareVideoArraylist, and the first recorded path is handed to FileViewActivity.shareImage.
 * Deleting opens ChatMessageDeleteActivity and acts only when a local "custom-event-name"
 * broadcast comes back with a matching listenerEvent; it then removes the file, posts a sticky
 * SimpleEvent and closes. onCreate computes both folder paths before any share can happen,
 * onResume clears the sharing flag, and onDestroy deletes the hidden copies and unregisters the
 * receiver that onCreate registered.
 */
package dalvoNor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adshandler.AHandler;

import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import whatsappstatus.activity.FileViewActivity;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.helper.SimpleEvent;
import whatsappstatus.helper.Utility;
import whatsappstatus.video.FullscreenVideoLayout;

public class VideoActivityWhats extends AppCompatActivity {

    private LinearLayout delete_video;
    private ImageView imageViewBack;
    private TextView textViewFileName,date;
    private String timedate;
    /**
     * Read from the intent in onCreate; when true, the delete button is shown.
     */
    boolean boolean_videogallery=false;
    /**
     * The pattern gives an abbreviated month, a two-digit day, the year, two spaces, then a
     * 12-hour clock with an AM/PM marker.
     */
    private final static SimpleDateFormat DATEFORMAT = new SimpleDateFormat( "MMM dd, yyyy  hh:mm a");
    private MediaPreferences mediaPreferences;
    private LinearLayout share_video,bannerads;
    private ImageButton imgfullscreen;
    /**
     * Stays true from a share click until the next onResume. While it is true, copyFile records
     * destination paths and skips the "Saved Video" toast and the preference flags.
     */
    private boolean sharing=false;
    private File file;
    /**
     * copypath is the visible saved folder and copypathtemp the dot-prefixed one. Share copies go
     * into copypathtemp, and onDestroy deletes that folder.
     */
    private String copypath,copypathtemp;
    private String folderPath;
     RelativeLayout imgplay;
    private RelativeLayout videoControlsView;
    FullscreenVideoLayout videoLayout;
    private FullscreenVideoLayout fullscreenVideoLayout;
    private TextView textTotal;
    private TextView textElapsed;
    private SeekBar seekBar;
    private Uri myUri;
    private File path,srcfile,disfile;
    private AHandler aHandler;
    /**
     * Destination paths recorded by copyFile during sharing, in the order they were added. The
     * list is cleared only in onDestroy.
     */
    private ArrayList<String> ShareVideoArraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        //noinspection ConstantConditions
        myUri = Uri.parse(intent.getStringExtra("video"));
        // getBoolean returns false when the key is absent, so a missing flag means the non-gallery
        // layout.
        boolean_videogallery=intent.getExtras().getBoolean("boolean_videogallery");
        AHandler.getInstance().showFullAds(VideoActivityWhats.this, false);
        ShareVideoArraylist=new ArrayList<>();

        timedate=intent.getStringExtra("timedate");


        // The URI's string form is compared with "0", which closes the screen.
        if (String.valueOf(myUri).equalsIgnoreCase("0")) {
            finish();
        }


        setContentView(R.layout.videofragment_whatscleaner);

        Toolbar toolbar = findViewById(R.id.toolbar_main_video);
        toolbar.setTitle("Video Stroy");

        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);



        date=findViewById(R.id.date);
       imageViewBack=findViewById(R.id.back);
       imageViewBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });

       textViewFileName=findViewById(R.id.fileName);
       textViewFileName.setText("Preview");




        videoLayout=findViewById(R.id.videoview);
        fullscreenVideoLayout=new FullscreenVideoLayout(this);
        seekBar = findViewById(R.id.vcv_seekbar);
        bannerads = findViewById(R.id.video_banner_ads);
        imgfullscreen= findViewById(R.id.vcv_img_fullscreen);
        imgplay=findViewById(R.id.vcv_img_play);
        textTotal=findViewById(R.id.vcv_txt_total);
        textElapsed=findViewById(R.id.vcv_txt_elapsed);

        share_video=findViewById(R.id.share_video);
        delete_video=findViewById(R.id.delete_video);
        mediaPreferences=new MediaPreferences(this);

        // for the banner header add
         aHandler=AHandler.getInstance();


        // The ad banner view is appended to the video_banner_ads container.
        bannerads.addView(aHandler.getBannerHeader(VideoActivityWhats.this));
        videoLayout.setActivity(this);
        // Order matters: savedpath() and savedpathTemp() both write the shared fields file and
        // folderPath, so after onCreate those fields hold the hidden temp path, not the saved one.
        copypath=savedpath();
        copypathtemp=savedpathTemp();


        // In gallery mode only the delete button's visibility is set, so the share button keeps
        // whatever visibility the layout gives it. Otherwise share is shown and delete is hidden.
        if (boolean_videogallery) {
            delete_video.setVisibility(View.VISIBLE);
        }
        else {
            share_video.setVisibility(View.VISIBLE);
            delete_video.setVisibility(View.GONE);
        }


        try {

            // On IOException (no video at that path) the screen closes.
            videoLayout.setVideoURI(myUri);
            videoLayout.setShouldAutoplay(false);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }


        share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the copy starts so that copyFile treats the copy as a
                // share. onResume resets it when the user comes back from the share target.
                sharing=true;
                videoLayout.pause();



                // With overwrite true, an existing copy is rewritten without the "already saved"
                // toast. For example, a URI path ending in /clip.mp4 is copied to copypathtemp +
                // "/clip.mp4".
                if (myUri!=null && copypathtemp!=null){
                    boolean copied = copyFileOrDirectory(myUri.getPath(),copypathtemp,true);


                // copyFile adds the destination path while sharing is true, once before the
                // existence check and again if it creates the file. The list is only cleared in
                // onDestroy, so index 0 is the first file copied during this activity's life. A
                // copy that failed is not shared: its path is listed but the file is empty.
                if (copied && ShareVideoArraylist!=null){

                    Log.d("VideoActivity","Hello onClick  "+ShareVideoArraylist.size());


                    FileViewActivity.shareImage(VideoActivityWhats.this, Uri.parse("file://"+ShareVideoArraylist.get(0)));
                }

            }
            }
        });



        if (timedate!=null){


            // timedate is a file's lastModified as a decimal string; format(Object) takes the
            // Number as epoch milliseconds. A Long keeps them exact, where a Float would round.
            Long longValue = Long.parseLong(timedate);
            date.setText(DATEFORMAT.format(longValue));
        }



        delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("my uri is here delete "+String.valueOf(myUri));
                videoLayout.pause();

                // The file is not deleted here. mMessageReceiver deletes it later, when a
                // broadcast returns carrying this file_type as listenerEvent. If the user returns
                // without deleting, onResume restarts playback.
                Intent intent=new Intent(VideoActivityWhats.this,ChatMessageDeleteActivity.class);
                intent.putExtra("file_type","clean_video_preview");
                startActivity(intent);
                // The download flag is cleared at click time, before any delete is confirmed.
                mediaPreferences.setdownloadedboolean(false);
            }
        });



        // The receiver is registered here and unregistered in onDestroy. It therefore still
        // receives events while the screen is paused behind ChatMessageDeleteActivity.
        initReceiver();


    }



    /**
     * Runs on the main thread through LocalBroadcastManager and handles the reply from the delete
     * prompt.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String listener_event = intent.getStringExtra("listenerEvent");
            // Only the exact value "clean_video_preview" (the file_type the delete button sends)
            // triggers the delete.
            if (listener_event != null) {
                switch (listener_event) {
                    case "clean_video_preview":

                        // deleteFileFromMediaStore removes the MediaStore row and the file; if the
                        // file is still there, the screen stays and no delete is reported.
                        path=new File(myUri.getPath());
                        boolean deleted;
                        deleted=Utility.deleteFileFromMediaStore(getContentResolver(),
                                new File(myUri.getPath()));
                        if (path != null) {

                            System.out.println("delete here on fun " + deleted);

                            // The direct file delete is attempted whatever the MediaStore call
                            // returned, and its own return value is ignored. Only deleted decides
                            // whether the event, the toast and finish() run.
                            path.delete();
                            if (!deleted) break;

                            // The event is posted sticky, so an EventBus subscriber that registers
                            // after this screen closes still receives the latest SimpleEvent.
                            EventBus.getDefault().postSticky(new SimpleEvent(9001L));
                            Toast.makeText(VideoActivityWhats.this, getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                            finish();

                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the superclass runs, so neither the layout nor the playback state is adjusted here.
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Copies a file, or a directory recursively, from srcDir into dstDir. Returns false if any
     * file could not be copied.
     */
    public boolean copyFileOrDirectory(String srcDir, String dstDir, boolean overwrite) {

        // The result starts true and can only be ANDed down to false.
        boolean copied = true;


        try {


            File src = new File(srcDir);

            // The destination keeps the source's name. For example, srcDir "/a/clip.mp4" with
            // dstDir "/t" gives "/t/clip.mp4".
            File dst = new File(dstDir, src.getName());



            if (src.isDirectory()) {

                // list() returns bare names, so each name is joined back onto src. Each child
                // copies into dst, which mirrors the tree: a file f in directory d lands at
                // dstDir/d/f.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    // &= does not short-circuit, so every child is still copied after an earlier
                    // child fails.
                    copied &= copyFileOrDirectory(src1, dst1,overwrite);

                    System.out.println("my video dir if " + src1 +" "+ dst1);

                }
            } else {



                copyFile(src, dst,overwrite);


                System.out.println("my video dir else " + src.getPath() +" "+ dst.getPath());


            }

        } catch (Exception e) {
            System.out.println("qsdafqhakj "+e);
            e.printStackTrace();
            // Any exception, including an IOException thrown by copyFile, becomes false instead of
            // reaching the click handler.
            copied = false;
        }
        return copied;
    }


    public void copyFile( File sourceFile,File destFile, boolean overwrite) throws IOException {

        // mkdirs creates the whole missing chain. This is what creates the hidden temp folder on
        // the first share.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();


        System.out.println("MY LOG CHECK 01");

        if (sharing){
            ShareVideoArraylist.add(destFile.getPath());
        }




        // These branches only choose messages and bookkeeping. The byte copy below runs in every
        // case, and FileOutputStream truncates an existing destination before writing.
        if (!destFile.exists()) {


            destFile.createNewFile();
            System.out.println("MY LOG CHECK 02 "+"ggfahsdgfahj " + destFile.getPath());

            if (sharing){
                ShareVideoArraylist.add(destFile.getPath());
            }


            else {
                // Outside sharing, a newly created destination counts as a download: both
                // preference flags are set and a toast is shown.
                mediaPreferences.setdownloadedboolean(true);
                mediaPreferences.setDummyDownload(true);


                Toast.makeText(VideoActivityWhats.this, "Saved Video", Toast.LENGTH_LONG).show();
            }

        }

        else {
            System.out.println("MY LOG CHECK override");
            // overwrite only controls this toast; it never stops the copy that follows.
            if (!overwrite)
                Toast.makeText(VideoActivityWhats.this, "This video is already saved ", Toast.LENGTH_LONG).show();
        }
        FileChannel source = null;
        FileChannel destination = null;
        try {
            System.out.println("MY LOG CHECK 03");

            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();


            // Bytes are written from position 0 up to the source's size at this moment.
            destination.transferFrom(source, 0, source.size());
        } finally {
            // Closing each channel also closes the stream it was obtained from.
            if (source != null) {
                source.close();

                System.out.println("MY LOG CHECK 04");
            }
            if (destination != null) {

                System.out.println("MY LOG CHECK 05");
                destination.close();
            }
        }




    }


    /**
     * Returns the visible saved-folder path under Livideo and starts a media scan of it. It also
     * leaves that path in the shared fields file and folderPath.
     */
    private String savedpath(){

        // File normalizes the extra slashes, giving "<storage root>/Livideo".
        File pathspecialdirectory = new File(Environment.getExternalStorageDirectory(),"/"+"Livideo"+"/");

        if (pathspecialdirectory.exists()) {

            file = new File(pathspecialdirectory, "WhatsApp story livideo/");

            folderPath=file.getAbsolutePath();
            // The parent is Livideo, so this only ensures Livideo exists. The "WhatsApp story
            // livideo" folder itself is not created here.
            file.getParentFile().mkdirs();

            scanSavedFolder();

        }
        else {

            // mkdir creates only the last level and returns false, without throwing, if it cannot.
            pathspecialdirectory.mkdir();

            file = new File(pathspecialdirectory, "WhatsApp story livideo/");


            folderPath=file.getAbsolutePath();
            System.out.println("my file saved path "+folderPath);

            scanSavedFolder();



        }




        return folderPath;

    }


    /**
     * The scan uses folderPath as it is at call time, which is the path savedpath has just set.
     */
    private void scanSavedFolder()
    {

        // scanFile returns at once, and the listener is called later when the scan finishes.
        MediaScannerConnection.scanFile(VideoActivityWhats.this,new String[] { folderPath },
                new String[] { "video/mp4" },
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri)
                    {


                        System.out.println("completed");

                        try {


                            Intent mediaScanIntent = new Intent();
                            mediaScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            // LocalBroadcastManager delivers only to receivers inside this
                            // process, so this reaches in-app listeners for the scan action and
                            // not the system scanner. uri may be null if the scan produced no
                            // entry.
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mediaScanIntent);

                        }
                        catch (Exception e){
                            System.out.println("VideoActivityWhats.onScanCompleted"+e);

                        }
                    }
                });

    }


    /**
     * Writes a copy of file into dir under the same name. The source file is not removed here.
     */
    private void moveFile(File file, File dir) throws IOException {
        File newFile = new File(dir, file.getName());
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;

        try {
            outputChannel = new FileOutputStream(newFile).getChannel();
            inputChannel = new FileInputStream(file).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            // The close here is repeated in finally; closing an already-closed channel has no
            // further effect.
            inputChannel.close();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }

    }



    /**
     * Copies source_file's bytes into disfile and returns nothing. Every IOException is printed
     * and swallowed.
     */
    public void copyfile(File source_file, File disfile)
    {
        FileChannel in = null;
        FileChannel out = null;
        try {


            // A missing source is only logged. The empty destination is still created below, and
            // opening the source then throws FileNotFoundException, which the catch prints.
            if (!source_file.exists()) {

                System.out.println("Source File Not Found!");

            }
            if (!disfile.exists()) {
                try {
                    disfile.createNewFile();

                    System.out.println("Destination file doesn't exist. Creating one!");
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }


            try {

                in = new FileInputStream(source_file).getChannel();
                out = new FileOutputStream(disfile).getChannel();


                if (out != null && in != null)
                    out.transferFrom(in, 0, in.size());


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        } finally {
        }
    }



       /**
        * Uses the same action as the receiver's filter but puts only a "message" extra.
        * mMessageReceiver therefore finds no listenerEvent and does nothing.
        */
       private void sendMessage(Boolean message) {

        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
           System.out.println("12345 send the message ");
    }

    /**
     * Works on "WhatsApp story livideo" directly under the storage root, not under Livideo as
     * savedpath and savedpathTemp do.
     */
    private void getpath(Uri filePath) throws IOException {



        String firstPart = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

        File file = new File(firstPart + "WhatsApp story livideo" + File.separator);

        if (!file.exists())
            file.mkdir();

        file = new File(firstPart + "WhatsApp story livideo" + File.separator);
        file.createNewFile();
        OutputStream outputStream = new FileOutputStream(file);

        outputStream.write(filePath.toString().getBytes());
        outputStream.close();


    }



    /**
     * A confirm-dialog alternative to the ChatMessageDeleteActivity round trip. On yes it runs the
     * same delete steps as mMessageReceiver.
     */
    private void deleteVideo() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.delete_video));
        builder.setMessage(getResources().getString(R.string.video_delete_msg));
        builder.setPositiveButton(getResources().getString(app.pnd.adshandler.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                path=new File(myUri.getPath());
                boolean deleted;
                deleted = Utility.deleteFileFromMediaStore(getContentResolver(),
                        new File(myUri.getPath()));

                if (path != null) {

                    System.out.println("delete here on fun " + deleted);

                    path.delete();
                    // If the MediaStore call reports false, the dialog closes but the screen stays
                    // open without a toast.
                    if (!deleted) return;

                    EventBus.getDefault().postSticky(new SimpleEvent(9001L));
                    Toast.makeText(VideoActivityWhats.this, getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                    finish();

                }

            }


        });
        builder.setNegativeButton(getResources().getString(app.pnd.adshandler.R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // After the dialog is cancelled, playback is restarted.
                dialog.cancel();
                videoLayout.start();
            }
        });


        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("on restart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("on pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any copy made after returning here is treated as a save, not a share.
        sharing=false;
        System.out.println("on resume");
        System.out.println("on resume my uri is here delete "+myUri);
        // start() is called on every resume: the first one after onCreate, and each return from
        // the share target or the delete prompt, both of which paused playback.
        videoLayout.start();
    }


    /**
     * Same steps as savedpath but for the dot-prefixed folder. The returned path becomes
     * copypathtemp, the share destination that onDestroy deletes.
     */
    private String savedpathTemp(){

        File pathspecialdirectory = new File(Environment.getExternalStorageDirectory(),"/"+"Livideo"+"/");

        if (pathspecialdirectory.exists()) {

            file = new File(pathspecialdirectory, ".WhatsApp story livideo/");

            folderPath=file.getAbsolutePath();
            file.getParentFile().mkdirs();

            scanTempFolder();

        }
        else {

            pathspecialdirectory.mkdir();

            file = new File(pathspecialdirectory, ".WhatsApp story livideo/");


            folderPath=file.getAbsolutePath();
            System.out.println("my file saved path "+folderPath);

            scanTempFolder();



        }




        return folderPath;

    }

    /**
     * Same scan and local broadcast as scanSavedFolder, aimed at the temp path; this catch prints
     * no exception detail.
     */
    private void scanTempFolder() {

        MediaScannerConnection.scanFile(VideoActivityWhats.this,new String[] { folderPath },
                new String[] { "video/mp4" },
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri)
                    {


                        System.out.println("completed");

                        try {


                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mediaScanIntent);

                        }
                        catch (Exception e){
                            System.out.println("VideoActivityWhats.onScanCompleted");

                        }
                    }
                });


    }

    // Recursively deletes a file or directory tree
    private  boolean deletePermenant(File file)
    {   System.out.println("");
        // Starts true and is ANDed with each delete result, so one failure anywhere makes the
        // whole call false.
        boolean result=true;
        // A null or missing file returns false. When no share ever created the temp folder,
        // onDestroy's call therefore returns false, which it ignores.
        if(file!=null && file.exists()) {
            if (file.isDirectory())
            {
                // Children are deleted first so the directory is empty when its own delete runs.
                // For example, a folder holding one copy returns true only if both deletes
                // succeed.
                for(File subfile : file.listFiles())
                {   result &= deletePermenant(subfile); }    result&=file.delete();
            }
            else
            {    if(file.isFile()){ result &= file.delete();}
            }
        } else return false;

        return result;
    }

    @Override
    protected void onDestroy() {
        // The ad handler is cleaned up before the superclass's onDestroy.
        aHandler.onAHandlerDestroy();
        super.onDestroy();


        if (copypathtemp!=null) {
            // Removes every hidden share copy and the temp folder itself.
            deletePermenant(new File(copypathtemp));

            Log.d("VideoActivity", "Hello onDestroy copy path " + ShareVideoArraylist.size());
        }


        ShareVideoArraylist.clear();
        Log.d("VideoActivity","Hello onDestroy  "+ShareVideoArraylist.size());

        // Pairs with initReceiver in onCreate, so the receiver stops getting broadcasts once the
        // screen is gone.
        LocalBroadcastManager.getInstance(VideoActivityWhats.this).unregisterReceiver(mMessageReceiver);


    }

    /**
     * Listens for the "custom-event-name" action that the delete prompt's reply is expected to
     * carry.
     */
    private void initReceiver(){
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mMessageReceiver,
                new IntentFilter("custom-event-name"));
    }




}
