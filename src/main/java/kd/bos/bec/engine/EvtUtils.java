package kd.bos.bec.engine;

/**
 * Hands out the event center's service.
 */
public class EvtUtils {
	private static final EvtService EVT_SERVICE = new EvtService();

	public static EvtService getEvtService() {
		return EVT_SERVICE;
	}
}
