package org.ellalor.account.net;

import android.content.Context;

import okhttp3.Response;

import java.io.File;
import java.io.IOException;

/**
 * Lets callers replace HttpClient's default copy of the response body into the target file.
 */
public interface ResponseWriter {
    /**
     * Write HTTP response to file.
     * @param file output file
     * @param response HTTP Response
     */
    void write(Context context, File file, Response response) throws IOException;
}
