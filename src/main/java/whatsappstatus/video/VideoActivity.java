/*
 * Plays one video whose file path arrives in the launching intent and surrounds it with save,
 * share, post and delete actions. onCreate reads the extras and wires the layout, and the
 * boolean_videogallery extra decides whether delete or save and post are offered. Save copies the
 * file into a folder under external storage and scans it into the media store. Share and post copy
 * it into a dot-prefixed temporary folder, collect the copy's path in ShareVideoArraylist while
 * shareboolean is set, and pass that path on. Deletion is confirmed by another screen that answers
 * with a local broadcast on custom-event-name, and onDestroy removes the temporary folder and
 * unregisters the receiver.
 */
package whatsappstatus.video;

import android.app.Activity;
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
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adshandler.AHandler;
import app.server.v2.Slave;

import com.appnextg.whatswebscan.R;

import customprompt.ChatMessageDeleteActivity;
import customprompt.DownloadSuccessfully;
import customprompt.PostWA_Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import whatsappstatus.activity.FileViewActivity;
import whatsappstatus.helper.MediaPreferences;
import whatsappstatus.helper.Utility;

public class VideoActivity extends AppCompatActivity {

	/**
	 * Intent extra names written by start and read back in onCreate.
	 */
	private static final String KEY_PATH = "video";
	private static final String KEY_TIME_DATE = "timedate";
	private static final String KEY_COMING_FROM_MEDIA = "isStatus";
	/**
	 * Formats epoch milliseconds as abbreviated month, two-digit day, year, two spaces, then
	 * 12-hour time with an AM/PM marker.
	 */
	private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
	private ImageView pri_back;
	private File file,disfile;
	private FullscreenVideoLayout videoLayout;
	private TextView date;
	private Uri myUri;
	private String timedate;
	private File path;
	private MediaPreferences mediaPreferences;
	private ImageButton imgfullscreen;
	private TextView textTotal;
	private TextView textElapsed;
	RelativeLayout imgplay;
	private FullscreenVideoLayout fullscreenVideoLayout;
	private LinearLayout share_video, delete_video, set_videostory, save_video;
	private File srcfile;
	private String copypath,copypathtemp;
	boolean boolean_videogallery = false;
	private LinearLayout bannerads;
	private RelativeLayout videoControlsView;
	/**
	 * Set by the share and post buttons just before copying and cleared in onResume; while true,
	 * copyFile records each destination path in ShareVideoArraylist instead of running the save
	 * flow.
	 */
	private boolean shareboolean = false;
	private ArrayList<String> ShareVideoArraylist;


	/**
	 * Scratch path shared by savedpath, savedpathTemp, copyFile and the two scan methods, which
	 * scan whatever value was assigned last, so it must be set right before each scan call.
	 */
	private String getpathstr;



