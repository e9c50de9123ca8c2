package belterex.flashlight.calls.messages;

public final class BuildConfig {
}
