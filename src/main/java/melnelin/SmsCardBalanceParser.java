/*
 * Collects at most one parsed SMS card balance per card suffix across calls, until clearBalances
 * empties the list. parseBalance finds the suffix with CARD rules, skips suffixes already
 * collected, then finds the amount with BALANCE rules. It returns null for empty text, no suffix,
 * a repeated suffix or no amount.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.dto.SmsCardBalance;
import com.torrelio.data.sms.SmsRegexGroup;

import java.util.ArrayList;
import java.util.List;

public class SmsCardBalanceParser extends SmsBalanceParser {
    
    private List<SmsCardBalance> cardBalances = new ArrayList<>();

    public void clearBalances() {
        cardBalances.clear();
    }
    
    public List<SmsCardBalance> getCardBalances() {
        // Returns the live list, so later addFromSms and clearBalances calls change what callers
        // hold.
        return cardBalances;
    }

    /**
     * Adds a new sms card balance, where the suffix and balance amount 
     * are parsed using the configured patterns. 
     * There is only one sms card balance for each card suffix. 
     */
    public void addFromSms(String sender, String text, long date) {
        SmsCardBalance balance = parseBalance(sender, text, date);
        if (balance != null)
            cardBalances.add(balance);
    }

    public SmsCardBalance parseBalance(String sender, String text, long date) {
        SmsCardBalance result = null;
        if (!TextUtils.isEmpty(text)) {
            Iterable<SmsRegexRule> rules = getAllRegexes(sender, SmsRegexGroup.CARD);
            String suffix = findCardSuffix(rules, text);
            // The first message seen for a suffix wins, so the order of addFromSms calls decides
            // which balance is kept.
            if (!TextUtils.isEmpty(suffix) && !SmsCardBalances.containsSuffix(cardBalances, suffix)) {
                rules = getAllRegexes(sender, SmsRegexGroup.BALANCE);
                String balance = findAmount(rules, text);
                if (!TextUtils.isEmpty(balance)) {
                    result = new SmsCardBalance();
                    result.address = sender;
                    result.suffix = suffix;
                    result.balance = balance;
                    result.date = date;
                }
            }
        }
        
        return result;
    }
}
