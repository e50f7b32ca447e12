/*
 * Callback through which the charging screen reports message success and the charge-point flag.
 */
package charge;

public interface ChargeBack {
    /**
     * 付费结果回调
     * success为短信是否发送成功，cpFig为计费点标记
     */
    public void back(boolean success, String cpFig);
}
