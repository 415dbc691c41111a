package org.cyvirix.aiimage;

/**
 * Why an AI request failed: the kind, and for server errors the server's own code (1006: no face
 * found in the photo).
 */
public class AIImageError {

    public enum AIImageErrorCode {
        AIIMAGE_SUCCESS,
        AIIMAGE_UNSUPPORTED_TYPE,
        AIIMAGE_IMAGE_INVALID,
        AIIMAGE_IMAGE_THREAD_FAIL,
        AIIMAGE_NETWORK_ERROR,
        AIIMAGE_HTTP_ERROR,
        AIIMAGE_SERVER_ERROR,
        AIIMAGE_LOCAL_ERROR,
        AIIMAGE_UNKNOWN_ERROR,
        AIIMAGE_TIMEOUT,
        AIIMAGE_BUSY
    }

    public AIImageErrorCode mCode;
    public int mRefCode;

    public AIImageError(AIImageErrorCode code, int refCode) {
        this.mCode = code;
        this.mRefCode = refCode;
    }
}
