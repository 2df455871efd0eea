/*
 * Shared helpers that pull a card suffix and an amount out of an SMS body using configured regex
 * rules. setRegexes must be called first, supplying generic rules by group and bank configs by
 * sender. A sender's own bank rules are tried before the generic rules of the same group. The
 * first rule that extracts a group decides the result.
 */
package melnelin;

import android.text.TextUtils;

import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.torrelio.data.sms.SmsRegexGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.regex.Pattern;

public abstract class SmsBalanceParser {
    
    /**
     * NON_AMOUNT_CHARS keeps only digits, '.', ',', '-' and '+'; TRAILING_NON_DIGIT matches just
     * the final character when it is not a digit.
     */
    protected static final Pattern
            NON_AMOUNT_CHARS = Pattern.compile("[^\\d.,\\-\\+]"),
            TRAILING_NON_DIGIT = Pattern.compile("[^\\d]$"),
            NON_DIGIT = Pattern.compile("[^\\d]");
    
    protected Multimap<SmsRegexGroup, SmsRegexRule> patternsByGroup;
    protected Multimap<String, BankSmsConfig> parsersBySender;
    
    protected void setRegexes(Multimap<SmsRegexGroup, SmsRegexRule> patternsByGroup,
                                Multimap<String, BankSmsConfig> parsersBySender) {
        this.patternsByGroup = patternsByGroup;
        this.parsersBySender = parsersBySender;
    }
    
    /**
     * Keeps digits only and returns the last four, or null when fewer than four remain; for
     * example, "**** 1234" gives "1234" and "*12" gives null.
     */
    protected String extractCardSuffix(String value) {
        value = NON_DIGIT.matcher(value).replaceAll("");
        if (value.length() >= 4)
            return value.substring(value.length() - 4);
        else
            return null;
    }

    /**
     * For example, "Balance: 1 234,56 RUB." becomes "1234,56." after filtering, loses its one
     * trailing dot, and the comma becomes a point, giving "1234.56".
     */
    protected String parseAmount(String amount) {
        amount = NON_AMOUNT_CHARS.matcher(amount).replaceAll("");
        amount = stripTrailingNonDigit(amount).replace(',', '.');
        return amount;
    }

    protected String stripTrailingNonDigit(String value) {
        if (!TextUtils.isEmpty(value) && !Character.isDigit(value.charAt(value.length() - 1)))
            value = TRAILING_NON_DIGIT.matcher(value).replaceAll("");
        return value;
    }
    
    protected String findCardSuffix(Iterable<SmsRegexRule> specificRegexes, String text) {
        for (SmsRegexRule tr : specificRegexes) {
            String val = tr.extractGroup(text);
            if (val != null) {
                // Returns as soon as a rule yields a group, even if that value has fewer than four
                // digits and gives null; later rules are not tried.
                return extractCardSuffix(val);
            }
        }
        
        return null;
    }
    
    protected String findAmount(Iterable<SmsRegexRule> specificRegexes, String text) {
        for (SmsRegexRule tr : specificRegexes) {
            String val = tr.extractGroup(text);
            if (val != null) {
                return parseAmount(val);
            }
        }
        
        return null;
    }

    protected Collection<SmsRegexRule> getRegexesForSender(String sender, SmsRegexGroup group) {
        Collection<BankSmsConfig> banks = parsersBySender.get(sender);
        Collection<SmsRegexRule> specificRegexes;
        if (CollectionUtils.isEmpty(banks)) {
            specificRegexes = Collections.emptyList();
        } else {
            specificRegexes = new ArrayList<SmsRegexRule>();
            for (BankSmsConfig bank : banks)
                specificRegexes.addAll(bank.getRegexes(group));
        }
        return specificRegexes;
    }

    protected Iterable<SmsRegexRule> getAllRegexes(String sender, SmsRegexGroup group) {
        Iterable<SmsRegexRule> allRegexes = patternsByGroup.get(group); 
        Collection<SmsRegexRule> specificRegexes = getRegexesForSender(sender, group);
        if (!CollectionUtils.isEmpty(specificRegexes))
            allRegexes = Iterables.concat(specificRegexes, allRegexes);
        return allRegexes;
    }
}
