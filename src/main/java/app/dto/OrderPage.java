/*
 * Holds one page of orders on top of BaseResponse: the UserOrder list plus two separate counts,
 * totalOrderCount and haveCheckCount.
 */
package app.dto;

import java.util.List;

public class OrderPage extends BaseResponse {

    /**
     * Both counts are plain ints set on their own, and nothing here ties them to orders.size().
     */
    private int haveCheckCount;
    private List<UserOrder> orders;
    private int totalOrderCount;

    public int getHaveCheckCount() {
        return haveCheckCount;
    }

    public List<UserOrder> getOrders() {
        return orders;
    }

    public int getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setHaveCheckCount(int haveCheckCount) {
        this.haveCheckCount = haveCheckCount;
    }

    public void setOrders(List<UserOrder> orders) {
        this.orders = orders;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }
}
