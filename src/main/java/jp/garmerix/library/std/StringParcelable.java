/*
 * Wraps one string so it can travel in an Android Parcel. writeToParcel writes it, and the private
 * Parcel constructor, reached through CREATOR, reads it back in the same order. A null value
 * passes through, as writeString and readString carry null.
 */
package jp.garmerix.library.std;

import android.os.Parcel;
import android.os.Parcelable;

public class StringParcelable implements Parcelable {
    public static final Parcelable.Creator<StringParcelable> CREATOR
        = new Parcelable.Creator<StringParcelable>() {
        
        @Override
        public StringParcelable createFromParcel(Parcel source) {
            return new StringParcelable(source);
        }
        
        @Override
        public StringParcelable[] newArray(int size) {
            return new StringParcelable[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_value);
	}
    
	private StringParcelable(Parcel in) {
		m_value = in.readString();
	}
	
	public StringParcelable(String value){
		m_value = value;
	}
	public String value(){
		return m_value;
	}
	private String m_value;
}
