package com.raltatia;

/** The settings of a video probe (ProbeConfig.config); the first commit reads none of them. */
public final class ProbeSettings {
}
