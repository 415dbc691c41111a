/*
 * Wraps a JSON payload kept as an unparsed string, tagging itself as a JSON result in both
 * constructors.
 */
package org.cyvirix.aiimage;


import androidx.annotation.NonNull;

public class AIResultJson extends AIResult {
    private String jsonStr;

    public AIResultJson() {
        this.resultType = AIResultType.AI_RESULT_TYPE_JSON;
    }

    @Override // org.cyvirix.aiimage.AIResult, java.lang.Object
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("AIResultJson [resultType=");
        builder.append(this.resultType);
        builder.append(", jsonStr=");
        // The full string is included, so long payloads give long output, and a null jsonStr
        // prints as null.
        return builder.append(this.jsonStr).append("]").toString();
    }

    public AIResultJson(String jsonStr) {
        this.resultType = AIResultType.AI_RESULT_TYPE_JSON;
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return this.jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
