package payment.client;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for a billing SDK that no registry serves. No charge is ever made: every purchase
 * answers unpaid.
 */
public class PayClient {
    /** Asks for a purchase; always answers false (unpaid). */
    public static boolean pay(MIDlet midlet, Canvas canvas, String text, String appId, String gameId, String payId, String channel, int price) {
        return false;
    }

    /** Confirms a delivered purchase to the billing service; there is none, so it does nothing. */
    public static void confirm(String payId, int code) {
    }
}
