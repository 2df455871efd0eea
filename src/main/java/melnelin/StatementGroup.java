/*
 * Aggregates report statements into groups, each with a running BigDecimal total, a title, a color
 * and a lazily formatted amount. Two static builders bucket operations either by resolved target
 * or by merchant category through hash maps, adding each amount and statement to its group.
 * Grouping by category also guarantees a group for every listed category and for income, so those
 * groups exist even when empty. The returned lists come from map values and have no defined order.
 */
package melnelin;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.common.collect.Maps;
import com.torrelio.data.dto.MdmMerchantCategory;
import com.torrelio.data.model.GroupTarget;
import com.torrelio.data.model.MdmStatementInfo;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.reports.v_2_1.ReportStatement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatementGroup implements GroupItem {
    public List<ReportStatement> statements = new ArrayList<ReportStatement>();
    public BigDecimal total = BigDecimal.ZERO;
    public long groupId;
    private String title;
    private String amountText;
    private int color;
    public boolean other;

    StatementGroup(MdmMerchantCategory category) {
        groupId = category.id;
        title = LocalizationManager.getInstance().getLocalizedText(category.title);
        // This is an identity comparison: only the shared income category instance marks a group
        // as other.
        other = category == MdmMerchantCategory.INCOME_CATEGORY;
        if (TextUtils.isEmpty(category.color)) {
            color = CategoryColors.defaultColor();
        } else {
            try {
                // Color.parseColor throws for unrecognised formats, and any failure falls back to
                // grey.
                color = Color.parseColor(category.color);
            } catch (Exception e) {
                color = CategoryColors.defaultColor();
            }
        }
    }

    StatementGroup(GroupTarget target) {
        // The group id comes from the resolved service group and also selects the color from the
        // fixed category table.
        ServiceGroup group = ServiceGroupRegistry.resolveGroupByTarget(target);
        groupId = group.getTargetId();
        title = LocalizationManager.getInstance().getLocalizedText(group.getDescription());
        color = CategoryColors.colorForCategory(groupId);
    }

    /**
     * Leaves the id at zero, the color at zero and other as false.
     */
    StatementGroup(String title) {
        this.title = title;
    }

    void addAmount(BigDecimal amount) {
        total = total.add(amount);
    }

    String formatAmount() {
        // Formatted once and cached, so the text reflects the total at the first call; both
        // builders finish adding amounts before they return.
        if (amountText == null) {
            amountText = TextFormatUtils.formatAmountGrouped(total, false, true);
        }
        return amountText;
    }

    void addStatement(ReportStatement statement) {
        statements.add(statement);
    }

    boolean isOther() {
        return other;
    }

    public static List<StatementGroup> groupByTarget(List<UserOperationReportInfo> operations) {
        Map<GroupTarget, StatementGroup> groupMap = new HashMap<GroupTarget, StatementGroup>();
        StatementGroup group;
        GroupTarget target;

        for (UserOperationReportInfo item : operations) {
            target = item.resolveTarget();

            // One group per distinct target, matched through the target's equals and hashCode.
            if (!groupMap.containsKey(target)) {
                group = new StatementGroup(target);
                groupMap.put(target, group);
            } else {
                group = groupMap.get(target);
            }

            group.addAmount(item.getAmount());
            group.addStatement(item);
        }

        return new ArrayList<StatementGroup>(groupMap.values());
    }

    public static List<StatementGroup> groupByCategory(List<MdmStatementInfo> operations, List<MdmMerchantCategory> categories) {
        // uniqueIndex throws IllegalArgumentException if two categories share an id.
        Map<Long, MdmMerchantCategory> categoryById = Maps.uniqueIndex(categories, new CategoryIdFunction());
        HashMap<MdmMerchantCategory, StatementGroup> statementGroups = new HashMap<MdmMerchantCategory, StatementGroup>();
        StatementGroup group;
        long categoryId;

        for (MdmStatementInfo statement : operations) {
            categoryId = statement.getMerchantCategoryId();
            MdmMerchantCategory category;

            // Refills go to income whatever their category id; any other statement whose id is not
            // in the list is skipped.
            if (statement.isRefill()) {
                category = MdmMerchantCategory.INCOME_CATEGORY;
            } else if (categoryById.containsKey(categoryId)) {
                category = categoryById.get(categoryId);
            } else {
                continue;
            }

            if (!statementGroups.containsKey(category)) {
                group = new StatementGroup(category);
                statementGroups.put(category, group);
            } else {
                group = statementGroups.get(category);
            }

            group.addAmount(statement.getAmount());
            group.addStatement(statement);
        }

        // adding empty groups
        for (MdmMerchantCategory category : categories) {
            // Categories without statements still get a group with a zero total.
            if(!statementGroups.containsKey(category)) {
                statementGroups.put(category, new StatementGroup(category));
            }
        }

        // adding empty income group if nothing is present
        if(!statementGroups.containsKey(MdmMerchantCategory.INCOME_CATEGORY)) {
            // The income group is added even when the category list lacks it.
            StatementGroup incomeCategory = new StatementGroup(MdmMerchantCategory.INCOME_CATEGORY);
            statementGroups.put(MdmMerchantCategory.INCOME_CATEGORY, incomeCategory);
        }

        return new ArrayList<StatementGroup>(statementGroups.values());
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getAmountText() {
        return formatAmount();
    }

    @Override
    public int getCount() {
        // Category groups report a count of zero.
        return 0;
    }

    @Override
    public int getColor() {
        return color;
    }

    public float ratioOf(BigDecimal amount) {
        // Example: a total of 50 against 200 gives 0.25, and a zero amount returns 0.
        return amount.doubleValue() == 0 ? 0 : (float) (total.doubleValue() / amount.doubleValue());
    }
}
