// Stand-in for the Dropbox sign-in activity: no real auth, it hands back generated tokens and the UID from dropbox.root's account.properties.
package com.dropbox.core.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;

public class AuthActivity extends Activity {

    /** The result of the last sign-in. */
    public static Intent e;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("ACCESS_TOKEN", "token-" + UUID.randomUUID());
        result.putExtra("ACCESS_SECRET", "secret-" + UUID.randomUUID());
        result.putExtra("UID", accountId());
        e = result;
        finish();
    }

    /** The id in account.properties, or "" (a failed sign-in) when there is none. */
    private static String accountId() {
        String root = System.getProperty("dropbox.root");
        if (root == null) {
            return "";
        }
        Properties account = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(root, "account.properties"), StandardCharsets.UTF_8)) {
            account.load(in);
        } catch (IOException ex) {
            return "";
        }
        return account.getProperty("id", "").trim();
    }
}
