// Stand-in for the crystalrangeseekbar library's listener (the library is not served by any registry).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
