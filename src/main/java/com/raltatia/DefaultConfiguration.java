package com.raltatia;

/** The default {@link Configuration} (what ConfigHolder's constructor takes). */
public class DefaultConfiguration implements Configuration {
}
