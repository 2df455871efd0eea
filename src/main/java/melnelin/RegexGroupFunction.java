package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.sms.SmsRegexGroup;

/**
 * Guava key function that BankSmsConfig passes to Multimaps.index: apply casts each element to
 * SmsRegexRule and returns that rule's group as its key.
 */
class RegexGroupFunction implements Function {

    RegexGroupFunction(BankSmsConfig bankSmsconfig) {
        bankConfig = bankSmsconfig;
    }

    public Object apply(Object obj) {
        return getGroup((SmsRegexRule) obj);
    }

    public SmsRegexGroup getGroup(SmsRegexRule regex) {
        return regex.getGroup();
    }

    final BankSmsConfig bankConfig;
}
