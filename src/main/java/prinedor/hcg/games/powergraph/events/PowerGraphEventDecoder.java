package prinedor.hcg.games.powergraph.events;

import prinedor.hcg.events.EventDecoder;

/**
 * The event codes of the Power Graph family, besides the shared ones: 'c' and 'u' activate and
 * deactivate one substation, 'a' and 'd' activate and deactivate several at once.
 */
public class PowerGraphEventDecoder extends EventDecoder
{
	public PowerGraphEventDecoder()
	{
		addEventType('c', VertexChosenEvent.class);
		addEventType('u', VertexUnchosenEvent.class);
		addEventType('a', MultiVertexChosenEvent.class);
		addEventType('d', MultiVertexUnchosenEvent.class);
	}
}
