package app.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import o.b.a.v.c_2;
import o.b.a.v.g_2;
import o.b.a.v.h_2;

public final class AssetSnapshotLoader extends g_2 {

    public final String assetFileName;
    public final Context context;

    /**
     * assetFileName is a path relative to the assets root, as passed to AssetManager.open.
     */
    public AssetSnapshotLoader(Context context, String assetFileName) {
        this.context = context;
        this.assetFileName = assetFileName;
    }

    @Override public void a() {
        InputStream inputStream = null;
        c_2 reader = null;
        try {
            inputStream = context.getAssets().open(assetFileName);
            reader = new c_2(inputStream);
        } catch (IOException e) {
            // A missing or unreadable asset is fatal here, not skipped.
            throw new IllegalStateException(assetFileName + " missing from assets", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        h_2.b(reader);
    }
}
