package com.fentalix.livewallpaper.host;

import com.fentalix.livewallpaper.marker.Marker;

/**
 * A view that hosts interactive effects; RotatingPicture takes it as its Marker.
 */
public interface InteractiveHost extends Marker {
}
