/*
 * Keeps at most the ten most recent strings in an 11-slot array and returns them oldest first
 * through drain, which also resets the buffer.
 */
package com.raltatia;

import java.util.ArrayList;

public final class StringRingBuffer {
    public boolean empty = true;
    public final String[] buffer = new String[11];
    public int writeIndex = 0;
    public int readIndex = 0;
    public int lastIndex = 0;
    public boolean wrapped = false;

    /**
     * After 12 adds, readIndex is 2 and lastIndex is 0, so slots 2 to 10 and then slot 0 are
     * returned, which are the last ten strings.
     */
    public final ArrayList drain() {
        ArrayList arrayList = new ArrayList();
        if (this.empty) {
            return arrayList;
        }
        int start = this.readIndex;
        int last = this.lastIndex;
        String[] items = this.buffer;
        if (start < last) {
            for (int j = start; j < this.lastIndex + 1; j++) {
                arrayList.add(items[j]);
            }
        } else if (start > last) {
            // the stored entries wrap around the end of the array
            for (int j = start; j < 11; j++) {
                arrayList.add(items[j]);
            }
            for (int j = 0; j < this.lastIndex + 1; j++) {
                arrayList.add(items[j]);
            }
        } else if (start == 0 && last == 0) {
            arrayList.add(items[0]);
        }
        this.writeIndex = 0;
        this.lastIndex = 0;
        this.readIndex = 0;
        this.wrapped = false;
        this.empty = true;
        return arrayList;
    }

    /**
     * Writes at writeIndex and advances readIndex so that it trails the newest entry by at most
     * ten slots. Once all slots have been used, readIndex sits two slots past the newest entry,
     * modulo 11.
     */
    public final void add(String str) {
        int index = this.writeIndex;
        this.buffer[index] = str;
        this.empty = false;
        this.lastIndex = index;
        if (this.wrapped) {
            this.wrapped = false;
            this.readIndex++;
        } else {
            int read = this.readIndex;
            if (read <= index) {
                int next = index + 1;
                int start = next - 10;
                if (start < 0) {
                    start = read;
                }
                this.readIndex = start;
            } else {
                this.readIndex = (index + 1) + 11 + (-10);
            }
        }
        if (this.readIndex == 11) {
            this.readIndex = 0;
        }
        // Slot 10 is the last slot. Writing it wraps writeIndex to 0 and sets wrapped, so the next
        // add moves readIndex forward by one.
        if (index == 10) {
            this.writeIndex = 0;
            this.wrapped = true;
        } else {
            this.writeIndex = index + 1;
        }
    }
}
