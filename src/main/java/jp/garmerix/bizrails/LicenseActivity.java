/*
 * Shows the license text read from the asset res/bizrails_lic and lets the user accept it.
 * Acceptance is stored as licenseAgreement in the private "preferences" store, and once it is set
 * the agree section is hidden on later opens.
 */
package jp.garmerix.bizrails;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

public class LicenseActivity extends Activity {

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_main);
        setTitle(R.string.caption_license);

        TextView txtLic = (TextView)findViewById(R.id.txtLicense);
        AssetManager as = getResources().getAssets();
        // Any failure opening or reading the asset is ignored, leaving the text view as the layout
        // defines it.
        try {
            InputStream stream = as.open("res/bizrails_lic");
            byte[] buf = new byte[stream.available()];
            while (stream.read(buf) != -1){

            }
            txtLic.setText(new String(buf));
        } catch (Exception e) {

        }

        // A stored agreement hides the agree section, so the screen then only displays the text.
        if(isLicenseAgreement()){
            ((LinearLayout)findViewById(R.id.llAgree)).setVisibility(TextView.GONE);
        }
    }

    private boolean isLicenseAgreement()
    {
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        return preferences.getBoolean("licenseAgreement", false);
    }
    public void onAgree(View v)
    {
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("licenseAgreement", true);
        // commit writes the flag synchronously before the activity closes.
        editor.commit();
        
        this.finish();
    }

    @Override
    public void finish() {
    	super.finish();
    	// Turns off the exit animation for every way this activity finishes, including onAgree.
    	overridePendingTransition(0, 0);
    }
}
