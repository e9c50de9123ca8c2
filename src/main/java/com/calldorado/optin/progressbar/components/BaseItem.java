/*
 * Sets up a self-typed builder: Builder<T> makes each subclass return its own type from self(), so
 * chained calls keep that type, and Builder2 ends the chain by returning this.
 */
package com.calldorado.optin.progressbar.components;

public class BaseItem {

    public static abstract class Builder<T extends Builder<T>> {

        public abstract T self();
    }

    public static class Builder2 extends Builder<Builder2> {

        private Builder2() {}

        @Override
        public final Builder2 self() {
            return this;
        }
    }
}
