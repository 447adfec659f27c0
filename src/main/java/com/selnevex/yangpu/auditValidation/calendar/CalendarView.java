/*
 * Draws one month as a grid of day cells in seven columns and reports taps as CustomDate values.
 * The constructor fixes the year, the month, the weekday of the 1st and the day count, works out
 * how many week rows are needed, and at once tells the listener its date through changeDate.
 * onDraw colours each day from the CalendarFill at the same index, with day 1 at index 0.
 * onTouchEvent maps a lifted finger back to a day, keeps it in selectedDay so onDraw rings it, and
 * calls clickDate.
 */
package com.selnevex.yangpu.auditValidation.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.selnevex.model.CalendarFill;

import java.util.List;

/**
 * 月历：每周从周日开始，按CalendarFill的颜色和连接方式(range)给每天着色
 */
public class CalendarView extends View {

    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }

    private final OnCellClickListener listener;
    private final List<CalendarFill> fills;
    private final int year;
    private final int month;
    private final int firstDayWeek;
    private final int monthDays;
    private final int rows;
    private int selectedDay;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context, OnCellClickListener listener, List<CalendarFill> fills, CustomDate date) {
        super(context);
        this.listener = listener;
        this.fills = fills;
        year = date.year;
        month = date.month;
        firstDayWeek = DateUtil.getWeekDayFromDate(year, month);
        monthDays = DateUtil.getMonthDays(year, month);
        // Week rows needed: the leading blank cells plus the days, rounded up to whole weeks. E.g.
        // a 31-day month starting on a Friday (firstDayWeek 5) gives (5 + 31 + 6) / 7 = 6 rows.
        rows = (firstDayWeek + monthDays + 6) / 7;
        paint.setTextAlign(Paint.Align.CENTER);
        if (listener != null) {
            listener.changeDate(new CustomDate(year, month, date.day));
        }
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        // Cells are at most square: the height is capped by the width, so a tall view does not
        // stretch the rows.
        return Math.min(cellWidth(), getHeight() / (float) rows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = cellWidth();
        float h = cellHeight();
        // Radius of the day circle and of the fill bars, 40% of the smaller cell side; the text
        // size is derived from it.
        float r = Math.min(w, h) * 0.4f;
        paint.setTextSize(r * 0.9f);
        for (int day = 1; day <= monthDays; day++) {
            // Grid index counting the leading blanks; the column is index % 7 and the row is index
            // / 7. E.g. day 1 of a month starting on a Wednesday (3) lands in column 3, row 0.
            int index = firstDayWeek + day - 1;
            float left = (index % 7) * w;
            float cx = left + w / 2;
            float cy = (index / 7) * h + h / 2;
            // fills is optional and may be shorter than the month; days past its end get no fill.
            CalendarFill fill = fills != null && day <= fills.size() ? fills.get(day - 1) : null;
            String range = fill == null ? null : fill.getRange();
            int textColor = Color.rgb(0x33, 0x33, 0x33);
            // A null range, range "0" or a null colour leaves the day unfilled. Otherwise "2"
            // draws a bar across the whole cell, "1" draws a circle plus a bar to the right edge,
            // "3" draws a circle plus a bar to the left edge, and any other value draws a lone
            // circle. Neighbouring days therefore join into one band.
            if (range != null && !"0".equals(range) && fill.getFillColor() != null) {
                int color = Color.parseColor(fill.getFillColor());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                if ("2".equals(range)) {
                    canvas.drawRect(left, cy - r, left + w, cy + r, paint);
                } else {
                    canvas.drawCircle(cx, cy, r, paint);
                    if ("1".equals(range)) {
                        canvas.drawRect(cx, cy - r, left + w, cy + r, paint);
                    } else if ("3".equals(range)) {
                        canvas.drawRect(left, cy - r, cx, cy + r, paint);
                    }
                }
                // Perceived brightness, with weights of 299, 587 and 114 per thousand; below 186
                // the fill counts as dark and the number is drawn white. E.g. pure red gives 255 *
                // 299 / 1000 = 76, so its text is white.
                if ((Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 < 186) {
                    textColor = Color.WHITE;
                }
            }
            // The selection ring is drawn after the fill so that it stays visible on top of it.
            if (day == selectedDay) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(r / 8);
                paint.setColor(Color.rgb(0x41, 0xa7, 0xc3));
                canvas.drawCircle(cx, cy, r, paint);
            }
            // The style is reset to FILL here because the ring above leaves the paint in STROKE
            // mode.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            // Shifting by half of ascent plus descent centres the digits vertically on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is consumed so that the view also receives the matching ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int col = (int) (event.getX() / cellWidth());
                int row = (int) (event.getY() / cellHeight());
                // The inverse of the drawing index. E.g. with firstDayWeek 3, a tap in row 1,
                // column 0 gives 7 + 0 - 3 + 1 = day 5.
                int day = row * 7 + col - firstDayWeek + 1;
                // Taps on the leading or trailing blank cells, or outside the grid, select nothing
                // but are still consumed.
                if (col >= 0 && col < 7 && row >= 0 && row < rows && day >= 1 && day <= monthDays) {
                    selectedDay = day;
                    invalidate();
                    // performClick keeps accessibility click handling in step with this custom
                    // touch handling.
                    performClick();
                    if (listener != null) {
                        listener.clickDate(new CustomDate(year, month, day));
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
