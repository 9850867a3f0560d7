package com.ixtavan.fresh.alipay;

/**
 * Parses the pay result string "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        int i = 0;
        while (i < rawResult.length()) {
            int start = rawResult.indexOf("={", i);
            if (start < 0) break;
            int end = rawResult.indexOf("};", start + 2);
            if (end < 0) end = rawResult.lastIndexOf('}');
            if (end < start + 2) break;
            String key = rawResult.substring(i, start).trim();
            String value = rawResult.substring(start + 2, end);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                result = value;
            }
            i = end + 2;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
