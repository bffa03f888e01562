/*
 * A check box that can tint its button from theme colours. Turning the flag on builds a four-state
 * ColorStateList once from three resolved theme attributes and applies it through
 * CompoundButtonTints; turning it off clears the tint. onAttachedToWindow applies the themed list
 * again when the flag is set but no tint is present.
 */
package app.widget;

import app.compat.CompoundButtonTints;
import app.controls.BaseCheckBox;
import app.theme.ThemeColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public final class TintedCheckBox extends BaseCheckBox {
    /**
     * Four state sets over two state attributes, where a negative value means the attribute must
     * be absent. The rows cover both present, first only, second only and neither.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so the resolved theme colours are not read again later.
        if (this.tintList == null) {
            int[] colorsList = new int[ENABLED_CHECKED_STATES.length];
            int pressedThumb = ThemeColors.resolveColor(2130968846, this);
            int defaultThumb = ThemeColors.resolveColor(2130968865, this);
            int defaultTrack = ThemeColors.resolveColor(2130968888, this);
            // Each entry comes from ThemeColors.layer with defaultTrack and one other colour at
            // weight 1.0, 0.54 or 0.38. The last two rows are identical.
            colorsList[0] = ThemeColors.layer(1.0f, defaultTrack, pressedThumb);
            colorsList[1] = ThemeColors.layer(0.54f, defaultTrack, defaultThumb);
            colorsList[2] = ThemeColors.layer(0.38f, defaultTrack, defaultThumb);
            colorsList[3] = ThemeColors.layer(0.38f, defaultTrack, defaultThumb);
            this.tintList = new ColorStateList(ENABLED_CHECKED_STATES, colorsList);
        }
        return this.tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && CompoundButtonTints.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonTints.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonTints.setButtonTintList(this, null);
        }
    }

    public TintedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
