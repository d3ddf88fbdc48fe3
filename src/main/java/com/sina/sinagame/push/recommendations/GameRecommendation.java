/*
 * Marks the recommendation of a game push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class GameRecommendation extends Recommendation {
}
