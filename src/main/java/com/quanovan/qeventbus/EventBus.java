/*
 * Contract for posting events that carry an int tag, and for adding or removing receivers by a
 * string tag.
 */
package com.quanovan.qeventbus;

public interface EventBus {
  void post(TaggedEvent taggedEvent);

  void postSticky(TaggedEvent taggedEvent);

  //目前仅支持consumer参数，或者Object 参数instanceof Consumer
  void register(Object event, String tag);

  void unregister(Object object, String tag);
  interface TaggedEvent {
    int getTag();
  }
}
