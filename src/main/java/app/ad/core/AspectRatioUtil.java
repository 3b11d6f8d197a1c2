/*
 * Returns the width-to-height ratio clamped between 16:9 and 6:1 by recomputing the height from
 * the width. For example, 1000x1000 gives a height of 562 and a ratio of about 1.779.
 */
package app.ad.core;

public class AspectRatioUtil {

    // Clamps the ratio to the range 16:9 .. 6:1 by adjusting the height
    public static float calculateAspectRatio(int width, int height) {
        int[] resultWH = new int[2];
        resultWH[0] = width;
        resultWH[1] = height;
        float aspectRatio = width / (height * 1f);
        if (aspectRatio < 16f / 9) {
            resultWH[1] = (int) (resultWH[0] / (16f / 9));
        } else if (aspectRatio > 6f) {
            resultWH[1] = (int) (resultWH[0] / 6f);
        }
        return resultWH[0] / (resultWH[1] * 1f);
    }
}
