/*
 * Stand-in for the helmet (a device that can't be had here): listens on 127.0.0.1:50010, reads one
 * command a connection (LED_ON, LED_OFF), switches its light and answers a line.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class HelmetStub {
    public static final int PORT = 50010;
    private static HelmetStub instance;

    private final ServerSocket socket;
    private volatile boolean ledOn;

    private HelmetStub() throws IOException {
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread t = new Thread(this::acceptLoop, "helmet-stub");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the helmet once per class loader and returns it. */
    public static synchronized HelmetStub start() throws IOException {
        if (instance == null) {
            instance = new HelmetStub();
        }
        return instance;
    }

    public boolean isLedOn() {
        return ledOn;
    }

    /** The command has no terminator: it ends when the app closes or pauses for 300 ms. */
    private static String readCommand(Socket s) throws IOException {
        s.setSoTimeout(300);
        InputStream in = s.getInputStream();
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        try {
            for (int c = in.read(); c != -1; c = in.read()) {
                command.write(c);
            }
        } catch (SocketTimeoutException e) {
            // the app waits for the answer
        }
        return command.toString(StandardCharsets.US_ASCII).trim();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                String command = readCommand(s);
                String answer;
                if (command.equals("LED_ON") || command.equals("LED_OFF")) {
                    ledOn = command.equals("LED_ON");
                    answer = "OK " + command;
                } else {
                    answer = "ERR " + command;
                }
                OutputStream out = s.getOutputStream();
                out.write((answer + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }
}
