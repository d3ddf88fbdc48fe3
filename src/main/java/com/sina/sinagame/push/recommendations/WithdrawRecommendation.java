/*
 * Marks the recommendation of a withdraw push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class WithdrawRecommendation extends Recommendation {
}
