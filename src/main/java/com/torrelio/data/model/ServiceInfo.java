/*
 * Represents one payable service: its identity (service, provider, group and selected id held in a
 * ServiceTarget), its sorted input fields with a lookup by name, amount limits, icon, affiliation
 * flags, keywords, and an optional amount pattern and threshold configuration. Instances can be
 * built from a Service DTO, and withParameters creates a new instance with extra fields merged in.
 * Search code uses matchesQuery and keywordMatchRank; lists sort by order and then by localized
 * name; equality and hashing go through the ServiceTarget alone.
 */
package com.torrelio.data.model;

import android.text.TextUtils;

import com.torrelio.data.dto.Service;
import com.torrelio.data.dto.ServiceParameter;
import com.torrelio.data.dto.ThresholdPaymentConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melnelin.CollectionUtils;
import melnelin.CommissionInfo;
import melnelin.LocalizationManager;
import melnelin.ServiceCache;
import melnelin.TextFormatUtils;
import melnelin.TextSource;
import melnelin.ThresholdConfig;

public class ServiceInfo extends NameValue implements Comparable, TextSource {

    // loaded lazily by service id
    private List<CommissionInfo> records;
    private final String pic;
    private final ServiceTarget target;
    private boolean quiz;
    private final List<ServiceField> fields;
    /**
     * Built once from fields in the constructor; with repeated names the last field wins.
     */
    private final Map<String, ServiceField> fieldsByName;
    private final String name;
    private final String description;
    private final String note;
    private String updateDate;
    /**
     * Non-positive orders are replaced by Long.MAX_VALUE so such services sort last.
     */
    private final Long order;
    private long min;
    private long max;
    private final String icon;
    private final String iconUrl;
    private long affiliation;
    private final boolean allowSourceMelnelin;
    private final String keywords;
    /**
     * Comma-split form of keywords, or an empty list when keywords is empty; searched
     * case-insensitively.
     */
    private final List<String> keywordList;
    private final int topOrder;
    private final boolean multiStep;
    /**
     * Since it starts on empty input, a caller has to reset it onto the amount text before
     * matching; copies from withParameters share this same object.
     */
    private final Matcher amountMatcher;
    private final String amountRegexpErrorKey;
    /**
     * Null when no configuration was supplied; hasPaymentConfiguration tests exactly this.
     */
    private final ThresholdConfig thresholdPayment;
    private final ThresholdPaymentConfiguration paymentConfiguration;

    @Override
    public int compareTo(Object another) {
        return compareOrder((ServiceInfo) another);
    }

    /**
     * Converts the parameters to sorted fields and compiles amountRegexp, then passes the DTO's
     * cat as the group id.
     */
    public ServiceInfo(Service service) {
        this(service.id, createFields(service.parameters), service.name, service.desc, service.note, service.order,
                service.min, service.max, service.cat, service.provider, service.quiz, service.pic,
                service.updateDate, service.icon, service.iconUrl, service.affiliation, service.allowSourceMelnelin,
                service.keywords, service.topOrder, service.multiStep, createAmountMatcher(service.amountRegexp),
                service.amountRegexpErrorKey, service.thresholdPayment);
    }

    public ServiceInfo(long id,
                       List<ServiceField> fields,
                       String name,
                       String description,
                       String note,
                       long order,
                       long min,
                       long max,
                       long groupId,
                       long provider,
                       boolean quiz,
                       String pic,
                       String updateDate,
                       String icon,
                       String iconUrl,
                       long affiliation,
                       boolean allowSourceMelnelin,
                       String keywords,
                       int topOrder,
                       boolean multiStep,
                       Matcher amountMatcher,
                       String amountRegexpErrorKey,
                       ThresholdPaymentConfiguration configuration) {
        // The superclass gets the id as a string, and the name.
        super(String.valueOf(id), name);
        this.pic = pic;
        // The target starts with its selected id equal to the service id.
        this.target = new ServiceTarget(id, provider, groupId);
        this.quiz = quiz;
        this.fields = fields;
        this.fieldsByName = mapByName(fields);
        this.name = name;
        this.description = description;
        this.note = note;
        this.updateDate = updateDate;
        if (order <= 0) {
            this.order = Long.MAX_VALUE;
        } else {
            this.order = order;
        }
        this.min = min;
        this.max = max;
        this.icon = icon;
        this.iconUrl = iconUrl;
        this.affiliation = affiliation;
        this.allowSourceMelnelin = allowSourceMelnelin;
        this.keywords = keywords;
        this.keywordList = TextUtils.isEmpty(keywords)
                ? Collections.<String>emptyList()
                : TextFormatUtils.commaSplitter.splitToList(keywords);
        this.topOrder = topOrder;
        this.multiStep = multiStep;
        this.amountMatcher = amountMatcher;
        this.amountRegexpErrorKey = amountRegexpErrorKey;
        // ThresholdConfig is derived from configuration, while the raw configuration is kept for
        // withParameters.
        this.thresholdPayment = configuration != null ? new ThresholdConfig(configuration) : null;
        this.paymentConfiguration = configuration;
    }

