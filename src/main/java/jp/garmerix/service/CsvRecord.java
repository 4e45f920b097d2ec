/*
 * Splits a comma-separated line into fields, one per getNext call, and returns false when none
 * remain; "a," yields "a", then "", then false.
 */
package jp.garmerix.service;

class CsvRecord {
	String	m_csv;
	int		m_pos		= 0;
	int		m_start	= 0;
	CsvRecord(String csv) {
		m_csv	= csv;
	}
	boolean getNext(StringBuilder s) {
		s.delete(0, s.length());
		m_pos = m_csv.indexOf(",", m_start);
		if (m_pos != -1) {
			s.append(m_csv.substring(m_start, m_pos));
			m_start = m_pos + 1;
		}
		else {
			if (m_csv.length() < m_start) return false;
			s.append(m_csv.substring(m_start, m_csv.length()));
			m_start = m_csv.length() + 1;
		}
		return true;
	}
}
