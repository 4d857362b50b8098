/*
 * Keeps per-domain permission scores for web pages and answers score lookups. The list is loaded
 * lazily from shared preferences on the first lookup. If the current preferences file lacks the
 * key, the stored JSON is copied over from an older file. updateScoreList replaces the list
 * wholesale and persists the raw JSON. collectFullScoreUrls moves domains scoring 100 or more out
 * of the list into a set that getScore checks first. The single shared instance lives in the
 * holder class.
 */
package com.heytap.webpro.score;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArraySet;

import com.google.gson.Gson;
import com.oplus.mydevices.sdk.DomainUtils;

import appcontext.AppContextProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Web pro score manager
 */
public final class WebProScoreManager {

    /**
     * Entries are searched linearly by host; a null or empty list makes getScore reread
     * preferences.
     */
    public List<DomainScoreEntity> domainScores;

    /**
     * Stays null until collectFullScoreUrls runs, so until then getScore skips this check.
     */
    public Set<String> fullScoreUrls;

    /**
     * The JVM runs this static block once, on first access, so the singleton is created lazily
     * without explicit locking.
     */
    public static final class WebProScoreHolder {
        public static final WebProScoreManager INSTANCE;

        static {
            WebProScoreManager webManager = new WebProScoreManager();
            webManager.domainScores = new ArrayList<>();
            webManager.fullScoreUrls = null;

            INSTANCE = webManager;
        }

    }

    /**
     * 获取分值
     *
     * @param permissionType 权限类型
     * @param url            url
     * @return 评分分值
     */
    public final int getScore(int permissionType, String url) {
        // Filtered hosts get the maximum score of 100 before any stored data is consulted.
        String domain = DomainUtils.getHost(url);
        if (UrlFilter.isFiltered(domain)) {
            return 100;
        }
        if (this.fullScoreUrls != null && this.fullScoreUrls.contains(domain)) {
            return 100;
        }
        DomainScoreEntity domainScoreEntity = null;
        String host = DomainUtils.getHost(url);
        // An empty host skips loading and matching entirely, so the method returns 0.
        if (!TextUtils.isEmpty(host)) {
            // An empty list counts as not loaded, so every lookup rereads preferences until a
            // non-empty list has been stored.
            if (domainScores == null || domainScores.isEmpty()) {
                if (domainScores == null || domainScores.isEmpty()) {
                    SharedPreferences prefencs = AppContextProvider.getContext().getApplicationContext().getSharedPreferences("webpro_sp_file", Context.MODE_PRIVATE);
                    String json = "";
                    // The old file's value is copied into the current file even when it is empty,
                    // so later loads find the key here and stop reading the old file.
                    if (prefencs.contains("KEY_DOMAIN_SCORE_LIST")) {
                        json = prefencs.getString("KEY_DOMAIN_SCORE_LIST", "");
                    } else {
                        SharedPreferences deprectedPrefercnes = AppContextProvider.getContext().getApplicationContext().getSharedPreferences("uc_uws_sp_file", Context.MODE_PRIVATE);
                        json = deprectedPrefercnes.getString("KEY_DOMAIN_SCORE_LIST", "");
                        prefencs.edit().putString("KEY_DOMAIN_SCORE_LIST", json).apply();
                    }

                    List<DomainScoreEntity> domainScoreEntities = null;
                    if (TextUtils.isEmpty(json)) {
                        domainScoreEntities = new ArrayList<>(0);
                    } else {
                        try {
                            Gson gson = new Gson();
                            domainScoreEntities = gson.fromJson(json, new WebProScoreListTypeLoad().getType());
                        } catch (Exception e) {

                        }
                        // Unparsable JSON is caught above and, like JSON that parses to null,
                        // leaves this variable null; an empty list replaces it so the loop below
                        // cannot fail.
                        if (domainScoreEntities == null) {
                            domainScoreEntities = new ArrayList<>(0);
                        }
                    }
                    domainScores = domainScoreEntities;
                    domainScores.size();
                }
            }

            // Matching is exact string equality on the host; the first match wins, and no match
            // yields 0.
            for (DomainScoreEntity iteratorItem : domainScores) {
                if (host.equals(iteratorItem.url)) {
                    domainScoreEntity = iteratorItem;
                    break;
                }
            }
        }
        if (domainScoreEntity == null) {
            return 0;
        }

        // A stored score of 100 grants every permission type; any other score defers to the
        // entry's per-type score.
        if (domainScoreEntity.score == 100) {
            return 100;
        }
        return domainScoreEntity.getScoreByPermissionType(permissionType);
    }


    /**
     * Moves each entry scoring at least 100 into fullScoreUrls and removes it through the
     * iterator, which avoids a concurrent-modification error. Null entries are kept.
     */
    public final void collectFullScoreUrls() {
        if (fullScoreUrls == null) {
            // The set is created once and then reused; updateScoreList clears it rather than
            // replacing it.
            fullScoreUrls = Collections.synchronizedSet(new ArraySet<String>());
        }
        if (domainScores != null && !domainScores.isEmpty()) {
            Iterator<DomainScoreEntity> iterator = domainScores.iterator();
            while (iterator.hasNext()) {
                DomainScoreEntity domainScore = iterator.next();
                if (domainScore != null && domainScore.score >= 100) {
                    fullScoreUrls.add(domainScore.url);
                    iterator.remove();
                }
            }
        }
    }


    /**
     * The raw JSON is persisted only after parsing succeeds, so a parse exception leaves both the
     * in-memory list and the stored value unchanged.
     */
    public final void updateScoreList(String json) {
        SharedPreferences prefencs = AppContextProvider.getContext().getApplicationContext().getSharedPreferences("webpro_sp_file", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(json)) {

        }

        try {
            Gson gson = new Gson();
            domainScores = gson.fromJson(json, new WebProScoreListTypeUpdate().getType());
            prefencs.edit().putString("KEY_DOMAIN_SCORE_LIST", json).apply();
            // Cleared first so hosts from the previous list do not stay full score after an
            // update.
            if (fullScoreUrls != null) {
                fullScoreUrls.clear();
            }
            collectFullScoreUrls();
        } catch (Exception exception) {

        }


    }

}
