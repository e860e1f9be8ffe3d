// Stand-in for MPAndroidChart 3.0.x (not served by any registry): a line data set as LineData and the chart see it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Unlike the library's interface, this extends no IDataSet parent and lacks members such as
 * getMode.
 */
public interface ILineDataSet {

    String getLabel();

    void setLabel(String label);

    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry e);

    void clear();

    void calcMinMax();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    Legend.LegendForm getForm();

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor(int index);

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    int getValueTextColor();

    void setValueFormatter(IValueFormatter f);

    IValueFormatter getValueFormatter();

    boolean isHighlightEnabled();

    boolean isVisible();
}
