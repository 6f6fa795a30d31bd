/*
 * Holds the reply to a token registration. Gson maps reason and valid from JSON, while message and
 * responseCode are set in code. Parcelable lets the object move between Android components.
 * writeToParcel and the Parcel constructor must keep the same order (message, responseCode, valid,
 * reason) because a Parcel is read back strictly in sequence.
 */
package com.ixdaza.global.entity.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirebaseTokenRegister implements Parcelable {

    String message;
    int responseCode;
    @Expose
    @SerializedName("reason")
    String reason;
    @Expose
    @SerializedName("valid")
    boolean valid;

    public FirebaseTokenRegister() {
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isValid() {
        return valid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    protected FirebaseTokenRegister(Parcel in) {
        this.message = in.readString();
        this.responseCode = in.readInt();
        // valid travels as a single byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        this.valid = in.readByte() != 0;
        this.reason = in.readString();
    }

    public static final Creator<FirebaseTokenRegister> CREATOR = new Creator<FirebaseTokenRegister>() {
        @Override
        public FirebaseTokenRegister createFromParcel(Parcel in) {
            return new FirebaseTokenRegister(in);
        }

        @Override
        public FirebaseTokenRegister[] newArray(int size) {
            return new FirebaseTokenRegister[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(responseCode);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(reason);
    }
}
