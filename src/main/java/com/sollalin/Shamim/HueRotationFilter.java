package com.sollalin.Shamim;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueRotationFilter {

    /**
     * Creates a ColorFilter that rotates the hue of colors.
     * <p>
     * Values above 180 are shifted down by 360 before the rotation is applied.
     *
     * @param value
     *            The hue rotation in degrees.
     * @return A color filter for the bitmap.
     * @see ColorMatrixColorFilter
     */
    public ColorFilter createHueFilter(float value) {
        ColorMatrix colorMatrix = new ColorMatrix();
        applyHueRotation(colorMatrix, (value <= 180) ? value : (value - 360));
        return new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * Apply the specified hue rotation to the specified color matrix.
     *
     * @param matrix
     *            A color matrix for any origin color.
     * @param value
     *            The hue rotation in degrees, clamped to the range -180 to +180.
     */
    public void applyHueRotation(ColorMatrix matrix, float value) {
        // Degrees are clamped and then converted to radians. For example, 90 becomes π/2.
        value = clamp(value, 180) / 180f * (float) Math.PI;
        // A zero rotation leaves the matrix untouched.
        if (value != 0) {
            final float cosVal = (float) Math.cos(value);
            final float sinVal = (float) Math.sin(value);
            // These weights sum to 1, and in every row the cos and sin coefficients sum to 0.
            // Greys therefore keep their value under any rotation.
            final float lumR = 0.213f;
            final float lumG = 0.715f;
            final float lumB = 0.072f;
            // Row-major 4×5 matrix: the fifth column is a zero offset, and the alpha row passes
            // alpha through unchanged.
            float[] mat = new float[]{
                    lumR + cosVal * (1 - lumR) + sinVal * (-lumR),
                    lumG + cosVal * (-lumG) + sinVal * (-lumG),
                    lumB + cosVal * (-lumB) + sinVal * (1 - lumB),
                    0,
                    0,
                    lumR + cosVal * (-lumR) + sinVal * (0.143f),
                    lumG + cosVal * (1 - lumG) + sinVal * (0.140f),
                    lumB + cosVal * (-lumB) + sinVal * (-0.283f),
                    0,
                    0,
                    lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),
                    lumG + cosVal * (-lumG) + sinVal * (lumG),
                    lumB + cosVal * (1 - lumB) + sinVal * (lumB),
                    0,
                    0,
                    0,
                    0,
                    0,
                    1,
                    0,
                    0,
                    0,
                    0,
                    0,
                    1f
            };

            // postConcat applies the rotation after whatever the matrix already holds.
            matrix.postConcat(new ColorMatrix(mat));
        }
    }

    /**
     * Limits value to -limit..limit; for example, clamp(200, 180) is 180.
     */
    protected float clamp(float value, float limit) {
        return Math.min(limit, Math.max(-limit, value));
    }
}
