/*
 * Keeps a most-recent-first list of ID strings in a static list shared by all instances, stored as
 * comma-terminated text in the private file "histroy". addHistroy moves or inserts an ID at the
 * front and rewrites the file; readHistory replaces the list with the file's contents.
 */
package jp.garmerix.bizrails;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class HistoryManager {
	private static ArrayList <String> m_history = new ArrayList <String>(); 
    private Context m_context;
	public HistoryManager(Context context) {
		m_context = context;
	}
	
	public void addHistroy(String id){
		for (int i = 0; i < m_history.size(); i++) {
			if(id.equals((String)m_history.get(i))){
				m_history.remove(i);
				break;
			}
		}
		// Any earlier copy was removed above, so each ID appears once, at the front.
		m_history.add(0, id);
		writeHistory();
	}
	
	public void writeHistory(){
		try {
			String write_text = "";
			for (int i = 0; i < m_history.size(); i++) {
				write_text += (String)m_history.get(i)+",";
				// At most the first 20 entries (indexes 0 to 19) are written.
				if(i == 19){
					break;
				}
			}
			
			FileOutputStream outstream = m_context.openFileOutput("histroy", Context.MODE_PRIVATE);
			try {
				outstream.write(write_text.getBytes());
			} finally {
				outstream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void readHistory() {
		try {
			m_history.clear();
			// A single read of at most 1024 bytes; longer content is cut off.
			byte[] input = new byte[1024];
			FileInputStream instream = m_context.openFileInput("histroy");
			instream.read(input);
			instream.close();
			String result = new String(input);
			String [] ids = result.split(",");
			// 末尾の要素はバッファの余りなので除外
			for (int i = 0; i < ids.length-1; i++) {
				m_history.add(ids[i]);
			}
		} catch (Exception e) {
		}
	}

	ArrayList <String> data() {
		return m_history;
	}

}
