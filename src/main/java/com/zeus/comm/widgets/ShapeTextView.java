/*
 * A TextView that builds its own rounded-rectangle background from XML attributes, so no separate
 * shape or selector resource is needed. The constructor reads color, stroke, dash, gradient and
 * corner attributes and builds a GradientDrawable for the normal state. When their flags are set,
 * it also builds pressed and disabled drawables and wraps all of them in a StateListDrawable. draw
 * can reset the corners to half the height on each frame, and setEnabled and setPressed switch the
 * text color to match the background state.
 */
package com.zeus.comm.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.mxfinger.magic.R;

/**
 * 无须再写selector或shape了 可直接在布局文件中设置背景色
 *
 */
public class ShapeTextView extends AppCompatTextView {
    public int solidColor = 0;
    public int strokeColor = 0;
    public int pressedSolidColor = 0;
    public int pressedStrokeColor = 0;
    public int pressedTextColor = 0;
    public int normalTextColor = 0;
    public int disabledSolidColor;
    public int disabledStrokeColor;
    public int disabledTextColor;

    public int strokeWidth = 0;
    public float radius;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public float dashWidth = 0;
    public float dashGap = 0;

    public int gradientStartColor = 0;
    public int gradientCenterColor = 0;
    public int gradientEndColor = 0;

    /**
     * Gradient direction for the normal drawable; the pressed and disabled drawables also get it,
     * but their two colors are equal, so it has no visible effect there.
     */
    public GradientDrawable.Orientation gradientOrientation;

    /**
     * normalDrawable is always created. pressedDrawable and disabledDrawable stay null unless
     * their flags are set, which is why draw checks them for null.
     */
    public GradientDrawable normalDrawable;
    public GradientDrawable pressedDrawable;
    public GradientDrawable disabledDrawable;

    //圆角，长宽一致的时候显示为一个圆
    public boolean cornerMatchHeight;
    public boolean hasPressedState;
    public boolean hasDisabledState;

