package com.torlerix.funeventappshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.dropbox.core.android.AuthActivity;

import app.files.AccountDetailsTask;
import app.files.AppState;
import app.files.AuthenticatedActivity;

import java.io.FileInputStream;

/**
 * Launcher: signs in when there is no session, shows the account and opens the photos.
 */
public class UserActivity extends AuthenticatedActivity {
    // [0] is laid over the downloaded photos when the event asks for it
    public static Bitmap[] overlayBitmaps = new Bitmap[1];

    /** Receives the account for this screen. */
    public static class AccountCallback implements AccountDetailsTask.AccountTaskListener {
        public final UserActivity activity;

        public AccountCallback(UserActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        try {
            FileInputStream in = openFileInput("overlay.png");
            overlayBitmaps[0] = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // no overlay for this event
        }
        findViewById(R.id.files_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FilesActivity.createIntent(UserActivity.this, ""));
            }
        });
        findViewById(R.id.boton_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("funEventShare", MODE_PRIVATE).edit()
                        .remove("access-token").remove("user-id").apply();
                AppState.client = null;
                AppState.imageLoader = null;
                AuthActivity.e = null;
                startActivity(new Intent(UserActivity.this, AuthActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // no session and no sign-in result yet: sign in
        if (AppState.getClient() == null && AuthActivity.e == null) {
            startActivity(new Intent(this, AuthActivity.class));
        }
    }

    @Override
    public void onAuthReady() {
        new AccountDetailsTask(AppState.getClient(), new AccountCallback(this)).execute();
    }
}
