/*
 * Drives the features page for the report "LI" from its launch intent through to a downloaded
 * sample. The features screen loads its title and feature list from the backend, and its download
 * button launches the sample chooser. The chooser lists languages; a click on one downloads that
 * PDF and opens the PDF viewer with the file's path. The test reads the saved file and checks that
 * its first bytes form a PDF header.
 */
package com.alvorio.dailyhoroscope.view.prediction.activity;

import static com.alvorio.dailyhoroscope.view.prediction.useractivity.UserAddNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alvorio.horoscope.malayalam.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A report's features page from the shop's sample button, then its sample PDF in a chosen language (needs stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class FeaturesActivityTest {

    @Test
    public void featuresFromTheBackendThenTheSampleDownloadsAndOpens() throws Exception {
        Intent fromShop = new Intent(RuntimeEnvironment.getApplication(), FeaturesActivity.class).putExtra("sku", "LI").putExtra("title", "LI");
        FeaturesActivity features = Robolectric.buildActivity(FeaturesActivity.class, fromShop).setup().get();
        // The result of waitFor is not asserted; the title and list checks below show whether
        // loading finished.
        waitFor(() -> features.getLangugages != null);
        assertEquals("Life Report", features.btProdTitle.getText().toString());
        assertEquals(2, features.recyClickorView.getAdapter().getItemCount());

        features.btDownload.performClick();
        // The download button launches the sample screen synchronously, so no poll is needed.
        Intent sample = shadowOf(features).getNextStartedActivity();
        assertEquals(DownloadSampleActivity.class.getName(), sample.getComponent().getClassName());

        // Storage permission is granted before the download screen is created, so the download can
        // write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadSampleActivity download = Robolectric.buildActivity(DownloadSampleActivity.class, sample).setup().get();
        CartActivityTest.layout(download.getWindow().getDecorView());
        RecyclerView languages = download.recyclerView;
        // Three languages are offered, and Malayalam is at position 1, with a file path ending in
        // "/LI_MAL.pdf".
        assertEquals(3, languages.getAdapter().getItemCount());
        DownloadSampleActivity.LanguageAdapter.LanguageViewHolder malayalam =
                (DownloadSampleActivity.LanguageAdapter.LanguageViewHolder) languages.findViewHolderForAdapterPosition(1);
        assertEquals("Malayalam", malayalam.languageName.getText().toString());
        assertTrue(malayalam.selectedLanguage.endsWith("/LI_MAL.pdf"));

        malayalam.itemView.performClick();
        Intent pdf = null;
        // Up to 100 rounds: sleeps 100 ms of real time for the download thread, then advances the
        // looper 200 ms for its posted callbacks.
        for (int i = 0; i < 100 && pdf == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            pdf = shadowOf(download).getNextStartedActivity();
        }
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        byte[] file = Files.readAllBytes(new File(pdf.getStringExtra("PDFREPORTPATH")).toPath());
        // The first four bytes, read as ISO-8859-1, must be "%PDF", the PDF header; an error page
        // saved in its place would fail here.
        assertEquals("%PDF", new String(file, 0, 4, "ISO-8859-1"));
        assertEquals("LI", pdf.getStringExtra("SKU"));
    }
}
