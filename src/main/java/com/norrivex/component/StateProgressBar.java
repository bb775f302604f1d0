/*
 * Draws a vertical progress list in which each step is a circle on a shared vertical line with its
 * title beside it. The current step gets an extra outer ring and a larger bold title. init turns
 * the dp/sp sizes into pixels and builds the paints. initSteps turns plain titles into
 * ProgressStep entries and requests layout. onMeasure sizes the view from the step count and the
 * widest title, and onDraw walks the steps from top to bottom. setRTL moves the column to the
 * right edge and rebuilds the paints so the text alignment flips.
 */
package com.norrivex.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.norrivex.R;
import com.norrivex.util.FontsSingleton;

import java.util.ArrayList;
import java.util.List;

public class StateProgressBar extends View
{

//region Variables

    public List<ProgressStep> steps;

    //region Sizes&Dimentions Variables
    public float stepSpacing;
    /**
     * Stroke width of the connecting line segments, in pixels.
     */
    public float lineWidth;

    /**
     * Radius of every step circle. It also decides where each line segment starts and ends.
     */
    public float innerCircleRadius;
    public float circleStrokeWidth;

    public float outerCircleRadius;
    public float outerCircleStrokeWidth;

    /**
     * Horizontal gap from a circle center to the title anchor for non-current steps. It clears the
     * circle and its stroke.
     */
    public float inactiveTextOffset;
    public float inactiveTextSize;

    public float activeTextOffset;
    public float activeTextSize;

    /**
     * Distance from the view edge to the circle column. The same value is reused as the outer
     * margin when measuring the width.
     */
    public float horizontalPadding;
    /**
     * Y of the first circle center. It is counted twice in the desired height, once as the top
     * margin and once as the bottom margin.
     */
    public float topOffset;

    //endregion

    //region Font Variables
    public FontsSingleton fonts;

    public Typeface boldTypeface;
    public Typeface regularTypeface;
    //endregion

    //region Color Variables
    public int titleColor;
    public int currentTitleColor;

    public int undoneLineColor;
    public int doneLineColor;

    public int doneCircleColor;
    public int undoneCircleColor;

    public int outerCircleColor;
    //endregion

    //region Paint Variables
    public Paint undoneLinePaint;
    public Paint doneLinePaint;

    public Paint undoneCirclePaint;
    public Paint doneCirclePaint;

    public Paint outerCirclePaint;

    public TextPaint inactiveTitlePaint;
    public TextPaint activeTitlePaint;
    //endregion

    public boolean rtl;    //right to left


//endregion

//region constructors

    public StateProgressBar(Context context)
    {
        super(context);
        // fonts must be assigned before init, because init reads both typefaces from it.
        fonts = FontsSingleton.getInstance(context);
        init(context, null);
    }

    public StateProgressBar(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        fonts = FontsSingleton.getInstance(context);
        init(context, null);
    }

    public StateProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        fonts = FontsSingleton.getInstance(context);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StateProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        fonts = FontsSingleton.getInstance(context);
        init(context, attrs);
    }

    //endregion

