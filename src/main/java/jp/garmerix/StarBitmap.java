package jp.garmerix;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * A bitmap as the Star printer's raster image commands: one bit a dot, dark dots set, at most
 * maxWidth dots wide (wider images are scaled down).
 */
public class StarBitmap {
	private int m_width;
	private int m_height;
	private byte[][] m_rows;

	/**
	 * @param dithering unused: dots are set by a plain threshold
	 */
	public StarBitmap(Bitmap bitmap, boolean dithering, int maxWidth) {
		if (bitmap.getWidth() > maxWidth) {
			bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth(), false);
		}
		m_width = bitmap.getWidth();
		m_height = bitmap.getHeight();
		m_rows = new byte[m_height][(m_width + 7) / 8];
		for (int y = 0; y < m_height; y++) {
			for (int x = 0; x < m_width; x++) {
				int c = bitmap.getPixel(x, y);
				int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
				if (Color.alpha(c) >= 128 && luminance < 128) {
					m_rows[y][x / 8] |= (byte)(0x80 >> (x % 8));
				}
			}
		}
	}

	/**
	 * ESC/POS raster image: GS v 0 with the width in bytes and the height in dots.
	 */
	public byte[] getImageEscPosDataForPrinting() {
		int widthBytes = (m_width + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {0x1D, 0x76, 0x30, 0x00, (byte)widthBytes, (byte)(widthBytes >> 8), (byte)m_height, (byte)(m_height >> 8)}, 0, 8);
		for (byte[] row : m_rows) {
			out.write(row, 0, row.length);
		}
		return out.toByteArray();
	}

	/**
	 * Star raster mode: ESC * r A, one "b n1 n2 data" a row, ESC * r B.
	 */
	public byte[] getImageStarForPrinting() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {0x1B, 0x2A, 0x72, 0x41}, 0, 4);
		for (byte[] row : m_rows) {
			out.write(new byte[] {0x62, (byte)row.length, (byte)(row.length >> 8)}, 0, 3);
			out.write(row, 0, row.length);
		}
		out.write(new byte[] {0x1B, 0x2A, 0x72, 0x42}, 0, 4);
		return out.toByteArray();
	}
}
