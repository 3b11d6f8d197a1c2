/*
 * Runs a looper on its own thread and hosts a DecodeHandler on it, built with ZXing hints
 * assembled in the constructor. Callers start the thread and then call getHandler, which blocks
 * until run has created the handler.
 */
package scan.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

	private final CaptureFragment fragment;
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch;

	DecodeThread(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {

		this.fragment = fragment;
		handlerInitLatch = new CountDownLatch(1);

		hints = new Hashtable<DecodeHintType, Object>(3);

		// With no formats given, a new list of 1D, QR and Data Matrix formats is built, leaving
		// the shared static lists unchanged; a non-empty caller list is used as passed.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
			decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
			decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
		}

		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Hashtable rejects null values, so a null resultPointCallback throws here.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	Handler getHandler() {
		try {
			// If the waiting thread is interrupted, the wait ends early and null may be returned.
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
		}
		return handler;
	}

	@Override
	public void run() {
		// prepare must come before the handler is built so that the handler attaches to this
		// thread's looper. The latch is released only after that, and loop blocks until a quit
		// message arrives.
		Looper.prepare();
		handler = new DecodeHandler(fragment, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}

}
