/*
 * Copies every entry listed under one asset folder into a file of the same name in a destination
 * directory on disk. The directory is created first if missing, and copyFile streams each asset in
 * 1 KB chunks.
 */
package jp.garmerix.module;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ResourceInstaller {

	public void copyAssets(AssetManager assets, String srcPath, String dstPath)
	throws IOException {
		// Lists only the direct entries of srcPath; an empty listing creates the directory and
		// copies nothing.
		String[] files = assets.list(srcPath);
		
		File f = new File(dstPath);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
		
		for (int i = 0; i < files.length; i++) {
			InputStream in = assets.open(srcPath + "/" + files[i]);
			OutputStream out = new FileOutputStream(f.getPath() + "/" + files[i]);
			copyFile(in, out);
			// Both streams are closed after each file, so no more than one pair is open at a time.
			in.close();
			out.flush();
			out.close();
		}
	}
	
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// read() returns -1 only at end of stream, and only the bytes actually read are written,
		// so the final partial chunk is copied exactly.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
