/*
 * Remembers, per folder, which prelist entry was chosen, in the private "preferences" store. save
 * writes the current entry's id under a folder-specific key together with the last folder and
 * date, and get turns that stored id back into a list index.
 */
package jp.garmerix;

import android.content.Context;
import android.content.SharedPreferences;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.PreList;
import jp.garmerix.model.PreLists;

public class PrelistIndexMgr {
	
	public static void save(PreLists prelists, Context context){
		// Nothing is stored when the current index is -1 or past the end of the list.
		if(prelists.items().size() <= prelists.currentIndex() || prelists.currentIndex() <= -1)
			return;
		
		PreList pl = (PreList) prelists.items().get(prelists.currentIndex());
		String oid = "PRST_ID_" + Integer.toString(pl.cstm().folder());
		String lastuse = BasLib.getDateStr();
		SharedPreferences.Editor editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
		editor.putInt(oid, pl.cstm().id());
		editor.putInt("PRELIST_LastFolderId", pl.cstm().folder());
		editor.putString("PRELIST_LastUseDate", lastuse);
		// commit writes synchronously, so get sees these values once save returns.
		editor.commit();		
	}
	
	/**
	 * Returns 0 for an empty list. With bCurrentFid set it also returns 0 unless fid was the last
	 * saved folder, and a folder never saved looks up id 0.
	 */
	public static int get(int fid, PreLists prelists, Context context, boolean bCurrentFid){
		int index = 0;
		if(prelists.items().size() > 0){
			String oid = "PRST_ID_" + Integer.toString(fid);
			int id = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt(oid, 0);
			int folder = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("PRELIST_LastFolderId", 0);		
			if(!bCurrentFid || folder == fid){
				index = prelists.findByCstm(id);
			}
		}
		return index;
	}
	
	public static String getLastUseDate(Context context){
		return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("PRELIST_LastUseDate", "");
	}

	public static int getLastFolderId(Context context){
		return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("PRELIST_LastFolderId", 0);
	}
}
