/*
 * Empty singleton: the private constructor blocks outside creation, and InstanceHolder builds the
 * single instance on first access.
 */
package com.mivorio.dev337735.app761870;

public final class TrackerHolder {

    private TrackerHolder() {}

    static final class InstanceHolder {

        public static final TrackerHolder INSTANCE = new TrackerHolder();
    }

}
