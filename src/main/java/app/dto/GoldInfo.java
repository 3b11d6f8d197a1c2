/*
 * Gold balance response: integer gold counters, BigDecimal money amounts, a double rate and an int
 * threshold, plus a list of detail records typed as plain Object.
 */
package app.dto;

import java.math.BigDecimal;
import java.util.List;

public class GoldInfo extends BaseResponse{
    private BigDecimal canDraw;

    /**
     * currentGold and todayGold are int while totalGold is long, so the running total has a wider
     * range than the current and daily counts.
     */
    private int currentGold;

    /**
     * drawThreashold is an int while canDraw is a BigDecimal, so comparing the two needs a
     * conversion first.
     */
    private int drawThreashold;

    /**
     * Elements are typed Object, so callers must check or cast each record before use.
     */
    private List<Object> goldDetailRecords;

    private double rate;

    private int todayGold;

    private BigDecimal totalDraw;

    private long totalGold;

	public BigDecimal getCanDraw() {
		return canDraw;
	}

	public int getCurrentGold() {
		return currentGold;
	}

	public int getDrawThreashold() {
		return drawThreashold;
	}

	public List<Object> getGoldDetailRecords() {
		return goldDetailRecords;
	}

	public double getRate() {
		return rate;
	}

	public int getTodayGold() {
		return todayGold;
	}

	public BigDecimal getTotalDraw() {
		return totalDraw;
	}

	public long getTotalGold() {
		return totalGold;
	}

	public void setCanDraw(BigDecimal canDraw) {
		this.canDraw = canDraw;
	}

	public void setCurrentGold(int currentGold) {
		this.currentGold = currentGold;
	}

	public void setDrawThreashold(int drawThreashold) {
		this.drawThreashold = drawThreashold;
	}

	public void setGoldDetailRecords(List<Object> goldDetailRecords) {
		this.goldDetailRecords = goldDetailRecords;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setTodayGold(int todayGold) {
		this.todayGold = todayGold;
	}

	public void setTotalDraw(BigDecimal totalDraw) {
		this.totalDraw = totalDraw;
	}

	public void setTotalGold(long totalGold) {
		this.totalGold = totalGold;
	}
    
        
}
