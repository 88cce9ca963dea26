/*
 * Base activity that applies the user's chosen colour theme from default preferences and offers
 * small helpers for toasts, debug logging and scrolling a list to its end. onCreate calls super
 * first and then adjustTheme. That leaves preferences and themeId filled in for subclasses.
 * Because Android applies a theme only to views created after setTheme, subclasses should inflate
 * their layout after super.onCreate.
 */
package es.mellevio.halteres.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import es.mellevio.halteres.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseActivity extends AppCompatActivity {
    public SharedPreferences preferences;
    public int themeId;
    public AdView adViewAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.adjustTheme();
    }

    protected void adjustTheme() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 0 (Red) when no "Theme" key is stored. Any int outside 0–5 matches no case,
        // so the activity keeps its current theme.
        themeId = preferences.getInt("Theme", 0);
        switch (themeId) {
            case 0:
                setTheme(R.style.Halteres_Red);
                break;
            case 1:
                setTheme(R.style.Halteres_Blue);
                break;
            case 2:
                setTheme(R.style.Halteres_Teal);
                break;
            case 3:
                setTheme(R.style.Halteres_Amber);
                break;
            case 4:
                setTheme(R.style.Halteres_Brown);
                break;
            case 5:
                setTheme(R.style.Halteres_BlueGray);
                break;
        }
    }

    protected void scrollToRecyclerViewLastItem(RecyclerView recyclerView) {
        // Targets the item count minus one, so 10 items scroll to position 9; an empty adapter
        // gives -1.
        recyclerView.getLayoutManager().scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    protected void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void writeLog(String toLogThis) {
        Log.d("Halteres_TAG: ", toLogThis);
    }

    private void printHashKey() {
        // Logs the SHA key hash of each app signature
        try {
            PackageInfo info = getPackageManager().getPackageInfo("es.mellevio.halteres", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" names SHA-1 in standard providers. A fresh digest per signature keeps each
                // hash independent.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a trailing newline to the logged text.
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
