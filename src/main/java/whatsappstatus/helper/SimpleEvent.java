/*
 * Carries a single long id, set at construction and changeable later through setId.
 */
package whatsappstatus.helper;

/**
 * A sticky EventBus signal between screens, told apart by its id.
 */
public class SimpleEvent {
    private long id;

    public SimpleEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
