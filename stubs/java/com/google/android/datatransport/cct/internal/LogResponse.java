// Stand-in for data-transport CCT's cct.internal.LogResponse: the upload answer's wait before the next request.
package com.google.android.datatransport.cct.internal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;

public final class LogResponse {
    private final long nextRequestWaitMillis;

    private LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public long getNextRequestWaitMillis() {
        return nextRequestWaitMillis;
    }

    /** Reads {"nextRequestWaitMillis": n}; n may be a number or a string, as proto JSON writes int64. */
    public static LogResponse fromJson(Reader reader) throws IOException {
        try {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            JsonElement wait = json.get("nextRequestWaitMillis");
            if (wait == null) {
                throw new IOException("Response is missing nextRequestWaitMillis field.");
            }
            return new LogResponse(wait.getAsLong());
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw new IOException("Invalid log response", e);
        }
    }
}
