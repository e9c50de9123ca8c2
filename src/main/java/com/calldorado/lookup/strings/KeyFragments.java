/*
 * Collects the text fragments that metric keys are built from. Each constant holds the same text
 * as its own name, so a key built from them is made of these names exactly as written. The fields
 * are static final strings, so they are constants, and the abstract class holds no instance state.
 */
package com.calldorado.lookup.strings;

/**
 * Hidden-string table (decodes nothing): the fragments EventPayloadSender builds its metric keys
 * from are not decoded here; each fragment is its own field name.
 */
public abstract class KeyFragments {
    public static final String targetEnvironmentMetal = "targetEnvironmentMetal";
    public static final String channel = "channel";
    public static final String instanceKey = "instanceKey";
    public static final String capacity = "capacity";
    public static final String agreement = "agreement";
    public static final String superState = "superState";
    public static final String grec = "grec";
    public static final String factor = "factor";
    public static final String characteristics = "characteristics";
    public static final String center = "center";
    public static final String rune = "rune";
    public static final String releaseLiberator = "releaseLiberator";
    public static final String avcParameters = "avcParameters";
    public static final String infix = "infix";
    public static final String videoParameters = "videoParameters";
    public static final String jpeg = "jpeg";
}
