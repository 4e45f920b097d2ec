/*
 * Checks that ProgressCommandExecuter runs a command's Runnable on another thread while a progress
 * dialog shows. Afterwards it must call execute and the complete listener on the test's main
 * thread. Cancelling the dialog must instead call cancel and the cancel listener. Cmd records the
 * threads it runs on, and idleUntil polls while idling the main looper so posted callbacks run.
 */
package jp.garmerix.library.comannd;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.soap.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProgressCommandExecuterTest {
	/** A command like the module's Cmd* classes: its work runs off the UI thread. */
	static class Cmd extends Method implements IGetRunnable, ICommand {
		final CountDownLatch release = new CountDownLatch(1);
		final boolean waitForCancel;
		/**
		 * Volatile because the worker thread writes it and the test thread reads it.
		 */
		volatile Thread runThread;
		Thread executeThread;

		Cmd(boolean waitForCancel) {
			this.waitForCancel = waitForCancel;
		}
		@Override
		public Runnable getRunnable() {
			return this;
		}
		@Override
		public void run() {
			runThread = Thread.currentThread();
			// With waitForCancel set, run blocks for up to five seconds until cancel counts the
			// latch down, keeping the command busy while the dialog is cancelled.
			if (waitForCancel) {
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		}
		@Override
		public void cancel() {
			release.countDown();
		}
		@Override
		public void execute() {
			executeThread = Thread.currentThread();
		}
	}

	private ProgressCommandExecuter m_executer;
	private Method m_completed;
	private Method m_cancelled;

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		m_executer = new ProgressCommandExecuter(activity, R.string.app_name, 0);
		m_executer.setOnExecCompleteListner(new OnExecCompleteListner() {
			@Override
			public void onExecComplete(Method method) {
				m_completed = method;
			}
		});
		m_executer.setOnExecCancelListener(new OnExecCancelListener() {
			@Override
			public void onExecCancel(Method method) {
				m_cancelled = method;
			}
		});
	}

	private void idleUntil(Cmd cmd, boolean cancelled) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds in all, stopping once the awaited listener
		// has fired.
		for (int i = 0; i < 500 && (cancelled ? m_cancelled : m_completed) == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void runsOffTheUiThreadThenCompletesOnIt() throws Exception {
		Cmd cmd = new Cmd(false);
		m_executer.execute(cmd, true);
		idleUntil(cmd, false);

		assertSame(cmd, m_completed);
		assertNotSame(Thread.currentThread(), cmd.runThread);
		assertSame(Thread.currentThread(), cmd.executeThread);
		assertNull(m_cancelled);
	}

	@Test
	public void cancelStopsTheCommandAndReportsCancel() throws Exception {
		Cmd cmd = new Cmd(true);
		m_executer.execute(cmd, true);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// Cancelling the dialog releases the blocked run and leads to the cancel listener; after a
		// further idle the complete listener has still not fired.
		progress.cancel();
		idleUntil(cmd, true);

		assertSame(cmd, m_cancelled);
		assertSame(Thread.currentThread(), cmd.executeThread);
		ShadowLooper.idleMainLooper();
		assertNull(m_completed);
	}
}
