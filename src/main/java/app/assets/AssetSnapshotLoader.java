/*
 * Loads a zone-rules database from an Android asset and registers it with ThreeTen's
 * ZoneRulesProvider when the library asks this initializer to set up providers. The asset stream
 * is parsed into a TzdbZoneRulesProvider and closed in finally whether or not parsing succeeds.
 */
package app.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

public final class AssetSnapshotLoader extends ZoneRulesInitializer {

    public final String assetFileName;
    public final Context context;

    public AssetSnapshotLoader(Context context, String assetFileName) {
        this.context = context;
        this.assetFileName = assetFileName;
    }

    @Override public void initializeProviders() {
        InputStream inputStream = null;
        TzdbZoneRulesProvider reader = null;
        try {
            inputStream = context.getAssets().open(assetFileName);
            reader = new TzdbZoneRulesProvider(inputStream);
        } catch (IOException e) {
            throw new IllegalStateException(assetFileName + " missing from assets", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after a successful parse, since a failed open or read has already thrown
        // IllegalStateException.
        ZoneRulesProvider.registerProvider(reader);
    }
}
