/*
 * Stand-in for the Flurry session callback (served by no registry).
 */
package com.flurry.android;

public interface b {
    void a();
}
