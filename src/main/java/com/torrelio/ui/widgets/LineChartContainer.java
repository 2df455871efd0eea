package com.torrelio.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;

import melnelin.KotlinMetadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import melnelin.R;

@KotlinMetadata(data = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\b\u0018\u00002\u00020\u00012\u00020\u0002B\u0017\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007J\u0006\u0010\u0015\u001a\u00020\u0013J\b\u0010\u0016\u001a\u00020\u0013H\u0016J\u0006\u0010\u0017\u001a\u00020\u0013J\u0006\u0010\u0018\u001a\u00020\u0013J\u0014\u0010\u0019\u001a\u00020\u00132\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012J\u0006\u0010\u001a\u001a\u00020\u0013R\u0011\u0010\b\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0011\u001a\n\u0012\u0004\u0012\u00020\u0013\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b", strings = {"Lcom/torrelio/ui/widgets/LineChartContainer;",
        "Landroid/widget/FrameLayout;", "Ljava/lang/Runnable;", "context", "Landroid/content/Context;", "attrs",
        "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "chart",
        "Lcom/github/mikephil/charting/charts/LineChart;", "getChart",
        "()Lcom/github/mikephil/charting/charts/LineChart;", "errorContainer", "Landroid/view/View;", "errorImage",
        "localHandler", "Landroid/os/Handler;", "onRefreshListener", "Lkotlin/Function0;", "", "progress", "onDestroy",
        "run", "setDataShowed", "setErrorIfEmpty", "setOnRefreshClickListener", "setProgressIfEmpty", "common_release"})
public final class LineChartContainer extends android.widget.FrameLayout implements java.lang.Runnable {
    private final android.os.Handler localHandler = new Handler(Looper.getMainLooper());
    private Function0<Unit> onRefreshListener;
    private final android.view.View progress;
    private final android.view.View errorContainer;
    private final android.view.View errorImage;
    private final com.github.mikephil.charting.charts.LineChart chart;
    
    public static final Function0 access$getOnRefreshListener$p(com.torrelio.ui.widgets.LineChartContainer $this) {
        return $this.onRefreshListener;
    }
    
    public final com.github.mikephil.charting.charts.LineChart getChart() {
        return chart;
    }
    
    public final void setOnRefreshClickListener(Function0<Unit> onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }
    
    public final void setProgressIfEmpty() {
        errorContainer.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        if (chart.getData() == null) {
            // Progress appears only if the data does not arrive within a second
            localHandler.postDelayed((Runnable) this, 1000L);
            chart.setVisibility(View.INVISIBLE);
        } else {
            localHandler.removeCallbacks((Runnable) this);
            progress.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
        }
    }
    
    public final void setErrorIfEmpty() {
        localHandler.removeCallbacks((Runnable) this);
        progress.setVisibility(View.GONE);
        if (chart.getData() == null) {
            errorContainer.setVisibility(View.VISIBLE);
            errorImage.setVisibility(View.VISIBLE);
            chart.setVisibility(View.INVISIBLE);
        } else {
            errorContainer.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
        }
    }
    
    public final void setDataShowed() {
        chart.setVisibility(View.VISIBLE);
        localHandler.removeCallbacks((Runnable) this);
        progress.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
    }
    
    public final void onDestroy() {
        localHandler.removeCallbacks((Runnable) this);
    }
    
    @java.lang.Override()
    public void run() {
        progress.setVisibility(View.VISIBLE);
    }
    
    public LineChartContainer(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_line_chart_container, (ViewGroup) this);
        progress = findViewById(R.id.progress);
        errorContainer = findViewById(R.id.error_text_container);
        errorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Function0 listener = access$getOnRefreshListener$p(LineChartContainer.this);
                if (listener != null) {
                    listener.invoke();
                }
            }
        });
        errorImage = findViewById(R.id.error_image);
        chart = (LineChart) findViewById(R.id.chart);
    }
}
