/*
 * Accepts files whose name contains "mst" plus the type number anywhere, so type 1 also matches
 * "mst12".
 */
package jp.garmerix.service;

import java.io.File;
import java.io.FileFilter;

class MstFilter implements FileFilter {
	private String m_filterString;
	MstFilter(int typeNum) {
		m_filterString = "mst" + Integer.toString(typeNum);
	}
	@Override
	public boolean accept(File pathname) {
		return pathname.getName().indexOf(m_filterString) != -1;
	}

}
