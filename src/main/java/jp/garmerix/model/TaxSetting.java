/*
 * Packs four tax options into the low byte of one char, read and written through shifts and masks.
 */
package jp.garmerix.model;

public class TaxSetting {
	/**
	 * 'L' is 0x4C, giving cut type 1, cut place 0, version 1 and calc period 4, the same values
	 * the setters substitute for out-of-range input.
	 */
	private char m_value = 'L';

	// bits 6-7: cut type, bits 4-5: cut place, bit 3: version, bits 0-2: calc period
	
	public char cutType() {return (char)((m_value >> 6) & 3);}
	public char cutPlace() {return (char)((m_value >> 4) & 3);}
	public char calcPeriod() {return (char)(m_value & 7);}
	public char version() {return (char)((m_value >> 3) & 1);}
	
	/**
	 * Each setter clears only its own bits and ORs in the new value; setCutType(5) stores 1
	 * because 5 >> 2 is non-zero.
	 */
	public void setCutType(char value) {
		if (value >> 2 > 0)value = 1;
		m_value &= 0x3f;
		m_value |= (value << 6);
	}
	public void setCutPlace(char value) {
		if (value >> 2 > 0)value = 0;
		m_value &= 0xcf;
		m_value |= (value << 4);
	}
	public void setCalcPeriod(char value) {
		if (value >> 3 > 0)value = 4;
		m_value &= 0xf8;
		m_value |= value;
	}
	public void setVersion(char value) {
		if (value >> 1 > 0)value = 1;
		m_value &= 0xf7;
		m_value |= (value << 3);
	}
	
	public char value() {return (char)(m_value & 0xff);}
	public void setValue(char value) {m_value = value;}
}
