/*
 * Works out which ExoPlayer release line is present by probing, through reflection, for classes,
 * methods and fields that mark each release. getHlsVersion and getVersion each first check that
 * the HLS or DASH media source class loads. Each then walks a chain of probes ordered from newest
 * to oldest and returns the first matching release string, or an empty string when nothing
 * matches. hasMethod, hasField and hasSegmentCountMethod do the lookups and turn lookup failures
 * into false. getVersionInt and getVersionName read ExoPlayerLibraryInfo constants reflectively,
 * and the isVersionBefore helpers compare that integer against fixed thresholds.
 */
package com.raltatia

import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DashWrappingSegmentIndex
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import java.lang.reflect.Method

object ExoPlayerVersion {
    fun getHlsVersion(): String? {
        val RELEASE_VERSION_2_18 = "2.18"
        val RELEASE_VERSION_2_17 = "2.17"
        val RELEASE_VERSION_2_16 = "2.16"
        val RELEASE_VERSION_2_15 = "2.15"
        val RELEASE_VERSION_2_14 = "2.14"
        val RELEASE_VERSION_2_13 = "2.13"

        val isHlsAvailable = isHlsAvailable()

        // The result is an empty string, not null, when the HLS class cannot be loaded, even
        // though the return type allows null.
        if (!isHlsAvailable) return ""

        // Branches are tested top to bottom and the first true one wins, so the probes run from
        // the newest release down.
        when {
            // 2.18 needs both VERSION_INT of at least 2018000 and the live-configuration method;
            // e.g. VERSION_INT 2017001 with the method present fails here and returns 2.17 from
            // the next branch.
            getVersionInt() >= 2018000 && hasHlsLiveConfiguration() -> {
                return RELEASE_VERSION_2_18
            }
            hasHlsLiveConfiguration() -> {
                return RELEASE_VERSION_2_17
            }
            // The remaining probes only see members declared directly on the named class, so
            // inherited fields or methods do not count.
            hasField("com.google.android.exoplayer2.source.hls.HlsMediaSource", "localConfiguration") -> {
                return RELEASE_VERSION_2_16
            }
            hasMethod("com.google.android.exoplayer2.source.hls.HlsMediaSource", "createTimelineForLive") -> {
                return RELEASE_VERSION_2_15
            }
            hasMethod("com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory", "addFileTypeIfValidAndNotPresent") -> {
                return RELEASE_VERSION_2_14
            }
            hasField("com.google.android.exoplayer2.source.hls.HlsMediaSource", "elapsedRealTimeOffsetMs") -> {
                return RELEASE_VERSION_2_13
            }
            else -> return ""
        }

    }

    /**
     * False when the class lookup throws an Exception or NoClassDefFoundError.
     */
    fun isHlsAvailable(): Boolean {
        return try {
            Class.forName(HlsMediaSource::class.java.name)
            true
        } catch (e: java.lang.Exception) {
            false
        } catch (err: NoClassDefFoundError) {
            false
        }
    }

    /**
     * True when HlsMediaSource declares any method of that name, whatever its parameters;
     * getHlsVersion treats this as the 2.17 marker.
     */
    fun hasHlsLiveConfiguration(): Boolean {

        val EXOPLAYER_2_17_METHOD = "updateLiveConfiguration"
        val EXOPLAYER_2_17_CLASS = "com.google.android.exoplayer2.source.hls.HlsMediaSource"

        return hasMethod(EXOPLAYER_2_17_CLASS, EXOPLAYER_2_17_METHOD)
    }


