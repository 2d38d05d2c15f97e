package kd.bos.form.events;

/** Stand-in for the platform's event before a page closes. */
public class BeforeClosedEvent {
}
