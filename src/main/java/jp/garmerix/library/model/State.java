/*
 * Holds six boolean flags for a model packed into the bits of one char. Each getter tests its own
 * bit, and each setter sets or clears that bit without touching the others, while setState
 * replaces all bits at once.
 */
package jp.garmerix.library.model;

class State {
	/**
	 * Bits combine: selected and locked together give 2 | 8 = 10, and setSelected(false) then
	 * clears bit 2, leaving 8.
	 */
	private static final char MASK_CHANGED = 1;
	private static final char MASK_SELECTED = 2;
	private static final char MASK_FOCUSED = 4;
	private static final char MASK_LOCKED = 8;
	private static final char MASK_DISBALED = 16;
	private static final char MASK_CHECKED = 32;

	private char m_state = 0;

	public boolean isChanged() {
		return (m_state & MASK_CHANGED) == MASK_CHANGED;
	}

	public boolean isChecked() {
		return (m_state & MASK_CHECKED) == MASK_CHECKED;
	}

	public boolean isDisabled() {
		return (m_state & MASK_DISBALED) == MASK_DISBALED;
	}

	public boolean isFocused() {
		return (m_state & MASK_FOCUSED) == MASK_FOCUSED;
	}

	public boolean isLocked() {
		return (m_state & MASK_LOCKED) == MASK_LOCKED;
	}

	public boolean isSelected() {
		return (m_state & MASK_SELECTED) == MASK_SELECTED;
	}

	public void setChanged(boolean pFlag) {
		if (pFlag)
			m_state |= MASK_CHANGED;
		else
			m_state &= ~MASK_CHANGED;
	}

	public void setChecked(boolean pFlag) {
		if (pFlag)
			m_state |= MASK_CHECKED;
		else
			m_state &= ~MASK_CHECKED;
	}

	public void setDisabled(boolean pFlag) {
		if (pFlag)
			m_state |= MASK_DISBALED;
		else
			m_state &= ~MASK_DISBALED;
	}

	public void setFocused(boolean pFlag) {
		if (pFlag)
			m_state |= MASK_FOCUSED;
		else
			m_state &= ~MASK_FOCUSED;
	}

	public void setLocked(boolean pFlag) {
		if (pFlag)
			m_state |= MASK_LOCKED;
		else
			m_state &= ~MASK_LOCKED;
	}

	public void setSelected(boolean pFlag) {
		if (pFlag)
			m_state |= MASK_SELECTED;
		else
			m_state &= ~MASK_SELECTED;
	}

	/**
	 * The value is stored as given without masking, so bits outside the six flags are kept but
	 * reported by no getter.
	 */
	public void setState(char state) {
		this.m_state = state;
	};
}
