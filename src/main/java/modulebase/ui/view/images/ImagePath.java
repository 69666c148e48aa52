package modulebase.ui.view.images;

import java.io.Serializable;

/**
 * The image shown in an ImageLoadingView: its local path and, once uploaded, its id and URL.
 */
public class ImagePath implements Serializable {
    public String id;
    public String url;
    public String path;

    public void setUrl(String id, String url) {
        this.id = id;
        this.url = url;
    }
}
