package app.dto;

import java.util.List;

/**
 * Result of the daily sign-in: gold amounts, the current streak and the reward per day.
 */
public class SignInResult extends BaseResponse {
    private GoldInfo2 goldInfoDTO;
    private UserSignResult userSignResult;
    /**
     * Reward per streak day, index 0 for day 1.
     */
    private List<Integer> signPoint;

    public GoldInfo2 getGoldInfoDTO() {
        return goldInfoDTO;
    }

    /**
     * Day n of the streak is index n-1. For example, continueDay 3 reads get(2).
     */
    public List<Integer> getSignPoint() {
        return signPoint;
    }

    public UserSignResult getUserSignResult() {
        return userSignResult;
    }

    public static class UserSignResult {
        /**
         * A primitive int, so it is 0 when the field is absent.
         */
        private int continueDay;

        public int getContinueDay() {
            return continueDay;
        }
    }
}
