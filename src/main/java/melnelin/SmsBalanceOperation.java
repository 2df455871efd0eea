package melnelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.torrelio.data.dto.SmsRegex;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.SmsParseResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.data.sms.SmsRegexGroup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses card balances on the device from bank SMS with the stored rules: the message of the
 * SMS_RECEIVED intent when the request carries one, else the inbox since the start date. The
 * balances are stored (only these when old ones are dropped); the result's SMS id is the date of
 * the newest message read, -1 when there was none.
 */
public class SmsBalanceOperation implements RequestOperation {

    @Override
    public Bundle execute(Context context, Request request) throws DataException {
        List<SmsMessage2> messages = loadMessages(context, request);
        SmsCardBalanceParser parser = new SmsCardBalanceParser();
        parser.setRegexes(loadSharedRegexes(), loadBanksBySender());
        long lastDate = -1L;
        // newest first, so the balance kept for a card is its latest one
        for (SmsMessage2 message : messages) {
            parser.addFromSms(message.getSender(), message.getBody(), message.getDate());
            lastDate = Math.max(lastDate, message.getDate());
        }
        try {
            DatabaseUtils2.saveSmsCardBalances(parser.getCardBalances(), request.getBoolean("EXTRA_DROP_OLD"));
        } catch (SQLException e) {
            throw new DataException("Can not save SMS card balances", e);
        }

        return resultBundle(RequestType.SmsParseBalance, lastDate);
    }

    /**
     * The OK result of an SMS parsing request that carries the date of the newest message read.
     */
    static Bundle resultBundle(RequestType type, long lastDate) {
        SmsParseResult result = new SmsParseResult(type);
        result.setSmsId(lastDate);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);
        return bundle;
    }

    /**
     * The message of the request's SMS_RECEIVED intent, else the inbox since its start date,
     * newest first.
     */
    static List<SmsMessage2> loadMessages(Context context, Request request) {
        Intent messagesIntent = request.getParcelable("EXTRA_MESSAGES_INTENT");
        if (messagesIntent != null) {
            SmsMessage2 message = SmsMessageParser.parseFromIntent(messagesIntent);
            return message == null ? Collections.<SmsMessage2>emptyList() : Collections.singletonList(message);
        }
        return SmsInboxHelper.loadInbox(context, request.getLong("EXTRA_START_DATE"));
    }

    /**
     * The rules of no bank, by group, each group in rule order.
     */
    static Multimap<SmsRegexGroup, SmsRegexRule> loadSharedRegexes() {
        List<SmsRegex> shared = new ArrayList<SmsRegex>();
        for (SmsRegex regex : DatabaseUtils2.loadSmsRegexes()) {
            if (regex.smsBank == null) {
                shared.add(regex);
            }
        }
        List<SmsRegexRule> rules = DatabaseMapper.mapSmsRegexes(shared);
        Collections.sort(rules, SmsRegexRule.ORDER_COMPARATOR);
        Multimap<SmsRegexGroup, SmsRegexRule> rulesByGroup = ArrayListMultimap.create();
        for (SmsRegexRule rule : rules) {
            rulesByGroup.put(rule.getGroup(), rule);
        }
        return rulesByGroup;
    }

    static Multimap<String, BankSmsConfig> loadBanksBySender() {
        Multimap<String, BankSmsConfig> banksBySender = ArrayListMultimap.create();
        for (BankSmsConfig bank : DatabaseMapper.mapSmsBanks(DatabaseUtils2.loadSmsBanks())) {
            for (String sender : bank.getSenderNumbers()) {
                banksBySender.put(sender, bank);
            }
        }
        return banksBySender;
    }
}
