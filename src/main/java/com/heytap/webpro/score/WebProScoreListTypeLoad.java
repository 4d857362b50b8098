package com.heytap.webpro.score;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<DomainScoreEntity> so Gson can rebuild the stored score list inside getScore.
 */
class WebProScoreListTypeLoad extends TypeToken<List<DomainScoreEntity>> {

}
