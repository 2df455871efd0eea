package melnelin;

import android.text.TextUtils;

import com.torrelio.data.dto.SmsRegex;
import com.torrelio.data.sms.SmsRegexGroup;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 정규식 정보 */
public class SmsRegexRule {

    /**
     * One SMS extraction rule. An empty regexText leaves no pattern or matcher, so extractGroup
     * always returns null.
     */
    private String regexText;
    private SmsRegexGroup group;
    private String description;
    private Long order;
    private int groupIndex;
    private Pattern compiledPattern;    // 정규식의 pattern 을 만들어 놓는 곳
    private Matcher matcher;    // compiledPattern 중 matcher 정보를 만들어 놓는 곳
    public static final Comparator<SmsRegexRule> ORDER_COMPARATOR = new SmsRegexOrderComparator();

    public SmsRegexRule(SmsRegex smsRegex) {
        regexText = smsRegex.regexp;
        group = ParcelUtils.parseEnum(SmsRegexGroup.class, smsRegex.group, SmsRegexGroup.UNKNOWN);
//        정규식 pattern 을 compile 해 두고, matcher() 메소드로 matcher instance 를 구함
        if (!TextUtils.isEmpty(regexText)) {
            // An invalid expression throws PatternSyntaxException here, which fails construction
            // of the rule.
            compiledPattern = Pattern.compile(regexText);
            matcher = compiledPattern.matcher("");  // 빈 문자열을 matching 해 둠
        }

        description = smsRegex.description;
        order = smsRegex.order;
        groupIndex = smsRegex.regexGroupIndex;
    }

    public SmsRegexGroup getGroup() {
        return group;
    }

    public String getDescription() {
        return description;
    }

    public Long getOrder() {
        return order;
    }

    public Matcher matcherFor(String sms) {
        Matcher result;
        if (null == matcher) {
            result = null;
        } else {
            // The same Matcher is reset and returned on each call. A matcher taken from an earlier
            // call no longer reflects its old text.
            result = matcher;
            result.reset(sms);
        }
        return result;
    }


    /**
     * 주어진 SMS 문구에 대해 이 정규식의 pattern 을 matching 시키고,
     * 지정된 group 의 문자열을 돌려받음
     * @param sms 문자메시지 text
     * @return    매칭된 group 의 문자열, 매칭되지 않으면 null
     */
    public String extractGroup(String sms) {
        String result;
        Matcher matcher = matcherFor(sms);
        // find() takes the first match anywhere in the text, not a whole-string match. A
        // groupIndex of 0 returns the entire match.
        if (matcher != null && matcher.find()) {
            result = matcher.group(groupIndex);
        } else {
            result = null;
        }
        return result;
    }
}
