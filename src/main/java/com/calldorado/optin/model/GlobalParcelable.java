/*
 * The writer and the reader must agree on two strings in a fixed order: the runtime class name
 * first, the JSON second.
 */
package com.calldorado.optin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Base of the optin models that travel in intents: a model is parcelled as its class name and its
 * fields as JSON, so the subclasses need no parcel code of their own.
 */
public abstract class GlobalParcelable implements Parcelable {

    public static final Creator<GlobalParcelable> CREATOR = new Creator<GlobalParcelable>() {
        @Override
        public GlobalParcelable createFromParcel(Parcel in) {
            String className = in.readString();
            String json = in.readString();
            try {
                // The class is loaded with this class's loader, so a subclass must be reachable
                // from it; Gson then fills the fields of that subclass, not of the base.
                return (GlobalParcelable) new Gson().fromJson(json, Class.forName(className, true, GlobalParcelable.class.getClassLoader()));
            } catch (ClassNotFoundException e) {
                // An unknown class name gives null rather than an exception, so readers must
                // handle a null model.
                return null;
            }
        }

        @Override
        public GlobalParcelable[] newArray(int size) {
            return new GlobalParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(new Gson().toJson(this));
    }
}