    public final float[] cornerRadii = new float[8];
    public int[] gradientColors;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShapeTextView, 0, 0);
        // Read after the superclass constructor has applied the XML text color, so it holds the
        // declared color or the theme default.
        normalTextColor = getCurrentTextColor();
        hasPressedState = array.getBoolean(R.styleable.ShapeTextView_stAddPressedDrawable, false);
        hasDisabledState = array.getBoolean(R.styleable.ShapeTextView_stAddDissableDrawable, false);
        cornerMatchHeight = array.getBoolean(R.styleable.ShapeTextView_stCornerMathHeight, false);

        solidColor = array.getInteger(R.styleable.ShapeTextView_stSolidColor, 0);
        strokeColor = array.getInteger(R.styleable.ShapeTextView_stStrokeColor, 0);
        pressedSolidColor = array.getInteger(R.styleable.ShapeTextView_stPressedSolidColor, 0);
        pressedStrokeColor = array.getInteger(R.styleable.ShapeTextView_stPressedStrokeColor, 0);
        pressedTextColor = array.getInteger(R.styleable.ShapeTextView_stPressedTextColor, 0);
        // A missing pressed or disabled text color falls back to the normal color, so the text
        // does not change in that state.
        if (pressedTextColor == 0) {
            pressedTextColor = normalTextColor;
        }
        disabledSolidColor = array.getInteger(R.styleable.ShapeTextView_stDisableSolidColor, 0);
        disabledStrokeColor = array.getInteger(R.styleable.ShapeTextView_stDisableStrokeColor, 0);
        disabledTextColor = array.getInteger(R.styleable.ShapeTextView_stDisableTextColor, 0);
        if (disabledTextColor == 0) {
            disabledTextColor = normalTextColor;
        }

        // A gradient color of 0 counts as not set in the checks below.
        gradientStartColor = array.getColor(R.styleable.ShapeTextView_gradientStartColor, 0);
        gradientCenterColor = array.getColor(R.styleable.ShapeTextView_gradientCenterColor, 0);
        gradientEndColor = array.getColor(R.styleable.ShapeTextView_gradientEndColor, 0);
        // An integer 0 to 7 picks a direction. The -1 used when the attribute is absent, and any
        // other value, falls to LEFT_RIGHT, the same as 6.
        int gradientOrientationValue = array.getInteger(R.styleable.ShapeTextView_gradientOrientation, -1);
        switch (gradientOrientationValue) {
            case 0:
                gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 1:
                gradientOrientation = GradientDrawable.Orientation.TR_BL;
                break;
            case 2:
                gradientOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 3:
                gradientOrientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 4:
                gradientOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 5:
                gradientOrientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 6:
                gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 7:
                gradientOrientation = GradientDrawable.Orientation.TL_BR;
                break;
            default:
                gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }

        // Truncated to whole pixels because GradientDrawable.setStroke takes an int width.
        strokeWidth = (int) array.getDimension(R.styleable.ShapeTextView_stStrokeWidth, 0);

        radius = array.getDimension(R.styleable.ShapeTextView_stRadius, 0);
        // Each corner falls back to stRadius: with stRadius 8dp and stTopLeftRadius 0, the
        // top-left corner is square and the other three are 8dp.
        topLeftRadius = array.getDimension(R.styleable.ShapeTextView_stTopLeftRadius, radius);
        topRightRadius = array.getDimension(R.styleable.ShapeTextView_stTopRightRadius, radius);
        bottomLeftRadius = array.getDimension(R.styleable.ShapeTextView_stBottomLeftRadius, radius);
        bottomRightRadius = array.getDimension(R.styleable.ShapeTextView_stBottomRightRadius, radius);

        dashGap = array.getDimension(R.styleable.ShapeTextView_stDashGap, 0);
        dashWidth = array.getDimension(R.styleable.ShapeTextView_stDashWidth, 0);
        array.recycle();

        // A start color replaces the solid color, so a start color with no end color gives a flat
        // fill of the start color.
        if (gradientStartColor != 0) {
            solidColor = gradientStartColor;
        }
        // Three stops need both end and center colors, and an end color alone gives a start-to-end
        // pair. With no end color, the pair of equal colors draws a flat fill.
        if (gradientEndColor != 0 && gradientCenterColor != 0) {
            gradientColors = new int[]{gradientStartColor, gradientCenterColor, gradientEndColor};
        } else if (gradientEndColor != 0) {
            gradientColors = new int[]{gradientStartColor, gradientEndColor};
        } else {
            gradientColors = new int[]{solidColor, solidColor};
        }

        // GradientDrawable expects eight values, an x and a y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left.
        float[] radii = new float[8];
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
        normalDrawable = createDrawable(radii, gradientColors, gradientOrientation, strokeWidth, strokeColor, dashWidth, dashGap);

        if ((!hasPressedState) && (!hasDisabledState)) {
            setBackground(normalDrawable);
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            if (hasPressedState) {
                float[] pressedRadii = new float[8];
                pressedRadii[0] = pressedRadii[1] = topLeftRadius;
                pressedRadii[2] = pressedRadii[3] = topRightRadius;
                pressedRadii[4] = pressedRadii[5] = bottomRightRadius;
                pressedRadii[6] = pressedRadii[7] = bottomLeftRadius;
                // Pressed and disabled drawables get a flat fill from a repeated color and reuse
                // the normal corners, stroke width and dash, with their own stroke color.
                pressedDrawable = createDrawable(pressedRadii, new int[]{pressedSolidColor, pressedSolidColor}, gradientOrientation, strokeWidth, pressedStrokeColor, dashWidth, dashGap);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }

            if (hasDisabledState) {
                float[] disableRadii = new float[8];
                disableRadii[0] = disableRadii[1] = topLeftRadius;
                disableRadii[2] = disableRadii[3] = topRightRadius;
                disableRadii[4] = disableRadii[5] = bottomRightRadius;
                disableRadii[6] = disableRadii[7] = bottomLeftRadius;
                disabledDrawable = createDrawable(disableRadii,
                        new int[]{disabledSolidColor, disabledSolidColor},
                        gradientOrientation,
                        strokeWidth, disabledStrokeColor, dashWidth, dashGap);
                // The negated attribute matches when the view is not enabled.
                stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            }

            // The empty state set matches any state, and a state list uses its first matching
            // entry, so this catch-all must be added after the specific states.
            stateListDrawable.addState(new int[]{}, normalDrawable);
            setBackground(stateListDrawable);
        }
        // Centers the text regardless of the XML gravity, since this runs after the superclass has
        // applied attributes.
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds one rectangle drawable. A stroke width of 0 draws no border, a dash width of 0 draws
     * a solid line, and null radii or colors leave the drawable's defaults.
     */
    public GradientDrawable createDrawable(float[] radii, int[] gradients, GradientDrawable.Orientation orientation, int strokeWidth, int strokeColor, float dashWidth, float dashGap) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setOrientation(orientation);
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        if (gradients != null) {
            drawable.setColors(gradients);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Corners are recomputed from the current height on each draw, so they follow size
        // changes. For a height of 40 pixels every radius is 20, which gives fully rounded ends,
        // and a square view becomes a circle. This replaces the constructor's radii on all
        // existing drawables.
        if (cornerMatchHeight) {
            float height = getHeight() * 1.0f;
            cornerRadii[0] = cornerRadii[1] = height / 2;
            cornerRadii[2] = cornerRadii[3] = height / 2;
            cornerRadii[4] = cornerRadii[5] = height / 2;
            cornerRadii[6] = cornerRadii[7] = height / 2;
            normalDrawable.setCornerRadii(cornerRadii);
            if (pressedDrawable != null) {
                pressedDrawable.setCornerRadii(cornerRadii);
            }
            if (disabledDrawable != null) {
                disabledDrawable.setCornerRadii(cornerRadii);
            }
        }
        super.draw(canvas);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the text color changes here; the background follows the enabled state through the
        // state list.
        setTextColor(enabled ? normalTextColor : disabledTextColor);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setTextColor(pressedTextColor);
        } else {
            setTextColor(normalTextColor);
        }
    }
}
