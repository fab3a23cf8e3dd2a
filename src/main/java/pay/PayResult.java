/*
 * Holds a raw answer string and, once parse has run, its resultStatus value; getResultStatus
 * returns null before parsing, for a null string, or when no part has that key.
 */
package pay;

/**
 * The answer of Alipay's PayTask, "resultStatus={9000};memo={..};result={..}".
 */
public class PayResult {
    private final String raw;
    private String resultStatus;

    public PayResult(String raw) {
        this.raw = raw;
    }

    public void parse() {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus=")) {
                String value = part.substring("resultStatus=".length());
                // Braces are stripped only when both ends have one, so {9000} gives 9000; a later
                // resultStatus part overwrites an earlier one.
                resultStatus = value.startsWith("{") && value.endsWith("}")
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