	/** Deletes the shown video once the delete prompt is confirmed. */
	public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get extra data included in the Intent
			String message = intent.getStringExtra("listenerEvent");
			// Broadcasts from sendMessage use the same action but carry no listenerEvent, so they
			// arrive here with a null message and are ignored.
			if (message != null) {
				switch (message) {
					case "videoactivity":
						path = new File(myUri.getPath());
						// The media store entry is removed before the file is deleted from disk;
						// the result of that removal is only printed.
						boolean isFileDeleted = Utility.deleteFileFromMediaStore(getContentResolver(),
								new File(myUri.getPath()));

						if (path != null) {

							System.out.println("delete here on fun " + isFileDeleted);
							path.delete();
							Toast.makeText(VideoActivity.this,getResources().getString(R.string.video_deleted),Toast.LENGTH_SHORT).show();
							finish();

						}
						break;
					default:
						break;
				}
			}
		}
	};
	
	
	/**
	 * Launches this screen with the video path, its timestamp text and the isStatus flag as
	 * extras.
	 */
	public static void start(Activity activity, String path, String timedate, boolean isStatus) {
		Intent intent = new Intent(activity, VideoActivity.class);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_TIME_DATE, timedate);
		intent.putExtra(KEY_COMING_FROM_MEDIA, isStatus);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A plain file path parses into a Uri with no scheme whose getPath returns the same path,
		// which is how later code recovers the file from myUri.
		myUri = Uri.parse(intent.getStringExtra(KEY_PATH));
		boolean_videogallery = intent.getExtras().getBoolean("boolean_videogallery");
		System.out.println("my boolean_videogallery "+ boolean_videogallery);
		ShareVideoArraylist = new ArrayList<>();
		timedate = intent.getStringExtra(KEY_TIME_DATE);
		System.out.println("VideoActivity.onCreate "+myUri + " "+ timedate);

		// finish only schedules the close, so the rest of onCreate still runs for this value.
		if(String.valueOf(myUri).equalsIgnoreCase("0")){
			finish();
		}
		setContentView(R.layout.videofragment_whatsapp);

		Toolbar toolbar_main_video = findViewById(R.id.toolbar_main_video);
		toolbar_main_video.setTitle("Video Stroy");
		toolbar_main_video.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar_main_video);

		date = findViewById(R.id.date);
		videoLayout = findViewById(R.id.videoview);
		fullscreenVideoLayout = new FullscreenVideoLayout(VideoActivity.this);
		seekBar = findViewById(R.id.vcv_seekbar);
		bannerads = findViewById(R.id.video_banner_ads);
		imgfullscreen = findViewById(R.id.vcv_img_fullscreen);
		imgplay = findViewById(R.id.vcv_img_play);
		textTotal = findViewById(R.id.vcv_txt_total);
		textElapsed  = findViewById(R.id.vcv_txt_elapsed);
		share_video = findViewById(R.id.share_video);
		set_videostory = findViewById(R.id.set_status_video);
		save_video = findViewById(R.id.saved_video);
		delete_video = findViewById(R.id.delete_video);
		mediaPreferences = new MediaPreferences(this);
		// A Slave.ETC_5 value of "1" selects the footer banner; any other value selects the header
		// banner.
		if (Slave.ETC_5.equalsIgnoreCase("1")) {
			bannerads.addView(AHandler.getInstance().getBannerFooter(this));
		} else {
			bannerads.addView(AHandler.getInstance().getBannerHeader(this));
		}
		
		videoLayout.setActivity(VideoActivity.this);
		// Both helpers assign file and getpathstr as a side effect; after these two calls
		// getpathstr holds the temporary folder path.
		copypath = savedpath();
		copypathtemp = savedpathTemp();
		pri_back = findViewById(R.id.back_btn);
		System.out.println("VideoActivity.onCreate" + boolean_videogallery);

		// Gallery mode shows delete and back; otherwise save and post are shown instead, and share
		// is visible in both modes.
		if(boolean_videogallery){
			save_video.setVisibility(View.GONE);
			delete_video.setVisibility(View.VISIBLE);
			set_videostory.setVisibility(View.GONE);
			share_video.setVisibility(View.VISIBLE);
			pri_back.setVisibility(View.VISIBLE);

		}else {
			save_video.setVisibility(View.VISIBLE);
			share_video.setVisibility(View.VISIBLE);
			delete_video.setVisibility(View.GONE);
			set_videostory.setVisibility(View.VISIBLE);
			pri_back.setVisibility(View.GONE);
		}

		pri_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			videoLayout.setVideoURI(myUri);
			// Playback does not begin here; onResume calls start each time the screen is shown.
			videoLayout.setShouldAutoplay(false);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		share_video.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Must be set before the copy so that copyFile adds the temporary copy's path to
			// ShareVideoArraylist.
			shareboolean = true;
			videoLayout.pause();

			if(myUri != null && copypathtemp != null) {
				// copy the video into the temporary folder
				boolean copied = copyFileOrDirectory(myUri.getPath(), copypathtemp,true);
				// share the temporary copy, unless the copy failed
				if(copied && ShareVideoArraylist != null){
					Log.d("VideoActivity", "Hello onClick  " + ShareVideoArraylist.size());
					// Index 0 is the first path recorded by copyFile, the temporary copy, shared
					// as a file: uri.
					FileViewActivity.shareImage(VideoActivity.this, Uri.parse("file://" + ShareVideoArraylist.get(0)));

				}

			}
		}


	});


		save_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myUri != null && copypath != null) {
					// The broadcast goes out first, and the copy then runs 500 ms later on the
					// main thread through a Handler.
					sendMessage(true);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							copyFileOrDirectory(myUri.getPath(), copypath,false);
						}
					}, 500);


				}

			}
		});

		if(timedate != null) {
			// The text is parsed as a double and truncated to long, so both "1234" and "1234.9"
			// yield 1234 milliseconds for the formatter.
			long val = (long) Double.parseDouble(timedate);

			if(!boolean_videogallery) {
				date.setText(DATEFORMAT.format(val));
			} else {
				date.setText("Preview");
				date.setTextSize(18);
			}
			
		}
		
		set_videostory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				videoLayout.pause();

				shareboolean = true;

					// copy the video into the temporary folder
					boolean copied = copyFileOrDirectory(myUri.getPath(), copypathtemp,true);
					if(copied && ShareVideoArraylist != null){
						Log.d("VideoActivity", "Hello onClick  " + ShareVideoArraylist.size());
						// intent for post whatsapp activity
						Intent intent = new Intent(VideoActivity.this, PostWA_Status.class);
						// The whole list of recorded temporary paths is passed to the posting
						// screen under its video key.
						intent.putStringArrayListExtra(PostWA_Status.KEY_FILEPATH_VIDEO, ShareVideoArraylist);
						startActivity(intent);

					}

			}

		});

		//delete video
		delete_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
							System.out.println("my uri is here delete "+ myUri);
							videoLayout.pause();
							// Confirmation happens in a separate screen; mMessageReceiver acts on
							// a listenerEvent of the same "videoactivity" value.
							Intent intent=new Intent(VideoActivity.this, ChatMessageDeleteActivity.class);
							intent.putExtra("file_type","videoactivity");
							startActivity(intent);
							// Clears the downloaded flag that copyFile sets on a first save.
							mediaPreferences.setdownloadedboolean(false);
							
						}
		});
		initReceiver();
	}


	/**
	 * Registered for the whole lifetime of the screen; onDestroy unregisters it.
	 */
	private void initReceiver() {
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				new IntentFilter("custom-event-name"));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Copies srcDir into dstDir under its own name. A directory is walked recursively, each child
	 * landing under dst. dummy true marks a temporary copy and suppresses the "already saved"
	 * toast. Failures are printed, not thrown; the result tells whether every file was copied.
	 */
	public boolean copyFileOrDirectory(String srcDir, String dstDir, boolean dummy) {
		// Starts true and is combined with &=, so a single failing child makes the whole result
		// false while the remaining children are still attempted; any exception also sets it
		// false.
		boolean copied = true;


		try {
			File src = new File(srcDir);
			// The source name is appended to dstDir, e.g. "/a/v.mp4" copied to "/b/tmp" lands at
			// "/b/tmp/v.mp4", and a directory "/a/d" lands at "/b/tmp/d" with its children beneath
			// it.
			File dst = new File(dstDir, src.getName());

			if (src.isDirectory()) {

				// list returns null when the path cannot be listed; the resulting exception is
				// caught below and reported as false.
				String files[] = src.list();
				int filesLength = files.length;
				for (int i = 0; i < filesLength; i++) {
					String src1 = (new File(src, files[i]).getPath());
					String dst1 = dst.getPath();
					copied &= copyFileOrDirectory(src1, dst1,dummy);
					System.out.println("my video dir if " + src1 + " " + dst1);
				}

			} else {
				copyFile(src, dst,dummy);
				System.out.println("my video dir else " + src.getPath() + " " + dst.getPath());
			}
		}catch (Exception e){
			System.out.println("qsdafqhakj "+  e);
			e.printStackTrace();
			copied = false;
		}
		return copied;
	}

	/**
	 * Copies one file, creating missing parent folders. Without shareboolean, a destination that
	 * did not exist yet counts as a new save: it updates MediaPreferences, shows a toast and opens
	 * DownloadSuccessfully with the path. An existing destination is overwritten, with a toast
	 * only when dummy is false. IOExceptions propagate to copyFileOrDirectory.
	 */
	public void copyFile(File src, File dst,boolean dummy) throws IOException {
		if (!dst.getParentFile().exists())
			dst.getParentFile().mkdirs();

		FileChannel inChannel = null;

		System.out.println("MY LOG CHECK 01");
		if(shareboolean){
			ShareVideoArraylist.add(dst.getPath());
		}

		// Whether the destination already exists is what separates a first save from a repeat.
		if (!dst.exists()) {
			dst.createNewFile();
			System.out.println("MY LOG CHECK 02 ggfahsdgfahj "+dst.getPath());
			if(shareboolean){
				ShareVideoArraylist.add(dst.getPath());
			}else {
				mediaPreferences.setdownloadedboolean(true);
				mediaPreferences.setDummyDownload(true);
				Toast.makeText(VideoActivity.this, "Saved Video",Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, DownloadSuccessfully.class).putExtra("_file_path",dst.getPath()).putExtra("fromVideoPage",1));
			}



		} else {
			System.out.println("MY LOG CHECK override");
			if (!dummy)
					Toast.makeText(VideoActivity.this, "This video is already saved ", Toast.LENGTH_LONG).show();

		}

		FileChannel outChannel = null;

		
		try {
			System.out.println("MY LOG CHECK 03");
			inChannel = new FileInputStream(src).getChannel();
			// FileOutputStream truncates an existing destination, so a repeated copy replaces its
			// contents.
			outChannel = new FileOutputStream(dst).getChannel();
			if (outChannel != null) {
				// Copies the source's full size starting at position 0 of the destination.
				outChannel.transferFrom(inChannel, 0, inChannel.size());
			}
		}

		finally {
			// Both channels are closed even when the transfer throws; the exception still reaches
			// the caller after closing.
			if (inChannel != null) {
				inChannel.close();
				System.out.println("MY LOG CHECK 04");
			}
			if (outChannel != null) {
				System.out.println("MY LOG CHECK 05");
			 outChannel.close();
		   }
		}
		// A saved copy is scanned, so it shows in the gallery.
		if (!dummy) {
			// getpathstr must point at the new file before scanPath runs, because scanPath reads
			// that field.
			getpathstr = dst.getPath();
			scanPath();
		}
		
	}

	/**
	 * Builds the save folder path under external storage, creating the app folder first when it is
	 * missing; the subfolder itself is not created here, but copyFile's mkdirs creates it on the
	 * first save.
	 */
	private String savedpath() {


		File fileMkdir = new File(Environment.getExternalStorageDirectory(),"/WhatsWebScan_AppNextG/");

		if (fileMkdir.exists()) {

			file = new File(fileMkdir,"WhatsApp story "+"/");
			getpathstr = file.getAbsolutePath();
			// mkdirs on the parent targets the app folder, which already exists in this branch.
			file.getParentFile().mkdirs();
			scanPath();
		} else
		{

			fileMkdir.mkdir();
			file = new File(fileMkdir,"WhatsApp story "+"/");
			getpathstr = file.getAbsolutePath();
			System.out.println("my file saved path "+ getpathstr);
			scanPath();
		}

		return getpathstr;
	}

	/**
	 * Scans getpathstr as video/mp4; when the scan ends, the resulting content uri is sent as
	 * ACTION_MEDIA_SCANNER_SCAN_FILE through LocalBroadcastManager, so only receivers registered
	 * inside this process for that action get it.
	 */
	private void scanPath() {
		MediaScannerConnection.scanFile(VideoActivity.this, new String[]{getpathstr}, new String[]{"video/mp4"},
				new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {
						System.out.println("completed");
						try {
							Intent mediaScanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							mediaScanIntent.setData(uri);
							LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mediaScanIntent);
						} catch (Exception e) {
							System.out.println("VideoActivity.onScanCompleted" + e);
						}
					}


				});
	}

	/**
	 * Copies file into dir under the same name; the source is left in place and both channels are
	 * closed in finally.
	 */
	private void moveFile(File file, File dir) throws IOException {
		File newFile = new File(dir, file.getName());
		FileChannel outputChannel = null;
		FileChannel inputChannel = null;

		try {
			outputChannel = new FileOutputStream(newFile).getChannel();
			inputChannel = new FileInputStream(file).getChannel();
			inputChannel.transferTo(0, inputChannel.size(), outputChannel);
			inputChannel.close();
		} finally {
			if (inputChannel != null) inputChannel.close();
			if (outputChannel != null) outputChannel.close();
		}

	}






	/**
	 * Copies oldLocation to newLocation, creating the destination first when absent. A missing
	 * source is only printed, and the later open failure is caught and printed, so the caller gets
	 * no signal of failure.
	 */
	public void copyfile(File oldLocation, File newLocation) {
		
		if (!oldLocation.exists()) {
			System.out.println("Source File Not Found!");
		}
		if (!newLocation.exists()) {
			try {
				newLocation.createNewFile();
				System.out.println("Destination file doesn't exist. Creating one!");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		  FileChannel inputChannel = null;
		    FileChannel outputChannel = null;
try
{
			inputChannel = new FileInputStream(oldLocation).getChannel();
		    outputChannel = new FileOutputStream(newLocation).getChannel();
		    if(outputChannel != null && inputChannel != null) {
		        outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
		    }
		}

		catch(FileNotFoundException ee){
			ee.printStackTrace();

		}
	catch(IOException ee){
		ee.printStackTrace();
		}
		
		finally {
			 if (inputChannel != null)
			 {
				try {
					inputChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			 }
			if (outputChannel != null) {
				try {
					outputChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Broadcasts custom-event-name carrying a boolean message extra; mMessageReceiver in this
	 * class also receives it but ignores it because listenerEvent is absent.
	 */
	private void sendMessage(Boolean message) {
		Intent intent = new Intent("custom-event-name");
		// add data

		intent.putExtra("message", message);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		System.out.println("12345 send the message ");
	}


	/**
	 * Builds a path under the storage root, creates it as a directory when absent, then opens that
	 * same path for output and writes the uri's text to it.
	 */
	private void getpath(Uri uri) throws IOException {
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
		File disfile1 = new File(path+"WhatsApp"+ " "+"story"+ " "+ File.separator);
		if(!disfile1.exists())
			disfile1.mkdir();


		disfile1 = new File(path+"WhatsApp"+ " "+"story"+ " "+ File.separator);
		disfile1.createNewFile();

		OutputStream outstream=new FileOutputStream(disfile1);
		outstream.write(uri.toString().getBytes());
		outstream.close();


	}

	/**
	 * Shows a yes/no dialog: yes removes the media store entry and the file and closes the screen
	 * exactly as the receiver does, while no dismisses the dialog and resumes playback.
	 */
	private void deleteImage() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResources().getString(R.string.delete_video));
		alertDialogBuilder
				.setMessage(getResources().getString(R.string.video_delete_msg))
				.setPositiveButton(getResources().getString(app.pnd.adshandler.R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								path = new File(myUri.getPath());
								boolean isFileDeleted = Utility.deleteFileFromMediaStore(getContentResolver(),
										new File(myUri.getPath()));

								if (path != null) {

									System.out.println("delete here on fun " + isFileDeleted);
									path.delete();
									Toast.makeText(VideoActivity.this,getResources().getString(R.string.video_deleted),Toast.LENGTH_SHORT).show();
									finish();

								}
							}
						});
		alertDialogBuilder.setNegativeButton(getResources().getString(app.pnd.adshandler.R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				videoLayout.start();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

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
	
	/**
	 * Resetting shareboolean means later save copies run the save flow instead of recording paths;
	 * start resumes playback on every return, including the first showing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		shareboolean = false;
		System.out.println("on resume");
		System.out.println("on resume my uri is here delete "+ myUri);
		videoLayout.start();
	}

	/**
	 * Same as savedpath but for the dot-prefixed temporary subfolder used by share and post,
	 * scanned through scanTempPath.
	 */
	private String savedpathTemp() {

		File fileMkdir = new File(Environment.getExternalStorageDirectory(), "/WhatsWebScan_AppNextG/");

		if (fileMkdir.exists()) {

			file = new File(fileMkdir, ".WhatsApp story " + "/");
			getpathstr = file.getAbsolutePath();
			file.getParentFile().mkdirs();
			scanTempPath();
		} else {

			fileMkdir.mkdir();
			file = new File(fileMkdir, ".WhatsApp story " + "/");
			getpathstr = file.getAbsolutePath();
			System.out.println("my file saved path " + getpathstr);
			scanTempPath();
		}

		return getpathstr;
	}


	/**
	 * Same scan and local broadcast as scanPath, run on the temporary folder path.
	 */
	private void scanTempPath() {
		MediaScannerConnection.scanFile(VideoActivity.this, new String[]{
						getpathstr}, new String[]{
						"video/mp4"},
				new MediaScannerConnection.OnScanCompletedListener() {

					public void onScanCompleted(String path, Uri uri) {
						System.out.println("completed");
						try {
							Intent mediaScanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							mediaScanIntent.setData(uri);
							LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mediaScanIntent);
						} catch (Exception e) {
							System.out.println("VideoActivity.onScanCompleted"+ e);
						}
					}


				});
	}

	/**
	 * Deletes children before their directory, since File.delete fails on a directory that is not
	 * empty. For example, a folder holding two files where one cannot be removed returns false,
	 * yet the other file and the folder removal are still attempted.
	 */
	private boolean deletePermenant(File file) {
		System.out.println("");
		boolean check = true; // true: everything deleted, false: missing file or failed delete

		if (file!=null && file.exists()) {
			if (file.isDirectory()) {

				File [] files  = file.listFiles();
				for (File child : files) {
					check &= deletePermenant(child);
				}
				check &= file.delete();

			} else if (file.isFile()) {

				check &= file.delete();

			}

		} else {
			check = false;
		}



		return check;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_CANCELED from a started activity closes this screen as well;
		// RESULT_OK from the video-ended prompt plays the video again from the start.
		if (resultCode == RESULT_CANCELED) {
			finish();
		} else if (resultCode == RESULT_OK) {
			videoLayout.seekTo(0);
			videoLayout.start();
		}

	}

	/**
	 * Removes the temporary folder and every copy made there for sharing or posting, then empties
	 * the path list and unregisters the receiver registered in onCreate.
	 */
	@Override

	protected void onDestroy() {
		super.onDestroy();


        if (copypathtemp != null ){

			deletePermenant(new File(copypathtemp));
			Log.d("VideoActivity", "Hello onDestroy copy path " + ShareVideoArraylist.size());

		}
		ShareVideoArraylist.clear();

		Log.d("VideoActivity", "Hello onDestroy  " + ShareVideoArraylist.size());

		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	}

	public static boolean previewDelete;
	/**
	 * Bound to the layout's seek bar in onCreate.
	 */
	private SeekBar seekBar;
}
