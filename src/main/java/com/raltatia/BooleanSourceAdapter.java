package com.raltatia;

public final class BooleanSourceAdapter implements Checkable {
    public final KeyValueStore source;

    public BooleanSourceAdapter(StoreBase source) {
        this.source = source;
    }

    /**
     * Reads isEnabled on every call; nothing is cached.
     */
    @Override
    public final boolean isChecked() {
        return this.source.isEnabled();
    }
}
