/*
 * Hosts a full-screen WebView that shows a bundled version page and trades pipe-separated string
 * messages with it. The page calls sendToNative through the "greenLightIns" bridge, and the
 * activity answers by running the page's sendToJs function through evaluateJs. sendVersionInfo
 * reports both version strings, a "downZip" message starts a download handled by
 * VersionDownloadCallback, and unzipGame unpacks the archive named by zipName. Every path through
 * unzipGame ends in openApp, which opens MainActivity one second later and finishes this activity.
 */
package com.bravelix.greenlight;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.update.LoadInPlaceWebViewClient;
import app.update.PageFinishedWebViewClient;
import app.update.VersionDownloadCallback;

import b.b.k.s;

import c.b.a.a.b_2;
import c.b.a.a.e_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class VersionCheckActivity extends AppCompatActivity {

    /**
     * Created on first use by findCachedViewById and keyed by view id; a null lookup result is
     * stored too.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * The same name goes to VersionDownloadCallback and is joined to s.a() in unzipGame, so both
     * places look for one file.
     */
    public String zipName = "greenLightZip.zip";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_version_check );
        Window window = getWindow();


        View decorView = window.getDecorView();
        // The layout reaches under the status bar, which the next lines paint transparent, so the
        // page fills the whole screen.
        decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE );

        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
        window.setStatusBarColor( Color.TRANSPARENT );

        WebView webview = (WebView) findCachedViewById( R.id.webview );
        webview.setWebViewClient(new LoadInPlaceWebViewClient());
        WebSettings s = webview.getSettings();
        s.setJavaScriptEnabled( true );
        s.setDomStorageEnabled( true );
        webview.getSettings().setAppCacheEnabled( true );
        // Only methods marked @JavascriptInterface, here sendToNative, can be called from the
        // page, and they run on a WebView bridge thread rather than the UI thread.
        webview.addJavascriptInterface( this,"greenLightIns" );
        s.setAllowFileAccessFromFileURLs( true );
        webview.setLayerType( WebView.LAYER_TYPE_HARDWARE,null );
        webview.loadUrl("file:///android_asset/ver/index.html");
        // loadUrl only starts the load, so this client replaces the earlier one before the page
        // finishes loading.
        webview.setWebViewClient(new PageFinishedWebViewClient(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((WebView) findCachedViewById( R.id.webview )).destroy();
    }

    public final void openApp() {

        // The task runs once on the Timer's own thread after 1000 ms, and cancel then ends that
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {

            @Override
            public void run() {
                startActivity(new Intent(VersionCheckActivity.this,MainActivity.class));
                finish();
                timer.cancel();
            }
        }, 1000);

    }


    /**
     * If c.b.a.a.a.a() returns "1.2" and ver.txt holds "5", the page receives
     * sendToJs('appVersion|1.2|5'); the file text is used untrimmed.
     */
    public final void sendVersionInfo() {
        String appVersion = c.b.a.a.a.a();
        String curVersion;
        try (InputStream is = getAssets().open("game/ver.txt")) {

            // read the whole asset as text
            Reader reader = new InputStreamReader( is, Charsets.UTF_8 );
            StringWriter writer = new StringWriter();
            char[] buffer = new char[8192];
            // read returns -1 at end of stream, which ends the loop; each pass copies up to 8192
            // chars.
            for (int read = reader.read( buffer ); read >= 0; read = reader.read( buffer )) {
                writer.write( buffer, 0, read );
            }
            curVersion = writer.toString();
        } catch (IOException e) {
            // The IOException is rethrown unwrapped and undeclared, so a missing asset ends the
            // call with it.
            throw sneakyThrow( e );
        }

        e_2.a( "appversion",appVersion );
        e_2.a( "zipVersion",curVersion );

        evaluateJs("javascript:sendToJs('appVersion|"+appVersion+"|"+curVersion+"')");
    }

    /**
     * Only Error is caught here, so an exception still reaches the caller, after finally has
     * already scheduled openApp.
     */
    public final void unzipGame() {
        try {
            if (b_2.d(  s.a() + "/game")) {
                b_2.b( s.a() + "/game" );
            }
            s.a( s.a() + "/" + zipName, s.a() );
            b_2.a(  s.a() + "/" + zipName );
            // The page hears of completion only when every earlier step returned normally.
            evaluateJs("javascript:sendToJs('upZipFinish|upZipFinish')");
        } catch (final Error e ) {
            e_2.a( "err-->",e );
            // a part-written game is removed, so the shipped game is the one that loads
            b_2.b( s.a() + "/game" );
        } finally {
            openApp();
        }

    }

    @JavascriptInterface
    public final void sendToNative(String message) {
        // With no limit the message is cut at every "|": "downZip|u" gives ["downZip", "u"], and a
        // URL containing "|" keeps only its first piece.
        List<String> msg = StringsKt.split( message,new String[]{"|"},false,0 );
        e_2.a( "sendToNative",message );
        if (Intrinsics.areEqual( msg.get(0),"downApp" )) {
            // A "downApp" or "downZip" message without a "|" has no second field, so get(1) throws
            // IndexOutOfBoundsException.
            String downAppUrl = msg.get(1);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downAppUrl));
            startActivity(intent);
            finish();
        } else if (Intrinsics.areEqual( msg.get(0),"downZip" )) {
            String zipUrl = msg.get(1);
            c.e.a.a.b.a req = new c.e.a.a.b.a();
            req.a = zipUrl;
            req.a().a( new VersionDownloadCallback( this, s.a(), zipName ) );
        } else if (Intrinsics.areEqual( msg.get(0),"openApp" )) {
            openApp();
        } else if (Intrinsics.areEqual( msg.get(0),"closeApp" )) {
            finish();
        }
    }

    /**
     * Queues the javascript: URL on the view's UI thread, because sendToNative and the Timer
     * thread both call this from other threads.
     */
    public final void evaluateJs(final String js) {
        final WebView webview = (WebView) findCachedViewById( R.id.webview );
        webview.post(new Runnable() {

            @Override
            public void run() {
                webview.loadUrl(js);
            }
        });
    }

    // Looks a view up once and keeps it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get( id );
        // A stored null also lands here, so a missing view is looked up again on every call.
        if (view == null) {
            view = findViewById( id );
            viewCache.put( id, view );
        }
        return view;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
