/*
 * Builds an A4 PDF of a report in the app cache and returns a content URI for it. export drives
 * the whole run: it opens the document and adds the logo, the title and the totals table. It then
 * adds a category table whose rows get proportional bars from ChartBarDrawer, followed by
 * date-sorted expense and income tables. All text goes through loadFont, which copies font assets
 * to the cache on first use, registers them with iText's FontFactory and records each font's
 * PostScript name, so createAmountParagraph can tell which face an amount uses.
 */
package melnelin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.common.io.ByteStreams;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.torrelio.R;
import com.torrelio.ui.reports.v_2_1.ReportStatement;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ReportPdfExporter {

    /**
     * A4 is both the page size of each document and the width basis for scaledFontSize.
     */
    private static final Rectangle fontMetrics = PageSize.A4;

    private static final Color TEXT_DARK = new Color(38, 38, 38);

    private static final Color TEXT_GREY = new Color(119, 119, 119);

    private static final Color BACKGROUND_LIGHT = new Color(250, 250, 250);

    /**
     * Sorts statements oldest first by timestamp.
     */
    private static final Comparator<ReportStatement> STATEMENT_DATE_COMPARATOR = new StatementTimeComparator();

    /**
     * Package-visible because ChartBarDrawer reads the operations list from it to size each
     * category bar.
     */
    ReportData reportData;

    private Context context;

    /**
     * Maps a font's PostScript name to the name it was registered under; loadFont fills it and
     * createAmountParagraph reads it to choose the currency glyph.
     */
    private HashMap<String, String> fontNames;

    public ReportPdfExporter(final Context context, final ReportData reportData) {
        this.reportData = reportData;
        this.context = context.getApplicationContext();
        fontNames = new HashMap<String, String>(3);
    }

    /**
     * Writes the whole PDF and returns its content URI. Sections appear only when they have data:
     * the category table needs operations, and the expense and income tables each need at least
     * one statement of that kind. DocumentException or IOException from iText or from file writing
     * propagates to the caller.
     */
    public Uri export() throws DocumentException, IOException {
        final File outputFile = createCacheFile();

        final FileOutputStream stream = new FileOutputStream(outputFile);
        try {
        final Document document = createDocument(stream);

        document.add(createLogo());
        document.add(createSectionTitle(reportData.getTitle()));

        final List<ReportStatement> statements = reportData.getStatements();

        // A null total means no statement of that kind was seen. It later becomes an empty string,
        // which hides that column of the totals table.
        BigDecimal totalExpenses = null;
        BigDecimal totalIncome = null;
        List<ReportStatement> expenses = null;
        List<ReportStatement> incomes = null;
        if (!CollectionUtils.isEmpty(statements)) {
            // Sorts the list object returned by getStatements in place, so both tables list
            // statements oldest first.
            Collections.sort(statements, STATEMENT_DATE_COMPARATOR);
            expenses = new ArrayList<ReportStatement>(statements.size());
            incomes = new ArrayList<ReportStatement>(statements.size());
            for (ReportStatement statement : statements) {
                // Example: a refill of 100 and expenses of 40 and 60 give totalIncome 100 and
                // totalExpenses 100, with each list in date order.
                if (statement.isRefill()) {
                    incomes.add(statement);

                    if (totalIncome == null) {
                        totalIncome = BigDecimal.ZERO;
                    }
                    totalIncome = totalIncome.add(statement.getAmount());
                } else {
                    expenses.add(statement);

                    if (totalExpenses == null) {
                        totalExpenses = BigDecimal.ZERO;
                    }
                    totalExpenses = totalExpenses.add(statement.getAmount());
                }
            }
        }

        // Amounts are formatted before the call; an empty string tells createTotalsTable to leave
        // that column blank.
        document.add(createTotalsTable(totalExpenses != null ? TextFormatUtils.formatAmountGrouped(totalExpenses, false, true) : "", totalIncome != null ? TextFormatUtils.formatAmountGrouped(totalIncome, false, true) : ""));

        final List<? extends GroupItem> groupItems = reportData.getOperations();
        if (!CollectionUtils.isEmpty(groupItems)) {
            document.add(createSectionHeading(context.getString(R.string.reports_export_pdf_category)));
            // Bars are scaled against total expenses when any exist and against total income
            // otherwise; isAvailable also switches on the bar border offset in ChartBarDrawer.
            final PdfPTable categoryTable = createCategoryTable(totalExpenses != null ? totalExpenses : totalIncome, reportData.isAvailable());
            // Rows are added in getOperations order, which ChartBarDrawer relies on to match row i
            // with operation i.
            for (GroupItem item : groupItems) {
                addCategoryRow(categoryTable, item);
            }
            document.add(categoryTable);
        }

        if (!CollectionUtils.isEmpty(expenses)) {
            document.add(createSectionHeading(context.getString(R.string.reports_export_pdf_expenses)));

            final PdfPTable expensesTable = createStatementTable();
            addTableHeader(expensesTable);

            int index;
            for (int i = 0, size = expenses.size(); i < size; i++) {
                index = i;
                // The index restarts at 0 in each table and drives the alternating row shading in
                // addStatementRow.
                addStatementRow(expensesTable, index, expenses.get(index));
            }
            document.add(expensesTable);
        }

        if (!CollectionUtils.isEmpty(incomes)) {
            document.add(createSectionHeading(context.getString(R.string.reports_export_pdf_replenishment)));

            final PdfPTable incomeTable = createStatementTable();
            addTableHeader(incomeTable);

            int index;
            for (int i = 0, size = incomes.size(); i < size; i++) {
                index = i;
                addStatementRow(incomeTable, index, incomes.get(index));
            }
            document.add(incomeTable);
        }

        document.addCreator(context.getString(R.string.app_name));
        document.addTitle(reportData.getTitle());

        // Closing the document finishes the PDF before the stream is closed; the finally block
        // also closes the stream when an exception stops the run earlier.
        closeDocument(document, stream);
        } finally {
            stream.close();
        }

        // The authority string has to match a FileProvider declared for the app, and the cache
        // subfolder has to be one of its shared paths, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.torrelio.fileprovider", outputFile);
    }

    /**
     * Every export writes to the same pdf/statement.pdf under the cache dir, so a new export
     * overwrites the previous file.
     */
    private File createCacheFile() {
        final File cacheDir = context.getCacheDir();
        final File outputFileDir = new File(cacheDir, "pdf/");
        if (!outputFileDir.exists()) {
            outputFileDir.mkdirs();
        }
        return new File(outputFileDir, "statement.pdf");
    }

    /**
     * PdfWriter.getInstance ties the document to the stream, and open must come before any add, so
     * callers receive a document ready for content.
     */
    private Document createDocument(final OutputStream destination) throws DocumentException {
        final Document document = new Document(fontMetrics);

        PdfWriter.getInstance(document, destination);
        document.open();

        return document;
    }

    private void closeDocument(final Document document, final OutputStream stream) throws IOException {
        document.close();
        stream.close();
    }

    /**
     * The drawable is decoded and re-encoded as PNG bytes because iText's Image is built from
     * encoded image data; the quality argument of 100 is ignored for PNG. Scaling by
     * scaledFontSize(100) gives about 57% of the bitmap's size on A4 (595 / 1040 × 100).
     */
    private Element createLogo() throws DocumentException, IOException {
        final Resources resources = context.getResources();
        final Bitmap logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.pdf_export_logo);
        final ByteArrayOutputStream bao = new ByteArrayOutputStream();
        logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
        byte[] logoBytes = bao.toByteArray();

        final Image logo = Image.getInstance(logoBytes);

        logo.scalePercent(scaledFontSize(100));

        return logo;
    }

    /**
     * Section titles use the grey light face at scaled size 24, about 13.7 points on A4, with 20
     * points of space above.
     */
    private Element createSectionTitle(final String title) {
        final Font titleFont = loadFont("proxima_light");
        titleFont.setSize(scaledFontSize(24));
        titleFont.setColor(TEXT_GREY);

        final Paragraph paragraph = new Paragraph(title, titleFont);
        paragraph.setSpacingBefore(20f);

        return paragraph;
    }

    /**
     * Lays out a two-column light block in three rows: the heading with a blank cell, then the
     * labels, then large amounts. A column appears only when its string is non-empty, and a row
     * with a single shown item is padded with an empty cell. Example: expenses only gives rows
     * [heading, blank], [expenses label, blank], [amount, blank]. With both strings empty, the two
     * padding cells together fill one row.
     */
    private Element createTotalsTable(final String expenses, final String income) {
        final boolean showExpenses = !TextUtils.isEmpty(expenses);
        final boolean showIncome = !TextUtils.isEmpty(income);
        final boolean showBoth = showExpenses && showIncome;

        final PdfPTable periodTable = new PdfPTable(2);
        periodTable.setSpacingBefore(20f);
        periodTable.setWidthPercentage(100f);

        final Font periodTitleFont = loadFont("proxima_light");
        periodTitleFont.setSize(scaledFontSize(24));
        periodTitleFont.setColor(TEXT_DARK);

        final PdfPCell periodTitle = new PdfPCell(new Phrase(context.getString(R.string.reports_export_pdf_total_title), periodTitleFont));
        periodTitle.setBorder(0);
        periodTitle.setBackgroundColor(BACKGROUND_LIGHT);
        periodTitle.setPaddingTop(20f);
        periodTitle.setPaddingBottom(20f);

        periodTable.addCell(periodTitle);

        final PdfPCell cell = new PdfPCell();
        cell.setBorder(0);
        cell.setBackgroundColor(BACKGROUND_LIGHT);
        periodTable.addCell(cell);

        final Font rowTitleFont = loadFont("proxima_light");
        rowTitleFont.setSize(scaledFontSize(20));
        rowTitleFont.setColor(TEXT_GREY);
        if (showExpenses) {
            final PdfPCell totalExpensesTitle = new PdfPCell(new Phrase(context.getString(R.string.reports_export_pdf_total_expenses), rowTitleFont));
            totalExpensesTitle.setBorder(0);
            totalExpensesTitle.setBackgroundColor(BACKGROUND_LIGHT);
            periodTable.addCell(totalExpensesTitle);
        }
        if (showIncome) {
            final PdfPCell totalIncomeTitle = new PdfPCell(new Phrase(context.getString(R.string.reports_export_pdf_total_income), rowTitleFont));
            totalIncomeTitle.setBorder(0);
            totalIncomeTitle.setBackgroundColor(BACKGROUND_LIGHT);
            periodTable.addCell(totalIncomeTitle);
        }
        // Keeps the label row at two cells when only one label was added.
        if (!showBoth) {
            final PdfPCell emptyCell = new PdfPCell();
            emptyCell.setBorder(0);
            emptyCell.setBackgroundColor(BACKGROUND_LIGHT);
            periodTable.addCell(emptyCell);
        }

        final Font rowFont = loadFont("proxima_thin");
        // Scaled size 72 comes to about 41 points on A4.
        rowFont.setSize(scaledFontSize(72));
        rowFont.setColor(TEXT_DARK);
        if (showExpenses) {
            final PdfPCell totalExpensesTitle = new PdfPCell(createAmountParagraph(expenses, rowFont));
            totalExpensesTitle.setBorder(0);
            totalExpensesTitle.setBackgroundColor(BACKGROUND_LIGHT);
            totalExpensesTitle.setPaddingBottom(20f);
            periodTable.addCell(totalExpensesTitle);
        }
        if (showIncome) {
            final PdfPCell totalIncomeTitle = new PdfPCell(createAmountParagraph(income, rowFont));
            totalIncomeTitle.setBorder(0);
            totalIncomeTitle.setBackgroundColor(BACKGROUND_LIGHT);
            totalIncomeTitle.setPaddingBottom(20f);
            periodTable.addCell(totalIncomeTitle);
        }
        if (!showBoth) {
            final PdfPCell emptyCell = new PdfPCell();
            emptyCell.setBorder(0);
            emptyCell.setBackgroundColor(BACKGROUND_LIGHT);
            periodTable.addCell(emptyCell);
        }

        return periodTable;
    }

    private Element createSectionHeading(final String text) {
        final Font headingFont = loadFont("proxima_light");
        headingFont.setSize(scaledFontSize(24));
        headingFont.setColor(TEXT_DARK);

        final Paragraph heading = new Paragraph(text, headingFont);
        heading.setSpacingBefore(20f);

        return heading;
    }

    /**
     * The title and amount columns split the width 3:1, and the attached ChartBarDrawer paints
     * bars under the rows after layout. The width array has two entries for two columns, so
     * setWidths does not throw here.
     */
    private PdfPTable createCategoryTable(final BigDecimal total, boolean showOtherCategory) {
        final PdfPTable categoryTable = new PdfPTable(2);
        final ChartBarDrawer chartBarDrawer = new ChartBarDrawer(this, total, showOtherCategory);
        categoryTable.setTableEvent(chartBarDrawer);
        categoryTable.setSpacingBefore(20f);
        categoryTable.setWidthPercentage(100f);
        try {
            categoryTable.setWidths(new int[]{3, 1});
        } catch (DocumentException ignore) {
        }

        return categoryTable;
    }

    /**
     * Adds one two-cell row for a group. With a subtitle, the title cell stacks two paragraphs
     * with 8/10 padding; without one, it holds a single phrase with 18/20 padding. Alignment 5 is
     * iText's middle, border 2 its bottom edge and alignment 2 right, so each row ends in a white
     * two-point line over the bars.
     */
    private void addCategoryRow(final PdfPTable table, final GroupItem item) {
        final Font numberFont = loadFont("proxima_light");
        numberFont.setSize(scaledFontSize(20));
        numberFont.setColor(TEXT_DARK);

        final Font operationsFont = loadFont("proxima_light");
        operationsFont.setSize(scaledFontSize(16));
        operationsFont.setColor(TEXT_GREY);

        final PdfPCell cell;

        final String subtitle = item.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            cell = new PdfPCell();
            cell.addElement(new Paragraph(item.getTitle(), numberFont));
            cell.addElement(new Paragraph(subtitle, operationsFont));
            cell.setPaddingTop(8f);
            cell.setPaddingBottom(10f);
        } else {
            cell = new PdfPCell(new Phrase(item.getTitle(), numberFont));
            cell.setPaddingTop(18f);
            cell.setPaddingBottom(20f);
        }
        cell.setVerticalAlignment(5);
        cell.setBorder(2);
        cell.setBorderColor(Color.WHITE);
        cell.setBorderWidth(2f);

        table.addCell(cell);

        final int operationsCount = item.getCount();

        final PdfPCell cell2;
        // A positive operation count adds a second right-aligned line with the localised payment
        // count. A zero or negative count shows the amount alone with the larger padding.
        if (operationsCount > 0) {
            cell2 = new PdfPCell();

            final Paragraph paragraph1 = createAmountParagraph(item.getAmountText(), numberFont);
            paragraph1.setAlignment(2);
            cell2.addElement(paragraph1);
            final Resources resources = context.getResources();
            // The count is passed both to choose the plural form and as the format argument.
            final Paragraph paragraph2 = new Paragraph(resources.getQuantityString(R.plurals.report_payments, operationsCount, operationsCount), operationsFont);
            paragraph2.setAlignment(2);
            cell2.addElement(paragraph2);
            cell2.setPaddingTop(8f);
            cell2.setPaddingBottom(10f);
        } else {
            cell2 = new PdfPCell(createAmountParagraph(item.getAmountText(), numberFont));
            cell2.setPaddingTop(18f);
            cell2.setPaddingBottom(20f);
        }
        cell2.setHorizontalAlignment(2);
        cell2.setVerticalAlignment(5);
        cell2.setBorder(2);
        cell2.setBorderColor(Color.WHITE);
        cell2.setBorderWidth(2f);

        table.addCell(cell2);
    }

    /**
     * The date, amount and description columns take widths 1:1:2, so the description gets half the
     * row.
     */
    private PdfPTable createStatementTable() {
        final PdfPTable statementTable = new PdfPTable(3);

        statementTable.setSpacingBefore(20f);
        statementTable.setWidthPercentage(100f);

        try {
            statementTable.setWidths(new int[]{1, 1, 2});
        } catch (DocumentException ignore) {
        }
        return statementTable;
    }

    /**
     * Must be called on an empty table, because the first row added becomes the header that iText
     * repeats on each page. setSplitLate(false) lets a long row break across a page instead of
     * moving whole to the next one.
     */
    private void addTableHeader(final PdfPTable table) {
        table.setHeaderRows(1);
        table.setSplitLate(false);

        final Font rowFont = loadFont("proxima_light");
        rowFont.setSize(scaledFontSize(20));
        rowFont.setColor(TEXT_GREY);

        PdfPCell cell1 = new PdfPCell(new Phrase(context.getString(R.string.reports_export_pdf_date), rowFont));
        cell1.setBorder(0);
        cell1.setPaddingBottom(8f);
        table.addCell(cell1);

        PdfPCell cell2 = new PdfPCell(new Phrase(context.getString(R.string.reports_export_pdf_sum), rowFont));
        cell2.setBorder(0);
        cell2.setPaddingBottom(8f);
        table.addCell(cell2);

        PdfPCell cell3 = new PdfPCell(new Phrase(context.getString(R.string.reports_export_pdf_description), rowFont));
        cell3.setBorder(0);
        cell3.setPaddingBottom(8f);
        table.addCell(cell3);
    }

    /**
     * Adds a date, amount and description row. The description column shows the title alone, or
     * the title, a colon and the second description when that is non-empty.
     */
    private void addStatementRow(final PdfPTable table, int index, final ReportStatement expense) {
        final Font rowFont = loadFont("proxima_light");
        rowFont.setSize(scaledFontSize(20));
        rowFont.setColor(TEXT_DARK);

        final Phrase cell1 = new Phrase(DateTimeUtils.formatDotDate(expense.getTimestamp()), rowFont);
        final Phrase cell2 = new Phrase(TextFormatUtils.formatAmountGrouped(expense.getAmount(), false, true), rowFont);

        final String title = expense.getTitle();
        final String description = expense.getDescription2();
        final String descriptionText = !TextUtils.isEmpty(description) ? title.concat(": ").concat(description) : title;
        final Phrase cell3 = new Phrase(descriptionText, rowFont);

        final Phrase[] cells = {cell1, cell2, cell3};

        for (int i = 0; i < cells.length; i++) {
            final PdfPCell cell = new PdfPCell(cells[i]);
            cell.setBorder(0);

            // Every second row gets a light background
            if (index % 2 == 1) {
                cell.setBackgroundColor(BACKGROUND_LIGHT);
            }

            cell.setPaddingTop(2f);
            cell.setPaddingBottom(6f);

            table.addCell(cell);
        }
    }

    /**
     * Builds the amount text, a space and a currency sign. Example: an amount font of 20 points
     * gives a sign of 18.4 points.
     */
    private Paragraph createAmountParagraph(String amountText, Font font) {
        final Paragraph paragraph = new Paragraph();
        paragraph.add(new Phrase(amountText.concat(" "), font));

        // The currency sign is drawn with the rouble font, sized and coloured like the amount
        final Font drawFont = loadFont("rub");
        drawFont.setSize(font.getSize() * 0.92f);
        drawFont.setColor(font.getColor());

        // The lookup finds a name because every font passed in comes from loadFont, which recorded
        // its PostScript name. The thin face gets one character of the rouble font and all other
        // faces the other.
        final String fontName = fontNames.get(font.getBaseFont().getPostscriptFontName());
        final String rubleSign = "proxima_thin".equals(fontName) ? "й" : "Я";
        paragraph.add(new Phrase(rubleSign, drawFont));

        return paragraph;
    }

    /**
     * Returns size × page width / 1040. On A4, which is 595 points wide, size 20 gives about 11.4
     * points and size 72 about 41.2.
     */
    private float scaledFontSize(int size) {
        return fontMetrics.getWidth() / 1040f * size;
    }

    /**
     * FontFactory.getFont builds a fresh Font on each call, so callers set size and colour on
     * their own object. An existing cached file is reused rather than copied again. An IOException
     * during copying or registration is swallowed, and the font is looked up anyway.
     */
    private Font loadFont(final String name) {
        // Unregistered fonts are copied from the assets into the cache dir once and registered under their name
        if (!FontFactory.isRegistered(name)) {
            try {
                final File cacheDir = context.getCacheDir();
                final File fontFile = new File(cacheDir, name + ".otf");
                if (!fontFile.exists()) {
                    final AssetManager assets = context.getAssets();
                    InputStream typefaceStream = assets.open(fontFileName(name));
                    OutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(fontFile);
                        ByteStreams.copy(typefaceStream, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        // Deleting a partly written file stops a later call from finding it
                        // through exists() and registering a truncated font.
                        fontFile.delete();
                        throw e;
                    } finally {
                        typefaceStream.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                }
                FontFactory.register(fontFile.getAbsolutePath(), name);
            } catch (IOException ignore) {
            }
        }

        // Identity-H makes iText address glyphs by Unicode code point rather than a single-byte
        // encoding.
        final Font font = FontFactory.getFont(name, "Identity-H");
        // Records the name so createAmountParagraph can later map this font back to it.
        fontNames.put(font.getBaseFont().getPostscriptFontName(), name);

        return font;
    }

    /**
     * Resolves a font name to its asset file name from string resources; any name other than the
     * three listed falls back to the regular face.
     */
    private String fontFileName(final String name) {
        String fileName;
        if ("proxima_thin".equals(name)) {
            fileName = context.getString(R.string.proxima_thin);
        } else if ("proxima_light".equals(name)) {
            fileName = context.getString(R.string.proxima_light);
        } else if ("rub".equals(name)) {
            fileName = context.getString(R.string.rouble_font);
        } else {
            fileName = context.getString(R.string.proxima_regular);
        }
        return fileName;
    }

}
