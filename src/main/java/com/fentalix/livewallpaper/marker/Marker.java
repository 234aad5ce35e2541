/*
 * Declares an empty interface with no methods or constants.
 */
package com.fentalix.livewallpaper.marker;

public interface Marker {
}
