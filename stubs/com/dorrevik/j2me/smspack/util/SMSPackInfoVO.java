package com.dorrevik.j2me.smspack.util;

/**
 * Stand-in for the SMS-pack billing SDK's record of one charge, which no registry serves: the
 * message numbers and texts, the price, and the progress of the sends.
 */
public class SMSPackInfoVO {
    private boolean needConfirm;
    private int payedMoney, sendedCnt, feeSMSCnt, feeSMSUnitPrice;
    private long lastSendFreeTime;
    private String freeSMSNum, freeSMSContent, feeSMSNum, feeSMSContent, feeSMSTitle;

    public boolean isNeedConfirm() { return needConfirm; }
    public int getPayedMoney() { return payedMoney; }
    public void setPayedMoney(int payedMoney) { this.payedMoney = payedMoney; }
    public int getSendedCnt() { return sendedCnt; }
    public void setSendedCnt(int sendedCnt) { this.sendedCnt = sendedCnt; }
    public long getLastSendFreeTime() { return lastSendFreeTime; }
    public void setLastSendFreeTime(long time) { this.lastSendFreeTime = time; }
    public int getFeeSMSCnt() { return feeSMSCnt; }
    public int getFeeSMSUnitPrice() { return feeSMSUnitPrice; }
    public String getFreeSMSNum() { return freeSMSNum; }
    public String getFreeSMSContent() { return freeSMSContent; }
    public String getFeeSMSNum() { return feeSMSNum; }
    public String getFeeSMSContent() { return feeSMSContent; }
    public String getFeeSMSTitle() { return feeSMSTitle; }
}
