/*
 * Immutable bundle of seventeen service settings, two flags and fifteen long values, compared by
 * value. The constructor taking nullable arguments replaces each missing value with a default and
 * then delegates to the primitive constructor, which only stores. Both equals and hashCode read
 * all seventeen fields, so two objects built from the same values behave as one key in a hash map.
 * toString keeps the inherited form.
 */
package com.calldorado.lookup.core;

import com.calldorado.lookup.flow.HashUtils;

public final class ServiceSettings {
    public final long backoffBase;
    /**
     * Falls back to -1 when not supplied, as do syncInterval, bufferSize and requestBudget.
     */
    public final long batchSize;
    public final long bufferSize;
    public final long cacheTtl;
    public final long connectTimeout;
    public final boolean enabled;
    public final long idleTimeout;
    public final long maxCacheSize;
    public final long maxPayload;
    public final long maxRetries;
    public final long pollInterval;
    public final boolean preloadEnabled;
    public final long queueLimit;
    public final long requestBudget;
    public final long retryDelay;
    public final long sessionTtl;
    public final long syncInterval;

    /**
     * Creates settings from optional values; each missing value falls back to its default.
     */
    public ServiceSettings(Boolean enabled, Long connectTimeout, Boolean preloadEnabled, Long maxCacheSize, Long cacheTtl, Long retryDelay, Long maxRetries, Long batchSize, Long pollInterval, Long idleTimeout, Long syncInterval, Long bufferSize, Long maxPayload, Long requestBudget, Long backoffBase, Long queueLimit, Long sessionTtl) {
        // Each wrapper is unboxed only when it is non-null. For example, passing null everywhere
        // gives enabled true, preloadEnabled false and batchSize -1, and every other field takes
        // the literal default written here.
        this(enabled != null ? enabled.booleanValue() : true, connectTimeout != null ? connectTimeout.longValue() : 2080662, preloadEnabled != null ? preloadEnabled.booleanValue() : false, maxCacheSize != null ? maxCacheSize.longValue() : 12322, cacheTtl != null ? cacheTtl.longValue() : 1846290, retryDelay != null ? retryDelay.longValue() : 13263, maxRetries != null ? maxRetries.longValue() : 1850406, batchSize != null ? batchSize.longValue() : -1, pollInterval != null ? pollInterval.longValue() : 13934, idleTimeout != null ? idleTimeout.longValue() : 933252, syncInterval != null ? syncInterval.longValue() : -1, bufferSize != null ? bufferSize.longValue() : -1, maxPayload != null ? maxPayload.longValue() : 555218408, requestBudget != null ? requestBudget.longValue() : -1, backoffBase != null ? backoffBase.longValue() : 670152, queueLimit != null ? queueLimit.longValue() : 1815739, sessionTtl != null ? sessionTtl.longValue() : 43230143);
    }

    /**
     * Stores the arguments unchanged with no range checks, so negative or zero values pass
     * through.
     */
    public ServiceSettings(boolean enabled, long connectTimeout, boolean preloadEnabled, long maxCacheSize, long cacheTtl, long retryDelay, long maxRetries, long batchSize, long pollInterval, long idleTimeout, long syncInterval, long bufferSize, long maxPayload, long requestBudget, long backoffBase, long queueLimit, long sessionTtl) {
        this.enabled = enabled;
        this.connectTimeout = connectTimeout;
        this.preloadEnabled = preloadEnabled;
        this.maxCacheSize = maxCacheSize;
        this.cacheTtl = cacheTtl;
        this.retryDelay = retryDelay;
        this.maxRetries = maxRetries;
        this.batchSize = batchSize;
        this.pollInterval = pollInterval;
        this.idleTimeout = idleTimeout;
        this.syncInterval = syncInterval;
        this.bufferSize = bufferSize;
        this.maxPayload = maxPayload;
        this.requestBudget = requestBudget;
        this.backoffBase = backoffBase;
        this.queueLimit = queueLimit;
        this.sessionTtl = sessionTtl;
    }

    @Override
    public final int hashCode() {
        // Booleans enter the hash as 1 or 0 and are multiplied by 31 before the next long is mixed
        // in. The longs follow the constructor's parameter order.
        int enabledHash = this.enabled ? 1 : 0;
        int result = HashUtils.mixLong(enabledHash * 31, this.connectTimeout);
        int preloadHash = this.preloadEnabled ? 1 : 0;
        int result2 = HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong((result + preloadHash) * 31, this.maxCacheSize), this.cacheTtl), this.retryDelay), this.maxRetries), this.batchSize), this.pollInterval), this.idleTimeout), this.syncInterval), this.bufferSize), this.maxPayload), this.requestBudget), this.backoffBase), this.queueLimit);
        // sessionTtl is folded with the same high-word XOR as Long.hashCode and added last. For
        // ttl 0x100000002 the fold gives 0x100000003, which casts to int 3.
        long ttl = this.sessionTtl;
        return result2 + ((int) (ttl ^ (ttl >>> 32)));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, and because the class is final, no subclass can break the
        // symmetry of equals.
        if (!(obj instanceof ServiceSettings)) {
            return false;
        }
        ServiceSettings other = (ServiceSettings) obj;
        // A single differing field makes the objects unequal; every field is a primitive, so !=
        // compares values.
        if (this.enabled != other.enabled || this.connectTimeout != other.connectTimeout || this.preloadEnabled != other.preloadEnabled || this.maxCacheSize != other.maxCacheSize || this.cacheTtl != other.cacheTtl || this.retryDelay != other.retryDelay || this.maxRetries != other.maxRetries || this.batchSize != other.batchSize || this.pollInterval != other.pollInterval || this.idleTimeout != other.idleTimeout || this.syncInterval != other.syncInterval || this.bufferSize != other.bufferSize || this.maxPayload != other.maxPayload || this.requestBudget != other.requestBudget || this.backoffBase != other.backoffBase || this.queueLimit != other.queueLimit || this.sessionTtl != other.sessionTtl) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // Object's form: the class name, '@' and the hex of the overridden hashCode. Equal
        // settings therefore print identically, but no field values appear.
        return super.toString();
    }
}
