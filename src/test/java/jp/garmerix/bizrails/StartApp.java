package jp.garmerix.bizrails;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.SoapServer;

/**
 * The app's start under Robolectric, its host here (README "Start"; not one of the tests). It
 * launches MainActivity with the servers' stand-ins on 127.0.0.1, goes through the first start
 * as a user would (licence agreement, permissions, easy setup, which the licence server refuses),
 * and writes what the user sees: the visible texts to standard output, a PNG of each screen to
 * app/target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final File m_out = new File("target/start");
	private int m_shot = 0;

	@Test
	public void start() throws Exception {
		m_out.mkdirs();
		SoapServer soap = new SoapServer(Files.createTempDirectory("soapdata").toFile());
		soap.start(0, 443);
		try {
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			show(main.get(), null);

			// The licence agreement opens first.
			Intent next = shadowOf(main.get()).getNextStartedActivity();
			LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
			show(licence, null);
			((ViewGroup)licence.findViewById(R.id.llAgree)).getChildAt(0).performClick();
			shadowOf(main.get()).receiveResult(next, Activity.RESULT_OK, null);

			// The permissions are granted.
			String[] permissions = {Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
			shadowOf(main.get().getApplication()).grantPermissions(permissions);
			int[] granted = new int[permissions.length];
			java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			main.get().onRequestPermissionsResult(1, permissions, granted);

			// Easy setup asks the licence server, which refuses.
			AlertDialog setup = (AlertDialog)ShadowDialog.getLatestDialog();
			((EditText)setup.findViewById(R.id.editUserName)).setText("1001");
			((EditText)setup.findViewById(R.id.editPasswd)).setText("2002");
			show(main.get(), setup);
			setup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			show(main.get(), ShadowDialog.getLatestDialog());
		} finally {
			soap.stop();
		}
	}

	private void show(Activity activity, Dialog dialog) throws Exception {
		ShadowLooper.idleMainLooper();
		View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
		System.out.println("== " + (++m_shot) + ": " + activity.getClass().getSimpleName() + (dialog != null ? " (dialog)" : ""));
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream os = new FileOutputStream(new File(m_out, m_shot + "-" + activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView)v).getText().length() > 0) {
			System.out.println("  " + ((TextView)v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) printTexts(((ViewGroup)v).getChildAt(i));
		}
	}
}
