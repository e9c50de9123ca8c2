/*
 * Immutable holder: id and name come from the contacts lookup, while number is the number that was
 * searched, not the stored form.
 */
package com.calldorado.search.data_models;

/**
 * A contact of the phone's address book, found by number.
 */
public class Contact {
    public final long id;
    public final String name;
    public final String number;

    public Contact(long id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}
