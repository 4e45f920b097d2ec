/*
 * Stand-in for a Bluetooth ESC/POS receipt printer (the SDK's Epson, Seiko, SII and Star models),
 * which can't be had here. It pairs under the given Bluetooth name, keeps every byte it receives
 * (written()) and answers the paper-width request GS ( E 02 00 06 03 with 37 27 03 1F, the width
 * in mm as ASCII digits, then 00.
 */
package standin;

import android.bluetooth.BluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class StandInEscPosPrinter implements Runnable {
    private static final byte[] PAPER_WIDTH_REQUEST = {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03};
    private static final byte[] PAPER_WIDTH_REPLY = {0x37, 0x27, 0x03, 0x1F};

    private final BluetoothDevice device;
    private final int paperWidthMm;
    private final Pairing.Line line;
    private final OutputStream toApp;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final Thread thread = new Thread(this, "stand-in ESC/POS printer");
    private volatile boolean running = true;
    private int answered;

    public static StandInEscPosPrinter pair(String address, String name, int paperWidthMm) throws Exception {
        return new StandInEscPosPrinter(Pairing.pair(address, name), paperWidthMm);
    }

    private StandInEscPosPrinter(BluetoothDevice device, int paperWidthMm) throws Exception {
        this.device = device;
        this.paperWidthMm = paperWidthMm;
        line = Pairing.connect(device);
        toApp = line.toApp;
        thread.start();
    }

    public BluetoothDevice device() {
        return device;
    }

    public synchronized byte[] written() {
        return written.toByteArray();
    }

    public void stop() {
        running = false;
        thread.interrupt();
    }

    @Override
    public void run() {
        try {
            while (running) {
                byte[] chunk = line.read();
                synchronized (this) {
                    written.write(chunk, 0, chunk.length);
                }
                answerPaperWidthRequests();
            }
        } catch (InterruptedException stopped) {
            // stop()
        } catch (Exception e) {
            running = false;
        }
    }

    /**
     * Only this request gets a reply; other queries a real ESC/POS printer answers, such as DLE
     * EOT status, get nothing here.
     */
    private void answerPaperWidthRequests() throws Exception {
        byte[] bytes = written();
        int requests = 0;
        for (int i = 0; i + PAPER_WIDTH_REQUEST.length <= bytes.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(bytes, i, i + PAPER_WIDTH_REQUEST.length), PAPER_WIDTH_REQUEST)) {
                requests++;
            }
        }
        for (; answered < requests; answered++) {
            toApp.write(PAPER_WIDTH_REPLY);
            toApp.write(Integer.toString(paperWidthMm).getBytes(StandardCharsets.US_ASCII));
            toApp.write(0x00);
            toApp.flush();
        }
    }
}
