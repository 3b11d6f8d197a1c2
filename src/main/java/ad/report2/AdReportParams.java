package ad.report2;

import app.core.AppApplication2;
import app.util.LocationUtils;
import app.util.Logger;

/**
 * 广告上报参数封装实体类
 */
public class AdReportParams {
    /**
     * 广告id
     */
    public int adId;
    /**
     * 广告类型
     */
    public int adType;
    /**
     * 广告位置标签
     */
    public int adIndex;
    /**
     * 广告位数
     */
    public int adPosition;
    /**
     * 广告开始播放时间
     */
    public long playStartMillis;
    /**
     * 广告结束播放时间
     */
    public long playEndMillis;
    /**
     * 广告播放总时长
     */
    public long durationMillis;
    /**
     * 广告播放开始按钮点击坐标（x,y）
     */
    public float startX;
    public float startY;
    /**
     * 广告暂停坐标（x,y）
     */
    public float endX;
    public float endY;
    /**
     * 广告播放结束点击坐标（x,y）
     */
    public float touchX;
    public float touchY;
    /**
     * 广告播放触发时间的音量大小
     */
    public float volumeLevel;
    /**
     * 广告播放触发时间的亮度大小
     */
    public float brightnessLevel;
    /**
     * 当前系统时间
     */
    public long startTimeMillis;
    /**
     * 广告缓冲开始时间
     */
    public long bufferStartMillis;
    /**
     * 广告缓冲结束时间
     */
    public long bufferEndMillis;
    /**
     * 广告SEEK总时长
     */
    public long seekMillis;
    /**
     * 广告暂停总时长
     */
    public long pauseMillis;
    public double networkDelay;
    public double networkLoss;

    /**
     * Returns one report value as a string, chosen by parameter number; unknown numbers are logged
     * and return an empty string.
     */
    public String formatParam(int reportParam) {
        Object result = "";
        // reportParam 为上报参数编号
        switch (reportParam) {
            case 0:
                result = adId;
                break;
            case 1:
                result = adType;
                break;
            case 2:
                result = adIndex;
                break;
            case 3:
                result = adPosition;
                break;
            // Cases 4 to 11 truncate the float fields to int, while cases 27 to 34 return the same
            // fields unrounded; for example startX 12.7 gives "12" under case 4 and "12.7" under
            // case 27.
            case 4:
                result = (int) startX;
                break;
            case 5:
                result = (int) startY;
                break;
            case 6:
                result = (int) touchX;
                break;
            case 7:
                result = (int) touchY;
                break;
            case 8:
                result = (int) volumeLevel;
                break;
            case 9:
                result = (int) brightnessLevel;
                break;
            case 10:
                result = (int) endX;
                break;
            case 11:
                result = (int) endY;
                break;
            // Reading this parameter has a side effect: startTimeMillis is overwritten with the
            // current time, and case 35 does the same.
            case 12:
                startTimeMillis = System.currentTimeMillis();
                result = startTimeMillis;
                break;
            case 13:
                result = playStartMillis;
                break;
            case 14:
                result = playEndMillis;
                break;
            // Cases 15 to 17, 20, 21 and 23 turn milliseconds into whole seconds by integer
            // division, so 2999 ms becomes 2.
            case 15:
                result = playStartMillis / 1000;
                break;
            case 16:
                result = playEndMillis / 1000;
                break;
            case 17:
                result = pauseMillis / 1000;
                break;
            case 18:
                result = bufferStartMillis;
                break;
            case 19:
                result = bufferEndMillis;
                break;
            case 20:
                result = bufferStartMillis / 1000;
                break;
            case 21:
                result = bufferEndMillis / 1000;
                break;
            case 22:
                result = seekMillis;
                break;
            case 23:
                result = seekMillis / 1000;
                break;
            case 24:
                result = durationMillis;
                break;
            // Each read queries the location utility again and stores the result in the field
            // before returning it.
            case 25:
                networkDelay = LocationUtils.getLocation(AppApplication2.getAppContext()).getNetworkInfo().getDelay();
                result = networkDelay;
                break;
            case 26:
                networkLoss = LocationUtils.getLocation(AppApplication2.getAppContext()).getNetworkInfo().getLossRate();
                result = networkLoss;
                break;
            case 27:
                result = startX;
                break;
            case 28:
                result = startY;
                break;
            case 29:
                result = touchX;
                break;
            case 30:
                result = touchY;
                break;
            case 31:
                result = volumeLevel;
                break;
            case 32:
                result = brightnessLevel;
                break;
            case 33:
                result = endX;
                break;
            case 34:
                result = endY;
                break;
            case 35:
                startTimeMillis = System.currentTimeMillis();
                result = startTimeMillis / 1000;
                break;
            // Elapsed play time in whole seconds; for example start 10000 and end 25500 give 15.
            // It is negative if the end time was never set after the start.
            case 36:
                result = (playEndMillis - playStartMillis) / 1000;
                break;
            default:
                Logger.e("AdReportParams:", "不应该走default！！！");
                break;
        }
        return String.valueOf(result);
    }
}
