package com.lordabex.tncnews.TNewsStoragePack.RetrofitPackage;

/**
 * The portal's answer to a posted comment, filled by Gson.
 */
public class submitCommentPogo {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
