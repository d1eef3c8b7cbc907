/*
 * Replaces its text range with a pill. getSize reserves the text width plus 8 px on each side.
 * draw fills a rounded rectangle of that width over the line's full height, then draws the text
 * inset by the padding. Both methods measure with the paint they are given, so the box matches the
 * reserved width.
 */
package io.dcloud.borui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 圆角背景的文字标签 (如标题前的"回放生成中")
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private static final float PADDING = 8f;
    private static final float RADIUS = 8f;
    private final int backgroundColor;
    private final int textColor;

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // E.g. text measuring 50 px reserves round(50 + 16) = 66 px. fm is left unchanged, so the
        // line height comes from the surrounding text.
        return Math.round(paint.measureText(text, start, end) + PADDING * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is shared with the rest of the line, so its color is saved here and restored
        // at the end.
        int color = paint.getColor();
        // top and bottom span the whole line; y is the baseline the text is drawn on.
        RectF rect = new RectF(x, top, x + paint.measureText(text, start, end) + PADDING * 2, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, RADIUS, RADIUS, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + PADDING, y, paint);
        paint.setColor(color);
    }
}
