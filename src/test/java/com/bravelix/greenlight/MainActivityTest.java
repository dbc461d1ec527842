/*
 * Drives MainActivity through the commands its page sends to sendToNative and through its web view
 * and key callbacks. It checks what the activity loads, the javascript:sendToJs('name|value') urls
 * it sends back, the uuid it stores, the activities it starts and the status bar. Each test builds
 * a fresh activity with a known IMEI in the shadow TelephonyManager. READ_PHONE_STATE is granted
 * only where a test calls grantPhoneState, so in the other tests openApp asks for it.
 */
package com.bravelix.greenlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import app.update.AssetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDisplay;

public class MainActivityTest extends AppTest {

    private static final String SHIPPED_GAME = "file:///android_asset/game/index.html";
    private static final String IMEI = "490154203237518";

    private MainActivity activity;
    private WebView page;

    @Before
    public void open() {
        // Set before the activity is built, so every read of the IMEI sees it.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(IMEI);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = activity.findViewById(R.id.webview);
    }

    private void grantPhoneState() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private String lastUrl() {
        return shadowOf(page).getLastLoadedUrl();
    }

    private String downloadedGame() {
        // Expected prefix of the downloaded page's url; the activity appends a ?v= query, so tests
        // compare with startsWith.
        return "file:" + app.getExternalFilesDir(null) + "/game/index.html";
    }

