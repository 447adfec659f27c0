/*
 * Activity that plots one borehole's readings as a line chart of calculated value against depth.
 * onCreate takes the AutoHoles object stored in ApplicationState, wraps it in a one-element list,
 * fills the colour palette and calls draw. draw builds a fresh LineChart into the layout, and
 * setBarTotalDataset turns each hole into one data set coloured by its list position. The palette
 * must be filled before draw runs, because colours are looked up by index.
 */
package com.selnevex.yangpu.project.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selnevex.model.AutoHoles;
import com.selnevex.model.MonitorPointData;
import com.selnevex.util.ColorTemplate;
import com.selnevex.widget.MyMarkerView;
import com.selnevex.yangpu.ApplicationState;
import com.selnevex.yangpu.BaseActivity;
import com.selnevex.yangpu.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AutoBoreHoleChart extends BaseActivity {

    private String number;
    private LineChart mChart;
    private AutoHoles autoHoles;
    private ImageButton changeButton;
    private ImageButton chart_back;
    private String holeID;

    /**
     * Holes to plot. onCreate adds exactly one, so the chart shows a single line.
     */
    private List<AutoHoles> boreHolePointDatas = new ArrayList<>();
    private List<String> numbers = new ArrayList<>();
    /**
     * Palette indexed by data-set position. Index 0 is the fixed first colour, followed in order
     * by the five ColorTemplate groups.
     */
    ArrayList<Integer> colors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_detail_borehole_chart);
        init();

        ApplicationState state = (ApplicationState) getApplication();
        // The hole comes from shared application state rather than the intent, so the screen that
        // opens this activity must store it there first. A null value fails inside draw's try
        // block and surfaces as the data-error toast.
        autoHoles = state.getAutoHoles();
        boreHolePointDatas.add(autoHoles);

        colors.add(Color.parseColor("#41A7C3"));
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        draw(boreHolePointDatas);
    }

    private void init() {

        changeButton = (ImageButton) findViewById(R.id.change_button);
        chart_back = (ImageButton) findViewById(R.id.chart_back);
        chart_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void draw(List<AutoHoles> boreHolePointDatas) {
        try {
            LinearLayout layout = (LinearLayout) findViewById(R.id.project_detail_chart_layout);
            // Clearing the container first makes a repeated draw replace the old chart instead of
            // stacking a second one below it.
            layout.removeAllViews();

            mChart = new LineChart(this);
            mChart.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // background color
            mChart.setDrawGridBackground(false);
            // no description text
            mChart.getDescription().setEnabled(false);
            // enable touch gestures
            mChart.setTouchEnabled(true);
            // enable scaling and dragging
            mChart.setDragEnabled(true);
            mChart.setScaleEnabled(true);
            // if disabled, scaling can be done on x- and y-axis separately
            mChart.setPinchZoom(true);

            // create a custom MarkerView (extend MarkerView) and specify the
            // layout
            // to use for it
            MyMarkerView mv = new MyMarkerView(this,
                    R.layout.custom_marker_view);
            mv.setChartView(mChart); // For bounds control
            mChart.setMarker(mv);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setGridColor(Color.parseColor("#55888888"));
            xAxis.enableGridDashedLine(5f, 5f, 0f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // Data is attached before the axes and legend are tuned. The later settings still show
            // because animateX at the end redraws the chart.
            setBarTotalDataset(boreHolePointDatas);

            mChart.invalidate();

            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
            // overlapping lines
            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);

            leftAxis.enableGridDashedLine(5f, 5f, 0f);
            leftAxis.setGridColor(Color.parseColor("#55888888"));

            // limit lines are drawn behind data (and not on top)
            leftAxis.setDrawZeroLine(false);
            leftAxis.setDrawLimitLinesBehindData(true);
            mChart.getAxisRight().setEnabled(false);
            mChart.animateX(500);

            layout.addView(mChart);
        } catch (Exception e) {
            // Any exception while building, including malformed hole data, leaves the chart
            // unadded and shows a short toast instead of crashing the activity.
            Toast.makeText(this, R.string.dataerror, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void setBarTotalDataset(List<AutoHoles> result) {

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

        for (int i = 0; i < result.size(); i++) {
            AutoHoles autoHoles = result.get(i);
            ArrayList<Entry> values = new ArrayList<Entry>();
            List<AutoHoles.DatasBean> BoreHoleDataList=autoHoles.getDatas();
            for (AutoHoles.DatasBean datasBean : BoreHoleDataList) {
                // Depth becomes x and cal_value3 becomes y, both cast to float. For example, depth
                // 2.5 with value 0.8 yields Entry(2.5, 0.8). Entries keep the order getDatas
                // returns, with no sorting here.
                float x = (float) datasBean.getDepth();
                float y = (float) datasBean.getCal_value3();
                System.out.println(i+"======"+x+"========"+y);
                values.add(new Entry(x, y));
            }

            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, autoHoles.getHoleName());

            // The colour is picked by loop index i. With the single hole onCreate supplies, the
            // line and its circles take palette index 0.
            set1.setColor(colors.get(i));
            set1.setCircleColor(colors.get(i));

            set1.setLineWidth(1.5f);
            set1.setCircleRadius(4f);

            LineData data = new LineData(set1);
            data.setValueTextColor(Color.BLACK);
            data.setValueTextSize(9f);
            dataSets.add(set1);
        }
        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        mChart.setData(data);
    }


    /**
     * Orders monitor points by depth ascending, parsing getPoStringDepth as a float. For example,
     * "1.5" sorts before "10" even though it would not as a string. A non-numeric depth throws
     * NumberFormatException.
     */
    class MonitorPointDataCompartor implements Comparator<MonitorPointData> {

        @Override
        public int compare(MonitorPointData o1, MonitorPointData o2) {
            float PointDepth1 = Float.parseFloat(o1.getPoStringDepth());
            float PointDepth2 = Float.parseFloat(o2.getPoStringDepth());

            if (PointDepth1 < PointDepth2)
                return -1;
            else if (PointDepth1 > PointDepth2)
                return 1;
            else
                return 0;
        }

    }

}
