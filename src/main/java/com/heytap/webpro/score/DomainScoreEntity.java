package com.heytap.webpro.score;

import java.util.Map;

/**
 * The trust score of one domain, as the server's score list gives it: an overall score, and a
 * score for each permission type that differs from it.
 */
public class DomainScoreEntity {
    public String url;
    public int score;
    public Map<String, Integer> permissionScores;

    public int getScoreByPermissionType(int permissionType) {
        if (permissionScores != null) {
            Integer value = permissionScores.get(String.valueOf(permissionType));
            if (value != null) {
                return value;
            }
        }
        return score;
    }
}
