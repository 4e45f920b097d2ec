package com.telvarix.android.core.emv;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.utils.ByteUtils2;

import java.util.Arrays;

/**
 * A command to be written to a connected card reader. The entire command can be fetched by
 * calling {@link #getData()}.
 */
public class EmvCommand implements Parcelable {

  public static final Creator<EmvCommand> CREATOR = new Creator<EmvCommand>() {
    @Override
    public EmvCommand createFromParcel(Parcel in) {
      return new EmvCommand(in);
    }

    @Override
    public EmvCommand[] newArray(int size) {
      return new EmvCommand[size];
    }
  };

  private final byte[] data;

  public EmvCommand(byte[] data) {
    // The caller's array is kept as given, so changing it afterwards changes this command.
    this.data = data;
  }

  private EmvCommand(Parcel in) {
    // The length is written before the bytes in writeToParcel, so the array can be sized before
    // readByteArray fills it.
    data = new byte[in.readInt()];
    in.readByteArray(data);
  }

  public byte[] getData() {
    // Returns a copy so callers cannot change the stored command.
    return data.clone();
  }

  public int getCommandCode() {
    // Reads the two bytes at indices 3 and 4, the APDU's CLA and INS. Data shorter than three
    // bytes throws.
    return ByteUtils2.bytesToInt(Arrays.copyOfRange(data, 3, 5));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(data.length);
    dest.writeByteArray(data);
  }
}
