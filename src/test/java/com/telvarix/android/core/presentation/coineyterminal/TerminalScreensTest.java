package com.telvarix.android.core.presentation.coineyterminal;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static com.telvarix.android.core.presentation.login.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.telvarix.android.coineykit.PaymentApiTestBase;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.emv.Terminal;
import com.telvarix.android.core.R;
import com.telvarix.android.core.presentation.Event;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateViewModel;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TerminalUpdateStatus;
import com.telvarix.android.core.service.TelvarixBluetoothService;
import com.telvarix.android.core.session.LocalUser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvarix.android.core.presentation.login.LoginActivityTest;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import paymentapi.PaymentApiServer;
import standin.StandInCardReader;

/**
 * The card reader's screens: without a reader the information screen leads to the setup steps and
 * the firmware update stops at its check; with the reader stand-in connected the information screen
 * shows the reader, and the update passes its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalScreensTest extends PaymentApiTestBase {
    @Test
    public void withoutAReaderTheInformationLeadsToTheSetupSteps() {
        signIn();
        TelvarixTerminalInformationActivity screen = Robolectric.buildActivity(TelvarixTerminalInformationActivity.class,
                TelvarixTerminalInformationActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        assertEquals(screen.getString(R.string.cy__terminal_status_disconnected), text(screen, R.id.cy__terminal_status));

        // The buttons' handlers are called directly: ButterKnife re-enables clicks through a handler
        // on the looper of the first test that clicked.
        screen.onConnectToTerminalClicked();
        Intent setup = shadowOf(screen).getNextStartedActivity();
        assertEquals(TelvarixTerminalSetupActivity.class.getName(), setup.getComponent().getClassName());
        TelvarixTerminalSetupActivity steps = Robolectric.buildActivity(TelvarixTerminalSetupActivity.class, setup).setup().get();
        ViewPager pager = steps.findViewById(R.id.cy__view_pager);
        Button next = steps.findViewById(R.id.cy__next);
        TelvarixTerminalSetupFragment pages = steps.getTelvarixTerminalSetupFragment();
        assertEquals(0, pager.getCurrentItem());
        pages.onNextButtonClick(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pages.onNextButtonClick(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(steps.getString(R.string.cy__card_reader_setup_pairing), next.getText().toString());

        // Without a reader the update stops at its check.
        TelvarixTerminalUpdateActivity update = Robolectric.buildActivity(TelvarixTerminalUpdateActivity.class,
                TelvarixTerminalUpdateActivity.createIntent(screen)).setup().get();
        TelvarixTerminalUpdateViewModel model = new ViewModelProvider(update).get(TelvarixTerminalUpdateViewModel.class);
        update.findViewById(R.id.cy__button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Event<>(new TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.TERMINAL_DISCONNECT)),
                model.getError().getValue());
    }

    @Test
    public void withTheReaderConnectedTheInformationShowsItAndTheUpdatePassesItsChecks() throws Exception {
        StandInCardReader reader = readyReader();
        try {
            ActivityController<TelvarixTerminalInformationActivity> information = information();
            TelvarixTerminalInformationActivity screen = information.get();
            assertEquals(screen.getString(R.string.cy__terminal_status_connected), text(screen, R.id.cy__terminal_status));
            assertEquals("OS 1-50 / MPI 1-47 / 設定 v3", text(screen, R.id.cy__terminal_firmware_version));
            // The versions are those the payment API asks for: no update is flagged.
            assertEquals(View.GONE, screen.findViewById(R.id.cy__terminal_update_badge).getVisibility());
            information.pause().stop().destroy();

            ActivityController<TelvarixTerminalUpdateActivity> controller = Robolectric.buildActivity(
                    TelvarixTerminalUpdateActivity.class, TelvarixTerminalUpdateActivity.createIntent(screen)).setup();
            TelvarixTerminalUpdateViewModel model = new ViewModelProvider(controller.get()).get(TelvarixTerminalUpdateViewModel.class);
            // The phone's battery state unknown counts as low.
            controller.get().findViewById(R.id.cy__button_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new Event<>(new TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.LOW_DEVICE_BATTERY)),
                    model.getError().getValue());

            // The phone charging (the sticky broadcast a device keeps): the check passes and the
            // download step shows; the reader, already on those versions, is left as it is.
            charging();
            controller.get().findViewById(R.id.cy__button_positive).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new TerminalUpdateStatus.Download.Success(0), model.getStatus().getValue());
            assertTrue(TelvarixBluetoothService.getConnectedEmvTerminal().isReadyForTransaction());
            controller.pause().stop().destroy();
        } finally {
            // The service goes before the reader, so the SDK is left with no reader rather than
            // reconnecting one.
            stopBluetooth();
            reader.stop();
        }
    }

    @Test
    public void aNewerConfigurationAndOsPutInTheApiDataAreInstalledOnConnectingAndFromTheUpdateScreen() throws Exception {
        // The release: the API stand-in's account data asks for configuration v4 and OS 1-51, their
        // files beside it.
        File account = new File(LoginActivityTest.data(), "account.json");
        JsonObject seed;
        try (Reader in = new InputStreamReader(PaymentApiServer.class.getResourceAsStream("account.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        seed.getAsJsonObject("terminal").addProperty("os_version", "1-51");
        seed.getAsJsonObject("terminal").addProperty("configuration_version", "telvarix-v4");
        Files.write(account.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        byte[] image = new byte[40000];
        new Random(1).nextBytes(image);
        release("os-1-51.zip", "reader-OS-V1-51.bin", image);
        release("configuration-telvarix-v4.zip", "emv.cfg", "telvarix-v4".getBytes(StandardCharsets.US_ASCII));
        // Connecting installs the configuration (the reader restarts on it); the OS is left to the screen.
        StandInCardReader reader = readyReader();
        try {
            ActivityController<TelvarixTerminalInformationActivity> information = information();
            assertEquals(View.VISIBLE, information.get().findViewById(R.id.cy__terminal_update_badge).getVisibility());
            information.pause().stop().destroy();

            ActivityController<TelvarixTerminalUpdateActivity> controller = Robolectric.buildActivity(
                    TelvarixTerminalUpdateActivity.class, TelvarixTerminalUpdateActivity.createIntent(information.get())).setup();
            TelvarixTerminalUpdateViewModel model = new ViewModelProvider(controller.get()).get(TelvarixTerminalUpdateViewModel.class);
            charging();
            // A user reads the screen before pressing Update: the reader has answered the
            // screens' own commands (battery, idle screen) by then, and none is left to reach
            // the update's processor.
            Thread.sleep(300);
            controller.get().findViewById(R.id.cy__button_positive).performClick();
            // Download, transfer to the reader, its restart and reconnection on the new version.
            assertTrue(waitFor(() -> model.getStatus().getValue() == TerminalUpdateStatus.Latest.INSTANCE, 50));
            // The dialog shows the update done a second later; its Close ends the screen.
            Button close = ((AlertDialog) ((DialogFragment) controller.get().getSupportFragmentManager()
                    .findFragmentByTag("dialog")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            assertTrue(waitFor(() -> close.getVisibility() == View.VISIBLE, 50));
            assertEquals(controller.get().getString(R.string.cy__label_close), close.getText().toString());
            close.performClick();
            assertTrue(waitFor(() -> controller.get().isFinishing(), 50));
            controller.pause().stop().destroy();

            information = information();
            assertEquals("OS 1-51 / MPI 1-47 / 設定 v4", text(information.get(), R.id.cy__terminal_firmware_version));
            assertEquals(View.GONE, information.get().findViewById(R.id.cy__terminal_update_badge).getVisibility());
            information.pause().stop().destroy();
        } finally {
            stopBluetooth();
            reader.stop();
            account.delete();
        }
    }

    /** A terminal file in the API stand-in's downloads: a zip of one stored entry. */
    private static void release(String name, String entryName, byte[] content) throws Exception {
        File downloads = new File(LoginActivityTest.data(), "downloads");
        downloads.mkdirs();
        CRC32 crc = new CRC32();
        crc.update(content);
        ZipEntry entry = new ZipEntry(entryName);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        entry.setCrc(crc.getValue());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(downloads, name)))) {
            zip.putNextEntry(entry);
            zip.write(content);
        }
    }

    /** Signed in, with the reader stand-in brought up to ready by the SDK's Bluetooth service. */
    private StandInCardReader readyReader() throws Exception {
        signIn();
        LocalUser.setLocalUserIdentifier(RuntimeEnvironment.getApplication(),
                CoreApplication.getUserObjectGraph().userSession().getUserIdentifier());
        // The reader's looping animation would keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(true);
        StandInCardReader reader = StandInCardReader.pair("00:11:22:33:44:55", "12345678");
        startBluetooth(reader.device);
        assertTrue(waitFor(() -> {
            Terminal terminal = TelvarixBluetoothService.getConnectedEmvTerminal();
            return terminal != null && terminal.isReadyForTransaction();
        }, 50));
        return reader;
    }

    /** The reader information screen, once it shows the reader. */
    private static ActivityController<TelvarixTerminalInformationActivity> information() {
        ActivityController<TelvarixTerminalInformationActivity> information = Robolectric.buildActivity(
                TelvarixTerminalInformationActivity.class,
                TelvarixTerminalInformationActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup();
        assertTrue(waitFor(() -> text(information.get(), R.id.cy__terminal_serial_number).equals("12345678"), 50));
        return information;
    }

    /** The phone charging: the sticky broadcast a device keeps. */
    private static void charging() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
