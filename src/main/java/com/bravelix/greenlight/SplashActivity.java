/*
 * Launcher screen: on create it builds a c.e.a.a.b.a request for the version_url string resource
 * and passes it a SplashVersionCallback holding this activity. skipUpdate moves on to
 * VersionCheckActivity, and getDownloadType answers NONE for every response.
 */
package com.bravelix.greenlight;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.update.DownloadType;
import app.update.SplashVersionCallback;
import app.update.model.ApiResponse;

/**
 * Launcher: asks the version server, then goes on to the version check screen.
 */
public final class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.e.a.a.b.a req = new c.e.a.a.b.a();
        req.a = getString(R.string.version_url);
        req.a().a(new SplashVersionCallback(this));
    }

    public final void skipUpdate() {
        startActivity(new Intent(this, VersionCheckActivity.class));
        // Finishing removes this screen, so Back from the version check does not return here.
        finish();
    }

    // ApiResponse holds only its code, so no download type can be read from it.
    public final DownloadType getDownloadType(ApiResponse response) {
        return DownloadType.NONE;
    }
}
