package com.raltatia;

public final class ListedJob extends MediaUrlResolver {

    public final int index;
    public final String label;

    /**
     * Index and label are copied from the config, and its media URL goes to the superclass.
     */
    public ListedJob(ResolverConfig config) {
        super(config.mediaUrl, config);
        this.index = config.index;
        this.label = config.label;
    }
}
