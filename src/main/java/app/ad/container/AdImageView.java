/*
 * An image view of an ad container that holds its creating message, its container and its layout
 * fields; the constructor only sets its id, which the image commands match against.
 */
package app.ad.container;

import android.content.Context;
import android.widget.ImageView;

public class AdImageView extends ImageView {
    public AdMessage message;
    public AdContainer container;
    public String adSessionId, filePath;
    public int x, y, width, height;
    public boolean scaleWithDpi, invertY, wrapContent;

    public AdImageView(Context context, AdMessage message, int id, AdContainer container) {
        super(context);
        this.message = message;
        this.container = container;
        setId(id);
    }
}
