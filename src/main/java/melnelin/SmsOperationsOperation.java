package melnelin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.data.dto.SmsOperation;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.data.sms.SmsRegexGroup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Parses card operations on the device from bank SMS with the stored rules: the message of the
 * SMS_RECEIVED intent when the request carries one, else the inbox since the start date. The
 * operations are added to the stored ones; the result's SMS id is the date of the newest message
 * read, -1 when there was none.
 */
public class SmsOperationsOperation implements RequestOperation {

    @Override
    public Bundle execute(Context context, Request request) throws DataException {
        List<SmsMessage2> messages = SmsBalanceOperation.loadMessages(context, request);
        OperationParser parser = new OperationParser();
        parser.setRegexes(SmsBalanceOperation.loadSharedRegexes(), SmsBalanceOperation.loadBanksBySender());
        List<SmsOperation> operations = new ArrayList<SmsOperation>();
        long lastDate = -1L;
        for (SmsMessage2 message : messages) {
            SmsOperation operation = parser.parseOperation(message.getSender(), message.getBody(), message.getDate());
            if (operation != null) {
                operations.add(operation);
            }
            lastDate = Math.max(lastDate, message.getDate());
        }
        try {
            DatabaseUtils2.saveSmsOperations(operations, false);
        } catch (SQLException e) {
            throw new DataException("Can not save SMS operations", e);
        }

        return SmsBalanceOperation.resultBundle(RequestType.SmsParseOperations, lastDate);
    }

    static class OperationParser extends SmsBalanceParser {

        /**
         * The operation of the first rule of the sender's bank that matches, by group in the order
         * of the supported groups; null when none matches or the card or amount is not found.
         */
        SmsOperation parseOperation(String sender, String text, long date) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            for (BankSmsConfig bank : parsersBySender.get(sender)) {
                for (SmsRegexGroup group : BankSmsConfig.SUPPORTED_GROUPS) {
                    for (SmsRegexRule rule : bank.getRegexes(group)) {
                        Matcher matcher = rule.matcherFor(text);
                        if (matcher != null && matcher.find()) {
                            return createOperation(bank, rule, sender, text, date);
                        }
                    }
                }
            }
            return null;
        }

        private SmsOperation createOperation(BankSmsConfig bank, SmsRegexRule rule, String sender, String text, long date) {
            String suffix = findCardSuffix(getAllRegexes(sender, SmsRegexGroup.CARD), text);
            String amount = findAmount(getAllRegexes(sender, SmsRegexGroup.OPERATION_AMOUNT), text);
            if (TextUtils.isEmpty(suffix) || TextUtils.isEmpty(amount)) {
                return null;
            }
            SmsOperation operation = new SmsOperation();
            operation.id = SmsOperation.composeId(suffix, date);
            operation.type = rule.getGroup().name();
            operation.amount = amount;
            operation.shortDescription = rule.getDescription();
            operation.fullDescription = text;
            operation.sourceDescription = findValue(getAllRegexes(sender, SmsRegexGroup.OPERATION_SOURCE), text);
            operation.date = date;
            operation.bankName = bank.getName();
            operation.cardSuffix = suffix;
            return operation;
        }

        private static String findValue(Iterable<SmsRegexRule> rules, String text) {
            for (SmsRegexRule rule : rules) {
                String value = rule.extractGroup(text);
                if (value != null) {
                    return value;
                }
            }
            return null;
        }
    }
}