//region helpers

    public final float dpToPx(float dp)
    {
        // For example, 36 dp at density 2.0 gives 72 px.
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * The inner circle uses a stroke paint, so it is drawn as a ring rather than a filled disc.
     * Only the current step gets the wider outer ring around it.
     */
    public final void drawStepCircle(Canvas canvas, float cx, float cy, boolean done, boolean current)
    {
        canvas.drawCircle(cx, cy, innerCircleRadius, done ? doneCirclePaint : undoneCirclePaint);
        if(current)
        {
            canvas.drawCircle(cx, cy, outerCircleRadius, outerCirclePaint);
        }
    }

    public final void drawStepLine(Canvas canvas, float cx, float fromCY, float toCY, boolean done)
    {
        final float px1 = cx;
        // Each segment runs from the bottom edge of one circle to the top edge of the next, so the
        // line never crosses a circle's interior.
        final float py1 = fromCY + innerCircleRadius;

        final float px2 = cx;
        final float py2 = toCY - innerCircleRadius;

        canvas.drawLine(px1, py1, px2, py2, done ? doneLinePaint : undoneLinePaint);
    }

    public final void drawStepTitle(Canvas canvas, float cx, float cy, float leftLimit, String title, boolean current)
    {
        TextPaint paint = current ? activeTitlePaint : inactiveTitlePaint;
        float offset = current ? activeTextOffset : inactiveTextOffset;

        // Ascent is negative and descent positive, so subtracting half their sum centers the text
        // on cy. For example, ascent -20 and descent 5 give a baseline at cy + 7.5.
        float py = cy - (paint.descent() + paint.ascent()) / 2;
        float px;

        // In RTL the text paint is right-aligned, so px marks where the text ends, to the left of
        // the circle.
        if(rtl)
        {
            px = cx - offset;
        }else
        {
            px = cx + offset;
        }

        float neededWidth = paint.measureText(title);
        // leftLimit receives the opposite edge (lineRight) from onDraw. The available width is
        // therefore the distance from the text anchor to that edge, whichever side it is on.
        float availableWidth = Math.abs(px - leftLimit);

        if(neededWidth > availableWidth)
        {
            // breakText returns how many characters fit the available width. The remainder goes on
            // a second line one line-height lower and is not wrapped again.
            int index = paint.breakText(title, true, availableWidth, null);
            String firstLine = title.substring(0, index);
            String secondLine = title.substring(index);
            canvas.drawText(firstLine, px, py, paint);
            canvas.drawText(secondLine, px, py + (paint.descent() - paint.ascent()), paint);
        }else {
            canvas.drawText(title, px, py, paint);
        }
    }

    /**
     * Matching ignores case and stops at the first hit. It returns -1 when no title matches, and
     * initSteps then marks no step done or current.
     */
    public final int findStepIndex(List<String> stepTitles, String stepTitle)
    {
        int index = -1;
        for(int i = 0 ; i < stepTitles.size() ; i++)
        {
            String s = stepTitles.get(i);
            if(s.equalsIgnoreCase(stepTitle))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The attrs argument is not read. The order matters: the text offsets and paddings use the
     * radii computed above them, and createPaints must come last because it reads every color,
     * size and typeface.
     */
    public final void init(Context context, AttributeSet attrs)
    {
        undoneLineColor = ContextCompat.getColor(context, R.color.stepViewUndoneLineColor);
        doneLineColor = ContextCompat.getColor(context, R.color.stepViewDoneLineColor);

        titleColor = ContextCompat.getColor(context, R.color.stepViewTitleColor);
        currentTitleColor = ContextCompat.getColor(context, R.color.stepViewCurrentTitleColor);

        doneCircleColor = ContextCompat.getColor(context, R.color.stepViewDoneCircleColor);
        undoneCircleColor = ContextCompat.getColor(context, R.color.stepViewUndoneCircleColor);

        outerCircleColor = ContextCompat.getColor(context, R.color.stepViewOuterCircleColor);

        stepSpacing = dpToPx(36);
        lineWidth = dpToPx(2);

        innerCircleRadius = dpToPx(6);
        circleStrokeWidth = dpToPx(4);

        outerCircleRadius = dpToPx(10);
        outerCircleStrokeWidth = dpToPx(4);

        // At the dp values here, titles sit 6 + 4 + 4 = 14 dp from a plain circle center and 10 +
        // 4 + 4 = 18 dp from a current one.
        inactiveTextOffset = innerCircleRadius + circleStrokeWidth + dpToPx(4);
        inactiveTextSize = spToPx(11);
        regularTypeface = fonts.getTitilliumWebRegular();

        activeTextOffset = outerCircleRadius + outerCircleStrokeWidth + dpToPx(4);
        activeTextSize = spToPx(13);
        boldTypeface = fonts.getTitilliumWebBold();

        // This gives a 24 dp side padding and a first circle center 22 dp from the top.
        horizontalPadding = outerCircleRadius + dpToPx(14);
        topOffset = outerCircleRadius + dpToPx(12);

        rtl = false;

        createPaints();
    }

    /**
     * This must run again whenever rtl changes, because the text alignment is fixed into the text
     * paints when they are created.
     */
    public final void createPaints()
    {
        undoneLinePaint = createStrokePaint(lineWidth, undoneLineColor);
        doneLinePaint = createStrokePaint(lineWidth, doneLineColor);

        undoneCirclePaint = createStrokePaint(circleStrokeWidth, undoneCircleColor);
        doneCirclePaint = createStrokePaint(circleStrokeWidth, doneCircleColor);

        outerCirclePaint = createStrokePaint(outerCircleStrokeWidth, outerCircleColor);

        inactiveTitlePaint = createTextPaint(inactiveTextSize, titleColor, regularTypeface);
        activeTitlePaint = createTextPaint(activeTextSize, currentTitleColor, boldTypeface);
    }

    public final Paint createStrokePaint(float strokeWidth, @ColorInt int color)
    {
        // A stroke paint is built from the anti-aliased fill paint, with its style switched to
        // stroke.
        Paint paint = createFillPaint(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    public final Paint createFillPaint(@ColorInt int color)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    public final TextPaint createTextPaint(float textSize, @ColorInt int color, Typeface typeface)
    {
        Paint paint = createFillPaint(color);
        // The TextPaint is built from the fill paint, so it starts with the anti-alias flag and
        // the color set.
        TextPaint textPaint = new TextPaint(paint);

        if(rtl)
        {
            textPaint.setTextAlign(Paint.Align.RIGHT);
        }else
        {
            textPaint.setTextAlign(Paint.Align.LEFT);
        }

        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        return textPaint;
    }

    public final float spToPx(float sp)
    {
        // scaledDensity includes the user's font-size setting, so the titles grow with system text
        // scaling.
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

//endregion

//region view overrides

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Nothing is drawn until initSteps has supplied at least one step.
        if(steps == null || steps.isEmpty())
            return;

        float lineLeft = 0;
        float lineRight = 0;

        if(rtl)
        {
            // In RTL, lineLeft is the circle column near the right edge and lineRight is the title
            // limit near the left edge.
            lineLeft = getWidth() - horizontalPadding;
            lineRight = horizontalPadding;
        }else
        {
            lineLeft = horizontalPadding;
            lineRight = getWidth() - horizontalPadding;
        }

        // In each pass, prevY is the current step's center and currentY becomes the next one. With
        // topOffset 22 and spacing 36, the centers fall at 22, 58 and 94.
        float currentY = topOffset;
        for(int i = 0 ; i < steps.size() ; i++)
        {
            float prevY = currentY;
            currentY += stepSpacing;

            ProgressStep step = steps.get(i);
            ProgressStep nextStep = null;

            if(i < steps.size() - 1)
            {
                nextStep = steps.get(i + 1);
            }

            if(nextStep != null)
            {
                // A segment takes the done color only when the step it leads into is done. The
                // last step has no segment below it.
                drawStepLine(canvas, lineLeft, prevY, currentY, ProgressStep.isDone(nextStep));
            }
            // The circle is drawn after the line, so it sits on top of the segment ends.
            drawStepCircle(canvas, lineLeft, prevY, ProgressStep.isDone(step), ProgressStep.isCurrent(step));
            drawStepTitle(canvas, lineLeft, prevY, lineRight, ProgressStep.getTitle(step), ProgressStep.isCurrent(step));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // steps must be set by initSteps before the first measure, because this line reads its
        // size. For example, three steps at density 1 give 22*2 + 36*2 = 116 px.
        final int desiredHeight = (int) Math.floor(topOffset * 2 + stepSpacing * (steps.size() - 1));

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth;
        int measuredHeight;

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            measuredWidth = widthSize;
        } else {
            // Ring, its padding and the widest title, drawn with the larger current-step paint.
            float titleWidth = 0;
            for (ProgressStep step : steps) {
                titleWidth = Math.max(titleWidth, activeTitlePaint.measureText(ProgressStep.getTitle(step)));
            }
            // The width is both side paddings, plus the current-step text offset, plus the widest
            // title measured with the larger bold paint, rounded up.
            final int desiredWidth = (int) Math.ceil(horizontalPadding * 2 + activeTextOffset + titleWidth);
            if (widthMode == MeasureSpec.AT_MOST) {
                //Can't be bigger than...
                measuredWidth = Math.min(desiredWidth, widthSize);
            } else {
                //Be whatever you want
                measuredWidth = desiredWidth;
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            measuredHeight = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            measuredHeight = desiredHeight;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

//endregion

//region publics

    public void setRTL(boolean rtl)
    {
        this.rtl = rtl;
        // The paints are rebuilt here because the text alignment depends on rtl, and requestLayout
        // is called so the view is laid out and drawn again.
        createPaints();
        requestLayout();
    }

    public void initSteps(List<String> steps, String currentStep)
    {
        // The incoming list is only read. The view keeps its own list of ProgressStep entries.
        this.steps = new ArrayList<>(steps.size());
        int index = findStepIndex(steps, currentStep);

        ProgressStep step;
        for(int i = 0 ; i < steps.size() ; i++)
        {
            // Every step up to and including the current one counts as done. For titles A, B, C
            // with current B (index 1), A is done, B is done and current, and C is neither.
            step = new ProgressStep(steps.get(i), index >= i, index == i);
            this.steps.add(step);
        }

        requestLayout();
    }

//endregion

    public static class ProgressStep
    {
        /**
         * Plain holder for one step, read through the static accessors in onDraw and onMeasure.
         */
        public String title;
        public boolean done;
        public boolean current;

        public ProgressStep(String title, boolean done, boolean current)
        {
            this.title = title;
            this.done = done;
            this.current = current;
        }

        public static boolean isDone(ProgressStep step)
        {
            return step.done;
        }

        public static boolean isCurrent(ProgressStep step)
        {
            return step.current;
        }

        public static String getTitle(ProgressStep step)
        {
            return step.title;
        }
    }

}
