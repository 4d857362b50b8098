package com.heytap.webpro.score;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<DomainScoreEntity> so Gson can parse the incoming score list inside
 * updateScoreList.
 */
class WebProScoreListTypeUpdate extends TypeToken<List<DomainScoreEntity>> {

}
