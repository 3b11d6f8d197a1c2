/*
 * Request carrying alipayAccount and realName strings alongside the device, channel and version
 * fields that BaseRequest sets on construction.
 */
package app.request;

public class WithdrawRequest extends BaseRequest {
    private String alipayAccount;
    private String realName;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getRealName() {
        return realName;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
