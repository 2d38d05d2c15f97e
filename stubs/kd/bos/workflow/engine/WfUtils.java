package kd.bos.workflow.engine;

import java.util.Collection;

/** Stand-in for the platform's workflow utilities. */
public class WfUtils {
	public static boolean isEmptyForCollection(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmptyForCollection(Collection<?> collection) {
		return !isEmptyForCollection(collection);
	}
}
