package com.dorrevik.j2me.smspack.util;

/**
 * Stand-in for the SMS-pack billing SDK's reader, which no registry serves. The SDK asks its
 * billing service for a charge's message data; there is none here, so every request fails and
 * nothing is ever paid.
 */
public class SMSPackInfoReader {
    public static SMSPackInfoVO getSMSPackInfo(String cpId, String gameId, String actionId, String eqpId, int fee)
            throws Exception {
        throw new java.io.IOException("no billing service");
    }
}
