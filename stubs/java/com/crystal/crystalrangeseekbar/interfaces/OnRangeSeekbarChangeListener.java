// Stand-in for the crystalrangeseekbar library's listener (the library is not served by any registry).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
