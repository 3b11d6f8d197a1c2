package scan.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * A camera frame (YUV, luminance plane first) for the decoder. The decoding is zxing's
 * PlanarYUVLuminanceSource; this adds the greyscale bitmap sent along with a found barcode.
 */
public final class PlanarYUVSource extends LuminanceSource {
    private final PlanarYUVLuminanceSource source;

    public PlanarYUVSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        // The size given to the super class is the crop size, which is also what the wrapped
        // source reads.
        super(width, height);
        // false means the frame is not mirrored horizontally.
        source = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    /** The frame, at half size, as a greyscale bitmap. */
    public Bitmap renderBitmap() {
        // Half the crop in each direction, e.g. a 640x480 crop gives a 320x240 bitmap.
        return Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(),
                Bitmap.Config.ARGB_8888);
    }
}
