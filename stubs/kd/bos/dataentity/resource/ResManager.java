package kd.bos.dataentity.resource;

/** Stand-in for the platform's resource manager: gives back the text it is asked for. */
public class ResManager {
	public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
		return text;
	}
}
