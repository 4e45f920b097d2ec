package com.telvarix.android.core.presentation.barcodescan;

/**
 * Wrapper object for a detected barcode, containing some helpful information.
 */
public class DetectedBarcode {
    /**
     * Decided when the detection arrived, by comparing the box mapped into preview coordinates
     * with the target area at that time.
     */
    private final boolean insideTargetArea;
    private final String rawValue;

    DetectedBarcode(String rawValue, boolean insideTargetArea) {
        this.insideTargetArea = insideTargetArea;
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * @return whether the detected barcode is within the target area.
     * <p>
     * Note that when no target area has been set, this always returns {@code true}.
     * @see BaseBarcodeScanActivity#setBarcodeTargetArea(android.graphics.Rect)
     */
    public boolean isInsideTargetArea() {
        return insideTargetArea;
    }
}
