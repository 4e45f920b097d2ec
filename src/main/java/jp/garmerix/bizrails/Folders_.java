/*
 * Holds seven folder IDs with built-in defaults, lets them be replaced from comma-separated text
 * or by position, reads them back by position, and writes them out as comma text.
 */
package jp.garmerix.bizrails;

class Folders_ {
	public static final int FOLDER_COUNT = 7;

	private int [] m_folderID= {1202, 1203, 1204,1205,1206,1207,1208} ;

	public void setIds(String text){
		String [] dats = text.split(",");
		for (int i = 0; i < dats.length; i++) {
			String temp = dats[i];
			// Empty fields and values of 0 or less keep the current ID, e.g. "1300,,0" replaces
			// only the first entry.
			if (!temp.equals("")){
				if(Integer.parseInt(temp) > 0){
					m_folderID[i] = Integer.parseInt(dats[i]);
				}
			}
		}
	}

	public int getId(int pos){
		int i = 0;
		if(pos >= 0 &&  pos < FOLDER_COUNT){
			i = m_folderID[pos];
		}
		return i;
	}

	public void setId(int pos, int id){
		if(id  > 0)
		m_folderID[pos] = id;
	}
	
	public String commaText(){
		String result = "";
		for (int i = 0; i <  m_folderID.length; i++) {
			result = result+","+Integer.toString( m_folderID[i]);
		}
		// Each entry is written with a leading comma, so the first character is dropped.
		return result.substring(1);
	}

}
