/*
 * Orders services for search results by how well they match the keywords, then by their order
 * value, splitting the keyword text once at construction.
 */
package melnelin;

import com.torrelio.data.model.ServiceInfo;

import java.util.Comparator;
import java.util.List;

public final class ServiceInfoComparator implements Comparator<ServiceInfo> {

	private List<String> keywords;

	@Override
	public int compare(ServiceInfo lhs, ServiceInfo rhs) {
		return compareServices(lhs, rhs);
	}

	public ServiceInfoComparator(String keywords) {
		this.keywords = TextFormatUtils.splitWords(keywords);
	}

	public int compareServices(final ServiceInfo lhs, final ServiceInfo rhs) {
		// A lower keywordMatchRank sorts first; ties fall back to order, with nulls handled by
		// compareNullableLongs.
		int rank = lhs.keywordMatchRank(keywords) - rhs.keywordMatchRank(keywords);
		if (rank == 0) {
			rank = NumberUtils.compareNullableLongs(lhs.getOrder(), rhs.getOrder());
		}
		return rank;
	}
}
