/*
 * Holds a commission rate and its ceiling as plain doubles on top of BaseResponse, each with a
 * getter and setter.
 */
package app.dto;

public class CommissionRate extends BaseResponse {
  private double maxRate;
  private double rate;

  public double getMaxRate() {
    return maxRate;
  }

  public double getRate() {
    return rate;
  }

  public void setMaxRate(double maxRate) {
    this.maxRate = maxRate;
  }

  public void setRate(double rate) {
    this.rate = rate;
  }
}
