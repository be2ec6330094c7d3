/*
 * A no-argument hook run once a step, such as privacy consent, completes.
 */
package com.gallavik;

public interface Callback {
    void onCallback();
}
