/*
 * Request carrying a BigDecimal amount and an int type in addition to the BaseRequest fields; type
 * is 0 until set.
 */
package app.request;

import java.math.BigDecimal;

public class AmountTypeRequest extends BaseRequest {
    private BigDecimal amount;
    private int type;

    public BigDecimal getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
