/*
 * An immutable value: three strings fixed by the constructor, with no checks or formatting.
 */
package com.calldorado.data;

/**
 * The device's country: ISO code, calling code and display name.
 */
public class Country {
    public final String iso;
    public final String callingCode;
    public final String name;

    public Country(String iso, String callingCode, String name) {
        this.iso = iso;
        this.callingCode = callingCode;
        this.name = name;
    }
}
