/*
 * Holds the ad app IDs and placement IDs as mutable public static strings; SignInRewardAd reads
 * appId and rewardPosId when it builds a reward video.
 */
package app.config2;

public class AdConfig {
    public static String appIdLegacy = "<AD_APP_ID_LEGACY>";
    public static String appId = "<AD_APP_ID>";
    public static String appIdBackup = "<AD_APP_ID_BACKUP>";
    public static String splashPosId = "<SPLASH_POS_ID>";
    public static String interstitialPosId = "<INTERSTITIAL_POS_ID>";
    public static String feedPosId = "<FEED_POS_ID>";
    public static String rewardPosId = "<REWARD_POS_ID>";
    public static String nativePosId = "<NATIVE_POS_ID>";

}
