package whatsappstatus.helper;

/**
 * A saved image entry of the saved gallery (the list that holds these is kept but not filled).
 */
public class ImagesDetails {
}
