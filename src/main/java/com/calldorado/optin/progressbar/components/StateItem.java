/*
 * Gives StateItem its own builder line on top of BaseItem's. newBuilder() hands out a Builder2,
 * and because that constructor is private, code outside StateItem cannot build one any other way.
 */
package com.calldorado.optin.progressbar.components;

public class StateItem extends BaseItem {


    public static Builder newBuilder() {
        return new Builder2();
    }

    public static abstract class Builder<T extends Builder<T>> extends BaseItem.Builder<T> {
    }

    public static class Builder2 extends Builder<Builder2> {

        private Builder2() {}

        @Override
        public final Builder2 self() {
            return this;
        }
    }
}
