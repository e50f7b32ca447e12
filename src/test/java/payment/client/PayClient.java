package payment.client;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * The tests' copy of the billing stand-in, found before the one in stubs/: unpaid like it, until a
 * test sets paid to check what a paid purchase grants.
 */
public class PayClient {
    public static boolean paid;

    public static boolean pay(MIDlet midlet, Canvas canvas, String text, String appId, String gameId, String payId, String channel, int price) {
        return paid;
    }

    public static void confirm(String payId, int code) {
    }
}
