package com.raltatia;

/** A holder of a video test's player (ProxyWrapper); the first commit names only the type (it declares no member). */
public interface Holder {
}
