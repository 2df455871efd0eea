package melnelin;

import harmony.java.awt.Color;

import java.math.BigDecimal;

final class ChartBarDrawer implements TableLayoutListener {

    private BigDecimal total;

    private boolean offsetBars;

    final ReportPdfExporter exporter;

    public ChartBarDrawer(final ReportPdfExporter exporter, final BigDecimal total, final boolean offsetBars) {
        this.exporter = exporter;
        this.total = total;
        this.offsetBars = offsetBars;
    }

    @Override
    public void drawBars(final LayoutTable table, final float[][] corners, final float[] heights, final int headerRows, final int footerRows, final PdfCanvas[] canvas) {
        final float offset;
        if (offsetBars) {
            offset = 3f;
        } else {
            offset = 0f;
        }

        // Each row gets a bar whose width is the group's share of the total
        for (int i = 0, size = corners.length; i < size; i++) {
            final float[] corner = corners[i];

            final float viewWidth = corner[corner.length - 1] - corner[0];
            final float barWidth = exporter.reportData.getOperations().get(i).ratioOf(total) * viewWidth;

            final LayoutBox bar = new LayoutBox(corner[0], heights[i + 1], barWidth + corner[0], heights[i] - offset / 2f);

            bar.setBorder(1);
            bar.setBorderWidth(offset);

            final Color color = new Color(exporter.reportData.getOperations().get(i).getColor());
            bar.setBackgroundColor(color);
            bar.setBorderColor(color);

            final GraphicsState graphicsState = new GraphicsState();
            graphicsState.setFillOpacity(0.1f);
            canvas[1].setGraphicsState(graphicsState);

            canvas[1].drawRectangle(bar);
        }
    }

}
