/*
 * Stand-in for the offer-wall service's points callback (cn.waps), which cannot be had here.
 * Written from this app's calls alone.
 */
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int totalPoints);

	void getUpdatePointsFailed(String error);
}
