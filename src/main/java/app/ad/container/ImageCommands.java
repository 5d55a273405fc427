/*
 * The ImageView commands: visibility and bounds reuse the shared setters, and the source command
 * loads the image from the file path in the message.
 */
package app.ad.container;

import android.net.Uri;

import java.io.File;

class ImageVisibilityCommand extends VisibilityCommand {
    ImageVisibilityCommand(AdImageView view) {
        super(view);
    }
}

class ImageBoundsCommand extends BoundsCommand {
    ImageBoundsCommand(AdImageView view) {
        super(view);
    }
}

class ImageSourceCommand extends AdCommand {
    ImageSourceCommand(AdImageView view) {
        super(view);
    }

    void run(AdMessage m) {
        ((AdImageView) view).setImageURI(Uri.fromFile(new File(m.data.getString("filepath"))));
    }
}
