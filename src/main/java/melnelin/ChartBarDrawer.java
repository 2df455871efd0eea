/*
 * Draws a translucent horizontal bar behind each row of the category table after iText has laid
 * that table out. Each bar's length is proportional to that row's share of a given total. Row i is
 * matched to the i-th entry of the exporter's operations list, so the table rows must be added in
 * that same order.
 */
package melnelin;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPTableEvent;

import harmony.java.awt.Color;

import java.math.BigDecimal;

final class ChartBarDrawer implements PdfPTableEvent {

    private BigDecimal total;

    private boolean offsetBars;

    final ReportPdfExporter exporter;

    public ChartBarDrawer(final ReportPdfExporter exporter, final BigDecimal total, final boolean offsetBars) {
        this.exporter = exporter;
        this.total = total;
        this.offsetBars = offsetBars;
    }

    @Override
    public void tableLayout(final PdfPTable table, final float[][] corners, final float[] heights, final int headerRows, final int footerRows, final PdfContentByte[] canvas) {
        final float offset;
        // With offsetBars set, the bar gets a 3-point top border in its own colour, and its top is
        // lowered by half that width, 1.5 points.
        if (offsetBars) {
            offset = 3f;
        } else {
            offset = 0f;
        }

        // Each row gets a bar whose width is the group's share of the total
        for (int i = 0, size = corners.length; i < size; i++) {
            final float[] corner = corners[i];

            final float viewWidth = corner[corner.length - 1] - corner[0];
            // Example: a ratio of 0.25 in a row 400 points wide gives a 100-point bar starting at
            // the row's left edge.
            final float barWidth = exporter.reportData.getOperations().get(i).ratioOf(total) * viewWidth;

            final Rectangle bar = new Rectangle(corner[0], heights[i + 1], barWidth + corner[0], heights[i] - offset / 2f);

            bar.setBorder(1);
            bar.setBorderWidth(offset);

            final Color color = new Color(exporter.reportData.getOperations().get(i).getColor());
            bar.setBackgroundColor(color);
            bar.setBorderColor(color);

            final PdfGState graphicsState = new PdfGState();
            graphicsState.setFillOpacity(0.1f);
            // Canvas 1 is iText's background canvas, so the bars lie under the cell text at 10%
            // fill opacity.
            canvas[1].setGState(graphicsState);

            canvas[1].rectangle(bar);
        }
    }

}
