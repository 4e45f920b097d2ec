/*
 * Holds a home folder path under external storage and creates that folder, with any missing
 * parents, when it does not exist yet.
 */
package jp.garmerix;

import android.os.Environment;

import java.io.File;

public class AndroidSDCard
{
	public static final String CRYPTKEY	  	  = "<CRYPT_KEY>";

	//アプリのホームフォルダ
	public static String BIZFOLDER = Environment.getExternalStorageDirectory().getPath() + "/Android/data/jp.garmerix.bizrails/";
	//フォルダ作成
	public static void mdBiz()
	{
		File tmpF = new File(BIZFOLDER);
		if (!tmpF.exists())
			tmpF.mkdirs();
	}
}
