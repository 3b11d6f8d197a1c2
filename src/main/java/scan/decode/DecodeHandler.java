/*
 * Decodes camera preview frames on the decode thread's looper. A decode message carries the frame
 * bytes in obj and the width and height in arg1 and arg2, and a quit message stops that looper.
 * Each frame is rotated a quarter turn, wrapped as a luminance source and passed to a
 * MultiFormatReader set up with the thread's hints. The outcome goes back to the capture
 * fragment's handler as either a succeeded message with the Result and a rendered bitmap, or a
 * failed message.
 */
package scan.decode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.lantalio.qinghu.R;
import scan.camera.CameraManager;
import scan.camera.PlanarYUVSource;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final MultiFormatReader decoder;
	private final CaptureFragment fragment;

	DecodeHandler(CaptureFragment fragment, Hashtable<DecodeHintType, Object> hints) {
		decoder = new MultiFormatReader();
		decoder.setHints(hints);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			Looper.myLooper().quit();
		}
	}
	
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;
		
		// rotate the frame by 90 degrees
		byte[] rotatedData = new byte[data.length];
		// Pixel (x, y) moves to row x, column height-1-y of a frame that is height pixels wide;
		// with width 4 and height 3, (0,0) lands at index 2. Only the first width*height bytes are
		// moved, so any later bytes of the buffer stay zero.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		int tmp = width; // the rotated frame has width and height swapped
		width = height;
		height = tmp;
		
		PlanarYUVSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		// A ReaderException means no code was found in this frame and leads to the failed message;
		// reset clears the reader's state either way, so the next frame starts fresh.
		try {
			rawResult = decoder.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// continue
		} finally {
			decoder.reset();
		}

		if (rawResult != null) {
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
			// The bitmap is rendered from the rotated source, so it matches the decoded
			// orientation.
			Message message = Message.obtain(fragment.getHandler(), R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap", source.renderBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message message = Message.obtain(fragment.getHandler(), R.id.decode_failed);
			message.sendToTarget();
		}
	}

}
