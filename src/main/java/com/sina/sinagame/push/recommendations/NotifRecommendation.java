/*
 * Marks the recommendation of a notice push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class NotifRecommendation extends Recommendation {
}
