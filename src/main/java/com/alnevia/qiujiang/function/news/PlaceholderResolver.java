/*
 * Picks a club placeholder drawable from a sport name and a tag.
 */
package com.alnevia.qiujiang.function.news;

import com.alnevia.qiujiang.R;

public class PlaceholderResolver {
public static boolean isFootballOrCba(String sport, String tag) {
    // Both comparisons ignore case, and null arguments simply compare false.
    return "football".equalsIgnoreCase(sport) || "CBA".equalsIgnoreCase(tag);
}
public static int getPlaceholderRes(String sport, String tag) {
    // sport must be non-null here. Example: sport "Football" with tag "NBA" fails the exact-case
    // test but passes the case-insensitive one, giving the basketball home placeholder.
    return sport.equals("football")
        ? R.drawable.soccer_home_club_placeholder
        : isFootballOrCba(sport, tag)
            ? R.drawable.basketball_home_club_placeholder
            : R.drawable.basketball_away_club_placeholder;
}
}
