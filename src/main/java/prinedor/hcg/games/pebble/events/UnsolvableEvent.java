/*
 * A pebble event that carries no data: it encodes to and decodes from an empty string, shows no
 * printable details, has no takeback side effects and is never user-generated, and its inverse is
 * another Unsolvable event for the same game.
 */
package prinedor.hcg.games.pebble.events;

import prinedor.hcg.events.Event;
import prinedor.hcg.events.GenericEvent;
import prinedor.hcg.games.pebble.PebbleInstance;

public class UnsolvableEvent extends GenericEvent<PebbleInstance>implements PebbleEvent {

    public UnsolvableEvent(PebbleInstance game) {
        super(game);
    }

    @Override
    protected String encodeData() {
        return "";
    }

    @Override
    public Event<PebbleInstance> inverseEvent() {
        return new UnsolvableEvent(getGame());
    }

    @Override
    protected void decodeData(String data) {
    }

    @Override
    public void takebackSideEffects() {
    }

    @Override
    public String getPrintableDetails() {
        return "";
    }

    @Override
    public String getEventName() {
        return "Unsolvable";
    }

    @Override
    public boolean canUserGenerate() {
        return false;
    }
}
