package com.raltatia;

public final class ListedJob extends MediaUrlResolver {

    public final int index;
    public final String label;

    /**
     * Index and label are copied from the config, and its user agent goes to the superclass.
     */
    public ListedJob(ResolverConfig config) {
        super(config.userAgent, config);
        this.index = config.index;
        this.label = config.label;
    }
}
