/*
 * Orders serialized unanswered-call items for sorting by parsing each item's timestamp and amount
 * fields through UnansweredCallQueue.getFieldValue, so items with more unanswered calls come
 * first.
 */
package unnamed;

import java.util.Comparator;

class CallComparator implements Comparator<String> {

	public final UnansweredCallQueue queue;

	public CallComparator(UnansweredCallQueue queue) {
		this.queue = queue;
	}

	@Override
	public final int compare(String lhs, String rhs) {
		long lhsTimeStamp = Long.parseLong(UnansweredCallQueue.getFieldValue(queue, lhs, 2));
		long rhsTimeStamp = Long.parseLong(UnansweredCallQueue.getFieldValue(queue, rhs, 2));
		int lhsAmount = Integer.parseInt(UnansweredCallQueue.getFieldValue(queue, lhs, 3));
		int rhsAmount = Integer.parseInt(UnansweredCallQueue.getFieldValue(queue, rhs, 3));
		// Equal amounts fall back to timestamps, newest first: amounts 2 and 2 with timestamps 500
		// and 300 give -1, placing the first item ahead.
		return lhsAmount < rhsAmount ? 1 : (lhsAmount > rhsAmount || lhsTimeStamp > rhsTimeStamp) ? -1 : lhsTimeStamp < rhsTimeStamp ? 1 : 0;
	}
}