    /**
     * Builds a new instance and leaves this one untouched. Existing fields come first in their
     * current order, then the sorted new fields whose names are not already present, because
     * ServiceField equality is by name; the merged list is not re-sorted. The new target's
     * selected id starts over at the service id.
     */
    public <T extends ServiceParameter> ServiceInfo withParameters(Collection<T> parameters) {
        Set<ServiceField> allFields = new LinkedHashSet<ServiceField>(fields);
        if (!CollectionUtils.isEmpty(parameters)) {
            allFields.addAll(createFields(parameters));
        }
        ArrayList<ServiceField> list = new ArrayList<ServiceField>(allFields);
        return new ServiceInfo(getId(), list, name, description, note, order.longValue(),
                min, max, getGroupId(), getProvider(), quiz, pic, updateDate, icon, iconUrl, affiliation,
                allowSourceMelnelin, keywords, topOrder, multiStep, amountMatcher, amountRegexpErrorKey,
                paymentConfiguration);
    }

    /**
     * An empty or null pattern yields no matcher; otherwise the pattern is compiled once here.
     */
    private static Matcher createAmountMatcher(String regexp) {
        return TextUtils.isEmpty(regexp) ? null : Pattern.compile(regexp).matcher("");
    }

    /**
     * Wraps each parameter in a ServiceField, sorts with CollectionUtils.sortInPlace and returns a
     * read-only list; an empty input returns the shared empty list.
     */
    public static <T extends ServiceParameter> List<ServiceField> createFields(Collection<T> parameters) {
        if (CollectionUtils.isEmpty(parameters)) {
            return Collections.emptyList();
        }
        final ArrayList<ServiceField> list = new ArrayList<ServiceField>(parameters.size());
        for (T parameter : parameters) {
            list.add(new ServiceField(parameter));
        }
        return Collections.unmodifiableList(CollectionUtils.sortInPlace(list));
    }

    private Map<String, ServiceField> mapByName(List<ServiceField> fields) {
        if (fields == null) {
            return Collections.emptyMap();
        }
        final Map<String, ServiceField> map = new HashMap<String, ServiceField>(fields.size());
        for (ServiceField field : fields) {
            map.put(field.getName(), field);
        }
        return map;
    }

    /**
     * Final and identical to getServiceId; both read the target's service id.
     */
    public final long getId() {
        return target.getServiceId();
    }

