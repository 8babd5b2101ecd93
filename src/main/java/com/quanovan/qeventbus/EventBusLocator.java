/*
 * Lazily caches the DefaultEventBus singleton behind the EventBus interface, using double-checked
 * locking.
 */
package com.quanovan.qeventbus;

public class EventBusLocator {

  private static EventBus bus;

  public static EventBus getEventBus() {
    if (bus == null) {
      synchronized (EventBusLocator.class) {
        if (bus == null) {
          bus = DefaultEventBus.getInstance();
        }
      }
    }
    return bus;
  }
}
