/*
 * Draws a hue ring around a filled preview circle, with a black-to-white bar below, and turns
 * touches into a color. A press that starts outside the preview sets it to the hue at the touch
 * angle, or to a grey level from x when in the bar. A press that starts on the preview arms it,
 * and lifting inside it sends the preview color and ColorPickerDialog.colorIndex to the listener.
 * The size fields are static and each constructor overwrites them.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

class ColorWheelView extends View {
    /**
     * Red appears first and last so the sweep and the interpolation close the circle without a
     * seam.
     */
    private final int[] hueColors;
    private ColorSelectionListener listener;
    private static int centerX = 200;
    private static int centerY = 200;
    private static int barHeight = 80;
    private static int centerRadius = 30;
    int padding = 5;
    private Paint ringPaint;
    private Paint barPaint;
    private Paint centerPaint;
    private boolean touchingCenter;
    private boolean centerSelected;

    ColorWheelView(Context context, ColorSelectionListener listener, int initialColor) {

        super(context);
        this.listener = listener;
        this.hueColors = new int[]{0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
        Shader hueShader = new SweepGradient(0, 0, this.hueColors, null);
        // 40dp in pixels is the base unit: ring stroke 1.3 of it, wheel radius 3.5 of it, preview
        // radius equal to it. At 2x density: 80px gives stroke 104, centerX 280, centerRadius 80.
        int ringPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        final float strokeWidth = ringPadding * 1.3F;
        centerX = centerY = (int) (3.5F * ringPadding);
        centerRadius = ringPadding;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(hueShader);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        Shader luminosityShader = new LinearGradient(
                0, 0, centerX * 2 - padding * 2, 0, 0xFF000000, 0xFFFFFFFF, Shader.TileMode.MIRROR);
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setShader(luminosityShader);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(initialColor);
        centerPaint.setStrokeWidth(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pulls the ring in by half its stroke so the stroke's outer edge meets the view edge;
        // centerX 280 with stroke 104 gives r 228.
        float r = centerX - ringPaint.getStrokeWidth() * 0.5f;
        canvas.translate(centerX, centerX);
        canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        // While a press holds the preview, a halo one stroke width outside it is drawn, opaque if
        // the finger is still inside and half transparent otherwise.
        if (touchingCenter) {
            int c = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            if (centerSelected) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(c);
        }
        canvas.translate(-centerX, -centerY);
        // The bar sits just below the wheel square, inset by padding; with centerY 280 and
        // barHeight 80 it spans y 565 to 635.
        canvas.drawRect(padding, centerY * 2 + padding, centerX * 2 - padding, centerY * 2 + barHeight - padding, barPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(centerX * 2, centerY * 2 + barHeight);
    }

    private int interpolate(int a, int b, float t) {
        return Math.round((b - a) * t) + a;
    }

    /**
     * Blends each ARGB channel of the two stops around fraction unit. With seven stops, unit 0.25
     * gives p 1.5, so a half blend of stops 1 and 2; the early returns keep i + 1 in range.
     */
    private int interpolateColor(int colors[], float unit) {
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }
        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = colors[i];
        int c1 = colors[i + 1];
        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
        int r = interpolate(Color.red(c0), Color.red(c1), p);
        int g = interpolate(Color.green(c0), Color.green(c1), p);
        int b = interpolate(Color.blue(c0), Color.blue(c1), p);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float dx = motionEvent.getX() - centerX;
        float dy = motionEvent.getY() - centerY;
        boolean hit = (Math.sqrt(dx * dx + dy * dy) <= centerRadius);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchingCenter = hit;
                if (hit) {
                    centerSelected = true;
                    invalidate();
                    break;
                }
                // a touch starting outside the center falls through and picks a color right away
            case MotionEvent.ACTION_MOVE:
                if (touchingCenter) {
                    if (centerSelected != hit) {
                        centerSelected = hit;
                        invalidate();
                    }
                } else {
                    int clr;
                    if (dy > centerY) {
                        float width = centerX * 2 - padding * 2;
                        // Maps x across the bar width to 0..255, clamped; padding 5, width 550 and
                        // x 280 give 127.
                        int grey = (int) ((motionEvent.getX() - padding) / width * 255);
                        if (grey < 0) {
                            grey = 0;
                        }
                        if (grey > 255) {
                            grey = 255;
                        }
                        clr = Color.argb(0xFF, grey, grey, grey);
                    } else {
                        // atan2 over 2π gives a signed fraction of a turn; adding 1 to negatives
                        // maps it to 0..1.
                        float hueFraction = (float) Math.atan2(dy, dx) / 6.283185F;
                        if (hueFraction < 0) {
                            hueFraction += 1;
                        }
                        clr = interpolateColor(hueColors, hueFraction);
                    }
                    centerPaint.setColor(clr);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchingCenter) {
                    if (hit) {
                        // Fires only when the press both began and ended inside the preview.
                        this.listener.onColorSelected(centerPaint.getColor(), ColorPickerDialog.colorIndex);
                    }
                    touchingCenter = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
