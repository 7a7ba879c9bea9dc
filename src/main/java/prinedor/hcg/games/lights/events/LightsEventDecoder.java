package prinedor.hcg.games.lights.events;

import prinedor.hcg.events.EventDecoder;

/**
 * The event codes of the Lights family, besides the shared ones: '>' presses a vertex (the code
 * of the family's demos), '<' presses it backwards, '+' and '-' step one light up or down.
 */
public class LightsEventDecoder extends EventDecoder {

	public LightsEventDecoder() {
		addEventType('>', LightUpNeighborhoodEvent.class);
		addEventType('<', LightDownNeighborhoodEvent.class);
		addEventType('+', LightUpEvent.class);
		addEventType('-', LightDownEvent.class);
	}
}
