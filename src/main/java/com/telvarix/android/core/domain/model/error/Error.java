/*
 * Holds an error's type, code, title and body, and carries them between Android components as a
 * Parcelable. writeToParcel writes the four strings, and CREATOR reads them back through the
 * constructor.
 */
package com.telvarix.android.core.domain.model.error;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An error as the API or the SDK reports it: its type, an optional code, and an optional title
 * and body to show.
 */
public class Error implements Parcelable {

    private final String type;
    private final String code;
    private final String messageTitle;
    private final String messageBody;

    public Error(String type, String code, String messageTitle, String messageBody) {
        this.type = type;
        this.code = code;
        this.messageTitle = messageTitle;
        this.messageBody = messageBody;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageBody() {
        return messageBody;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of type, code, title and body must match the read order in
        // createFromParcel, because a parcel has no field names.
        dest.writeString(type);
        dest.writeString(code);
        dest.writeString(messageTitle);
        dest.writeString(messageBody);
    }

    /**
     * Android finds this field by name to rebuild an Error from a parcel.
     */
    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel source) {
            return new Error(source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };
}
