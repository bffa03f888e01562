/*
 * Provides a shared single-element int array constant named ATTRS.
 */
package app.theme;

public abstract class ThemeAttrs
{
    public static final int[] ATTRS = new int[]
    {
        2130969025
    };
}
