package com.dorrevik.j2me.smspack.util;

/**
 * Stand-in for the SMS-pack billing SDK's progress store, which no registry serves. It keeps no
 * progress: nothing is found and nothing is saved.
 */
public class RmsUtil {
    public static SMSPackInfoVO loadFromRecordStore(String cpId, String gameId, String actionId, String eqpId, int fee) {
        return null;
    }

    public static void savePayResult(SMSPackInfoVO info, String cpId, String gameId, String actionId, String eqpId,
            int fee) {
    }
}
