/*
 * Before each test a StandInCardReader is paired, an RFCOMM socket is connected to it, and a
 * receiver registered on BroadcastHub writes each broadcast command to that socket. Commands reach
 * the reader either written straight to the socket by send() or broadcast through EmvUtils and
 * delivered when broadcast() idles the main looper. Replies come back through read(), which feeds
 * the socket's bytes into the shared ResponseBuffer until enough whole responses arrive. The
 * reader opens with an unsolicited power-on frame, so each test reads that first. After each test
 * the receiver is unregistered and the reader stopped.
 */
package com.telvarix.android.core.emv;

import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.emv.response.CardStatusChange;
import com.telvarix.android.core.emv.response.CvmResults;
import com.telvarix.android.core.emv.response.TerminalVerificationResults;
import com.telvarix.android.core.emv.response.TransactionDeclined;
import com.telvarix.android.core.utils.ByteUtils;
import com.telvarix.android.core.utils.EmvUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInCardReader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's half of the SDK that runs without its object graph: commands built by MiuraMpi
 * and sent through EmvUtils' broadcasts, and the reader's frames read back through
 * EmvResponse.ResponseBuffer and the response decoders. EmvDevice and its processors (the
 * initialisation to "ready for transactions" and the transaction broadcasts) need CoreApplication
 * and run in the card payment and reader screen tests.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {
    private StandInCardReader reader;
    private BluetoothSocket socket;
    /**
     * One buffer per test, appended to by every read() call and asked each time for the responses
     * it can complete.
     */
    private final EmvResponse.ResponseBuffer responses = new EmvResponse.ResponseBuffer();
    private BroadcastReceiver service;

    @Before
    public void connect() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BroadcastHub.init(context);
        // The serial given here is what the device-info reply reports back.
        reader = StandInCardReader.pair("00:11:22:33:44:55", "12345678");
        socket = reader.device.createRfcommSocketToServiceRecord(StandInCardReader.SPP);
        socket.connect();
        // What the Bluetooth service does with EmvUtils' commands: write them to the reader.
        service = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                EmvCommand command = intent.getParcelableExtra("com.telvarix.core.emv.extra.command");
                try {
                    socket.getOutputStream().write(command.getData());
                } catch (Exception e) {
                    // A failed write becomes an AssertionError, so the test fails instead of
                    // losing the command.
                    throw new AssertionError(e);
                }
            }
        };
        // Only broadcasts with this action reach the socket.
        BroadcastHub.getInstance().register(service, new IntentFilter("com.telvarix.core.bluetooth.command"));
    }

    @After
    public void stop() {
        BroadcastHub.getInstance().unregister(service);
        reader.stop();
    }

    private List<EmvResponse> read(int count) throws Exception {
        List<EmvResponse> read = new ArrayList<>();
        InputStream in = socket.getInputStream();
        // Waits at most five seconds, polling every 5 ms while nothing is available.
        long deadline = System.currentTimeMillis() + 5000;
        while (read.size() < count && System.currentTimeMillis() < deadline) {
            if (in.available() == 0) {
                Thread.sleep(5);
                continue;
            }
            // Reads whatever is available now and keeps only the bytes actually read before
            // appending them.
            byte[] chunk = new byte[in.available()];
            read.addAll(responses.append(java.util.Arrays.copyOf(chunk, in.read(chunk))).extractResponses());
        }
        // More responses in one chunk than were asked for also fail this check, since read() does
        // not hold extras back.
        assertEquals(count, read.size());
        return read;
    }

    private EmvResponse send(EmvCommand command) throws Exception {
        socket.getOutputStream().write(command.getData());
        // Expects exactly one reply for each command sent this way.
        return read(1).get(0);
    }

    private void broadcast(Runnable emvUtilsCall) {
        emvUtilsCall.run();
        // The broadcast, and so the socket write, is delivered when the main looper is idled, so
        // the command has been written once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readerAnnouncesPowerOnAndAnswersInitialisation() throws Exception {
        // The first frame after connecting is the reader's own unsolicited power-on notice.
        EmvResponse powerOn = read(1).get(0);
        assertTrue(powerOn.isUnsolicited());
        assertEquals(0x01, powerOn.getFirstTlv(0xE6).getChild(0xC3).getByteValue());

        socket.getOutputStream().write(MiuraMpi.createCardStatusCommand().getData());
        // The card status command gets two replies: the solicited success and a second frame with
        // the status data.
        List<EmvResponse> cardStatus = read(2);
        assertTrue(cardStatus.get(0).isSolicited() && cardStatus.get(0).isSuccess());
        assertTrue(cardStatus.get(1).getFirstTlv(0xE1).containsTag(0x48));

        TlvNode battery = send(MiuraMpi.createBatteryStatusCommand(false)).getFirstTlv(0xE1);
        assertEquals(80, battery.getSingleTlv(0xDFA20A).getIntValue());

        TlvNode info = send(MiuraMpi.createDeviceInfoCommand()).getFirstTlv(0xE1);
        assertEquals("Serial", info.getChildren(0xED).get(0).getSingleTlv(0xDF0D).getString());
        assertEquals("12345678", info.getChildren(0xED).get(0).getSingleTlv(0xDF7F).getString());
        assertEquals(0, info.getSingleTlv(0x81).getLength());

        assertTrue(send(MiuraMpi.createSetSystemClockCommand("250102", "030405")).isSuccess());
        // The date "250102" and time "030405" come back as the reader's clock, joined into one
        // twelve-digit string.
        assertEquals("250102030405", reader.clock());

        TlvNode p2pe = send(MiuraMpi.createP2PEStatusCommand()).getFirstTlv(0xE1);
        // Only the 0x04 bit of that byte is checked.
        assertEquals(0x04, p2pe.getSingleTlv(0xDFAE01).getByteValue() & 0x04);
    }

    @Test
    public void startedTransactionAsksForOnlineAuthorisationWithTheCardData() throws Exception {
        // Consumes the power-on frame so that the transaction's replies come next.
        read(1);
        broadcast(() -> EmvUtils.startTransaction(1500));
        // The card goes in after the start, so its status change and the transaction's reply both
        // follow.
        reader.insertCard("4111111111111111", false);
        List<EmvResponse> replies = read(2);
        CardStatusChange inserted = CardStatusChange.fromTlv(replies.get(0).getFirstTlv(0xE1));
        assertTrue(inserted.isStatusBit1Set() && inserted.isStatusBit2Set());

        TlvNode arqc = replies.get(1).getFirstTlv(0xE4);
        assertEquals("4111111111111111", ByteUtils.toHexString(arqc.getChild(0x5A).getBytes()));
        // The amount 1500 given to startTransaction arrives as the twelve digits 000000001500, two
        // to a byte.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0x15, 0}, arqc.getChild(0x9F02).getBytes());
        assertFalse(TransactionDeclined.create(arqc).isDeclinedCryptogram());
        assertFalse(TerminalVerificationResults.create(arqc).isTvrByte3Bit4Set());
        assertFalse(CvmResults.create(arqc).isPinOrSignature());

        // Continuing with this result gets one reply, holding an 0xE3 template.
        broadcast(() -> EmvUtils.continueTransaction(new byte[] {(byte) 0x8A, 0x02, 0x30, 0x30}));
        assertTrue(read(1).get(0).containsTlv(0xE3));
    }

    @Test
    public void offlineDeclinedTransactionIsDeclined() throws Exception {
        read(1);
        // Here the card goes in before the start, so its status frame is read on its own first.
        reader.insertCard("4111111111111111", false);
        read(1);
        broadcast(() -> EmvUtils.startTransaction(800));
        read(1);
        // Declining offline and not going online yields an 0xE5 template whose cryptogram reads as
        // declined.
        broadcast(EmvUtils::continueTransactionOfflineDeclined);
        EmvResponse declined = read(1).get(0);
        assertTrue(TransactionDeclined.create(declined.getFirstTlv(0xE5)).isDeclinedCryptogram());
    }

    @Test
    public void abortedTransactionEndsAsUserCancelled() throws Exception {
        read(1);
        broadcast(() -> EmvUtils.startTransaction(800));
        // Aborting straight after the start, with no card inserted, produces two replies.
        broadcast(EmvUtils::abortTransaction);
        List<EmvResponse> replies = read(2);
        assertFalse(replies.get(0).isSuccess());
        // The first reply fails with status 0x9F41, and the second one succeeds.
        assertEquals(0x9F41, replies.get(0).getStatus());
        assertTrue(replies.get(1).isSuccess());
    }
}
