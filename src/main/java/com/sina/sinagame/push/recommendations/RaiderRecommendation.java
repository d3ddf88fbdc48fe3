/*
 * Marks the recommendation of a raider push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class RaiderRecommendation extends Recommendation {
}
