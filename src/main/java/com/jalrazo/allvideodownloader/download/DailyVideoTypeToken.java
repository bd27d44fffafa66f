/*
 * Subclasses Gson's TypeToken so the generic type DailyVideoResponse can be read at runtime when
 * parsing JSON.
 */
package com.jalrazo.allvideodownloader.download;

import com.jalrazo.allvideodownloader.model.daily.DailyVideoResponse;
import com.google.gson.reflect.TypeToken;

public class DailyVideoTypeToken extends TypeToken<DailyVideoResponse> {
    public DailyVideoTypeToken(DownloadPresenter downloadPresenter) {
        super();
    }
}
