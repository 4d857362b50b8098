package core.headset.app.common.event;

/**
 * An event of the headset screens, posted on the default EventBus: an id (for example 4115, a
 * device's connection state changed, with the DeviceInfo as data) and its data.
 */
public class EventMessage {

    public final int eventId;
    public final Object eventData;

    public EventMessage(int eventId, Object eventData) {
        this.eventId = eventId;
        this.eventData = eventData;
    }

    public EventMessage(int eventId) {
        this(eventId, null);
    }

    @Override
    public String toString() {
        return "EventMessage{eventId=" + eventId + ", eventData=" + eventData + "}";
    }
}
