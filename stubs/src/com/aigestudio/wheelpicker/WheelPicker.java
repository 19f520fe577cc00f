// Stands in for the WheelPicker library (com.aigestudio.wheelpicker): a plain drawn wheel with only the members this app calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemTextSize;
    private List<?> data = new ArrayList<>();
    private int selected;
    private int visibleItemCount = 5;
    private boolean curved;
    private boolean indicator;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextColor = Color.GRAY;
    private int indicatorColor = Color.GRAY;
    private OnItemSelectedListener listener;
    private float downY;
    private int downSelected;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> data) { this.data = data; selected = clamp(selected); requestLayout(); invalidate(); }
    public void setSelectedItemPosition(int position) { setSelectedItemPosition(position, true); }
    public void setSelectedItemPosition(int position, boolean animated) { selected = clamp(position); invalidate(); }
    public void setOnItemSelectedListener(OnItemSelectedListener listener) { this.listener = listener; }
    public void setVisibleItemCount(int count) { visibleItemCount = count; requestLayout(); invalidate(); }
    public boolean isCurved() { return curved; }
    public void setCurved(boolean curved) { this.curved = curved; invalidate(); }
    public boolean isIndicator() { return indicator; }
    public void setIndicator(boolean indicator) { this.indicator = indicator; invalidate(); }
    public void setSelectedItemTextColor(int color) { selectedItemTextColor = color; invalidate(); }
    public void setItemTextColor(int color) { itemTextColor = color; invalidate(); }
    public void setIndicatorColor(int color) { indicatorColor = color; invalidate(); }
    public int getItemTextSize() { return itemTextSize; }

    private int itemHeight() { return itemTextSize * 2; }

    private int clamp(int position) { return Math.max(0, Math.min(position, data.size() - 1)); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(itemTextSize * 4, widthMeasureSpec),
                resolveSize(itemHeight() * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        int half = visibleItemCount / 2;
        for (int i = -half; i <= half; i++) {
            int p = selected + i;
            if (p < 0 || p >= data.size()) continue;
            paint.setColor(i == 0 ? selectedItemTextColor : itemTextColor);
            paint.setTextSize(curved ? itemTextSize * (1f - 0.12f * Math.abs(i)) : itemTextSize);
            float y = cy + i * itemHeight() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(p)), cx, y, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawLine(0, cy - itemHeight() / 2f, getWidth(), cy - itemHeight() / 2f, paint);
            canvas.drawLine(0, cy + itemHeight() / 2f, getWidth(), cy + itemHeight() / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int p = clamp(downSelected - Math.round((event.getY() - downY) / itemHeight()));
                if (p != selected) {
                    selected = p;
                    invalidate();
                    if (listener != null) listener.onItemSelected(this, data.get(p), p);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
