package com.qq.sms;

/**
 * Stand-in for a billing SDK type that no registry serves; app.sms.SmsPayCanvas only names it.
 */
public class QQSMS {
}
