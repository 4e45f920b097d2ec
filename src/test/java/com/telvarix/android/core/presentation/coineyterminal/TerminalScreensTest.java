package com.telvarix.android.core.presentation.coineyterminal;

import static com.telvarix.android.core.presentation.login.LoginActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.telvarix.android.coineykit.PaymentApiTestBase;
import com.telvarix.android.core.R;
import com.telvarix.android.core.presentation.Event;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateViewModel;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TerminalUpdateStatus;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card reader's screens while no reader is connected: the information screen leads to the
 * setup steps, and the firmware update stops at its check.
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

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
