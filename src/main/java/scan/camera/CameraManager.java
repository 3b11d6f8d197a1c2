package scan.camera;

/**
 * Holds the scanner's camera settings; the decoder gets its luminance sources from here.
 */
public final class CameraManager {
    /**
     * Created once, eagerly. The constructor is private, so get() is the only way in.
     */
    private static final CameraManager INSTANCE = new CameraManager();

    private CameraManager() {
    }

    public static CameraManager get() {
        return INSTANCE;
    }

    /** The whole width x height frame as a source for the decoder. */
    public PlanarYUVSource buildLuminanceSource(byte[] data, int width, int height) {
        // No crop: left and top are 0 and the crop is the full data size, so the whole frame is
        // decoded.
        return new PlanarYUVSource(data, width, height, 0, 0, width, height);
    }
}
