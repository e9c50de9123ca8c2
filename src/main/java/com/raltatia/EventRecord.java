/*
 * Models a named event with attribute key-value pairs, a timestamp and an occurrence count, and
 * serializes lists of them to a JSON array string. Equality and hashing use only the name and the
 * attribute array contents, so two records with different times or counts compare equal;
 * occurrences is the one mutable field. EventAttribute gives attributes value semantics so
 * Arrays.equals and Arrays.hashCode compare them element by element.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord {
    public final String name;
    public final EventAttribute[] attributes;
    public final long timeMillis;
    public int occurrences;

    public static final class EventAttribute {
        public final String key;
        public final Object value;

        public EventAttribute(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof EventAttribute)) {
                return false;
            }
            EventAttribute eventAttribute = (EventAttribute) other;
            if (!this.key.equals(eventAttribute.key)) {
                return false;
            }
            Object ownValue = this.value;
            // A null value equals only another null value; the key must be non-null or this
            // comparison throws.
            if (ownValue != null) {
                return ownValue.equals(eventAttribute.value);
            }
            if (eventAttribute.value == null) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            int valueHash;
            // Example: key "a" (hash 97) with a null value gives 97 * 31 + 0 = 3007.
            int hashCode = this.key.hashCode() * 31;
            Object ownValue = this.value;
            if (ownValue != null) {
                valueHash = ownValue.hashCode();
            } else {
                valueHash = 0;
            }
            return hashCode + valueHash;
        }

        @Override
        public final String toString() {
            // Key and value are joined with no separator, so key "ab" with value "c" and key "a"
            // with value "bc" print the same.
            return this.key + this.value;
        }
    }

    public EventRecord(String name, EventAttribute[] attributes, long timeMillis, int occurrences) {
        this.name = name;
        this.attributes = attributes;
        this.timeMillis = timeMillis;
        this.occurrences = occurrences;
    }

    public static String toJsonArray(ArrayList<EventRecord> records) {
        JSONArray jSONArray = new JSONArray();
        // A null list yields "[]"; each record still becomes one object when a JSONException stops
        // it partway, keeping whatever was put before the failure.
        if (records != null) {
            Iterator<EventRecord> iterator = records.iterator();
            while (iterator.hasNext()) {
                EventRecord record = iterator.next();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("NAME", record.name);
                    jSONObject.put("TIME", record.timeMillis);
                    EventAttribute[] eventAttributes = record.attributes;
                    if (!(eventAttributes == null || eventAttributes.length == 0)) {
                        for (EventAttribute eventAttribute : eventAttributes) {
                            // Attribute keys share the object with NAME and TIME, so an attribute
                            // keyed NAME or TIME overwrites that field.
                            jSONObject.put(eventAttribute.key, eventAttribute.value);
                        }
                        int occurrenceCount = record.occurrences;
                        // The count sits inside the non-empty-attribute branch: it appears only
                        // for records that have attributes and a count above zero.
                        if (occurrenceCount > 0) {
                            jSONObject.put("OCCURRENCES", occurrenceCount);
                        }
                    }
                } catch (JSONException ignored) {
                }
                jSONArray.put(jSONObject);
            }
        }
        return jSONArray.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventRecord)) {
            return false;
        }
        EventRecord eventRecord = (EventRecord) other;
        if (!this.name.equals(eventRecord.name)) {
            return false;
        }
        return Arrays.equals(this.attributes, eventRecord.attributes);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal records hash alike.
        return Arrays.hashCode(this.attributes) + (this.name.hashCode() * 31);
    }
}
