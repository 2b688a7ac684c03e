/*
 * Tests the forced-update screen shown at launch when the shop server advertises a newer mandatory
 * release. @Before skips the guide and policy and publishes 1.1.0 as mandatory. @After restores
 * 1.0.0 so later tests using the shared TestShop server are not sent to the update screen. One
 * test grants storage permission, downloads, and follows the APK to the install intent. The other
 * refuses permission, then asks for a release the server answers with 404.
 */
package com.sylelio.client.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.base.MyPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A mandatory update, from the launcher, downloaded from the shop and handed to the installer. */
public class UpdateActivityTest extends AppTest {

    @Before
    public void mandatoryRelease() {
        MyPreferenceManager.getInstance().setFirstUse(false);
        MyPreferenceManager.getInstance().setAlllowPrivaxtPolicy(true);
        TestShop.server().setLatestVersion("1.1.0", true);
    }

    @After
    public void seedRelease() {
        TestShop.server().setLatestVersion("1.0.0", true);
    }

    @Test
    public void theApkIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRunner app = AppRunner.launch();
        assertTrue(app.current() instanceof UpdateActivity);
        // A mandatory release hides the cancel button, and back does not leave the screen either.
        assertEquals(View.GONE, app.find("tv_cancel").getVisibility());
        app.back();
        assertTrue("back does not skip a mandatory update", app.current() instanceof UpdateActivity);

        // runFor advances the clock three seconds so the download can finish before the checks.
        app.click("tv_download").runFor(3000);
        // The APK is saved under the app-specific external files directory as
        // DTSM/DTSM_V<version>.apk.
        File apk = new File(app.current().getExternalFilesDir(null), "DTSM/DTSM_V1.1.0.apk");
        // The served APK is a zip holding a version entry. Reading it back shows the saved bytes
        // are the 1.1.0 release.
        assertEquals("1.1.0", versionIn(Files.newInputStream(apk.toPath())));
        assertEquals(View.VISIBLE, app.find("lin_progress").getVisibility());
        assertEquals(View.GONE, app.find("tv_download").getVisibility());
        ProgressBar bar = (ProgressBar) app.find("progress");
        assertEquals(bar.getMax(), bar.getProgress());
        // The label shows downloaded/total in megabytes with two decimals. A 1,572,864-byte file
        // gives 1.50M on both sides once complete.
        String size = String.format("%1.2fM", apk.length() / (1024.0 * 1024.0));
        assertEquals(size + "/" + size, ((TextView) app.find("tv_progress")).getText().toString());

        // The last two started intents are the unknown-sources settings screen and then the
        // install view, in that order.
        List<Intent> started = app.started();
        Intent install = started.get(started.size() - 1);
        assertEquals("unknown sources are asked for first", Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                started.get(started.size() - 2).getAction());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.sylelio.client.app.FileProvider", install.getData().getAuthority());
        // Querying the install URI through the FileProvider must report the same name and byte
        // size as the file on disk.
        try (Cursor file = app.current().getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(apk.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aRefusedPermissionAndAFailedDownloadAreShown() throws Exception {
        // tv_download asks for storage permissions. Answering false shows the refusal toast and
        // starts no download.
        AppRunner app = AppRunner.launch().click("tv_download").answerPermissions(false);
        assertEquals("权限被拒绝,不能正常使用版本更新", ShadowToast.getTextOfLatestToast());

        // Version 1.2.0 is announced, but the download answers 404, and the HTTP status text is
        // what gets toasted.
        TestShop.server().setLatestVersion("1.2.0", true);
        app.click("tv_download").answerPermissions(true).runFor(2000);
        assertEquals("HTTP 404", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the zip entries in order and returns the UTF-8 text of the first one named version, or
     * null when the archive has none.
     */
    private static String versionIn(InputStream apk) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(apk)) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.getName().equals("version")) {
                    return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
