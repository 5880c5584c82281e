/*
 * Holds one gallery file's path and date, both fixed at construction, plus a checked flag for
 * selection that starts false; being Serializable lets it be put into a Bundle as one value.
 */
package whatsappstatus.helper;

import java.io.Serializable;

/**
 * A saved file in the gallery: its path, its date (epoch milliseconds as text) and its selection.
 */
public class MediaData implements Serializable {
    private final String path;
    private final String date;
    private boolean checked;

    public MediaData(String path, String date) {
        this.path = path;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