    /**
     * Uses the same newest-first probing as getHlsVersion but on DASH classes, and detects 2.18 by
     * a parser method instead of by VERSION_INT.
     */
    fun getVersion(): String? {

        val RELEASE_VERSION_2_18 = "2.18"
        val RELEASE_VERSION_2_17 = "2.17"
        val RELEASE_VERSION_2_16 = "2.16"
        val RELEASE_VERSION_2_15 = "2.15"
        val RELEASE_VERSION_2_14 = "2.14"
        val RELEASE_VERSION_2_13 = "2.13"

        val EXOPLAYER_2_18_METHOD = "parseDtsxChannelConfiguration"
        val EXOPLAYER_2_18_CLASS = "com.google.android.exoplayer2.source.dash.manifest.DashManifestParser"

        val EXOPLAYER_2_17_METHOD = "updateLiveConfiguration"
        val EXOPLAYER_2_17_CLASS = "com.google.android.exoplayer2.source.dash.DashMediaSource"

        val EXOPLAYER_2_16_METHOD = "resolveCacheKey"
        val EXOPLAYER_2_16_CLASS = "com.google.android.exoplayer2.source.dash.DashUtil"

        val EXOPLAYER_2_15_FIELD = "baseUrlExclusionList"
        val EXOPLAYER_2_15_CLASS = "com.google.android.exoplayer2.source.dash.DashMediaSource"

        val EXOPLAYER_2_13_FIELD = "liveConfiguration"
        val EXOPLAYER_2_13_CLASS = "com.google.android.exoplayer2.source.dash.DashMediaSource"

        val isDashAvailable = isDashAvailable()

        if (!isDashAvailable) return ""

        when {
            hasMethod(EXOPLAYER_2_18_CLASS, EXOPLAYER_2_18_METHOD) -> {
                return RELEASE_VERSION_2_18
            }
            hasMethod(EXOPLAYER_2_17_CLASS, EXOPLAYER_2_17_METHOD) -> {
                return RELEASE_VERSION_2_17
            }
            hasMethod(EXOPLAYER_2_16_CLASS, EXOPLAYER_2_16_METHOD) -> {
                return RELEASE_VERSION_2_16
            }
            hasField(EXOPLAYER_2_15_CLASS, EXOPLAYER_2_15_FIELD) -> {
                return RELEASE_VERSION_2_15
            }
            // This is the only probe that also checks a return type.
            hasSegmentCountMethod() -> {
                return RELEASE_VERSION_2_14
            }
            hasField(EXOPLAYER_2_13_CLASS, EXOPLAYER_2_13_FIELD) -> {
                return RELEASE_VERSION_2_13
            }
            else -> return ""
        }
    }

    /**
     * detecting method in Segment Count class
     *
     */
    fun hasSegmentCountMethod(): Boolean {

        val EXOPLAYER_2_14_METHOD = "getSegmentCount"
        val CLASS_NAME: Class<DashWrappingSegmentIndex> = DashWrappingSegmentIndex::class.java
        return try {

            val declaredMethods: Array<Method> = CLASS_NAME.getDeclaredMethods()
            for (declaredMethod in declaredMethods) {
                // The return type prints as "long" only for the primitive; a method returning
                // boxed Long prints as "class java.lang.Long" and does not match.
                if (declaredMethod.getName() == EXOPLAYER_2_14_METHOD && declaredMethod.getReturnType().toString() == "long") {
                    return true
                }
            }
            false
        } catch (e: java.lang.Exception) {
            false
        }
    }

    /**
     * Matches by name only, so any overload counts; a missing class or a linkage error gives
     * false.
     */
    fun hasMethod(className: String, methodName: String): Boolean {
        return try {
            val declaredMethods: Array<Method> = Class.forName(className).declaredMethods
            for (declaredMethod in declaredMethods) {
                if (declaredMethod.getName() == methodName) {
                    return true
                }
            }
            false
        } catch (e: java.lang.Exception) {
            false
        } catch (err: NoClassDefFoundError) {
            false
        }
    }

    /**
     * Matches a declared field by name only, with the same false-on-failure handling as hasMethod.
     */
    fun hasField(className: String, fieldName: String): Boolean {
        return try {
            val declaredFields = Class.forName(className).declaredFields
            for (declaredField in declaredFields) {
                if (declaredField.name == fieldName) {
                    return true
                }
            }
            false
        } catch (e: java.lang.Exception) {
            false
        } catch (err: NoClassDefFoundError) {
            false
        }
    }

    fun isDashAvailable(): Boolean {
        return try {
            Class.forName(DashMediaSource::class.java.name)
            true
        } catch (e: java.lang.Exception) {
            false
        } catch (err: NoClassDefFoundError) {
            false
        }
    }

    fun getVersionInt(): Int {
        var versionInt = 0

        try {
            val clazz = Class.forName(ExoPlayerLibraryInfo::class.java.name)
            val field = clazz.getDeclaredField("VERSION_INT")
            // For a static field, getInt ignores the object it is passed. Any Exception leaves 0,
            // which makes every isVersionBefore check true.
            versionInt = field.getInt(clazz)
            return versionInt
        } catch (e: Exception) {

        }

        return versionInt
    }

    fun getVersionName(): String? {
        var versionName: String? = null

        try {
            val clazz = Class.forName(ExoPlayerLibraryInfo::class.java.name)
            val field = clazz.getDeclaredField("VERSION")
            // A value that is not a String throws ClassCastException, which is caught, so null is
            // returned.
            versionName = field.get(clazz) as String
            return versionName
        } catch (e: Exception) {

        }

        return versionName
    }

    // 2.17.0 == 2017000
    fun isVersionBefore2017(): Boolean {
        // E.g. 2.16.3 encodes as 2016003, which is below 2017000, so this returns true.
        return getVersionInt() < 2017000
    }

    // 2.16.0 == 2016000
    fun isVersionBefore2016(): Boolean {
        return getVersionInt() < 2016000
    }

    // 2.14.0 == 2014000
    fun isVersionBefore2014(): Boolean {
        return getVersionInt() < 2014000
    }
}
