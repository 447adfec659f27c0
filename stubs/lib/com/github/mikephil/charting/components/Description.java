// Stand-in for MPAndroidChart: the chart description (only its enabled flag is used; no text is drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