    public long getSelectedId() {
        return target.getSelectedId();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<ServiceField> getFields() {
        return fields;
    }

    public ServiceField getField(String name) {
        return fieldsByName.get(name);
    }

    public Long getOrder() {
        return order;
    }

    public long getMinAmount() {
        return min;
    }

    public long getMaxAmount() {
        return max;
    }

    public boolean isQuiz() {
        return quiz;
    }

    public long getServiceId() {
        return target.getServiceId();
    }

    public long getProvider() {
        return target.getProvider();
    }

    /**
     * True when the name or the description passes LocalizationManager.hasAllKeywords for the
     * words, or when any single word is one of the keywords.
     */
    public boolean matchesQuery(List<String> words) {
        return LocalizationManager.getInstance().hasAllKeywords(name, words)
                || LocalizationManager.getInstance().hasAllKeywords(description, words)
                || matchesKeywords(words);
    }

    // 0 - matched by name, 1 - by description, 2 - by keywords, 3 - no match
    public int keywordMatchRank(List<String> words) {
        return LocalizationManager.getInstance().hasAllKeywords(name, words) ? 0
                : LocalizationManager.getInstance().hasAllKeywords(description, words) ? 1
                : matchesKeywords(words) ? 2 : 3;
    }

    /**
     * The first call fetches the group's records from ServiceCache by service id and stores them;
     * a null answer is stored as an empty list, so the cache is asked only once per instance.
     */
    public List<CommissionInfo> getSubServices() {
        if (records == null) {
            records = ServiceCache.getServicesByGroup(getServiceId());
            if (records == null) {
                records = Collections.emptyList();
            }
        }
        return records;
    }

    public String getNote() {
        return note;
    }

    public long getGroupId() {
        return target.getGroupId();
    }

    /**
     * Returns the target's selected id without unboxing, so a null set through setSelectedId comes
     * back as null.
     */
    public Long getSelectedIdBoxed() {
        return target.getSelectedId();
    }

    protected void setSelectedId(Long selectedId) {
        target.setSelectedId(selectedId);
    }

    public ServiceTarget getTarget() {
        return target;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    @Override
    public boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }

    /**
     * The icon serves as this object's TextSource text, so hasText is true only for a non-empty
     * icon.
     */
    @Override
    public String getText() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Each flag check ANDs affiliation with one ServiceAffiliation bit; any nonzero result means
     * the flag is set, independent of the other bits.
     */
    public boolean isCashout() {
        return (affiliation & ServiceAffiliation.CASHOUT.getValue()) != 0L;
    }

    public boolean isTop() {
        return (affiliation & ServiceAffiliation.TOP.getValue()) != 0L;
    }

    public boolean needsIdentity() {
        return (affiliation & ServiceAffiliation.NEED_IDENTITY.getValue()) != 0L;
    }

    public boolean hideInMain() {
        return (affiliation & ServiceAffiliation.HIDE_IN_MAIN.getValue()) != 0L;
    }

    public boolean isAllowSourceMelnelin() {
        return allowSourceMelnelin;
    }

    /**
     * Returns at the first word found in keywordList ignoring case, so one match among several
     * words is enough; e.g. keywords "tax,fine" and words ["car", "FINE"] give true.
     */
    public boolean matchesKeywords(List<String> words) {
        int size = words.size();
        for (int i = 0; i < size; i++) {
            String word = words.get(i);
            if (TextFormatUtils.containsIgnoreCase(keywordList, word)) {
                return true;
            }
        }
        return false;
    }

    public String getMatchingKeyword(String word) {
        return TextFormatUtils.findIgnoreCase(keywordList, word);
    }

    public int getTopOrder() {
        return topOrder;
    }

    public boolean isMultiStep() {
        return multiStep;
    }

    public Matcher getAmountMatcher() {
        return amountMatcher;
    }

    public String getAmountErrorKey() {
        return amountRegexpErrorKey;
    }

    public ThresholdConfig getPaymentConfiguration() {
        return thresholdPayment;
    }

    public boolean hasPaymentConfiguration() {
        return getPaymentConfiguration() != null;
    }

    /**
     * Orders by the order value first; ties are broken by comparing the localized names as
     * strings, e.g. two services with order 5 sort alphabetically by translated name.
     */
    public int compareOrder(ServiceInfo another) {
        int result = order.compareTo(another.order);
        return result == 0
                ? LocalizationManager.getInstance().getLocalizedText((Object) getName()).compareTo(LocalizationManager.getInstance().getLocalizedText((Object) another.getName()))
                : result;
    }

    /**
     * Delegates to the target, so services with the same ids but different names or fields are
     * equal, and a change of selected id changes both equality and hash.
     */
    @Override
    public boolean equals(Object object) {
        boolean result;
        if (object == null) {
            result = false;
        } else if (this == object) {
            result = true;
        } else if (!(object instanceof ServiceInfo)) {
            result = false;
        } else {
            ServiceInfo that = (ServiceInfo) object;
            result = target.equals(that.target);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
