/*
 * Estimates the current server time on the device. noteServerTime records an anchor that pairs a
 * server-reported epoch time with the monotonic elapsed-realtime reading taken at that moment.
 * now() then adds the monotonic time passed since the anchor to the anchored server time, and
 * falls back to the device wall clock until the first anchor exists. The anchor is replaced as a
 * whole on each note, so a reader always sees a matching pair of values.
 */
package eu.velrerio.apl.server;

import android.os.SystemClock;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;

import eu.velrerio.apl.common.SystemMonotonicClock;

import java.time.Instant;

public final class ServerClock {
    public final SystemMonotonicClock monotonicClock;
    
    /**
     * Volatile so an anchor set on one thread is seen by now() on another; null until
     * noteServerTime is first called.
     */
    public volatile Anchor anchor;
    
    public ServerClock(SystemMonotonicClock monotonicClock) {
        this.monotonicClock = monotonicClock;
    }
    
    public final long elapsed() {
        return SystemClock.elapsedRealtime();
    }
    
    public final Instant now() {
        // Read once into a local so the null check and both fields come from the same anchor even
        // if another thread replaces it meanwhile; e.g. anchor server time 1000000 taken at
        // elapsed 40000, with current elapsed 42500, gives 1002500.
        Anchor anchor = this.anchor;
        if (anchor == null) {
            return Instant.ofEpochMilli(System.currentTimeMillis());
        }
        // Server time advanced by the monotonic time passed since the anchor was taken
        return Instant.ofEpochMilli((SystemClock.elapsedRealtime() - anchor.elapsed) + anchor.serverTimeMillis);
    }
    
    /**
     * Each call overwrites the previous anchor, so the most recent server report wins; anchors set
     * here are always marked precise.
     */
    public final void noteServerTime(long serverTimeMillis) {
        long elapsed = SystemClock.elapsedRealtime();
        this.anchor = new Anchor(serverTimeMillis, elapsed, true);
    }
    
    /**
     * Immutable link between a server epoch time in milliseconds and the elapsedRealtime value at
     * which it was observed, plus a precision flag.
     */
    public static final class Anchor {
        public final long serverTimeMillis;
        public final long elapsed;
        public final boolean precise;
        
        public Anchor(long serverTimeMillis, long elapsed, boolean precise) {
            this.serverTimeMillis = serverTimeMillis;
            this.elapsed = elapsed;
            this.precise = precise;
        }
        
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Anchor(serverTimeMillis=");
            sb.append(this.serverTimeMillis);
            sb.append(", elapsed=");
            sb.append(this.elapsed);
            sb.append(", precise=");
            sb.append(this.precise);
            sb.append(")");
            return sb.toString();
        }
        
        @Override
        public final int hashCode() {
            return Boolean.hashCode(this.precise) + Scale$$ExternalSyntheticOutline0.m(Long.hashCode(this.serverTimeMillis) * 31, 31, this.elapsed);
        }
        
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Anchor)) {
                return false;
            }
            Anchor anchor = (Anchor)other;
            return this.serverTimeMillis == anchor.serverTimeMillis && this.elapsed == anchor.elapsed && this.precise == anchor.precise;
        }
    }
    
    /**
     * Immutable pairing of an elapsedRealtime value with a server epoch time in milliseconds;
     * equality compares both fields.
     */
    public static final class Reading {
        public final long elapsed;
        public final long serverTimeMillis;
        
        public Reading(long elapsed, long serverTimeMillis) {
            this.elapsed = elapsed;
            this.serverTimeMillis = serverTimeMillis;
        }
        
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Reading(elapsed=");
            sb.append(this.elapsed);
            sb.append(", serverTimeMillis=");
            sb.append(this.serverTimeMillis);
            sb.append(")");
            return sb.toString();
        }
        
        @Override
        public final int hashCode() {
            return Long.hashCode(this.serverTimeMillis) + (Long.hashCode(this.elapsed) * 31);
        }
        
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Reading)) {
                return false;
            }
            Reading reading = (Reading)other;
            return this.elapsed == reading.elapsed && this.serverTimeMillis == reading.serverTimeMillis;
        }
    }
}
