/*
 * Defines fixed groups of ZXing barcode formats: retail product codes, all one-dimensional codes,
 * QR and Data Matrix.
 */
package scan.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

public class BarcodeFormats {
	private static final Pattern COMMA_PATTERN = Pattern.compile(",");

	public static final Vector<BarcodeFormat> PRODUCT_FORMATS;
	static {
		PRODUCT_FORMATS = new Vector<BarcodeFormat>(5);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
	}
	public static final Vector<BarcodeFormat> ONE_D_FORMATS;
	static {
		// Static blocks run in text order, so PRODUCT_FORMATS is already filled here; the result
		// holds eight formats.
		ONE_D_FORMATS = new Vector<BarcodeFormat>(PRODUCT_FORMATS.size() + 4);
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
		ONE_D_FORMATS.add(BarcodeFormat.ITF);
	}
	/**
	 * The groups are public, mutable Vectors; DecodeThread copies them into its own list rather
	 * than adding to them.
	 */
	public static final Vector<BarcodeFormat> QR_CODE_FORMATS;
	static {
		QR_CODE_FORMATS = new Vector<BarcodeFormat>(1);
		QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
	}
	public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS;
	static {
		DATA_MATRIX_FORMATS = new Vector<BarcodeFormat>(1);
		DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
	}
}
