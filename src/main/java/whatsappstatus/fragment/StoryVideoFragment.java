/*
 * Reuses the image grid but keeps only names ending in .mp4.
 */
package whatsappstatus.fragment;

/**
 * The status videos as a grid.
 */
public class StoryVideoFragment extends StoryImageFragment {

    @Override
    protected String extension() {
        return ".mp4";
    }
}
