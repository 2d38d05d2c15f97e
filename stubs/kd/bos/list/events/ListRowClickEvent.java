package kd.bos.list.events;

/** Stand-in for the platform's list row click event. */
public class ListRowClickEvent {
}
