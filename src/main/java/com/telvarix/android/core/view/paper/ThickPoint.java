package com.telvarix.android.core.view.paper;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An implementation of {@link PointF PointF} with an added pressure trait.
 */
final class ThickPoint extends PointF {

    /**
     * Instances come from ThickPointPool instead of new allocations. The fields are read in the
     * order writeToParcel writes them: x, y, pressure.
     */
    public static final Parcelable.Creator<PointF> CREATOR = new Parcelable.Creator<PointF>(){

        @Override
        public PointF createFromParcel(Parcel source) {
            ThickPoint p = ThickPointPool.obtain();
            p.readFromParcel(source);
            return p;
        }

        @Override
        public ThickPoint[] newArray(int size) {
            return new ThickPoint[size];
        }
    };

    /** An additional value carried alongside the coordinates. */
    float pressure;


    /**
     * Checks if this point is close to the coordinates passed in.
     *
     * @param x the test x component of the point.
     * @param y the test y component of the point.
     * @return a boolean determining if the given point is close enough to this one.
     */
    boolean isNear(float x, float y) {
        // 0.001 tolerance on each axis independently. Pressure is ignored.
        return Math.abs(this.x - x) < 0.001f && Math.abs(this.y - y) < 0.001f;
    }


    // :: Objectifications


    @Override
    public boolean equals(Object o) {
        // PointF.equals already requires the same class, so the cast only runs on a ThickPoint.
        return super.equals(o) && Float.compare(pressure, ((ThickPoint) o).pressure) == 0;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Both 0f and -0f add 0 to the hash. equals still tells them apart via Float.compare,
        // which the hash contract allows.
        return 31 * result + (pressure != 0.0f ? Float.floatToIntBits(pressure) : 0);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        pressure = source.readFloat();
    }

    @Override
    public String toString() {
        return "ThickPoint(" + x + ", " + y + ", " + pressure + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with readFromParcel and CREATOR.
        super.writeToParcel(dest, flags);
        dest.writeFloat(pressure);
    }


    // :: Builder API


    void setPoint(float x, float y, float pressure) {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    /**
     * Clears all three fields and returns this for chaining.
     */
    ThickPoint reset() {
        x = 0;
        y = 0;
        pressure = 0;
        return this;
    }

}