    /** Checks that preferences hold the MD5 hex of "uuid" + the device id, and gives it. */
    private String assertStoredUuidOf(String deviceId) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(("uuid" + deviceId).getBytes("UTF-8"));
        // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits: a digest
        // starting 0x0a gives "0a…", not "a…".
        String uuid = String.format("%032x", new BigInteger(1, digest));
        // The "" default makes a missing value fail against the 32-digit hash.
        assertEquals(uuid, app.getSharedPreferences("greenLight", Context.MODE_PRIVATE).getString("uuid", ""));
        return uuid;
    }

    @Test
    public void showsVersionPageWithWhiteBarAndSendsVersions() throws Exception {
        assertEquals("file:///android_asset/ver/index.html", lastUrl());
        assertEquals(app.getColor(R.color.colorWhite), activity.getWindow().getStatusBarColor());
        // Compared whole, so no other system UI flag may be set alongside the light status bar.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, activity.getWindow().getDecorView().getSystemUiVisibility());
        // The shadow web view only records urls, so the test calls the client's page-finished
        // callback itself.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/ver/index.html");
        // The reply is posted to the main thread, so the looper must run before it shows.
        runUntil(page, () -> !loaded.isEmpty());
        assertEquals("javascript:sendToJs('appVersion|1.0|1.0.0')", loaded.get(0));
    }

    @Test
    public void openAppLoadsShippedGameAndStoresUuid() throws Exception {
        grantPhoneState();
        activity.sendToNative("openApp|1.0.0");
        // Checked with no looper run: the shipped game loads synchronously inside sendToNative.
        assertEquals(SHIPPED_GAME, lastUrl());
        String uuid = assertStoredUuidOf(IMEI);
        activity.sendToNative("uuid");
        // Unlike the page switch, the uuid reply arrives through a posted task.
        runUntil(page, () -> !loaded.isEmpty());
        assertEquals("javascript:sendToJs('uuid|" + uuid + "')", loaded.get(0));
    }

    @Test
    public void imeiKeptFromAppStoresUuidOfAndroidId() throws Exception {
        grantPhoneState();
        // The shadow now refuses phone-state reads despite the app-level grant, so the uuid must
        // come from the Android id put in secure settings.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        activity.sendToNative("openApp|1.0.0");
        assertEquals(SHIPPED_GAME, lastUrl());
        assertStoredUuidOf("9774d56d682e549c");
    }

    @Test
    public void downloadedGameLoadsOnlyWhenNewer() throws Exception {
        grantPhoneState();
        File game = new File(app.getExternalFilesDir(null), "game/index.html");
        game.getParentFile().mkdirs();
        game.createNewFile();
        activity.sendToNative("openApp|1.0.0");
        // 1.0.0 keeps the shipped page even though a downloaded one exists; 1.0.1 switches to the
        // downloaded one.
        assertEquals(SHIPPED_GAME, lastUrl());
        activity.sendToNative("openApp|1.0.1");
        assertTrue(lastUrl().startsWith(downloadedGame() + "?v="));
    }

    @Test
    public void refusedPhoneStateOpensSettingsAndCloses() {
        activity.sendToNative("openApp|1.0.0");
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, asked);
        // Answering the request by hand plays the user refusing it; request code 0 is the test's
        // choice.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.bravelix.greenlight", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downZipOfNewerGameLoadsIt() throws Exception {
        grantPhoneState();
        serveZipHoldingGame("<p>downloaded</p>");
        server.start();
        activity.sendToNative("downZip|" + server.url("/game.zip") + "|1.0.1");
        // upZipFinish marks the end of the unzip; the page switch is looked for anywhere among the
        // recorded urls.
        runUntil(page, () -> loaded.contains("javascript:sendToJs('upZipFinish|upZipFinish')"));
        assertTrue(loaded.stream().anyMatch(url -> url.startsWith(downloadedGame() + "?v=")));
        // The downloaded zip is removed once unpacked.
        assertFalse(new File(app.getExternalFilesDir(null), "greenLightZip.zip").exists());
    }

    @Test
    public void damagedZipOfNewerGameLoadsShippedGame() throws Exception {
        grantPhoneState();
        // The game page unzips before the failure, so finding the shipped page shows that a
        // partial unzip is not loaded.
        serveZipBrokenAfterGamePage();
        server.start();
        activity.sendToNative("downZip|" + server.url("/game.zip") + "|1.0.1");
        // Matches the shipped and the downloaded page alike; the assert below tells which one
        // came.
        runUntil(page, () -> lastUrl().contains("/game/index.html"));
        assertEquals(SHIPPED_GAME, lastUrl());
    }

    @Test
    public void failedDownloadGoesToPermissionCheck() throws Exception {
        // Without the phone-state grant, the failed download ends in the permission request waited
        // for below.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        activity.sendToNative("downZip|" + server.url("/game.zip") + "|1.0.1");
        runUntil(page, () -> shadowOf(activity).getLastRequestedPermission() != null);
        assertFalse(new File(app.getExternalFilesDir(null), "game").exists());
    }

    @Test
    public void pageCommands() {
        activity.sendToNative("finish");
        Intent home = shadowOf(activity).getNextStartedActivity();
        // finish sends the app to the home screen instead of closing the activity.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        int[] colors = {R.color.colorWhite, R.color.colorShadowBlack, R.color.colorBlack, R.color.colorPrimaryDark};
        for (int mode = 1; mode <= 4; mode++) {
            // Modes 1 to 4 pick colors[mode - 1]: mode 2 gives colorShadowBlack.
            activity.sendToNative("topbarcolor|" + mode);
            assertEquals(app.getColor(colors[mode - 1]), activity.getWindow().getStatusBarColor());
        }

        activity.sendToNative("downApp|https://example.com/app.apk");
        assertOpenedBrowserAndClosing(activity, "https://example.com/app.apk");
    }

    @Test
    public void closeAppCloses() {
        activity.sendToNative("closeApp");
        assertTrue(activity.isFinishing());
    }

    private void finishGamePageWithPackageComment(String comment) throws Exception {
        File apk = new File(app.getCacheDir(), "installed.apk");
        // An empty zip with only a comment becomes the installed package file through sourceDir.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment(comment);
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        grantPhoneState();
        activity.sendToNative("openApp|1.0.0");
        // The shipped game page finishing is the event these tests follow; idle then runs what it
        // posted.
        shadowOf(page).getWebViewClient().onPageFinished(page, SHIPPED_GAME);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gamePageWithCodeCopiesIt() throws Exception {
        // 70 characters: characters 62 to 67 are the code, and the two after it pad the length.
        String comment = "x".repeat(62) + "AB12CD" + "yz";
        finishGamePageWithPackageComment(comment);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("AB12CD", clipboard.getText().toString());
        assertEquals("javascript:sendToJs('copycode|AB12CD')", lastUrl());
    }

    @Test
    public void packageCommentOfOtherLengthCopiesNothing() throws Exception {
        // One character shorter, 69 in all: nothing reaches the clipboard, and the page gets its
        // uuid instead.
        finishGamePageWithPackageComment("x".repeat(62) + "AB12CD" + "y");
        assertNull(app.getSystemService(ClipboardManager.class).getPrimaryClip());
        assertTrue(lastUrl().startsWith("javascript:sendToJs('uuid|"));
    }

    @Test
    public void backKeySendsKeyBack() throws Exception {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The reply to the page is posted, so the looper runs before it is read.
        runUntil(page, () -> !loaded.isEmpty());
        assertEquals("javascript:sendToJs('keyBack|keyBack')", loaded.get(0));
    }

    @Test
    public void keyboardClosingSendsCloseKeyboard() throws Exception {
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // Full visible height, measured before the display is shrunk.
        int fullHeight = frame.height();
        // Shrinking by 300, then growing back to 100 below full height, sends nothing; only the
        // return to full height sends closeKeyboard.
        for (int height : new int[] {fullHeight - 300, fullHeight - 100}) {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
            decor.getViewTreeObserver().dispatchOnGlobalLayout();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/ver/index.html", lastUrl());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(fullHeight);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        runUntil(page, () -> !loaded.isEmpty());
        assertEquals("javascript:sendToJs('closeKeyboard')", loaded.get(0));
    }

    @Test
    public void versionOfFewerThanThreePartsThrows() {
        // Version strings need three dot-separated parts; "1.0" has two.
        assertThrows(IndexOutOfBoundsException.class, () -> AssetUtils.INSTANCE.parseVersionCode("1.0"));
    }
}
