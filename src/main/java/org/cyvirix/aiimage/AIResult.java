/*
 * Base type for results of AI operations, carrying a result-type tag that subclasses overwrite in
 * their constructors so callers can branch on getResultType before casting; it is Serializable
 * with a fixed serialVersionUID.
 */
package org.cyvirix.aiimage;


import androidx.annotation.NonNull;

import java.io.Serializable;

public class AIResult implements Serializable {
    public static final long serialVersionUID = 1;
    /**
     * Transient, so it is not written during serialization and comes back null after
     * deserialization.
     */
    public transient String uuid;
    public AIResultType resultType = AIResultType.AI_RESULT_TYPE_UNSUPPORTED;

    public enum AIResultType {
        AI_RESULT_TYPE_UNSUPPORTED,
        AI_RESULT_TYPE_IMAGE,
        AI_RESULT_TYPE_JSON,
        AI_RESULT_TYPE_IMAGES,
        AI_RESULT_TYPE_VIDEO
    }

    @Override // java.lang.Object
    @NonNull
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("AIResult [resultType=");
        stringBuilder.append(this.resultType);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public AIResultType getResultType() {
        return this.resultType;
    }
}
