/*
 * A Runnable that, when run, has Glide decode gifFile as an animated GIF and show it with
 * fitCenter scaling in imageView, using the engine's context; the caller picks the thread, and
 * Glide's into() expects the main thread.
 */
package app.inapp.actions;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GifLoader implements Runnable{

    public final ViewEngine engine;
    public final File gifFile;
    public final ImageView imageView;

    public GifLoader(ViewEngine engine, File gifFile, ImageView imageView) {
        this.engine = engine;
        this.gifFile = gifFile;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Glide.with(engine.context).asGif().load(gifFile)
                .fitCenter().into(imageView);
    }
}
