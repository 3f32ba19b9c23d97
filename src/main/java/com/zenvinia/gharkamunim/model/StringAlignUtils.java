package com.zenvinia.gharkamunim.model;

/**
 * Holds a line width and an alignment for shared text.
 */
public class StringAlignUtils {

    public enum Alignment {
        LEFT
    }

    private int maxChars;
    private Alignment alignment;

    public StringAlignUtils(int maxChars, Alignment alignment) {
        this.maxChars = maxChars;
        this.alignment = alignment;
    }
}
