package com.priveren.ddcs.lillycloud;

import android.content.Context;

import com.priveren.ddcs.lillycloud.models.PasswordRule;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Checks a password against a list of PasswordRules and reports the codes of the rules that fail,
 * not the rule objects.
 */
public class PasswordValidator {
    private List<PasswordRule> rules;

    /**
     * Initializes the validator for testing with a set of rules
     * @param rules rules against which passwords will be tested
     */
    @SuppressWarnings("WeakerAccess")     // Part of public api
    public PasswordValidator(List<PasswordRule> rules) {
        this.rules = rules;
    }

    /**
     * Initializes the validator to test against rules loaded from
     * a raw resource in the res/ directory of the library module.
     * @param context any Context in the library module from which the password_rules
     *                raw resource may be loaded
     */
    public PasswordValidator(Context context) {
        InputStream stream = context.getResources().openRawResource(R.raw.password_rules);
        // The "\\A" delimiter makes the Scanner return the whole stream as a single token.
        Scanner scanner = new Scanner(stream);
        String json;
        try {
            json = scanner.useDelimiter("\\A").next();
        } finally {
            scanner.close();
        }
        Type rulesListType = Types.newParameterizedType(List.class, PasswordRule.class);
        JsonAdapter<List<PasswordRule>> adapter = LC3Moshi.instance.adapter(rulesListType);
        try {
            this.rules = adapter.fromJson(json);
        } catch (IOException e) {
            // If the JSON cannot be parsed, the rule list is left empty, so every password then
            // passes.
            rules = new ArrayList<>();
        }
    }

    /**
     * Tests the provided password char[] against the configured list of {@link PasswordRule}s,
     * returning a list of codes of the rules that failed.
     * @param password char[] password to test against configured rules
     * @return list of failing rule codes, or an empty list if all rules passed
     */
    public List<Integer> validatePassword(final char[] password) {
        List<Integer> failedRuleIds = new ArrayList<>();

        // A null password yields an empty list, the same result as passing every rule.
        if (password == null) return failedRuleIds;

        // This lowercase copy is used only by FORBIDDEN rules. Cloning leaves the caller's array
        // unchanged. REGEX and SEQUENCE rules see the original case.
        final char[] passwordLowerCase = password.clone();
        for (int i = 0; i < password.length; i++) {
            passwordLowerCase[i] = Character.toLowerCase(passwordLowerCase[i]);
        }

        for (PasswordRule rule : rules) {

            switch (rule.getType()) {
                case FORBIDDEN:
                    for (String value : rule.getValues()) {
                        // Fails only when the whole password matches the value, ignoring case;
                        // "Secret" matches "secret", but "Secret1" does not.
                        if (Arrays.equals(value.toLowerCase().toCharArray(), passwordLowerCase)) {
                            // A code is added once for each matching value, so the same code can
                            // appear more than once.
                            failedRuleIds.add(rule.getCode());
                        }
                    }
                    break;

                case REGEX:
                    for (String value : rule.getValues()) {
                        Boolean shouldMatch = rule.getShouldMatch();

                        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(value);
                        // CharBuffer.wrap lets the regex read the char[] directly. matches() needs
                        // the whole password to match, not just part of it.
                        java.util.regex.Matcher matcher = pattern.matcher(CharBuffer.wrap(password));

                        // When shouldMatch is true, the password must match; when it is false, it
                        // must not.
                        if (shouldMatch != matcher.matches()) {
                            failedRuleIds.add(rule.getCode());
                        }
                    }
                    break;

                case SEQUENCE:
                    for (String val : rule.getValues()) {
                        String reverseVal = new StringBuilder(val).reverse().toString();
                        // Fails if the password appears inside the value read forwards or
                        // backwards; for value "abcdef", both "cde" and "edc" fail. An empty
                        // password is contained in every value.
                        if (val.contains(CharBuffer.wrap(password)) ||
                                reverseVal.contains(CharBuffer.wrap(password)))
                        {
                            failedRuleIds.add(rule.getCode());
                        }
                    }
                    break;

                default:
                    // Reached only for a PasswordRuleType constant that has no case above.
                    throw new IllegalStateException("Unknown password rule type");
            }
        }

        return failedRuleIds;
    }
}
