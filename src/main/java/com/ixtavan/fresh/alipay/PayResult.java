/*
 * Splits the raw result at ';' and keeps the braced text of the resultStatus part. getResultStatus
 * returns null when no part starts that way.
 */
package com.ixtavan.fresh.alipay;

/**
 * Reads resultStatus from the pay result string "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                // For example "resultStatus={abc}" gives "abc".
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf('}'));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
