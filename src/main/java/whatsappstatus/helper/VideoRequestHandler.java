/*
 * Picasso asks canHandleRequest first and calls load only for requests it claims; this one claims
 * URIs whose scheme is exactly video and answers with a small frame from ThumbnailUtils.
 */
package whatsappstatus.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load "video:<path>" as a thumbnail frame of the video at path.
 */
public class VideoRequestHandler extends RequestHandler {
    public static final String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME_VIDEO.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        // For video:/path the scheme-specific part is /path, the file path ThumbnailUtils needs.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data.uri.getSchemeSpecificPart(),
                MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            // A null frame becomes an IOException so Picasso reports a failed load.
            throw new IOException("No frame in " + data.uri);
        }
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
