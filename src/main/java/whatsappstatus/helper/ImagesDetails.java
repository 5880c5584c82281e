package whatsappstatus.helper;

/**
 * A saved image entry of the saved gallery (SavedImageStory's list of these is never filled).
 */
public class ImagesDetails {
}
