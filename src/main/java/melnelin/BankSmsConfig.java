/*
 * Builds the SMS parsing setup for one bank from an SmsBank record. The constructor does all the
 * work once: it stores the name, splits the sender numbers with TextFormatUtils.commaSplitter,
 * wraps each regex in an SmsRegexRule, and indexes the rules by their group. The getters then hand
 * back the stored list and multimap views without copying.
 */
package melnelin;

import android.text.TextUtils;

import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;
import com.torrelio.data.dto.SmsBank;
import com.torrelio.data.dto.SmsRegex;
import com.torrelio.data.sms.SmsRegexGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Конфиг для обработки СМС одного банка
 */
public class BankSmsConfig {

    /**
     * The three groups callers are expected to pass to getRegexes; nothing in this class checks a
     * requested group against this set.
     */
    public static final Set<SmsRegexGroup> SUPPORTED_GROUPS =
            Sets.immutableEnumSet(SmsRegexGroup.OPERATION_EXPENSE, SmsRegexGroup.OPERATION_INCOME, SmsRegexGroup.OPERATION_UNCHANGED);

    private String name;

    private List<String> senderNumbers;

    /**
     * Each group maps to its rules in ascending order value; the multimap is immutable in both
     * branches of the constructor.
     */
    private Multimap<SmsRegexGroup, SmsRegexRule> regexesByGroup;

    public BankSmsConfig(SmsBank smsBank) {

        this.name = smsBank.name;
        // A null or empty senderNumbers string gives an immutable empty list instead of a split,
        // so getSenderNumbers never returns null.
        if (TextUtils.isEmpty(smsBank.senderNumbers)) {
            senderNumbers = Collections.emptyList();
        } else {
            senderNumbers = TextFormatUtils.commaSplitter.splitToList(smsBank.senderNumbers);
        }
        if (CollectionUtils.isEmpty(smsBank.regexes)) {
            regexesByGroup = ImmutableListMultimap.of();
        } else {
            List<SmsRegexRule> regexes = new ArrayList<SmsRegexRule>();
            for (SmsRegex smsRegex : smsBank.regexes) {
                SmsRegexRule regex = new SmsRegexRule(smsRegex);
                regexes.add(regex);
            }
            // Sorting must come before indexing: Multimaps.index keeps the input order within each
            // key, so each group's rules come out sorted by their order value.
            Collections.sort(regexes, SmsRegexRule.ORDER_COMPARATOR);
            regexesByGroup = Multimaps.index(regexes, new RegexGroupFunction(this));
        }
    }

    public List<String> getSenderNumbers() {
        return senderNumbers;
    }

    public String getName() {
        return name;
    }

    /**
     * A group with no rules yields an empty collection, not null.
     */
    public Collection<SmsRegexRule> getRegexes(SmsRegexGroup regexGroup) {
        return regexesByGroup.get(regexGroup);
    }
}
