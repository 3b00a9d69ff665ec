/*
 * A text view that paints a dark, slightly see-through speech-bubble background behind its text.
 * The bubble is a rounded rectangle with a small triangular pointer at the vertical centre of the
 * left edge, or of the right edge in right mode. The shape is drawn before the normal text
 * drawing, so the text lies on top of it.
 */
package com.tormerex.sdk.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class WaringTextView extends AppCompatTextView {
    Paint rectPaint;
    int offset;
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;
    int mode = MODE_LEFT;

    public WaringTextView(Context context) {
        super(context);
        init();
    }

    private void init(){
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(Color.parseColor("#FF030405"));
        // Replaces the colour's own full alpha with 220 out of 255.
        rectPaint.setAlpha(220);

        // Five dp converted to pixels. At a density of 2.0, offset is 10, which gives a pointer 20
        // px wide and 20 px tall and corners of radius 15.
        offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());

    }

    public WaringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaringTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until layout gives the view a size. A mode value other than the two
        // constants also draws only the text.
        if(getWidth()!=0&&getHeight()!=0){
            int width = getWidth();
            int height = getHeight();
            if(mode == MODE_LEFT){
                Path path = new Path();
                path.moveTo(0, height / 2);
                path.lineTo(offset*2,height/2 - offset);
                path.lineTo(offset*2,height/2 + offset);
                canvas.drawPath(path, rectPaint);
                // The bubble starts where the pointer's base ends, at twice the offset, so the two
                // shapes join.
                RectF rectF = new RectF(offset*2, 0, width, height);
                canvas.drawRoundRect(rectF,offset*3/2f,offset*3/2f, rectPaint);

            }else if(mode == MODE_RIGHT){
                Matrix matrix = new Matrix();
                // Mirrors the left-hand shape about the centre to draw the right-hand one, on top of
                // the canvas's own transform. restore() afterwards keeps the text from being drawn
                // mirrored.
                matrix.postScale(-1, 1, width/2, height/2);
                // With width 200 and offset 10, the mirror maps x to 200 - x. The bubble then
                // spans 0 to 180 and the pointer tip sits at 200.
                canvas.save();
                canvas.concat(matrix);

                Path path = new Path();
                path.moveTo(0, height / 2);
                path.lineTo(offset*2,height/2 - offset);
                path.lineTo(offset*2,height/2 + offset);
                canvas.drawPath(path, rectPaint);
                RectF rectF = new RectF(offset*2, 0, width, height);
                canvas.drawRoundRect(rectF,offset*3/2f,offset*3/2f, rectPaint);
                canvas.restore();
            }
        }

        super.onDraw(canvas);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    public int getMode() {
        return mode;
    }
}
